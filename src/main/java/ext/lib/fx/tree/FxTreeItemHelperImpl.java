package ext.lib.fx.tree;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLoggableObject;
import ext.base.util.BcCompareUtil;
import ext.lib.swg.SwgUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TreeItem;
import javafx.scene.input.MouseEvent;

/**
 * ツリーの一部(サブツリー)を担当するヘルパ。
 * <p>
 * {@link #setup(FxTreeView)} で {@link #creaeSubTreeItem()} のアイテムを作り、子ヘルパ
 * ({@link #childTreeItemHelperList})のサブツリーをその下に並べます。ツリーにルートが無い場合は
 * サブツリーのアイテムをルートにします。
 * <p>
 * サブツリーのアイテムが初めて展開された時に {@link #refresh()} を呼びます(遅延読み込み)。
 * 展開・折り畳みは子ヘルパにも伝えます。
 * <p>
 * コンテキストメニューの MenuItem には {@link #setContextMenu} で渡すハンドラを設定し、
 * ユーザーデータにセル(FxTreeCell)を設定してください。選択時に {@link #contextMenuHandle} が呼ばれます。
 */
public abstract class FxTreeItemHelperImpl extends BcLoggableObject {

	private static final long serialVersionUID = 1L;

	/** 子ヘルパ(setup の前に追加します) */
	protected List<FxTreeItemHelperImpl> childTreeItemHelperList = new ArrayList<>();

	private transient FxTreeView treeView;
	private transient FxTreeItem subTreeItem;

	/** refresh 済み(サブツリーの内容を読み込み済み)の場合は真 */
	boolean refreshed;

	/** コンテキストメニューのハンドラ(MenuItem のユーザーデータのセルからアイテムを求めます) */
	final transient EventHandler<ActionEvent> contextMenuEventHandler = ev -> {
		try {
			FxTreeItem treeItem = null;
			if (ev.getSource() instanceof MenuItem) {
				Object userData = ((MenuItem) ev.getSource()).getUserData();
				if (userData instanceof FxTreeCell) {
					treeItem = (FxTreeItem) ((FxTreeCell) userData).getTreeItem();
				}
			}
			contextMenuHandle(ev, treeItem);
		} catch (Exception ex) {
			handleException(ex);
		}
	};

	public FxTreeItemHelperImpl() {
		super();
	}

	/**
	 * ツリーに組み込みます。
	 */
	public void setup(FxTreeView treeView) throws Exception {
		this.treeView = treeView;
		this.subTreeItem = creaeSubTreeItem();
		if (treeView.getRoot() == null) {
			treeView.setRoot(subTreeItem);
		}
		for (FxTreeItemHelperImpl childHelper : childTreeItemHelperList) {
			childHelper.setup(treeView);
			subTreeItem.getChildren().add(childHelper.getSubTreeItem());
		}
	}

	/** このヘルパのサブツリーの最上位アイテムを作成します。 */
	public abstract FxTreeItem creaeSubTreeItem() throws Exception;

	/** このヘルパが担当するアイテムを作成します。 */
	public FxTreeItem creaeTreeItem() throws Exception {
		FxTreeItem treeItem = new FxTreeItem();
		treeItem.treeItemHelper = this;
		return treeItem;
	}

	public FxTreeView getTreeView() {
		return treeView;
	}

	public FxTreeItem getSubTreeItem() {
		return subTreeItem;
	}

	/**
	 * サブツリーの内容を読み込み直します。読み込み済みの子ヘルパも読み込み直します。
	 * サブクラスでは super.refresh() の後に読み込んでください。
	 */
	public void refresh() throws Exception {
		refreshed = true;
		for (FxTreeItemHelperImpl childHelper : childTreeItemHelperList) {
			if (childHelper.refreshed) {
				childHelper.refresh();
			}
		}
	}

	/** アイテムの表示文字列(既定は値の文字列) */
	public String getItemText(FxTreeItem treeItem) throws Exception {
		return BcStringUtil.toString(treeItem.getValue());
	}

	/**
	 * セルにコンテキストメニューを設定します(オーバーライド用)。
	 * @param contextMeneEventHandler MenuItem に設定するハンドラ
	 */
	public void setContextMenu(FxTreeItem treeItem, FxTreeCell treeCell, EventHandler contextMeneEventHandler) throws Exception {
	}

	/** コンテキストメニューが選択された(オーバーライド用)。 */
	public void contextMenuHandle(Event ev, FxTreeItem treeItem) throws Exception {
	}

	/** アイテムがクリックされた(オーバーライド用)。 */
	public void treeItemClicked(MouseEvent ev, FxTreeItem treeItem, FxTreeCell treeCell, boolean doubleClicked) throws Exception {
	}

	/**
	 * アイテムが展開された。サブツリーのアイテムが初めて展開された場合は refresh します。
	 */
	public void treeItemExpanded(TreeItem.TreeModificationEvent ev) throws Exception {
		if (ev.getTreeItem() == subTreeItem && !refreshed) {
			refresh();
		}
		for (FxTreeItemHelperImpl childHelper : childTreeItemHelperList) {
			childHelper.treeItemExpanded(ev);
		}
	}

	/** アイテムが折り畳まれた。 */
	public void treeItemCollapsed(TreeItem.TreeModificationEvent ev) throws Exception {
		for (FxTreeItemHelperImpl childHelper : childTreeItemHelperList) {
			childHelper.treeItemCollapsed(ev);
		}
	}

	/** 破棄します(子ヘルパも破棄します)。 */
	public void destruct() throws Exception {
		for (FxTreeItemHelperImpl childHelper : childTreeItemHelperList) {
			childHelper.destruct();
		}
	}

	/** 例外を処理します。 */
	protected void handleException(Throwable throwable) {
		SwgUtil.getExceptionHandler().handleException(throwable, this);
	}

	/**
	 * 値を比較するコンパレータ。TreeItem は値で比較します。
	 * 比較方法は {@link #compare2(Object, Object)} をオーバーライドして変えます。
	 */
	protected class InnerComparator1 implements Comparator<Object> {

		@Override
		public int compare(Object obj1, Object obj2) {
			return compare2(toValue(obj1), toValue(obj2));
		}

		/** 値の比較(既定は BcCompareUtil.compare) */
		public int compare2(Object obj1, Object obj2) {
			return BcCompareUtil.compare(obj1, obj2);
		}

		private Object toValue(Object obj) {
			return (obj instanceof TreeItem) ? ((TreeItem<?>) obj).getValue() : obj;
		}
	}
}
