package ext.lib.fx.tree;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javafx.collections.ObservableList;
import javafx.scene.control.MultipleSelectionModel;
import javafx.scene.control.TreeItem;

/**
 * ツリーアイテムの検索・抽出・選択。
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public final class FxTreeUtil {

	private FxTreeUtil() {
	}

	/**
	 * ancestorItem が treeItem の祖先(親、親の親…)の場合は真。同じアイテムは偽。
	 */
	public static boolean isAncestor(TreeItem ancestorItem, TreeItem treeItem) {
		if (ancestorItem == null || treeItem == null) {
			return false;
		}
		for (TreeItem parent = treeItem.getParent(); parent != null; parent = parent.getParent()) {
			if (parent == ancestorItem) {
				return true;
			}
		}
		return false;
	}

	/**
	 * アイテムのリストから、祖先がリストに含まれないもの(最上位のもの)を抽出します。
	 * @param treeItemList アイテムのリスト(選択アイテムなど)
	 * @param baseItem null でない場合は、その子孫のアイテムだけを対象にします
	 */
	public static List<FxTreeItem> extractParent(List treeItemList, TreeItem baseItem) {
		List<FxTreeItem> resultList = new ArrayList<>();
		for (Object obj : treeItemList) {
			TreeItem treeItem = (TreeItem) obj;
			if (treeItem == null) {
				continue;
			}
			if (baseItem != null && !isAncestor(baseItem, treeItem)) {
				continue;
			}
			boolean hasAncestor = false;
			for (Object other : treeItemList) {
				if (other != treeItem && isAncestor((TreeItem) other, treeItem)) {
					hasAncestor = true;
					break;
				}
			}
			if (!hasAncestor && treeItem instanceof FxTreeItem && !resultList.contains(treeItem)) {
				resultList.add((FxTreeItem) treeItem);
			}
		}
		return resultList;
	}

	/**
	 * 子孫の FxTreeItem のリスト(深さ優先)。
	 * @param includeSelf 真の場合は treeItem 自身を先頭に含めます
	 */
	public static List<FxTreeItem> createDescendantList(TreeItem treeItem, boolean includeSelf) {
		List<FxTreeItem> resultList = new ArrayList<>();
		if (includeSelf && treeItem instanceof FxTreeItem) {
			resultList.add((FxTreeItem) treeItem);
		}
		addDescendants(treeItem, resultList);
		return resultList;
	}

	private static void addDescendants(TreeItem treeItem, List<FxTreeItem> resultList) {
		for (Object child : treeItem.getChildren()) {
			if (child instanceof FxTreeItem) {
				resultList.add((FxTreeItem) child);
			}
			addDescendants((TreeItem) child, resultList);
		}
	}

	/** アイテムの値のリスト */
	public static List<Object> getValueList(List treeItemList) {
		List<Object> valueList = new ArrayList<>();
		for (Object obj : treeItemList) {
			if (obj != null) {
				valueList.add(((TreeItem) obj).getValue());
			}
		}
		return valueList;
	}

	/**
	 * アイテム(子孫を含む)のうち、値がリストの値と等しい(comparator が 0 を返す)ものを選択します。
	 */
	public static void selectTreeItems(ObservableList<TreeItem> treeItemList, List<Object> valueList, Comparator comparator,
			MultipleSelectionModel selectionModel) {
		for (TreeItem treeItem : treeItemList) {
			for (Object value : valueList) {
				if (comparator.compare(treeItem.getValue(), value) == 0) {
					selectionModel.select(treeItem);
					break;
				}
			}
			selectTreeItems(treeItem.getChildren(), valueList, comparator, selectionModel);
		}
	}

	/** treeItem と子孫のうち、hashCode が一致するアイテム */
	public static List<FxTreeItem> getTreeItemListByHashCode(TreeItem treeItem, int hashCode) {
		List<FxTreeItem> resultList = new ArrayList<>();
		for (FxTreeItem item : createDescendantList(treeItem, true)) {
			if (item.hashCode() == hashCode) {
				resultList.add(item);
			}
		}
		return resultList;
	}

	/**
	 * 値を複写したアイテムを作ります(子孫も複写します。グラフィックは複写しません)。
	 * @param treeItemHelper null でない場合はこのヘルパでアイテムを作成します
	 */
	public static FxTreeItem cloneSimple(TreeItem treeItem, FxTreeItemHelperImpl treeItemHelper) throws Exception {
		FxTreeItem clonedItem = (treeItemHelper != null) ? treeItemHelper.creaeTreeItem() : new FxTreeItem();
		if (treeItemHelper == null && treeItem instanceof FxTreeItem) {
			clonedItem.treeItemHelper = ((FxTreeItem) treeItem).treeItemHelper;
		}
		clonedItem.setValue(treeItem.getValue());
		for (Object child : treeItem.getChildren()) {
			clonedItem.getChildren().add(cloneSimple((TreeItem) child, treeItemHelper));
		}
		return clonedItem;
	}
}
