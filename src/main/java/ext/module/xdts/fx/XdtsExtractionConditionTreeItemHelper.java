/*
 * Manages the extraction-condition section of a profile tree. refresh_L2 loads the profile's
 * conditions from XdtsExtractionConditionStub and hands each to XdtsProfileTreePane.setPath1 with
 * its group. refresh keeps the user's selection across that rebuild by matching ids. Double-clicks
 * and the context menus open the data view or edit window, delete, copy, paste or refresh, and
 * deletes fire an event that comes back to handle and triggers another refresh. The constructor
 * registers the helper on the XdtsExtractionCondition event list and destruct removes it, so every
 * instance must be destructed to leave that list.
 */
package ext.module.xdts.fx;

import ext.base.event.BcEvent;
import ext.base.event.BcEventManager;
import ext.base.util.BcCollectionUtil;
import ext.base.util.BcCsvUtil;
import ext.base.util.BcWords;
import ext.lib.fx.tree.FxTreeCell;
import ext.lib.fx.tree.FxTreeFolder;
import ext.lib.fx.tree.FxTreeItem;
import ext.lib.fx.tree.FxTreeUtil;
import ext.lib.fx.util.FxImageHelper;
import ext.module.xdts.common.XdtsWords;
import ext.module.xdts.model.XdtsCustomSql;
import ext.module.xdts.model.XdtsUserSetting;
import ext.module.xdts.model.v0001.XdtsExtractionCondition;
import ext.module.xdts.stub.XdtsExtractionConditionStub;
import ext.module.xdts.swg.XdtsDataViewPanel_Auto;

import java.util.ArrayList;
import java.util.List;

import javafx.collections.ObservableList;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SeparatorMenuItem;
import javafx.scene.control.TreeItem;
import javafx.scene.input.Clipboard;
import javafx.scene.input.MouseEvent;

class XdtsExtractionConditionTreeItemHelper extends XdtsProfileTreeItemHelper {
	/**
	 * comparatorForId lets refresh reselect reloaded items by id; comparatorForSort, which
	 * compares conditions by name, is given to setPath1 when items are placed.
	 */
	ComparatorForId comparatorForId = new ComparatorForId();
	ComparatorForSort comparatorForSort = new ComparatorForSort();

	/**
	 * contextMenu1 is shown on the section root and contextMenu2 on every other item; both menus
	 * and all their items are created once, on the first setContextMenu call, with the handler
	 * passed then.
	 */
	ContextMenu contextMenu1;
	ContextMenu contextMenu2;
	MenuItem editMenuItem;
	MenuItem deleteMenuItem;
	MenuItem copyMenuItem;
	MenuItem pastMenuItem;
	MenuItem refreshMenuItem;
	
	MenuItem dataViewMenuItem;

	public XdtsExtractionConditionTreeItemHelper() throws Exception {
		BcEventManager.getInstance().getEventHandlerList(XdtsExtractionCondition.class).addEventHandler(this);
	}

	@Override
	public FxTreeItem creaeSubTreeItem() throws Exception {
		FxTreeItem treeItem = creaeTreeItem();
		treeItem.setValue(new FxTreeFolder(BcWords.getInstance().extractionCondition.toPlain()));
		treeItem.setGraphic(FxImageHelper.createImageView_icon("sql_48x48.png"));

		return treeItem;
	}

	@Override
	public String getItemText(FxTreeItem treeItem) throws Exception {
		String itemText = null;
		if (XdtsExtractionCondition.class.isInstance(treeItem.getValue())) {
			XdtsExtractionCondition extractionCondition = (XdtsExtractionCondition) treeItem.getValue();
			itemText = extractionCondition.name;
		} else {
			itemText = super.getItemText(treeItem);
		}
		return itemText;
	}

	@Override
	public void refresh() throws Exception {
		// The selected values are captured before refresh_L2 replaces every child item, then
		// matched by id against the new items; for example a selected condition with id 7,
		// reloaded as a new object with id 7, is selected again.
		super.refresh();

		List<Object> valueList = FxTreeUtil.getValueList(getTreeView().getSelectionModel().getSelectedItems());

		refresh_L2();

		ObservableList<TreeItem> treeItemList = getSubTreeItem().getChildren();
		getTreeView().getSelectionModel().clearSelection();
		FxTreeUtil.selectTreeItems(treeItemList, valueList, comparatorForId, getTreeView().getSelectionModel());
	}

	protected void refresh_L2() throws Exception {
		List<XdtsExtractionCondition> extractionConditionList = null;
		if (true) {
			extractionConditionList = XdtsExtractionConditionStub.getInstance().getList(profile.getDataId());
		} 

		// Every child is dropped and rebuilt from the stub, so items the stub no longer returns
		// disappear.
		getSubTreeItem().getChildren().clear();

		for (XdtsExtractionCondition extractionCondition : extractionConditionList) {
			FxTreeItem treeItem = creaeTreeItem();
			treeItem.setValue(extractionCondition);
			treeItem.setGraphic(FxImageHelper.createImageView_icon("sql_48x48.png"));

			// Placement under the root is delegated to setPath1, which is given the condition's
			// group and the name comparator.
			XdtsProfileTreePane.setPath1(treeItem, getSubTreeItem(), extractionCondition.group, this, comparatorForSort);
		}

		// Example: with three conditions loaded, the root reads as the extractionCondition word
		// followed by (3).
		String folderText = String.format(BcWords.getInstance().extractionCondition + "(%d)", extractionConditionList.size());
		getSubTreeItem().setValue(new FxTreeFolder(folderText));
	}

	@Override
	public void treeItemClicked(MouseEvent ev, FxTreeItem treeItem, FxTreeCell treeCell, boolean doubleClicked) throws Exception {
		super.treeItemClicked(ev, treeItem, treeCell, doubleClicked);

		if (FxTreeUtil.isAncestor(getSubTreeItem(), treeItem)) {
			if (doubleClicked) {
				if (treeItem.getValue() instanceof XdtsExtractionCondition) {
					XdtsExtractionCondition extractionCondition = (XdtsExtractionCondition) treeItem.getValue();
					dataView(extractionCondition.id);
				}
			}
		}
	}

	@Override
	public void treeItemExpanded(TreeItem.TreeModificationEvent ev) throws Exception {
		super.treeItemExpanded(ev);

		TreeItem treeItem = ev.getTreeItem();

		if (FxTreeUtil.isAncestor(getSubTreeItem(), treeItem)) {
			if (treeItem.getValue() instanceof FxTreeFolder) {
				treeItem.setGraphic(FxImageHelper.createImageView_icon("folder_opened_64x64.png"));
			}
		}
	}

	@Override
	public void treeItemCollapsed(TreeItem.TreeModificationEvent ev) throws Exception {
		super.treeItemCollapsed(ev);

		TreeItem treeItem = ev.getTreeItem();

		if (FxTreeUtil.isAncestor(getSubTreeItem(), treeItem)) {
			if (treeItem.getValue() instanceof FxTreeFolder) {
				treeItem.setGraphic(FxImageHelper.createImageView_icon("folder_closed_64x64.png"));
			}
		}
	}

	@Override
	public void setContextMenu(FxTreeItem treeItem, FxTreeCell treeCell, EventHandler contextMeneEventHandler) throws Exception {
		if (contextMenu1 == null) {
			contextMenu1 = new ContextMenu();
			contextMenu2 = new ContextMenu();

			editMenuItem = new MenuItem(BcWords.getInstance().edit, FxImageHelper.createImageView_icon("document_edit_64x64.png"));
			editMenuItem.setOnAction(contextMeneEventHandler);

			deleteMenuItem = new MenuItem(BcWords.getInstance().delete, FxImageHelper.createImageView_icon("document_delete_64x64.png"));
			deleteMenuItem.setOnAction(contextMeneEventHandler);

			copyMenuItem = new MenuItem(BcWords.getInstance().copy, FxImageHelper.createImageView_icon("copy_64x64.png"));
			copyMenuItem.setOnAction(contextMeneEventHandler);

			pastMenuItem = new MenuItem(BcWords.getInstance().past, FxImageHelper.createImageView_icon("paste_64x64.png"));
			pastMenuItem.setOnAction(contextMeneEventHandler);

			refreshMenuItem = new MenuItem(BcWords.getInstance().refresh, FxImageHelper.createImageView_icon("refresh_64x64.png"));
			refreshMenuItem.setOnAction(contextMeneEventHandler);

			dataViewMenuItem = new MenuItem(XdtsWords.getInstance().dataView, FxImageHelper.createImageView_icon("table_view_64x64.png"));
			dataViewMenuItem.setOnAction(contextMeneEventHandler);
		}

		editMenuItem.setUserData(treeCell);
		deleteMenuItem.setUserData(treeCell);
		copyMenuItem.setUserData(treeCell);
		pastMenuItem.setUserData(treeCell);
		refreshMenuItem.setUserData(treeCell);
		dataViewMenuItem.setUserData(treeCell);

		// The root gets delete, copy, paste and refresh; other items also get data view and edit,
		// but no refresh.
		if (treeItem == getSubTreeItem()) {
			// Menus are reused, so their items are cleared and re-added on each call.
			contextMenu1.getItems().clear();
			contextMenu1.getItems().add(deleteMenuItem);
			contextMenu1.getItems().add(copyMenuItem);
			contextMenu1.getItems().add(pastMenuItem);
			contextMenu1.getItems().add(new SeparatorMenuItem());
			contextMenu1.getItems().add(refreshMenuItem);
			treeCell.setContextMenu(contextMenu1);
		} else {
			contextMenu2.getItems().clear();
			contextMenu2.getItems().add(dataViewMenuItem);
			contextMenu2.getItems().add(new SeparatorMenuItem());
			contextMenu2.getItems().add(editMenuItem);
			contextMenu2.getItems().add(deleteMenuItem);
			contextMenu2.getItems().add(copyMenuItem);
			contextMenu2.getItems().add(pastMenuItem);
			treeCell.setContextMenu(contextMenu2);
		}

		// Paste starts disabled and clipboardValueList null on every call; any failure while
		// reading or parsing the clipboard leaves paste disabled.
		pastMenuItem.setDisable(true);
		clipboardValueList = null;

		// paste is enabled only when the clipboard holds a row copied by this helper class
		try {
			String clipboardText = Clipboard.getSystemClipboard().getString();
			clipboardValueList = BcCsvUtil.parseCsvRow(clipboardText, true);
			String className = BcCollectionUtil.getElement(clipboardValueList, 0);
			// The first CSV field must equal this object's runtime class name, so a row copied
			// from another helper class keeps paste disabled.
			if (this.getClass().getName().equals(className)) {
				pastMenuItem.setDisable(false);
			}
		} catch (Exception ex) {
		}
	}

	@Override
	public void contextMenuHandle(Event ev, FxTreeItem treeItem) throws Exception {
		if (ev.getSource() == editMenuItem && treeItem.getValue() instanceof XdtsExtractionCondition) {
			XdtsExtractionCondition selected = (XdtsExtractionCondition) treeItem.getValue();
			XdtsExtractionCondition entity = XdtsExtractionConditionStub.getInstance().getEntity(selected.id);
			XdtsFxLauncher.extractionCondition(sqlContext, entity);
		} else if (ev.getSource() == deleteMenuItem) {
			delete(ev, treeItem);
		} else if (ev.getSource() == copyMenuItem) {
			copy(ev, treeItem);
		} else if (ev.getSource() == pastMenuItem) {
			if (past(ev, treeItem)) {
				BcEventManager.getInstance().getEventHandlerList(XdtsCustomSql.class).fireEvent(new BcEvent(new XdtsExtractionCondition()));
			}
		} else if (ev.getSource() == refreshMenuItem) {
			refresh();
		} else if (ev.getSource() == dataViewMenuItem && treeItem.getValue() instanceof XdtsExtractionCondition) {
			XdtsExtractionCondition extractionCondition = (XdtsExtractionCondition) treeItem.getValue();
			dataView(extractionCondition.id);
		}
	}

	@Override
	protected void delete(List<FxTreeItem> descendantList) throws Exception {
		List<Integer> entityIdList = new ArrayList<Integer>();
		for (FxTreeItem descendant : descendantList) {
			if (descendant.getValue() instanceof XdtsExtractionCondition) {
				XdtsExtractionCondition extractionCondition = (XdtsExtractionCondition) descendant.getValue();
				entityIdList.add(extractionCondition.id);
			}
		}

		if (true) {
			XdtsExtractionConditionStub.getInstance().deleteEntity(entityIdList);
		}

		BcEventManager.getInstance().getEventHandlerList(XdtsExtractionCondition.class).fireEvent(new BcEvent(new XdtsExtractionCondition()));
	}

	@Override
	protected void temp2(TreeItem fromTreeItem, TreeItem toItem, String group) throws Exception {
		if (fromTreeItem.getValue() instanceof XdtsExtractionCondition) {
			XdtsExtractionCondition extractionCondition = (XdtsExtractionCondition) fromTreeItem.getValue();

			List<XdtsExtractionCondition> extractionConditionList = null;
			if (true) {
				List<Integer> entityIdList = new ArrayList<Integer>();
				entityIdList.add(extractionCondition.id);
				extractionConditionList = XdtsExtractionConditionStub.getInstance().copyQueryContext(profile.getDataId(), entityIdList, group);
			}

			for (int i = 0; i < extractionConditionList.size(); i++) {
				XdtsExtractionCondition copied = extractionConditionList.get(i);

				FxTreeItem newTreeItem = creaeTreeItem();
				newTreeItem.setValue(copied);
				newTreeItem.setGraphic(FxImageHelper.createImageView_icon("sql_48x48.png"));
				toItem.getChildren().add(newTreeItem);
			}

			return;
		}
	}

	@Override
	public void handle(BcEvent ev) throws Exception {
		if (ev.getSource() instanceof XdtsExtractionCondition) {
			refresh();
		} else if (ev.getSource() instanceof List) {
			List eles = (List) ev.getSource();
			Object element = BcCollectionUtil.getFirst(eles);
			if (element instanceof XdtsExtractionCondition) {
				refresh();
			}
		}
	}

	@Override
	public void destruct() throws Exception {
		// Removing the registration made in the constructor stops events on this list from
		// reaching a destructed helper.
		super.destruct();
		BcEventManager.getInstance().getEventHandlerList(XdtsExtractionCondition.class).removeEventHandler(this);
	}

	protected void dataView(int conditionId) throws Exception {
		// The condition is fetched again by id so the view uses the stored copy; the panel gets
		// its profile, data and title before init and showAsFrame run.
		XdtsExtractionCondition extractionCondition = XdtsExtractionConditionStub.getInstance().getEntity(conditionId);
		
		XdtsDataViewPanel_Auto dataViewPanel = new XdtsDataViewPanel_Auto();
		dataViewPanel.setProfile(profile);
		dataViewPanel.setData(extractionCondition, new XdtsUserSetting(), true);
		dataViewPanel.setTitle(extractionCondition.name);
		dataViewPanel.init();
		dataViewPanel.showAsFrame();
	}

	/**
	 * Matches conditions by id for reselection after refresh; any other pair falls back to
	 * InnerComparator1.compare2.
	 */
	protected class ComparatorForId extends InnerComparator1 {
		public int compare2(Object obj1, Object obj2) {
			int result = 0;

			if (XdtsExtractionCondition.class.isInstance(obj1) && XdtsExtractionCondition.class.isInstance(obj2)) {
				XdtsExtractionCondition extractionCondition1 = (XdtsExtractionCondition) obj1;
				XdtsExtractionCondition extractionCondition2 = (XdtsExtractionCondition) obj2;
				result = super.compare2(extractionCondition1.id, extractionCondition2.id);
			} else {
				result = super.compare2(obj1, obj2);
			}

			return result;
		}
	}

	/**
	 * Orders conditions by name; any other pair falls back to InnerComparator1.compare2.
	 */
	protected class ComparatorForSort extends InnerComparator1 {
		public int compare2(Object obj1, Object obj2) {
			int result = 0;

			if (XdtsExtractionCondition.class.isInstance(obj1) && XdtsExtractionCondition.class.isInstance(obj2)) {
				XdtsExtractionCondition extractionCondition1 = (XdtsExtractionCondition) obj1;
				XdtsExtractionCondition extractionCondition2 = (XdtsExtractionCondition) obj2;
				result = super.compare2(extractionCondition1.name, extractionCondition2.name);
			} else {
				result = super.compare2(obj1, obj2);
			}

			return result;
		}
	}

}
