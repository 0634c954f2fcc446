/*
 * Builds the module's launcher menu: a vertical stack of fixed-size buttons in the center of the
 * pane, each wired to the shared inherited actionEventHandler. actionPerformed decides what to
 * open by comparing the event source with each button field. Swing list panels are created on the
 * Swing event thread, while FX panes and helper calls run directly. The static tree2 links a file
 * tree, an explorer pane and a main view pane through event handlers. Tree selection fills the
 * explorer, and explorer selection shows images or opens media files.
 */
package ext.module.xfil.fx;

import ext.base.log.BcLogUtil;
import ext.base.util.BcWords;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.tree.FxTreeView;
import ext.lib.fx.util.FxImageHelper;
import ext.libx.fx.FxxMouseEventUtil;
import ext.libx.fx.viewer.FxxImageView;
import ext.libx.fx.viewer.FxxUrlEvent;
import ext.module.xdts.fx.XdtsMenuIF;
import ext.module.xfil.common.XfilUtil;
import ext.module.xfil.common.XfilWords;
import ext.module.xfil.model.XfilUriEntity;
import ext.module.xfil.model.XfilUriEntityWrap;
import ext.module.xfil.swg.XfilCrawlerListPanel;
import ext.module.xfil.swg.XfilFileIndexListPanel;
import ext.module.xfil.swg.XfilIndexGroupListPanel;
import ext.scf3.stub.ScfDatabaseStub;
import ext.scf4.fx.HfxTaskMonitor;

import java.awt.Desktop;
import java.io.File;
import java.util.List;

import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.MenuBar;
import javafx.scene.control.TreeItem;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.VBox;

import javax.swing.SwingUtilities;

public class XfilMenuPane extends FxBorderPane implements XdtsMenuIF {

	/**
	 * Stacked buttons are spaced 8 apart, and the box is aligned top-center before it becomes the
	 * pane's center.
	 */
	VBox vBox = new VBox(8);
	Button fileCrawlButton = new Button(BcWords.getInstance().dragAndDrop_abbreviation + " " + XfilWords.getInstance().fileCrawl.toPlain());
	Button indexListButton = new Button(XfilWords.getInstance().indexList.toPlain());
	Button addCrawlerButton = new Button(XfilWords.getInstance().addCrawler.toPlain());
	Button crawlerListButton = new Button(XfilWords.getInstance().crawlerList.toPlain());
	Button addindexGroupButton = new Button(XfilWords.getInstance().addIndexGroup.toPlain());
	Button indexGroupListButton = new Button(XfilWords.getInstance().indexGroupList.toPlain());
	Button settingButton = new Button(XfilWords.getInstance().Setting.toPlain());

	Button indexListFxButton = new Button("Index List [FX]");
	Button tree1Button = new Button("Tree1");
	Button tree2Button = new Button("Tree2");
	
	Button dbCheckButton = new Button("DB Check");

	double bw = 220; // button width
	double bh = 32; // button height

	public XfilMenuPane() throws Exception {
		initComponant();
	}

	/**
	 * Each stacked button gets the same handler and the same bw by bh preferred size; the list and
	 * setting buttons also get a 64x64 icon. The order of the add calls is the top-to-bottom order
	 * on screen. Once the menu is built, the task monitor's show is called, so every construction
	 * of this pane shows it.
	 */
	protected void initComponant() throws Exception {
		fileCrawlButton.setOnAction(actionEventHandler);
		fileCrawlButton.setPrefSize(bw, bh);
		vBox.getChildren().add(fileCrawlButton);
		
		indexListButton.setOnAction(actionEventHandler);
		indexListButton.setGraphic(FxImageHelper.createImageView_icon("table_view_64x64.png"));
		indexListButton.setPrefSize(bw, bh);
		vBox.getChildren().add(indexListButton);
		
		addCrawlerButton.setOnAction(actionEventHandler);
		addCrawlerButton.setPrefSize(bw, bh);
		vBox.getChildren().add(addCrawlerButton);
		
		crawlerListButton.setOnAction(actionEventHandler);
		crawlerListButton.setGraphic(FxImageHelper.createImageView_icon("table_view_64x64.png"));
		crawlerListButton.setPrefSize(bw, bh);
		vBox.getChildren().add(crawlerListButton);
		
		addindexGroupButton.setOnAction(actionEventHandler);
		addindexGroupButton.setPrefSize(bw, bh);
		vBox.getChildren().add(addindexGroupButton);

		indexGroupListButton.setOnAction(actionEventHandler);
		indexGroupListButton.setGraphic(FxImageHelper.createImageView_icon("table_view_64x64.png"));
		indexGroupListButton.setPrefSize(bw, bh);
		vBox.getChildren().add(indexGroupListButton);

		settingButton.setOnAction(actionEventHandler);
		settingButton.setGraphic(FxImageHelper.createImageView_icon("gear_64x64.png"));
		settingButton.setPrefSize(bw, bh);
		vBox.getChildren().add(settingButton);
		
		
		vBox.setAlignment(Pos.TOP_CENTER);
		this.setCenter(vBox);

		HfxTaskMonitor.getInstance().show();

	}

	/**
	 * Runs for buttons that use actionEventHandler. super runs first, so the base pane's handling
	 * comes before the branch chosen by identity comparison of the source. A source that matches
	 * no field falls through with no action.
	 */
	@Override
	public void actionPerformed(ActionEvent ev) throws Exception {
		super.actionPerformed(ev);
		if (ev.getSource() == fileCrawlButton) {
			XfilFileCrawlDnDPane fileCrawlDnDPane = new XfilFileCrawlDnDPane();
			fileCrawlDnDPane.show(null);
		}else if (ev.getSource() == indexListButton) {
			// The index list is a Swing panel, so invokeLater builds, initializes and frames it on
			// the Swing event dispatch thread rather than on the FX thread that delivers this
			// event. init must run before showAsFrame. The Runnable cannot throw a checked
			// exception, so failures go to handleException.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					try {
						XfilFileIndexListPanel fileIndexListPanel = new XfilFileIndexListPanel();
						fileIndexListPanel.init();
						fileIndexListPanel.showAsFrame();
					} catch (Exception ex) {
						handleException(ex);
					}
				}
			});
		}else if (ev.getSource() == addCrawlerButton) {
			XfilFxHelper.getInstance().openCrawlerPane(-1);
		}else if (ev.getSource() == crawlerListButton) {
			// Same Swing-thread pattern as the index list, applied to the crawler list panel.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					try {
						XfilCrawlerListPanel crawlerListPanel = new XfilCrawlerListPanel();
						crawlerListPanel.init();
						crawlerListPanel.showAsFrame();
					} catch (Exception ex) {
						handleException(ex);
					}
				}
			});
		}else if (ev.getSource() == addindexGroupButton) {
			XfilFxHelper.getInstance().openIndexGroupPane(-1);
		}else if (ev.getSource() == indexGroupListButton) {
			// Same Swing-thread pattern, applied to the index group list panel.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					try {
						XfilIndexGroupListPanel indexGroupListPanel = new XfilIndexGroupListPanel();
						indexGroupListPanel.init();
						indexGroupListPanel.showAsFrame();
					} catch (Exception ex) {
						handleException(ex);
					}
				}
			});
		}else if (ev.getSource() == indexListFxButton) {
			XfilFileIndexListPane fileIndexListPane = new XfilFileIndexListPane();
			fileIndexListPane.show(null, false);
		}else if (ev.getSource() == settingButton) {
			XfilFxHelper.getInstance().openSettingPane();
		}else if (ev.getSource() == tree1Button) {
			XfilIndexTreeBasePane indexTreeBasePane =  new XfilIndexTreeBasePane();
			indexTreeBasePane.show();
		}else if (ev.getSource() == tree2Button) {
			tree2();
		}else if (ev.getSource() == dbCheckButton) {
			ScfDatabaseStub.getInstance().checkDatasource();
		}
	}

	@Override
	public String getTitle() throws Exception {
		return XfilWords.getInstance().ファイルユーティリティ;
	}

	@Override
	public void setMenu(MenuBar menuBar) throws Exception {
	}

	@Override
	public ImageView getImageView() throws Exception {
		return FxImageHelper.createImageView_icon("schedule_64x64.png");
	}

	/**
	 * Creates the three views, puts the tree in the explorer's first tab, shows the main view,
	 * registers two handlers and shows the explorer last. The handlers close over fileTreeView,
	 * explorerPane and mainViewPane, which is how selection in one view updates the others. Both
	 * handlers catch and log exceptions, so a failure on one item leaves the windows open and
	 * later events are still handled.
	 */
	public static void tree2() throws Exception {
		XfilFileTreeView fileTreeView = new XfilFileTreeView();
		XfilExplorerPane explorerPane = new XfilExplorerPane();
		explorerPane.addTab(fileTreeView, 0);
		XfilMainViewPane mainViewPane = new XfilMainViewPane();
		mainViewPane.show(null);
		
		// Tree の selectionChanged
		fileTreeView.setEventHandler(ev -> {
			FxxUrlEvent urlEvent = (FxxUrlEvent)ev;
			// Only SELECTED events from the tree are acted on; other URL event types are ignored.
			if (urlEvent.getEventType() == FxxUrlEvent.SELECTED) {
				try {
					TreeItem treeItem = (TreeItem)urlEvent.getSource();
					BcLogUtil.debug("#### treeItem.getValue()=" + treeItem.getValue());
					
					XfilUriEntityWrap uriEntityWrap = (XfilUriEntityWrap)treeItem.getValue();
					BcLogUtil.debug("uriEntityWrap.uri=" + uriEntityWrap.uri);
					// When the selected item's uriStr equals XfilFileTreeView.dummyUrl,
					// setFiles_L2 is called with the item's file path and the item itself. This
					// happens before the explorer is refilled, so the tree item is populated as
					// part of the selection.
					if (XfilFileTreeView.dummyUrl.equals(uriEntityWrap.uriStr)) {
						File file = fileTreeView.getFile(treeItem);
						fileTreeView.setFiles_L2(file.toPath(), treeItem);
					}
					List<XfilUriEntityWrap> uriEntityWrapList = XfilUtil.createUriEntityWrapList(uriEntityWrap.uri);
					// The explorer is cleared before adding, so it lists only the entries built
					// for the newly selected URI, in the order createUriEntityWrapList returns
					// them.
					explorerPane.clear();
					for (XfilUriEntityWrap uriEntityWrap2 : uriEntityWrapList) {
						explorerPane.addUriEntityWrap(uriEntityWrap2);
					}
				} catch (Exception ex) {
					BcLogUtil.error(ex);
				}
			}
		});

		explorerPane.setEventHandler(ev -> {
			FxxUrlEvent urlEvent = (FxxUrlEvent)ev;
			try {
				BcLogUtil.debug("FxxUrlEvent.URL_SELECTED:ev.getSource()=" + urlEvent.getSource());
				if (urlEvent.getEventType() == FxxUrlEvent.SELECTED) {
					XfilUriEntityWrap uriEntityWrap = (XfilUriEntityWrap)urlEvent.getSource();
					// Each selected image file gets a new FxxImageView passed to addNode on the
					// main view. Whatever the file type, the tree is then moved to the selected
					// URI.
					if ( FxxMouseEventUtil.isImageExtention(uriEntityWrap.uri) ) {
						Image image = FxxMouseEventUtil.createBaseImage(uriEntityWrap.uri);
						FxxImageView imageView = new FxxImageView(image);
						mainViewPane.addNode(imageView);
					}else if ( FxxMouseEventUtil.isMediaExtention(uriEntityWrap.uri) ) {
					}
					fileTreeView.setUri(uriEntityWrap.uri);
				} else if (urlEvent.getEventType() == FxxUrlEvent.EXE) {
					XfilUriEntityWrap uriEntityWrap = (XfilUriEntityWrap)urlEvent.getSource();
					if ( FxxMouseEventUtil.isImageExtention(uriEntityWrap.uri) ) {
					}else if ( FxxMouseEventUtil.isMediaExtention(uriEntityWrap.uri) ) {
						File file = new File(uriEntityWrap.uri.getPath());
						BcLogUtil.debug("file.getPath()=" + file.getPath() + " exists=" + file.exists());
						if (file.exists()) {
							Desktop.getDesktop().open(file);
						}
					}
				}
			} catch (Exception ex) {
				BcLogUtil.error(ex);
			}
		});
		explorerPane.show(null);

	}//tree2()

	/**
	 * Tree items are expected to hold XfilUriEntity values. selectionChanged casts the new item's
	 * value, so any other value type raises ClassCastException.
	 */
	protected class FavoriteTreeView<T> extends FxTreeView {

		public FavoriteTreeView(TreeItem<T> rootTreeItem) {
			super(rootTreeItem);
		}

		@Override
		protected void selectionChanged(ObservableValue observable, TreeItem oldTreeItem, TreeItem newTreeItem) throws Exception {
			XfilUriEntity uriEntity = (XfilUriEntity)newTreeItem.getValue();
		}

		@Override
		protected void treeItemCollapsed(TreeItem.TreeModificationEvent ev) throws Exception {
		}
	}

}//XfilMenuPane
