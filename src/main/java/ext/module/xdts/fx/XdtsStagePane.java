/*
 * Hosts this pane in its own 800 by 600, non-resizable window, built anew on each show call and
 * modal to the owner window when one is given. show blocks until the window closes, and close
 * needs an earlier show to have created the stage.
 */
package ext.module.xdts.fx;

import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.util.FxImageHelper;

import javafx.event.EventHandler;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

/* Stage */
public class XdtsStagePane extends FxBorderPane {

	protected Stage stage;

	public XdtsStagePane() throws Exception {
	}

	public void close() throws Exception {
		stage.close();
	}

	public void show(Window ownerWindow, String title) throws Exception {
		stage = new FxStage();

		if (ownerWindow != null) {
			stage.initModality(Modality.WINDOW_MODAL);
			stage.initOwner(ownerWindow);
		}
		stage.setOnShown(new EventHandler<WindowEvent>() {
			@Override
			public void handle(WindowEvent ev) {
			}
		});
		// The window's close request is consumed and routed through close(). Closing from the
		// title bar therefore follows the same path as closing from code, with errors passed to
		// handleException.
		stage.setOnCloseRequest(new EventHandler<WindowEvent>() {
			@Override
			public void handle(WindowEvent ev) {
				ev.consume();
				try {
					XdtsStagePane.this.close();
				} catch (Exception ex) {
					XdtsStagePane.this.handleException(ex);
				}
			}
		});

		FxScene scene = new FxScene(this);
		stage.setScene(scene);

		stage.setWidth(800.0);
		stage.setHeight(600.0);
		stage.setResizable(false);
		stage.setTitle(title);
		stage.getIcons().add(FxImageHelper.getImage("gear_64x64.png"));

		stage.showAndWait();
	}
}
