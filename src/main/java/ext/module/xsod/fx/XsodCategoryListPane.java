/*
 * Lists categories in a searchable table built on JfxAabstractDataViewPane. The condition pane
 * holds an XsodConditionSet with product-name and registration-period inputs. createRequest turns
 * those inputs into an RmiRequest that names XsodCategoryRMO's merchandiseCategoryList method.
 * Each selection change records the xsod_category.code values of the selected rows; a double click
 * or the Open button then opens an edit pane for each recorded code, and the Add button opens one
 * with a null code for a new entry.
 */
package ext.module.xsod.fx;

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
import ext.module.xsod.rmo.XsodCategoryRMO;
import ext.scf6.fx.JfxAabstractDataViewPane;
import ext.scf6.fx.JfxTableControlPane2;

import java.util.Collection;
import java.util.List;

import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.scene.Node;
import javafx.scene.control.TablePosition;
import javafx.scene.input.MouseEvent;

public class XsodCategoryListPane extends JfxAabstractDataViewPane{
	/**
	 * Stays null until the first selection change, and openItem returns early in that case.
	 */
	List<List> selectedrowList;
	
	public XsodCategoryListPane() throws Exception{
		// Passing null means there are no earlier condition values to carry over.
		Node conditionNode=createConditionNode(null);
		setConditionNode(conditionNode);
	}
	
	@Override
	public String getTitle() throws Exception{
		return "xxx";
	}
	
	@Override
	protected Node createConditionNode(Node preConditionNode) throws Exception{
		InnerConditionPane conditionPane=new InnerConditionPane();
		
		XsodConditionSet personConditionSet=conditionPane.personConditionSet;
		conditionPane.addNodeUnit(personConditionSet.itemNameUnit);//製品名
		conditionPane.addNodeUnit(personConditionSet.addPeriodUnit);//登録日範囲
		
		if (preConditionNode!=null) {
			InnerConditionPane preConditionPane=(InnerConditionPane)preConditionNode;
			personConditionSet.setConditionSet(preConditionPane.personConditionSet);
		}
		
		FxUtil.defaultInitialize(conditionPane);
		return conditionPane;
	}

	@Override
	public void clearCondition() throws Exception{
		InnerConditionPane conditionPane=(InnerConditionPane)getConditionNode();
		conditionPane.personConditionSet.clear();
	}

	@Override
	protected RmiRequest createRequest() throws Exception{
		//検索条件
		InnerConditionPane conditionPane=(InnerConditionPane)getConditionNode();
		Wbs1ArticleCondition articleCondition=conditionPane.personConditionSet.getCondition();
		// The condition's table name is overwritten with the article-category table from
		// Wbs1Constants before the request is built.
		articleCondition.tableName=Wbs1Constants.ArticleCategory.article.tableName;
		
		RmiRequest rmiReq=new RmiRequest();
		rmiReq.setClassName(XsodCategoryRMO.class.getName());
		// The method is named by a string, so renaming merchandiseCategoryList on XsodCategoryRMO
		// would not be caught when compiling.
		rmiReq.setMethodName("merchandiseCategoryList");
		rmiReq.addData(articleCondition);//検索条件
		return rmiReq;
	}

	@Override
	protected JfxTableControlPane2 createTableControlPane() throws Exception{
		JfxTableControlPane2 tableOptionPane=new InnerTableControlPaneExt();
		return tableOptionPane;
	}

	@Override
	public void rowSelectionChanged(FxTableView tableView,ObservableList<Integer> rowIdList,int prevRowId,int nextRowId) throws Exception{
		super.rowSelectionChanged(tableView,rowIdList,prevRowId,nextRowId);
		// Only the xsod_category.code column is requested, which is why openItem reads index 0 of
		// each row as the code.
		selectedrowList=FxTableUtil.createSelectedRowList(tableView,"xsod_category.code");
	}
	
	@Override
	public void rowSelected(FxTableView tableView,ObservableList<TablePosition> tablePositionList,MouseEvent ev,boolean doubleClicked) throws Exception{
		super.rowSelected(tableView,tablePositionList,ev,doubleClicked);
		if (doubleClicked) {
			openItem(selectedrowList);
		}
	}
	
	/**
	 * Opens one edit window per row: selecting three rows and pressing Open opens three panes.
	 */
	protected void openItem(Collection<List> rowCollection) throws Exception {
		if (rowCollection==null) return;
		for (List row:rowCollection) {
			String merchandiseCode=(String)row.get(0);
			XsodClientUtil.getInstance().openMerchandiseCategoryEditPane(merchandiseCode);
		}
	}

	//------------------------------------------
	//InnerConditionPane
	//	検索条件の入力画面
	//------------------------------------------
	class InnerConditionPane extends FxFlowPane{
		XsodConditionSet personConditionSet=new XsodConditionSet();
		
		public InnerConditionPane() throws Exception{
			super(11);
		}
	}

	//------------------------------------------
	//InnerTableControlPane
	//------------------------------------------
	protected class InnerTableControlPaneExt extends JfxAabstractDataViewPane.InnerTableControlPane{
		FxButton addButton,openButton;

		public InnerTableControlPaneExt() throws Exception{
			super();
		}

		@Override
		protected void initControl() throws Exception{
			super.initControl();			
			super.setDisplaySettingButton(true);

			FxControlPane controlPane=getControlPane();
			addButton=new FxButton(BcWords.getInstance().add);
			addButton.setOnAction(actionEventHandler);
			addButton.setGraphic(FxImageHelper.createImageView_icon("add_64x64.png"));
			// Both buttons are inserted at index 1, so Open, added second, lands before Add: Open
			// ends up at 1 and Add at 2.
			controlPane.addControl(1,addButton);
			
			openButton=new FxButton(BcWords.getInstance().open);
			openButton.setOnAction(actionEventHandler);
			openButton.setGraphic(FxImageHelper.createImageView_icon("deep_blue/folder_opened_256x256.png"));
			controlPane.addControl(1,openButton);
		}

		@Override
		protected void actionPerformed(ActionEvent ev) throws Exception{
			super.actionPerformed(ev);

			if (ev.getSource()==addButton) {
				//新規登録ダイアログを開く nullを渡して新規登録扱いとする
				XsodClientUtil.getInstance().openMerchandiseCategoryEditPane(null);
			}
			else if (ev.getSource()==openButton) {
				//選択行の明細画面を開く
				openItem(selectedrowList);
			}
		}
	}
}
