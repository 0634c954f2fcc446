/*
 * Shows a searchable table of merchandise and opens an edit pane for the selected rows or for a
 * new item. The framework base class drives it: createConditionNode builds the search pane,
 * createRequest turns its condition into a remote call, and the selection callbacks pass the
 * table's chosen rows to openItem. selectedrowList is the state shared by the selection callback,
 * the double-click handler and the open button. Opening therefore only sees the rows captured at
 * the most recent selection change.
 */
package ext.module.xsod.fx;

import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableContext;
import ext.base.util.BcWords;
import ext.lib.fx.control.FxButton;
import ext.lib.fx.layout.FxControlPane;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.table.FxTableUtil;
import ext.lib.fx.table.FxTableView;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxUtil;
import ext.lib.rmi.model.RmiRequest;
import ext.module.wbs1.common.Wbs1Constants;
import ext.module.wbs1.model.Wbs1ArticleCondition;
import ext.module.xsod.rmo.XsodMerchandiseListRMO;
import ext.scf6.fx.JfxAabstractDataViewPane;
import ext.scf6.fx.JfxTableControlPane2;

import java.util.Collection;
import java.util.List;

import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.scene.Node;
import javafx.scene.control.TablePosition;
import javafx.scene.control.TableView;
import javafx.scene.input.MouseEvent;

public class XsodMerchandiseListPane extends JfxAabstractDataViewPane {

	/**
	 * Rows captured at the last selection change. It is null until the first change, and openItem
	 * does nothing in that case.
	 */
	List<List> selectedrowList;

	public XsodMerchandiseListPane() throws Exception {
		// Passing null builds a fresh condition pane with nothing carried over.
		Node conditionNode = createConditionNode(null);
		setConditionNode(conditionNode);
	}

	@Override
	public String getTitle() throws Exception {
		return "xxx";
	}

	@Override
	protected Node createConditionNode(Node preConditionNode) throws Exception {
		InnerConditionPane conditionPane = new InnerConditionPane();
		XsodConditionSet conditionSet = conditionPane.conditionSet;
		conditionPane.addNodeUnit(conditionSet.itemNameUnit);
		conditionPane.addNodeUnit(conditionSet.addPeriodUnit);

		// When a previous condition pane is given, its condition set values are copied into the
		// new one, so a rebuilt pane keeps the user's search entries.
		if (preConditionNode != null) {
			InnerConditionPane preConditionPane = (InnerConditionPane) preConditionNode;
			conditionSet.setConditionSet(preConditionPane.conditionSet);
		}

		FxUtil.defaultInitialize(conditionPane);
		return conditionPane;
	}

	@Override
	public void clearCondition() throws Exception {
		InnerConditionPane conditionPane = (InnerConditionPane) getConditionNode();
		conditionPane.conditionSet.clear();
	}

	@Override
	protected RmiRequest createRequest() throws Exception {
		InnerConditionPane conditionPane = (InnerConditionPane) getConditionNode();
		Wbs1ArticleCondition articleCondition = conditionPane.conditionSet.getCondition();

		// The table name is overwritten on every request, so the query always targets the article
		// table whatever the condition set held.
		articleCondition.tableName = Wbs1Constants.ArticleCategory.article.tableName;

		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XsodMerchandiseListRMO.class.getName());
		rmiReq.setMethodName("merchandiseList");
		rmiReq.addData(articleCondition);
		return rmiReq;
	}

	@Override
	protected JfxTableControlPane2 createTableControlPane() throws Exception {
		InnerTableControlPaneExt tableOptionPane = new InnerTableControlPaneExt();
		return tableOptionPane;
	}

	@Override
	protected void tableLoadFinished(TableView tableView, BcTableColumnModel tableColumnModel, BcTableContext tableContext) throws Exception {
		super.tableLoadFinished(tableView, tableColumnModel, tableContext);
	}

	@Override
	public void rowSelectionChanged(FxTableView tableView, ObservableList<Integer> rowIdList, int prevRowId, int nextRowId) throws Exception {
		super.rowSelectionChanged(tableView, rowIdList, prevRowId, nextRowId);
		// This list is rebuilt from the code column on every selection change, so a later double
		// click or open-button press uses the current selection.
		selectedrowList = FxTableUtil.createSelectedRowList(tableView, "xsod_merchandise.code");
	}

	@Override
	public void rowSelected(FxTableView tableView,
			ObservableList<TablePosition> tablePositionList,
			MouseEvent ev,
			boolean doubleClicked
	) throws Exception {
		super.rowSelected(tableView, tablePositionList, ev, doubleClicked);
		// A double click reuses the rows captured by rowSelectionChanged rather than reading the
		// clicked position.
		if (doubleClicked) {
			openItem(selectedrowList);
		}
	}

	protected void openItem(Collection<List> rowCollection) throws Exception {
		if (rowCollection == null) return;
		for (List row : rowCollection) {
			// Element 0 of each row is taken as the merchandise code, which matches the single
			// column named when the list is built. One edit pane is opened for each selected row.
			String merchandiseCode = (String) row.get(0);
			XsodClientUtil.getInstance().openMerchandiseEditPane(merchandiseCode);
		}
	}

	class InnerConditionPane extends FxFlowPane {
		XsodConditionSet conditionSet = new XsodConditionSet();

		public InnerConditionPane() throws Exception {
			super(11);

		}

	}

	protected class InnerTableControlPaneExt extends InnerTableControlPane {
		FxButton addButton;
		FxButton openButton;

		public InnerTableControlPaneExt() throws Exception {
			super();
		}

		@Override
		protected void initComponent() throws Exception {
			super.initComponent();
			super.setDisplaySettingButton(true);

			FxControlPane controlPane = getControlPane();
			addButton = new FxButton(BcWords.getInstance().add);
			addButton.setOnAction(actionEventHandler);
			addButton.setGraphic(FxImageHelper.createImageView_icon("add_64x64.png"));
			controlPane.addControl(1, addButton);

			openButton = new FxButton(BcWords.getInstance().open);
			openButton.setOnAction(actionEventHandler);
			openButton.setGraphic(FxImageHelper.createImageView_icon("deep_blue/folder_opened_256x256.png"));
			controlPane.addControl(1, openButton);
		}

		@Override
		protected void actionPerformed(ActionEvent ev) throws Exception {
			super.actionPerformed(ev);
			if (ev.getSource() == addButton) {
				// The add button passes a null code, while the open button passes codes taken from
				// the selection.
				XsodClientUtil.getInstance().openMerchandiseEditPane(null);
			} else if (ev.getSource() == openButton) {
				openItem(selectedrowList);
			}
		}
	}
}
