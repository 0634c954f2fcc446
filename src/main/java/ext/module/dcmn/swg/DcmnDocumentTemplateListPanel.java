/*
 * Lists document templates loaded through a remote request to DcmnDocumentTemplateRMO's
 * getDocumentTemplateList, and offers add, open, delete and close buttons. Add, open and a
 * double-click on a row each open DcmnDocumentTemplatePanel as a dialog, and the table reloads
 * only when that dialog reports a save. Delete asks for confirmation, removes the template through
 * DcmnDocumentTemplateStub and reloads. Open and delete are disabled after each load and enabled
 * again only while a row is selected.
 */
package ext.module.dcmn.swg;

import ext.base.table.BcTableColumnModel;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.swg.SwgButton;
import ext.lib.swg.SwgTableView;
import ext.lib.swg.SwgTableViewUtil;
import ext.module.dcmn.rmo.DcmnDocumentTemplateRMO;
import ext.module.dcmn.stub.DcmnDocumentTemplateStub;
import ext.scf3.client.ScfTableLoadTask;
import ext.scf5.swg.IswgLoadableTablePanel;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;

public class DcmnDocumentTemplateListPanel extends IswgLoadableTablePanel {
    protected SwgButton addButton = new SwgButton(BcWords.getInstance().add);
    protected SwgButton openButton = new SwgButton(BcWords.getInstance().open, new ImageIcon(AwtImageHelper. getImageAsIcon("folder_opened_64x64.png")));
    protected SwgButton deleteButton = new SwgButton(BcWords.getInstance().delete, new ImageIcon(AwtImageHelper. getImageAsIcon("cancel_64x64.png")));
    protected SwgButton closeButton = new SwgButton(BcWords.getInstance().close);
    /**
     * One request object is reused for every doLoad, so each reload repeats the same query from
     * the first row.
     */
    RmiRequest rmiReq = new RmiRequest();
    /**
     * All four buttons share the inherited actionListener; actionPerformed2 tells them apart by
     * event source, and they are added to the control area in this order.
     */
    public DcmnDocumentTemplateListPanel() throws Exception {
        addButton.addActionListener(actionListener);
        tableControlPanel.addControl3(addButton);
        openButton.addActionListener(actionListener);
        tableControlPanel.addControl3(openButton);
        deleteButton.addActionListener(actionListener);
        tableControlPanel.addControl3(deleteButton);
        closeButton.addActionListener(actionListener);
        tableControlPanel.addControl3(closeButton);
        // ＤＢデータの読み込み
        rmiReq.setClassName(DcmnDocumentTemplateRMO.class.getName());
        rmiReq.setMethodName("getDocumentTemplateList");
        doLoad(rmiReq);     //１行目から読み込む
    }
    //ボタンの処理
    @Override
    protected void actionPerformed2(ActionEvent ev) throws Exception {
        // The superclass handling runs first for every event, before the button dispatch below.
        super.actionPerformed2(ev);
        SwgTableView tableView = getTableView();
        BcTableColumnModel tableColumnModel = getTableModel().getTableColumnModel();    //テーブル列配置マップ
        if (ev.getSource() == addButton) {
            DcmnDocumentTemplatePanel documentTemplatePanel = new DcmnDocumentTemplatePanel();
            // -1 asks the template panel for a new record; showAsDialog returns true only when the
            // user completed the edit, so cancelling leaves the table as it is.
            if (documentTemplatePanel.showAsDialog(-1, this)) {  //-1=新規追加
                doLoad(rmiReq);
            }
        } else if (ev.getSource() == openButton) {  //選択中のテンプレート行
            // Reads the id column of the selected rows; only the first id is used, so with several
            // rows selected only one template is opened.
            List<Integer> dataIdList = SwgTableViewUtil.getSelectedValueList(tableView,
                    tableColumnModel.getIndexByTableColumnName("dcmn_document_template.id"), true);
            if (dataIdList.size() > 0) {
                int defineIndexId = dataIdList.get(0).intValue(); //テンプレートのID
                //---------テンプレート編集パネル表示
                DcmnDocumentTemplatePanel defineIndexPanel = new DcmnDocumentTemplatePanel();
                if (defineIndexPanel.showAsDialog(defineIndexId, this)) {
                    doLoad(rmiReq);
                }
            }
        } else if (ev.getSource() == deleteButton) {
            List<Integer> dataIdList = SwgTableViewUtil.getSelectedValueList(tableView,
                    tableColumnModel.getIndexByTableColumnName("dcmn_document_template.id"), true);
            if (dataIdList.size() > 0) {
                // Only the first selected template is deleted, even when more rows are selected.
                int importDefineId = dataIdList.get(0).intValue(); //テンプレートのID
                int opt = JOptionPane.showConfirmDialog(this, "削除を実行しますか？", BcWords.getInstance().confirmation, JOptionPane.YES_NO_OPTION);
                // Any answer other than Yes, including closing the confirm dialog, leaves the data
                // untouched.
                if (opt == JOptionPane.YES_OPTION) {
                    DcmnDocumentTemplateStub.getInstance().deleteDocumentTemplate(importDefineId);
                    doLoad(rmiReq);
                }
            }
        } else if (ev.getSource() == closeButton) {
            // After close(), the panel removes itself from its parent container, so it must still
            // be attached to one when Close is pressed.
            this.close();
            Container container = this.getParent();
            container.remove(this);
        }
        return;
    }
    @Override
    public void tableLoadStarted(ScfTableLoadTask tableLoadTask) throws Exception {
        setPogressIndicator();  //読込中アイコン
        // Re-enables the control area while loading; open and delete are then switched off again
        // in tableLoadFinished.
        tableControlPanel.setControlEnabled3(true);
    }
    @Override
    public void tableLoadFinished(ScfTableLoadTask tableLoadTask, boolean eod) throws Exception {
        super.tableLoadFinished(tableLoadTask, eod);
        // A reload leaves no row chosen for these actions, so both buttons are off until
        // tableSelectionChanged sees a selected row.
        openButton.setEnabled(false);
        deleteButton.setEnabled(false);
    }
    @Override
    protected void tableSelectionChanged(ListSelectionEvent ev) throws Exception {
        super.tableSelectionChanged(ev);
        // Intermediate events during a drag are skipped, so the buttons are updated once per
        // finished selection change.
        if (ev.getValueIsAdjusting())       return;
        openButton.setEnabled(false);
        deleteButton.setEnabled(false);
        SwgTableView tableView = getTableView();
        int[] rowViewIdxs = tableView.getSelectedRows();
        if (rowViewIdxs.length == 0)        return;
        //開くボタンと削除ボタンを押せるようにする。
        openButton.setEnabled(true);
        deleteButton.setEnabled(true);
    }
    @Override
    protected void tableMouseClicked(MouseEvent ev) throws Exception {
        super.tableMouseClicked(ev);
        // A single click is passed only to the superclass; a double click opens the clicked row
        // for editing.
        if (ev.getClickCount() != 2)        return;     //2クリック以外の対応処理ナシ。
        SwgTableView tableView = getTableView();
        BcTableColumnModel tableColumnModel = getTableModel().getTableColumnModel();    //テーブル列配置マップ
        //マウス選択されたデータ行のモデルインデックスを取得
        int rowViewIdx = tableView.rowAtPoint(ev.getPoint());   //①点（ポジション）を指定すると、②その点にある行を返す。
        // rowAtPoint returns -1 when the click lands below the last row, so nothing is opened.
        if (rowViewIdx < 0)        return;     //行のない位置
        //選択された行のIDを取得
        int idColmnIndex = tableColumnModel.getIndexByTableColumnName("dcmn_document_template.id");
        // The id column index comes from the table's column model and is read at the clicked view
        // row; the cell value is cast to Number.
        int defineIndexId = ((Number) tableView.getValueAt(rowViewIdx, idColmnIndex)).intValue(); //テーブル列配置マップから対象ＩＤを取得
        // A zero or negative id is not treated as a stored template, so no dialog opens.
        if (defineIndexId > 0) {    //ＤＢのテンプレートＩＤ
            //---------テンプレート編集パネル表示
            DcmnDocumentTemplatePanel defineIndexPanel = new DcmnDocumentTemplatePanel();
            if (defineIndexPanel.showAsDialog(defineIndexId, this)) {
                //---------表の内容更新
                doLoad(rmiReq);     //１行目から読み込む
            }
        }
    }
}
