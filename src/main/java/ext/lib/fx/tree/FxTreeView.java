package ext.lib.fx.tree;

import ext.lib.swg.SwgUtil;

import javafx.beans.value.ObservableValue;
import javafx.event.EventHandler;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeView;

/**
 * ツリービュー。
 * <p>
 * ルート配下のアイテムの展開・折り畳みは {@link #treeItemExpanded}、{@link #treeItemCollapsed}、
 * 選択の変更は {@link #selectionChanged} に届きます。セルは FxTreeCell です。
 */
public class FxTreeView<T> extends TreeView<T> {

	private final EventHandler<TreeItem.TreeModificationEvent<T>> expandedHandler = ev -> {
		try {
			treeItemExpanded(ev);
		} catch (Exception ex) {
			handleException(ex);
		}
	};

	private final EventHandler<TreeItem.TreeModificationEvent<T>> collapsedHandler = ev -> {
		try {
			treeItemCollapsed(ev);
		} catch (Exception ex) {
			handleException(ex);
		}
	};

	public FxTreeView() {
		super();
		init();
	}

	public FxTreeView(TreeItem<T> root) {
		super(root);
		init();
	}

	private void init() {
		setCellFactory(treeView -> new FxTreeCell<T>());

		addRootHandlers(getRoot());
		rootProperty().addListener((ov, oldRoot, newRoot) -> {
			if (oldRoot != null) {
				oldRoot.removeEventHandler(TreeItem.<T> branchExpandedEvent(), expandedHandler);
				oldRoot.removeEventHandler(TreeItem.<T> branchCollapsedEvent(), collapsedHandler);
			}
			addRootHandlers(newRoot);
		});

		getSelectionModel().selectedItemProperty().addListener((ov, oldItem, newItem) -> {
			try {
				selectionChanged(ov, oldItem, newItem);
			} catch (Exception ex) {
				handleException(ex);
			}
		});
	}

	/** ルートに展開・折り畳みのハンドラを設定します(子孫のイベントもルートに届きます)。 */
	private void addRootHandlers(TreeItem<T> root) {
		if (root != null) {
			root.addEventHandler(TreeItem.<T> branchExpandedEvent(), expandedHandler);
			root.addEventHandler(TreeItem.<T> branchCollapsedEvent(), collapsedHandler);
		}
	}

	/** アイテムが展開された(オーバーライド用)。 */
	protected void treeItemExpanded(TreeItem.TreeModificationEvent ev) throws Exception {
	}

	/** アイテムが折り畳まれた(オーバーライド用)。 */
	protected void treeItemCollapsed(TreeItem.TreeModificationEvent ev) throws Exception {
	}

	/** 選択アイテムが変わった(オーバーライド用)。 */
	protected void selectionChanged(ObservableValue observable, TreeItem oldTreeItem, TreeItem newTreeItem) throws Exception {
	}

	/** 例外を処理します。既定はアプリケーションの例外ハンドラに渡します。 */
	protected void handleException(Throwable throwable) {
		SwgUtil.getExceptionHandler().handleException(throwable, this);
	}
}
