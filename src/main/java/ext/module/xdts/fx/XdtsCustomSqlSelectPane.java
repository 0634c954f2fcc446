/*
 * Lets the user pick one custom SQL record from a table and returns it. The list is loaded when
 * the pane is built, and the inner table view reports each selection change back into nextRowId.
 * show blocks in showAndWait until the select or close button shuts the stage, then returns
 * whatever selectedValue holds. The stage is created with the pane and reused by later show calls.
 */
package ext.module.xdts.fx;

import ext.base.table.BcTableColumnModel;
import ext.base.util.BcWords;
import ext.lib.fx.layout.FxDecoratePane;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.table.FxTableRowList;
import ext.lib.fx.table.FxTableUtil;
import ext.lib.fx.table.FxTableView;
import ext.lib.fx.util.FxUtil;
import ext.lib.sql.SqlWords;
import ext.module.xdts.common.XdtsUtil;
import ext.module.xdts.model.XdtsCustomSql;
import ext.module.xdts.stub.XdtsCustomSqlStub;

import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.Button;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

public class XdtsCustomSqlSelectPane extends FxDecoratePane {

	XdtsCustomSqlTableModel customSqlTableModel = new XdtsCustomSqlTableModel();

	Button selectButton;

	Button closeButton;

	InnerTableView tableView = new InnerTableView<>();

	/**
	 * Row index last reported by the table, null before any selection. It is used directly as an
	 * index into customSqlList, so it relies on table rows matching list order.
	 */
	Number nextRowId;

	XdtsCustomSql selectedValue;

	public Stage stage = new FxStage();

	public XdtsCustomSqlSelectPane() throws Exception {
		selectButton = createButton(BcWords.getInstance().select);
		closeButton = createButton(BcWords.getInstance().close);

		initComponent();
	}

	protected void initComponent() throws Exception {
		// Loaded only here, so showing the same pane again does not refresh the list.
		customSqlTableModel.customSqlList = XdtsCustomSqlStub.getInstance().getCustomSqlList(-1);

		FxTableRowList tableRowList = new FxTableRowList(customSqlTableModel);

		tableView = new InnerTableView<>();

		BcTableColumnModel tableColumnModel = XdtsUtil.createCustomQueryTableColumnModel();

		FxTableUtil.createColumn(tableColumnModel, tableView, null);

		tableView.setItems(tableRowList);

		setCenter(tableView);

		FxUtil.defaultInitialize(this);
	}

	@Override
	public void actionPerformed(ActionEvent ev) throws Exception {
		super.actionPerformed(ev);

		if (ev.getSource() == selectButton) {
			// nothing to pick until a row has been selected
			if (nextRowId == null || nextRowId.intValue() < 0) {
				return;
			}
			// selectedValue is set only on this path. For example, selecting the third row stores
			// 2 and returns list element 2.
			selectedValue = customSqlTableModel.customSqlList.get(nextRowId.intValue());
			close();
		} else if (ev.getSource() == closeButton) {
			// Closing without picking leaves selectedValue null, so show returns null.
			close();
		}

	}

	public void close() {
		stage.close();
	}

	public XdtsCustomSql show(Window ownerWindow) throws Exception {
		// Reset so a pick from an earlier show is not returned again.
		selectedValue = null;

		// JavaFX allows modality and owner to be set only before a stage is first shown. Pass an
		// owner only on a pane whose stage has never been shown.
		if (ownerWindow != null) {
			stage.initModality(Modality.WINDOW_MODAL);
			stage.initOwner(ownerWindow);

		}
		stage.setOnShown(new EventHandler<WindowEvent>() {
			@Override
			public void handle(WindowEvent ev) {
				try {

				} catch (Exception ex) {
				}
			}
		});

		FxScene scene = new FxScene(this);
		stage.setScene(scene);

		stage.setWidth(800);
		stage.setHeight(600);

		stage.setResizable(true);

		stage.setTitle(SqlWords.getInstance().sql);

		// Blocks until close() shuts the stage, so selectedValue already reflects the button that
		// ended the dialog.
		stage.showAndWait();
		// Stage.showAndWait()
		// Stage.show() : showAndWait를 사용하지 않으니 값 변경이 되지않아 리턴값이 null 처리가 된다.
		return selectedValue;
	}

	/**
	 * Forwards table selection changes into the enclosing pane.
	 */
	class InnerTableView<S> extends FxTableView<S> {

		public InnerTableView() throws Exception {
			super();
		}

		@Override
		public void rowSelectionChanged(FxTableView tableView, ObservableList<Integer> rowIdList, int prevRowId, int nextRowId) throws Exception {
			super.rowSelectionChanged(this, rowIdList, prevRowId, nextRowId);

			// Only the newest index is kept. prevRowId is passed on to the base class but not
			// stored.
			XdtsCustomSqlSelectPane.this.nextRowId = nextRowId;
		}

	}

}
