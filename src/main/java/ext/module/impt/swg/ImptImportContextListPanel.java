/*
 * Lists import contexts in a loadable table with delete and close buttons. The rows come from a
 * remote request naming ImptImportContextRMO and its importContextList method. Delete is disabled
 * after each load finishes. It is enabled again only when the selection settles on at least one
 * row and the application context's runMode equals 1. Pressing delete takes the first selected
 * "impt_import_context.id", asks for confirmation and calls deleteImportContext.
 */
package ext.module.impt.swg;

import ext.appfw.common.AfbApplication;
import ext.appfw.common.AfbApplicationContext;
import ext.base.table.BcTableColumnModel;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.swg.SwgButton;
import ext.lib.swg.SwgTableView;
import ext.lib.swg.SwgTableViewUtil;
import ext.module.impt.rmo.ImptImportContextRMO;
import ext.module.impt.stub.ImptGeneralStub;
import ext.scf3.client.ScfTableLoadTask;
import ext.scf5.swg.IswgLoadableTablePanel;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;

public class ImptImportContextListPanel extends IswgLoadableTablePanel {

    protected SwgButton deleteButton = new SwgButton(BcWords.getInstance().delete,
            new ImageIcon(AwtImageHelper.getImageAsIcon("cancel_64x64.png")));
    protected SwgButton closeButton = new SwgButton(BcWords.getInstance().close);

    /**
     * コンストラクタ
     */
    public ImptImportContextListPanel() throws Exception {

        // Both buttons share the inherited actionListener, and actionPerformed2 tells them apart
        // by event source.
        this.deleteButton.addActionListener(this.actionListener);
        this.tableControlPanel.addControl3(this.deleteButton);
        this.closeButton.addActionListener(this.actionListener);
        this.tableControlPanel.addControl3(this.closeButton);

        // 一覧読み込み
        RmiRequest rmiReq = new RmiRequest();
        rmiReq.setClassName(ImptImportContextRMO.class.getName());
        rmiReq.setMethodName("importContextList");
        this.doLoad(rmiReq);
    }

    /*
     * (非 Javadoc)
     *
     * @see
     * ext.scf5.swg.IswgLoadableTablePanel#actionPerformed2(java.awt.event.ActionEvent)
     */
    @Override
    protected void actionPerformed2(ActionEvent ev) throws Exception {
        // The inherited handling runs first, before this panel's own buttons are checked.
        super.actionPerformed2(ev);

        SwgTableView tableView = this.getTableView();
        BcTableColumnModel tableColumnModel = this.getTableModel().getTableColumnModel();
        if (ev.getSource() == this.deleteButton) {

            // With several rows selected, only the id of the first entry returned is deleted.
            List<Integer> dataIdList = SwgTableViewUtil.getSelectedValueList(tableView,
                    tableColumnModel.getIndexByTableColumnName("impt_import_context.id"), true);
            if (dataIdList.size() > 0) {
                int importContextId = dataIdList.get(0);

                // Any answer other than Yes leaves the record untouched.
                if (JOptionPane.showConfirmDialog(this,
                        "削除を実行しますか？", BcWords.getInstance().confirmation,
                        JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {

                    ImptGeneralStub.getInstance().deleteImportContext(importContextId);
                }
            }
        } else if (ev.getSource() == this.closeButton) {

            // The panel is closed first and then detached from its parent container.
            this.close();

            Container container = this.getParent();
            container.remove(this);
        }
    }

    /*
     * (非 javadoc)
     *
     * @see
     * ext.scf5.swg.IswgLoadableTablePanel#tableLoadStarted(ext.scf3.client.ScfTableLoadTask
     * )
     */
    @Override
    public void tableLoadStarted(ScfTableLoadTask tableLoadTask) throws Exception {
        super.tableLoadStarted(tableLoadTask);

        this.tableControlPanel.setControlEnabled3(true);
    }

    /*
     * (非 javadoc)
     *
     * @see
     * ext.scf5.swg.IswgLoadableTablePanel#tableLoadFinished(ext.scf3.client.ScfTableLoadTask
     * , boolean)
     */
    @Override
    public void tableLoadFinished(ScfTableLoadTask tableLoadTask, boolean eod) throws Exception {
        super.tableLoadFinished(tableLoadTask, eod);

        // Each finished load leaves delete disabled until a new selection enables it.
        this.deleteButton.setEnabled(false);
    }

    /*
     * (非 javadoc)
     *
     * @see
     * ext.scf5.swg.IswgLoadableTablePanel#tableSelectionChanged(javax.swing.event.ListSelectionEvent
     * )
     */
    @Override
    protected void tableSelectionChanged(ListSelectionEvent ev) throws Exception {
        super.tableSelectionChanged(ev);

        // Intermediate events fired while the selection is still changing are skipped, so the
        // button state is decided once per settled selection.
        if (ev.getValueIsAdjusting()) {

            return;
        }
        // The button is reset first, so an empty selection or any other run mode leaves delete
        // disabled.
        this.deleteButton.setEnabled(false);

        SwgTableView tableView = this.getTableView();
        int[] rowViewIdxs = tableView.getSelectedRows();
        if (rowViewIdxs.length == 0) {
            return;
        }

        AfbApplication application = AfbApplication.getInstance();
        AfbApplicationContext applicationContext = application.getApplicationContext();
        // Delete is enabled only when runMode is exactly 1; any other value keeps it disabled even
        // with rows selected.
        if (applicationContext.runMode == 1) {
            this.deleteButton.setEnabled(true);
        }
    }
}
