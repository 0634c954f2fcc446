/*
 * STAND-IN for ext.module.wcam.fx.WcamCameraBoderPane, the web-camera view of the "wcam" module, which is
 * not part of the first commit (a web camera is a device these machines lack). The kitchen screen
 * (XsodKitchenTopPane, button "WEBカメラ") creates it with the no-arg constructor and shows it as the
 * content of the kitchen pane. This stand-in only shows a plain pane saying that no camera is available.
 */
package ext.module.wcam.fx;

import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.layout.BorderPane;
import javafx.scene.text.Font;

/**
 * WEBカメラの映像ペイン(代替: カメラが無い旨を表示するだけ)。
 */
public class WcamCameraBoderPane extends BorderPane {

	public WcamCameraBoderPane() {
		Label label = new Label("WEBカメラがありません。 / No web camera is available.");
		label.setFont(Font.font(24));
		BorderPane.setAlignment(label, Pos.CENTER);
		setCenter(label);
	}
}
