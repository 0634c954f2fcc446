/*
 * Base helper for profile tree items that holds the profile, SQL context, word manager and tree
 * view given to setProfile, and runs delete, copy and paste flows over the tree selection. delete
 * asks for confirmation, gathers the selected items and all their descendants without duplicates,
 * and passes them to delete(List), which does nothing here. copy puts the helper's class name and
 * the hash codes of the selected items on the system clipboard as CSV. past reads
 * clipboardValueList in that layout, finds matching items under the sub tree item, clones each one
 * and hands the clone to temp1. temp1 rebuilds folders under the target and calls temp2 with the
 * target's slash-joined path.
 */
package ext.module.xdts.fx;

import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.event.BcEvent;
import ext.base.event.BcEventHandler;
import ext.base.util.BcCollectionUtil;
import ext.base.util.BcCsvUtil;
import ext.base.util.BcWords;
import ext.lib.datasource.util.DtsWordManager;
import ext.lib.fx.tree.FxTreeFolder;
import ext.lib.fx.tree.FxTreeItem;
import ext.lib.fx.tree.FxTreeItemHelperImpl;
import ext.lib.fx.tree.FxTreeUtil;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxOptionPane;
import ext.lib.sql.context.SqlContext;
import ext.module.xdts.model.XdtsCustomSql;
import ext.module.xdts.model.XdtsProfile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javafx.event.Event;
import javafx.scene.control.TreeItem;
import javafx.scene.input.Clipboard;
import javafx.scene.input.ClipboardContent;

abstract class XdtsProfileTreeItemHelper extends FxTreeItemHelperImpl implements BcEventHandler<BcEvent>
{
	XdtsProfile profile;
	SqlContext sqlContext;
	DtsWordManager wordManager;
	XdtsProfileTreeView profileTreeView;
	public XdtsProfileTreeItemHelper()
	{
		super();
	}
	//
	public void setProfile(XdtsProfile profile, SqlContext sqlContext, DtsWordManager wordManager, XdtsProfileTreeView profileTreeView)
		throws Exception
	{
		this.profile = profile;
		this.sqlContext = sqlContext;
		this.wordManager = wordManager;
		this.profileTreeView = profileTreeView;
	}
	//
	protected void delete(Event ev, FxTreeItem treeItem) throws Exception
	{
		// The confirmation below names or counts the items that extractParent returns, not the raw
		// selection.
		List<FxTreeItem> treeItemList = FxTreeUtil.extractParent(this.getTreeView().getSelectionModel().getSelectedItems(), null);
		String msg = null;

		// A single custom SQL is named by its name field and any other single value by its string
		// form; with several items the prompt holds the count instead, e.g. three items give 3.
		if (treeItemList.size() == 1)
		{
			FxTreeItem firstItem = treeItemList.get(0);

			String valueName = null;

			if (firstItem.getValue() instanceof XdtsCustomSql)
			{
				XdtsCustomSql customSql = (XdtsCustomSql) firstItem.getValue();
				valueName = customSql.name;
			}
			else
			{
				valueName = BcStringUtil.toString(firstItem.getValue());
			}

			msg = String.format("'%s' を削除しますか？", valueName);
		}
		else
		{
			msg = String.format("%d件を削除しますか？", treeItemList.size());
		}

		int res = FxOptionPane.showConfirmDialog(getTreeView(), msg, BcWords.getInstance().confirmation, 3);
		// Only an answer of 0 goes on to delete; any other answer leaves the tree as it is.
		if (res == 0)
		{
			List<FxTreeItem> descendantList = new ArrayList<FxTreeItem>();
			for (int i = 0; i < treeItemList.size(); i++)
			{
				FxTreeItem item = treeItemList.get(i);
				List<FxTreeItem> tempList = FxTreeUtil.createDescendantList(item, true);
				for (FxTreeItem tempItem : tempList)
				{
					// Items reached from two selected roots are added once, so delete(List) never
					// sees a duplicate.
					if (descendantList.contains(tempItem) == false)
					{
						descendantList.add(tempItem);
					}
				}
			}
			this.delete(descendantList);
		}
	}
	/**
	 * Receives the deduplicated items only after the user confirms; here it does nothing, and an
	 * override decides what removal means.
	 */
	protected void delete(List<FxTreeItem> descendantList) throws Exception
	{
	}

	protected List<String> clipboardValueList;

	// puts the class name and the hash codes of the selected items on the clipboard as CSV
	protected void copy(Event ev, FxTreeItem treeItem) throws Exception
	{
		List<FxTreeItem> treeItemList = FxTreeUtil.extractParent(this.getTreeView().getSelectionModel().getSelectedItems(), this.getSubTreeItem());

		List<String> valueList = new ArrayList<>();
		valueList.add(this.getClass().getName());

		for (int i = 0; i < treeItemList.size(); i++)
		{
			FxTreeItem item = treeItemList.get(i);
			// Items are recorded by hashCode, so past can find them again only while the same
			// items are still under the sub tree item.
			valueList.add(Integer.toString(item.hashCode()));

		}
		ClipboardContent content = new ClipboardContent();
		content.putString(BcCsvUtil.toCsv(valueList));
		Clipboard.getSystemClipboard().setContent(content);

	}
	protected boolean past(Event ev, FxTreeItem treeItem) throws Exception
	{
		if (BcCollectionUtil.isEmpty(this.clipboardValueList) == true)
		{
			return false;
		}
		// the first entry is the class name, the rest are hash codes
		List<String> list = new ArrayList<>();
		list.addAll(this.clipboardValueList);
		// Works on a copy so that dropping the class name leaves clipboardValueList unchanged.
		list.remove(0);

		List<FxTreeItem> treeItem2List = new ArrayList<>();
		for (int i = 0; i < list.size(); i++)
		{
			String test = list.get(i);
			int hashCode = BcNumberUtil.parseInteger(test);
			// One hash code can match several items; each match is cloned and attached under
			// treeItem, and the found item is not moved.
			treeItem2List = FxTreeUtil.getTreeItemListByHashCode(this.getSubTreeItem(), hashCode);
			getLogger().debug("treeItemList=" + treeItem2List);

			for (int j = 0; j < treeItem2List.size(); j++)
			{
				FxTreeItem item = treeItem2List.get(j);

				FxTreeItem clonedItem = FxTreeUtil.cloneSimple(item, null);

				this.temp1(clonedItem, treeItem);
			}
		}

		return true;
	}
	//
	protected void temp1(TreeItem fromTreeItem, TreeItem toItem) throws Exception
	{
		List<String> list = new ArrayList<>();
		TreeItem tempItem = toItem;
		while (true)
		{
			if (tempItem == this.getSubTreeItem())
			{
				break;
			}
			Object value = tempItem.getValue();
			list.add(BcStringUtil.toString(value));
			tempItem = tempItem.getParent();
		}
		// Reversed so the path runs from the top down to the target, e.g. target C under B under A
		// under the sub tree item gives A/B/C.
		Collections.reverse(list);
		String path = BcStringUtil.marge(list, "/").toString();

		// A folder is recreated as a new item with a closed-folder icon, and each of its children
		// is copied into it by recursion.
		if ((fromTreeItem.getValue() instanceof FxTreeFolder) == true)
		{
			FxTreeItem folderItem = this.creaeTreeItem();
			folderItem.setValue(fromTreeItem.getValue());
			folderItem.setGraphic(FxImageHelper.createImageView_icon("folder_closed_64x64.png"));
			toItem.getChildren().add(folderItem);

			for (int i = 0; i < fromTreeItem.getChildren().size(); i++)
			{
				FxTreeItem item = (FxTreeItem) fromTreeItem.getChildren().get(i);
				temp1(item, folderItem);
			}
		}
		//
		this.temp2(fromTreeItem, toItem, path);

	}
	/**
	 * Gets every copied item with its target and path; a folder reaches it after its children have
	 * been copied. Here it does nothing.
	 */
	protected void temp2(TreeItem fromTreeItem, TreeItem toItem, String group) throws Exception
	{
		//なにもしない。subClassでの実装部分
	}
}
