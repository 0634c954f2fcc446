/*
 * Base desktop pane for a transfer window, showing the profile's datasource read-only at the top
 * and a split pane below with the object selection pane on the left and a condition pane on the
 * right. setComponentCommon1 assembles that layout and setComponentCommon2 adds the execute button
 * to the condition pane's toolbar and runs the default initialization. show(Window) builds and
 * opens the stage. The exit action, the close menu item and the window being hidden all end in
 * close(), which closes the stage.
 */
package ext.module.xdts.fx;

import ext.base.util.BcWords;
import ext.lib.fx.FxPlatform;
import ext.lib.fx.layout.FxBorderPane2;
import ext.lib.fx.layout.FxTitledPane;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxUtil;
import ext.libx.fx.FxxAbstractDesktopPane;
import ext.module.xdts.common.XdtsWords;
import ext.module.xdts.model.XdtsProfile;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SplitPane;
import javafx.scene.image.Image;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

public class XdtsAbstractTransferPane extends FxxAbstractDesktopPane {

	/**
	 * actionPerformed recognizes this item as the event source and closes the window.
	 */
	MenuItem closeMenuItem = new MenuItem(BcWords.getInstance().close);

	@Override
	protected Menu createHelpMenu() throws Exception {
		return null;
	}

	@Override
	public void exitAction() throws Exception {
		this.close();
	}

	FxBorderPane2 borderPane1 = new FxBorderPane2();

	XdtsDatasourcePane datasourcePane = new XdtsDatasourcePane(XdtsDatasourcePane.Mode.display);

	SplitPane splitPane = new SplitPane();

	FxTitledPane titledPane1 = new FxTitledPane();

	XdtsSchemaObjectSelectionPane schemaObjectSelectionPane = new XdtsSchemaObjectSelectionPane();

	FxTitledPane titledPane2 = new FxTitledPane();

	/**
	 * Set through setProfile, which also pushes it into the datasource pane for display.
	 */
	XdtsProfile profile;

	/**
	 * Used as the stage title in show, so it must be set before show is called.
	 */
	String title;

	public XdtsAbstractTransferPane() throws Exception {
		
		titledPane1.setTitle(XdtsWords.getInstance().targetObject);
		titledPane2.setTitle(XdtsWords.getInstance().condition);
		
	}

	public void setProfile(XdtsProfile profile) throws Exception {
		this.profile = profile;
		datasourcePane.setData(profile);
	}

	protected void setComponentCommon1() throws Exception {

		borderPane1.setBorderSize(-1, 4, 4, 4);

		// The datasource pane only displays the profile here, so its fields are locked.
		FxUtil.setEditable(datasourcePane, false);

		borderPane1.setTop(datasourcePane);

		titledPane1.setContentNode(schemaObjectSelectionPane);
		borderPane1.setCenter(splitPane);

		splitPane.getItems().addAll(titledPane1, titledPane2);
		// When the window is resized, the left selection pane keeps its width and the condition
		// pane takes up the change.
		SplitPane.setResizableWithParent(titledPane1, Boolean.FALSE);

	}

	Button executeButton;
	
	protected void setComponentCommon2() throws Exception {
		executeButton = FxUtil.createExecuteButton(BcWords.getInstance().execute, null);
		executeButton.setOnAction(actionEventHandler);
		titledPane2.toolHBox.getChildren().add(executeButton);

		FxUtil.defaultInitialize(this);

	}

	@Override
	public void actionPerformed(ActionEvent ev) throws Exception {

		super.actionPerformed(ev);

		// The source is matched to the close item by comparing hash codes, after the superclass
		// has had its turn with the event.
		if (ev.getSource().hashCode() == closeMenuItem.hashCode()) {
			this.close();
		}

	}

	/**
	 * Hook run from the stage's shown handler; it does nothing here, and any exception it throws
	 * goes to handleException.
	 */
	protected void windowShown() throws Exception {

	}

	public void close() {
		stage.close();
	}

	public void show(Window ownerWindow) throws Exception {

		this.init();

		this.setContentNode(borderPane1);

		{
			this.createStage();
		}

		{
			stage.setOnShown(new EventHandler<WindowEvent>() {
				@Override
				public void handle(WindowEvent ev) {
					try {
						windowShown();
					} catch (Exception ex) {
						handleException(ex);
					}
				}
			});
		}

		// The same width sizes the window and sets the divider ratio: 380 / 1400 ≈ 0.271, so the
		// left pane starts about 380 pixels wide.
		double width = 1400;
		{
			// Hiding the window by any route runs close(), so the stage is closed the same way as
			// through the menu or exit action.
			stage.setOnHidden(new EventHandler<WindowEvent>() {
				@Override
				public void handle(WindowEvent ev) {
					try {
						close();
					} catch (Exception ex) {
						handleException(ex);
					}
				}
			});

			// Place the divider once the layout has been computed
			{
				FxPlatform.runLater(new Runnable() {
					@Override
					public void run() {
						splitPane.setDividerPositions(380.0 / width);
					}
				});
			}
		}

		stage.setResizable(true);
		// Opens the stage at 1400 by 980, cascaded relative to the owner window.
		FxUtil.setWindowCascade(stage, ownerWindow, width, 980);

		stage.setTitle(title);

		Image image = getWindowIcon();
		// A missing icon is allowed; the stage then keeps its default icon.
		if (image != null) {
			stage.getIcons().add(image);
		}

		stage.show();

	}

	public Image getWindowIcon() throws Exception {
		Image image = FxImageHelper.getImage("db_64x64.png");
		return image;
	}
	
	/**
	 * Stored by setOnAction.
	 */
	EventHandler<ActionEvent> eventHandler;
	
	
	public void setOnAction(EventHandler<ActionEvent> eventHandler) {
		this.eventHandler = eventHandler;
	}

}
