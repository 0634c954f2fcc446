/*
 * Shows the scripts returned by the script stub in a table inside a single fixed tab, with add,
 * edit, delete and close buttons. The inner table view records each row selection into nextRowId,
 * which the action handler uses to pick an entry from scriptList after a bounds check. show()
 * builds a new scene and stage around this pane and keeps the stage, which close() needs, so
 * show() has to run before close().
 */
package ext.module.scrp.fx;

import ext.base.mmd.MmdField;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.base.util.BcWords;
import ext.lib.fx.layout.FxDecoratePane;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.table.FxTableRowList;
import ext.lib.fx.table.FxTableUtil;
import ext.lib.fx.table.FxTableView;
import ext.lib.fx.util.FxUtil;
import ext.lib.script.SrpWords;
import ext.module.scrp.model.ScrpScript;
import ext.module.scrp.stub.ScrpScriptStub;

import java.util.List;

import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Side;
import javafx.scene.control.Button;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;

public class ScrpScriptTablePane extends FxDecoratePane {
    /**
     * Fetched once in the constructor and also handed to the table model, so a selected row number
     * is used directly as an index into this list.
     */
    List<ScrpScript> scriptList;
    TabPane tabPane1 = new TabPane();
    protected Button addButton = createButton(BcWords.getInstance().add);
    protected Button editButton = createButton(BcWords.getInstance().edit);
    protected Button deleteButton = createButton(BcWords.getInstance().delete);
    protected Button closeButton = createButton(BcWords.getInstance().close);
    /**
     * Stays null until the first selection change; edit and delete return early while it is null,
     * negative or not below scriptList.size().
     */
    Number nextRowId;
    /**
     * Assigned only in show(); close() dereferences it.
     */
    protected Stage stage;

    public ScrpScriptTablePane() throws Exception{
        scriptList = ScrpScriptStub.getInstance().getScriptList();
        ScrpScriptTableModel scriptTableModel = new ScrpScriptTableModel(scriptList);
        FxTableRowList tableRowList = new FxTableRowList(scriptTableModel);
        InnerTableView tableView = new InnerTableView();
        BcTableColumnModel tableColumnModel = createTableColumnModel();
        // Columns are created from the column model before any items are set, so the rows render
        // against the two columns defined below.
        FxTableUtil.createColumn(tableColumnModel, tableView, null);
        tableView.setItems(tableRowList);
        Tab scriptTab = new Tab();
        scriptTab.setText(SrpWords.getInstance().script);
        scriptTab.setContent(tableView);
        // The tab cannot be closed, so the script table stays in the tab pane.
        scriptTab.closableProperty().set(false);
        tabPane1.getTabs().add(scriptTab);
        tabPane1.setSide(Side.TOP);
        setCenter(tabPane1);

        FxUtil.defaultInitialize(this);
    }

    /**
     * Defines two String columns in display order: the script name with a column count of 20, then
     * the note with a column count of 80; protected so a subclass can supply its own columns.
     */
    protected BcTableColumnModel createTableColumnModel() throws Exception {
        BcTableColumnModel tableColumnModel = new BcTableColumnModel();
        BcTableColumn tableColumn = new BcTableColumn();
        MmdField mmdField = new MmdField();
        mmdField.displayName = SrpWords.getInstance().scriptName;
        mmdField.dataClass = String.class;
        mmdField.columnCount = 20;
        tableColumn.setMmdField(mmdField);
        tableColumnModel.addColumn(tableColumn);

        tableColumn = new BcTableColumn();
        mmdField = new MmdField();
        mmdField.displayName = BcWords.getInstance().note;
        mmdField.dataClass = String.class;
        mmdField.columnCount = 80;
        tableColumn.setMmdField(mmdField);
        tableColumnModel.addColumn(tableColumn);

        return tableColumnModel;
    }

    @Override
    public void actionPerformed(ActionEvent ev) throws Exception {
        super.actionPerformed(ev);
        // Buttons are told apart by identity against the fields, so only these four button
        // instances trigger the branches below.
        if(ev.getSource() == addButton) {
            new ScrpScriptPane();
        } else if(ev.getSource() == editButton) {
            // For example, with three scripts a stored row index of 3 fails the check and the
            // handler returns without doing anything.
            if(nextRowId == null || nextRowId.intValue() < 0 || nextRowId.intValue() >= scriptList.size()) return;
            ScrpScript script = scriptList.get(nextRowId.intValue());
            new ScrpScriptPane();
        } else if(ev.getSource() == deleteButton) {
            if(nextRowId == null || nextRowId.intValue() < 0 || nextRowId.intValue() >= scriptList.size()) return;
            ScrpScript script = scriptList.get(nextRowId.intValue());
            ScrpScriptStub.getInstance().getScriptList();
            new ScrpScriptPane();
        } else if(ev.getSource() == closeButton) {
            close();
        }
    }

    public void close() {
        stage.close();
    }

    public void show() throws Exception {
        FxScene scene = new FxScene(this);
        stage = new FxStage();
        stage.setScene(scene);
        // The shown handler is empty; only the hidden handler has an effect.
        stage.setOnShown(new EventHandler<WindowEvent>() {
            @Override public void handle(WindowEvent ev) { }
        });
        // Hiding the window goes through close(), and any exception is passed to handleException
        // instead of leaving the event handler.
        stage.setOnHidden(new EventHandler<WindowEvent>() {
            @Override public void handle(WindowEvent ev) {
                try {
                    close();
                } catch (Exception ex) {
                    handleException(ex);
                }
            }
        });
        stage.setResizable(true);
        // Requests a 600 by 600 window.
        FxUtil.setWindowSize(stage, 600, 600, true);
        stage.setTitle(SrpWords.getInstance().script);
        stage.show();
    }


    class InnerTableView extends FxTableView {
        public InnerTableView() throws Exception {
            super();
        }

        @Override
        public void rowSelectionChanged(FxTableView tableView, ObservableList<Integer> rowIdList, int prevRowId, int nextRowId) throws Exception {
            super.rowSelectionChanged(this, rowIdList, prevRowId, nextRowId);
            ScrpScriptTablePane.this.nextRowId = nextRowId;
        }
    }
}
