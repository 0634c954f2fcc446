package ext.module.xfil.fx;

import ext.base.log.BcLogUtil;
import ext.lib.fx.tree.FxTreeView;
import ext.libx.fx.viewer.FxxUrlEvent;
import ext.module.xfil.common.XfilUtil;
import ext.module.xfil.model.XfilUriEntityWrap;

import java.io.File;
import java.net.URI;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javafx.beans.value.ObservableValue;
import javafx.collections.ObservableList;
import javafx.event.EventHandler;
import javafx.scene.control.TreeItem;

/**
 * フォルダのツリーです。<BR>
 * ルートはファイルシステムのルートで、子フォルダは展開したときに読み込みます
 * (読み込み前は値の uriStr が dummyUrl のダミーの子を置きます)。
 * 選択が変わると FxxUrlEvent.SELECTED(ソースは TreeItem)を通知します。
 */
public class XfilFileTreeView extends FxTreeView<XfilUriEntityWrap> {

	/** 未読み込みを表すダミーの子の URL */
	public static String dummyUrl = "dummy:";

	protected EventHandler<? super FxxUrlEvent> eventHandler;

	public XfilFileTreeView() throws Exception {
		super(new TreeItem<>());
		setShowRoot(false);
		setEditable(false);
		for (File root : File.listRoots()) {
			getRoot().getChildren().add(createTreeItem(root.toPath()));
		}
	}

	public void setEventHandler(EventHandler<? super FxxUrlEvent> eventHandler) {
		this.eventHandler = eventHandler;
	}

	//====================================================================

	/** フォルダのツリーアイテム(ダミーの子付き) */
	protected TreeItem<XfilUriEntityWrap> createTreeItem(Path dir) throws Exception {
		TreeItem<XfilUriEntityWrap> treeItem = new TreeItem<>(XfilUtil.createUriEntityWrap(dir.toUri(), false));
		XfilUriEntityWrap dummyWrap = new XfilUriEntityWrap();
		dummyWrap.uri = treeItem.getValue().uri;
		dummyWrap.uriStr = dummyUrl;
		treeItem.getChildren().add(new TreeItem<>(dummyWrap));
		return treeItem;
	}

	protected static boolean isDummy(TreeItem<?> treeItem) {
		return treeItem != null && treeItem.getValue() instanceof XfilUriEntityWrap
				&& dummyUrl.equals(((XfilUriEntityWrap) treeItem.getValue()).uriStr);
	}

	/** 子が未読み込み(ダミーのみ)か */
	protected static boolean isNotLoaded(TreeItem<?> treeItem) {
		ObservableList<?> children = treeItem.getChildren();
		return children.size() == 1 && isDummy((TreeItem<?>) children.get(0));
	}

	/**
	 * ツリーアイテムのフォルダを返します(ダミーの場合は親のフォルダ)。
	 */
	public File getFile(TreeItem treeItem) throws Exception {
		XfilUriEntityWrap uriEntityWrap = (XfilUriEntityWrap) treeItem.getValue();
		return new File(uriEntityWrap.uri);
	}

	/**
	 * フォルダの子フォルダを読み込み、ツリーアイテムの子にします(ダミーの場合は親の子にします)。
	 */
	public void setFiles_L2(Path path, TreeItem treeItem) throws Exception {
		TreeItem<XfilUriEntityWrap> parentItem = isDummy(treeItem) ? treeItem.getParent() : treeItem;
		if (parentItem == null) {
			return;
		}
		List<Path> dirList = new ArrayList<>();
		try (DirectoryStream<Path> stream = Files.newDirectoryStream(path)) {
			for (Path child : stream) {
				if (Files.isDirectory(child)) {
					dirList.add(child);
				}
			}
		} catch (Exception ex) {
			BcLogUtil.warning("setFiles_L2:path=" + path + " " + ex);
		}
		dirList.sort((p1, p2) -> p1.getFileName().toString().compareToIgnoreCase(p2.getFileName().toString()));
		List<TreeItem<XfilUriEntityWrap>> itemList = new ArrayList<>();
		for (Path dir : dirList) {
			itemList.add(createTreeItem(dir));
		}
		parentItem.getChildren().setAll(itemList);
	}

	/**
	 * URI のフォルダ(ファイルの場合はその親)までツリーを展開して選択します。
	 */
	public void setUri(URI uri) throws Exception {
		File file = new File(uri);
		if (file.isDirectory() == false) {
			file = file.getParentFile();
		}
		if (file == null) {
			return;
		}
		Path target = file.toPath().toAbsolutePath().normalize();
		TreeItem<XfilUriEntityWrap> found = null;
		List<TreeItem<XfilUriEntityWrap>> children = getRoot().getChildren();
		while (true) {
			TreeItem<XfilUriEntityWrap> next = null;
			for (TreeItem<XfilUriEntityWrap> child : children) {
				if (isDummy(child) == false && target.startsWith(Paths.get(child.getValue().uri))) {
					next = child;
					break;
				}
			}
			if (next == null) {
				break;
			}
			found = next;
			if (target.equals(Paths.get(found.getValue().uri))) {
				break;
			}
			if (isNotLoaded(found)) {
				setFiles_L2(getFile(found).toPath(), found);
			}
			found.setExpanded(true);
			children = found.getChildren();
		}
		if (found != null && found != getSelectionModel().getSelectedItem()) {
			getSelectionModel().select(found);
			scrollTo(getRow(found));
		}
	}

	//====================================================================

	@Override
	protected void treeItemExpanded(TreeItem.TreeModificationEvent ev) throws Exception {
		super.treeItemExpanded(ev);
		TreeItem treeItem = ev.getTreeItem();
		if (treeItem != null && isNotLoaded(treeItem)) {
			setFiles_L2(getFile(treeItem).toPath(), treeItem);
		}
	}

	@Override
	protected void selectionChanged(ObservableValue observable, TreeItem oldTreeItem, TreeItem newTreeItem) throws Exception {
		super.selectionChanged(observable, oldTreeItem, newTreeItem);
		if (eventHandler != null && newTreeItem != null) {
			eventHandler.handle(new FxxUrlEvent(newTreeItem, null, FxxUrlEvent.SELECTED));
		}
	}
}
