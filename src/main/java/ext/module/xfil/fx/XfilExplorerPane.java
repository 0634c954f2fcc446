/*
 * Builds an explorer window with a tab pane on the left and two stacked multi-touch view panes on
 * the right. Callers add content as tabs with addTab, and add URIs to the upper view pane with
 * addUriEntityWrap. Each added URI node reports clicks to the handler given by setEventHandler, as
 * either a selection or an execution event. show opens the layout in a new stage that is modal to
 * an owner window when one is given.
 */
package ext.module.xfil.fx;

import ext.lib.fx.control.FxTabPane;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxUtil;
import ext.libx.fx.FxxAbstractDesktopPane;
import ext.libx.fx.viewer.FxxMultiTouchViewPane;
import ext.libx.fx.viewer.FxxUrlEvent;
import ext.module.xfil.model.XfilUriEntityWrap;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.event.EventType;
import javafx.geometry.Orientation;
import javafx.scene.Node;
import javafx.scene.control.SplitPane;
import javafx.scene.control.Tab;
import javafx.scene.input.MouseEvent;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

public class XfilExplorerPane extends FxxAbstractDesktopPane {

	protected SplitPane splitPane1 = new SplitPane();
	protected FxTabPane tabPane1 = new FxTabPane();
	protected SplitPane splitPane2 = new SplitPane();
	protected FxBorderPane borderPane1 = new FxBorderPane();
	public FxxMultiTouchViewPane multiTouchViewPane1 = new FxxMultiTouchViewPane();
	protected FxBorderPane borderPane2 = new FxBorderPane();
	public FxxMultiTouchViewPane multiTouchViewPane2 = new FxxMultiTouchViewPane();

	/**
	 * Read when a click happens, not when a node is added, so a handler set after addUriEntityWrap
	 * still receives events; while it is null, clicks are ignored.
	 */
	protected EventHandler<? super FxxUrlEvent> eventHandler;

	//============================================================================================

	protected Stage stage;

	//============================================================================================
	public XfilExplorerPane() throws Exception {

		// -------------------------------------------------------------------------------
		initComponent();
	}

	// --------------------------------------------------------------------------------------------
	protected void initComponent() throws Exception {
		{
			// ------------------------------------------------------------------------------

			splitPane1.setOrientation(Orientation.HORIZONTAL);
			{
				tabPane1.setMinWidth(240); // TabPlane側の位置を一定に維持するための強引な処理．
				splitPane1.getItems().addAll(tabPane1, splitPane2);
				// The left side starts at about 20% of the width, and the tab pane's minimum width
				// of 240 stops it from shrinking below that.
				splitPane1.setDividerPositions(0.2f, 0.8f);

				{
					splitPane2.setOrientation(Orientation.VERTICAL);
					splitPane2.getItems().addAll(borderPane1, borderPane2);
					// The upper view pane starts with about 70% of the height and the lower one
					// gets the rest.
					splitPane2.setDividerPositions(0.7f, 0.3f);

					{
						borderPane1.setCenter(multiTouchViewPane1);
					}
					{
						borderPane2.setCenter(multiTouchViewPane2);
					}
				}
			}

			setCenter(splitPane1);
		}

		// ----------------------------------------------------------------------------------------

		FxUtil.defaultInitialize(this);
	}

	// --------------------------------------------------------------------------------------------
	public void addTab(Node node, int index) throws Exception {

		Tab tab = new Tab();
		tab.setGraphic(FxImageHelper.createImageView_icon("table_64x64.png"));
		tab.setContent(node);

		// A negative index appends the tab and selects it; any other index inserts it at that
		// position without changing the selection, e.g. index 0 puts the new tab first.
		if (index < 0) {
			tabPane1.getTabs().add(tab);
			tabPane1.getSelectionModel().select(tab);
		} else {
			tabPane1.getTabs().add(index, tab);
		}
	}

	// --------------------------------------------------------------------------------------------
	public void clear() throws Exception {

		// Empties both view panes; the tabs on the left are kept.
		multiTouchViewPane1.clear();
		multiTouchViewPane2.clear();
	}

	// --------------------------------------------------------------------------------------------
	public void setEventHandler(EventHandler<? super FxxUrlEvent> eventHandler) throws Exception {

		this.eventHandler = eventHandler;
	}

	// --------------------------------------------------------------------------------------------
	@Override
	public void actionPerformed(ActionEvent ev) throws Exception {
		super.actionPerformed(ev);
	}

	// --------------------------------------------------------------------------------------------
	public void addUriEntityWrap(final XfilUriEntityWrap uriEntityWrap) throws Exception {

		// URIs always go to the upper view pane; the node it returns is the one that carries the
		// click handler.
		Node node = multiTouchViewPane1.addUri(uriEntityWrap.uri);
		node.setOnMouseClicked((MouseEvent ev) -> {
			if (eventHandler != null) {
				EventType<FxxUrlEvent> eventType = null;
				// JavaFX reports a double click as a click with count 1 followed by one with count
				// 2, so a double click sends SELECTED and then EXE.
				if (ev.getClickCount() == 2) {
					eventType = FxxUrlEvent.EXE;
				} else {
					eventType = FxxUrlEvent.SELECTED;
				}
				// The event carries the wrapped entity so the handler can tell which entry was
				// clicked.
				FxxUrlEvent urlEvent = new FxxUrlEvent(uriEntityWrap, null, eventType);
				eventHandler.handle(urlEvent);
			}
		});
	}

	// --------------------------------------------------------------------------------------------
	public boolean show(Window ownerWindow) throws Exception {

		stage = new FxStage();
		// Without an owner the window is an ordinary non-modal stage; with one it blocks input
		// only to that owner.
		if (ownerWindow != null) {
			stage.initModality(Modality.WINDOW_MODAL);
			stage.initOwner(ownerWindow);
		}
		// init runs after the stage is created and before the scene is attached.
		init();

		stage.setOnShown(new EventHandler<WindowEvent>() {
			@Override
			public void handle(WindowEvent ev) {
			}
		});
		FxScene scene = new FxScene(this);
		stage.setScene(scene);
		FxUtil.setWindowCenter(stage, 0.8f);
		stage.setTitle("Explorer");
		FxImageHelper.setStageIcon(stage);
		stage.show();
		// Returns false on every path, and show does not wait for the window to close.
		return false;
	}

	//============================================================================================
}
