/*
 * Lists import definition index records in a loadable table and lets the user add, open, delete or
 * close. The rows come from a remote request naming ImptDefineIndexRMO and its defineIndexTable
 * method. The constructor wires four buttons to the inherited actionListener and starts the first
 * load, and actionPerformed2 then dispatches on the event source. Open, delete and double-click
 * read the "impt_define_index.id" column of the table, and open and delete act only on the first
 * selected id. Editing is done in a modal ImptDefineIndexPanel, and the list is reloaded through
 * the same stored request after a confirmed delete or a double-click edit that reports success.
 */
package ext.module.impt.swg;

import ext.base.table.BcTableColumnModel;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.swg.SwgButton;
import ext.lib.swg.SwgTableView;
import ext.lib.swg.SwgTableViewUtil;
import ext.module.impt.rmo.ImptDefineIndexRMO;
import ext.module.impt.stub.ImptGeneralStub;
import ext.scf3.client.ScfTableLoadTask;
import ext.scf5.swg.IswgLoadableTablePanel;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;

public class ImptDefileIndexListPanel extends IswgLoadableTablePanel {

    /**
     * The four buttons are added to the third control area in declaration order, so that order is
     * their on-screen order.
     */
    protected SwgButton addButton = new SwgButton(BcWords.getInstance().add);
    protected SwgButton openButton = new SwgButton(BcWords.getInstance().open,
            new ImageIcon(AwtImageHelper.getImageAsIcon("folder_opened_64x64.png")));
    protected SwgButton deleteButton = new SwgButton(BcWords.getInstance().delete,
            new ImageIcon(AwtImageHelper.getImageAsIcon("cancel_64x64.png")));
    protected SwgButton closeButton = new SwgButton(BcWords.getInstance().close);

    /**
     * Kept as a field so every reload repeats exactly the class and method set in the constructor.
     */
    RmiRequest rmiReq;

    /**
     * コンストラクタ
     */
    public ImptDefileIndexListPanel() throws Exception {
        this.addButton.addActionListener(this.actionListener);
        this.tableControlPanel.addControl3(this.addButton);
        this.openButton.addActionListener(this.actionListener);
        this.tableControlPanel.addControl3(this.openButton);
        this.deleteButton.addActionListener(this.actionListener);
        this.tableControlPanel.addControl3(this.deleteButton);
        this.closeButton.addActionListener(this.actionListener);
        this.tableControlPanel.addControl3(this.closeButton);
        // The request must be fully set up before doLoad, which starts the initial table load.
        this.rmiReq = new RmiRequest();
        this.rmiReq.setClassName(ImptDefineIndexRMO.class.getName());
        this.rmiReq.setMethodName("defineIndexTable");
        this.doLoad(this.rmiReq);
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

        if (ev.getSource() == this.addButton) {

            // Passing -1 makes setDataId build a new empty record, because it treats any id of
            // zero or less as "new".
            ImptDefineIndexPanel defineIndexPanel = new ImptDefineIndexPanel();
            defineIndexPanel.showAsDialog(-1, this);
        } else if (ev.getSource() == this.openButton) {

            // With several rows selected, only the id of the first entry returned is used.
            List<Integer> dataIdList = SwgTableViewUtil.getSelectedValueList(tableView,
                    tableColumnModel.getIndexByTableColumnName("impt_define_index.id"), true);
            if (dataIdList.size() > 0) {
                int defineIndexId = dataIdList.get(0);

                ImptDefineIndexPanel defineIndexPanel = new ImptDefineIndexPanel();
                defineIndexPanel.showAsDialog(defineIndexId, this);
            }
        } else if (ev.getSource() == this.deleteButton) {

            List<Integer> dataIdList = SwgTableViewUtil.getSelectedValueList(tableView,
                    tableColumnModel.getIndexByTableColumnName("impt_define_index.id"), true);
            if (dataIdList.size() > 0) {
                int importDefineId = dataIdList.get(0);

                // Answering anything other than Yes leaves the record and the table unchanged.
                if (JOptionPane.showConfirmDialog(this,
                        "削除を実行しますか？", BcWords.getInstance().confirmation,
                        JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {

                    ImptGeneralStub.getInstance().deleteDefineIndex(importDefineId);
                    // Reloading with the stored request refreshes the list so the deleted row
                    // disappears.
                    this.doLoad(this.rmiReq);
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
     * (非 Javadoc)
     *
     * @see
     * ext.scf5.swg.IswgLoadableTablePanel#tableLoadStarted(ext.scf3.client.ScfTableLoadTask
     * )
     */
    @Override
    public void tableLoadStarted(ScfTableLoadTask tableLoadTask) throws Exception {
        super.tableLoadStarted(tableLoadTask);

        // Open and delete start disabled on each load and are turned on only by
        // tableSelectionChanged once a row is selected.
        this.openButton.setEnabled(false);
        this.deleteButton.setEnabled(false);
        this.tableControlPanel.setControlEnabled3(true);
    }

    /*
     * (非 Javadoc)
     *
     * @see
     * ext.scf5.swg.IswgLoadableTablePanel#tableSelectionChanged(javax.swing.event.ListSelectionEvent
     * )
     */
    @Override
    protected void tableSelectionChanged(ListSelectionEvent ev) throws Exception {
        super.tableSelectionChanged(ev);

        // Intermediate events fired while the selection is still changing are skipped, so the
        // buttons are updated once per settled selection.
        if (ev.getValueIsAdjusting()) {

            return;
        }
        // Both buttons are reset first, so an empty selection leaves them disabled.
        this.openButton.setEnabled(false);
        this.deleteButton.setEnabled(false);

        SwgTableView tableView = this.getTableView();
        int[] rowViewIdxs = tableView.getSelectedRows();
        if (rowViewIdxs.length == 0) {
            return;
        }
        this.openButton.setEnabled(true);
        this.deleteButton.setEnabled(true);

    }

    /*
     * (非 Javadoc)
     *
     * @see
     * ext.scf5.swg.IswgLoadableTablePanel#tableMouseClicked(java.awt.event.MouseEvent)
     */
    @Override
    protected void tableMouseClicked(MouseEvent ev) throws Exception {
        super.tableMouseClicked(ev);

        // Single clicks only change the selection; only a double click opens the editor.
        if (ev.getClickCount() != 2) {
            return;
        }

        SwgTableView tableView = this.getTableView();
        BcTableColumnModel tableColumnModel = this.getTableModel().getTableColumnModel();

        // rowAtPoint returns -1 when the click is below the last row or otherwise off a row.
        int rowViewIdx = tableView.rowAtPoint(ev.getPoint());
        // 行以外の位置がダブルクリックされた場合
        if (rowViewIdx < 0) {
            return;
        }
        int idColmnIndex = tableColumnModel.getIndexByTableColumnName("impt_define_index.id");
        // The cell is read as a Number, so any numeric column type works; intValue narrows it to
        // int.
        int defineIndexId = ((Number) tableView.getValueAt(rowViewIdx, idColmnIndex)).intValue();

        // Ids of zero or less are ignored here, because setDataId would treat them as a request
        // for a new record.
        if (defineIndexId > 0) {
            ImptDefineIndexPanel ｄefineIndexPanel = new ImptDefineIndexPanel();
            // showAsDialog returns true only after a successful save, so cancelling the dialog
            // skips the reload.
            if (ｄefineIndexPanel.showAsDialog(defineIndexId, this)) {
                this.doLoad(this.rmiReq);
            }
        }
    }
}
