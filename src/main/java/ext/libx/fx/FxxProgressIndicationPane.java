/*
 * Border pane that shows a spinning indeterminate progress indicator above a fixed-size message
 * label, both centered in a vertical box.
 */
package ext.libx.fx;

import ext.lib.fx.control.FxLabel;
import ext.lib.fx.layout.FxBorderPane;

import javafx.geometry.Pos;
import javafx.scene.control.ProgressIndicator;
import javafx.scene.layout.VBox;

public class FxxProgressIndicationPane extends FxBorderPane {
	/**
	 * Public so callers can set the message text or progress on the parts directly.
	 */
	public VBox vBox = new VBox();
	public ProgressIndicator progressIndicator = new ProgressIndicator();
	public FxLabel msgLabel = new FxLabel();

	public FxxProgressIndicationPane() throws Exception {
		vBox.setSpacing(10);
		vBox.setAlignment(Pos.CENTER);
		progressIndicator.setProgress(-1); // -1 means "indeterminate"
		vBox.getChildren().add(progressIndicator);
		msgLabel.setPrefWidth(200);
		msgLabel.setPrefHeight(60);
		vBox.getChildren().add(msgLabel);
		setCenter(vBox);
	}

}
