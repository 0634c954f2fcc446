/*
 * Builds a signage screen showing Wi-Fi access details: a faded picture, a heading, two network
 * names and a password, laid out in two columns on a white background. getNode assembles the node
 * tree and positions the rows whenever the inner pane's width changes. It also starts a timeline
 * that calls the inherited finished() after millis milliseconds.
 */
package ext.module.xsod.fx;

import ext.appfw.common.AfbApplication;
import ext.base.log.BcLogUtil;
import ext.lib.fx.skin.FxCssUtil;
import ext.lib.fx.util.FxImageUtil;
import ext.lib.fx.util.FxUtil;

import java.io.File;
import java.io.FileInputStream;

import javafx.animation.KeyFrame;
import javafx.animation.KeyValue;
import javafx.animation.Timeline;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.scene.text.FontPosture;
import javafx.scene.text.FontWeight;
import javafx.util.Duration;

public class XsodSignageWifi extends XsodAbstractSignage {
	/**
	 * Display time in milliseconds, where 30000 is 30 seconds; it sets the length of the single
	 * key frame.
	 */
	long millis = 30000;

	public XsodSignageWifi() throws Exception {

	}

	StackPane baseStackPane1 = new StackPane();

	public Node getNode() throws Exception {
		FxCssUtil.setBackgroundColor(baseStackPane1, Color.WHITE);

		// ----------------------------
		String filePath = AfbApplication.getInstance().toReal("${APP}data/wifi_1.png");
		File file = new File(filePath);
		BcLogUtil.debug("file=" + file.getPath());
		// A missing file is only logged, and the FileInputStream below then throws
		// FileNotFoundException out of getNode.
		if (!file.exists()) {
			BcLogUtil.debug("Not found. file=" + file.getPath());
		}
		Image image;
		// try-with-resources closes the stream once the Image has read it.
		try (FileInputStream is = new FileInputStream(file)) {
			image = new Image(is);
		}
		image = FxImageUtil.extractImage(image, 800, 400);
		ImageView imageView = new ImageView(image);
		// Drawn at 30% opacity so that it sits faded behind the text.
		imageView.setOpacity(0.3);
		// ----------------------------
		Pane hBox = new Pane();
		// Children of this plain Pane are placed by layoutX and layoutY rather than by a layout
		// manager, which is why positions are set by hand.
		baseStackPane1.getChildren().add(hBox);
		StackPane.setAlignment(hBox, Pos.CENTER);

		// ----------------------------
		HBox pictureRegion = new HBox();
		pictureRegion.getChildren().add(imageView);
		FxUtil.setFixedSize(pictureRegion, image.getWidth(), image.getHeight());
		XsodUiFactory.getInstance().setCenterX(hBox, pictureRegion);
		XsodUiFactory.getInstance().setCenterY(hBox, pictureRegion, -200);
		hBox.getChildren().add(pictureRegion);

		// ----------------------------
		Font titleFont = Font.font("MS PMincho", FontWeight.BOLD, FontPosture.REGULAR, 100);
		String msg = "Free Wi-Fi 使えます！";
		Pane text = XsodUiFactory.getInstance().createTextPane(titleFont, 2.0, 4.0, Color.DARKTURQUOISE, Color.DARKTURQUOISE, msg);
		text.setLayoutY(30);
		XsodUiFactory.getInstance().setCenterX(hBox, text);
		hBox.getChildren().add(text);

		// ----------------------------

		Font titleFont1 = Font.font("Times New Roman", FontWeight.BOLD, FontPosture.REGULAR, 50);
		Font valueFont = Font.font("Times New Roman", FontWeight.EXTRA_BOLD, FontPosture.REGULAR, 130);

		Pane ssidTitleText = XsodUiFactory.getInstance().createTextPane(titleFont1, 0.0, 0.0, Color.GRAY, Color.GRAY, "SSID:");
		hBox.getChildren().add(ssidTitleText);

		Pane ssid1Text = XsodUiFactory.getInstance().createTextPane(valueFont, 0.0, 1.0, Color.MIDNIGHTBLUE, Color.BLACK, "kaiten-2g");
		hBox.getChildren().add(ssid1Text);

		Pane ssid2Text = XsodUiFactory.getInstance().createTextPane(valueFont, 0.0, 1.0, Color.MIDNIGHTBLUE, Color.BLACK, "kaiten-5g");
		hBox.getChildren().add(ssid2Text);

		// ----------------------------
		Pane passwordTitleText = XsodUiFactory.getInstance().createTextPane(titleFont1, 0.0, 0.0, Color.GRAY, Color.GRAY, "Password:");
		hBox.getChildren().add(passwordTitleText);

		Pane passworText = XsodUiFactory.getInstance().createTextPane(valueFont, 0.0, 1.0, Color.MIDNIGHTBLUE, Color.BLACK, "<WIFI_PASSWORD>");
		hBox.getChildren().add(passworText);

		// Placement happens in a width listener, so it runs once the pane has been laid out and
		// each text pane's height is known.
		hBox.widthProperty().addListener(new ChangeListener<Number>() {
			public void changed(ObservableValue<? extends Number> observableValue, Number oldWidth, Number newWidth) {
				// Titles sit at x=500 and values at x=780. Rows start at y=480 and are 150 apart
				// (a 120 row plus 30 space), with an extra 30 before the password, giving value
				// rows at 480, 630 and 810.
				double titleX = 500;
				double col2x = titleX + 280;
				double rowHeight = 120;
				double rowSpace = 30;

				double y = 480;
				// ----------------------------
				ssidTitleText.setLayoutX(titleX);
				// Aligns the title's bottom with the value's bottom; for example, a value 150 high
				// and a title 60 high put the title at 480+150-60=570.
				ssidTitleText.setLayoutY(y + ssid1Text.getHeight() - ssidTitleText.getHeight());
				ssid1Text.setLayoutX(col2x);
				ssid1Text.setLayoutY(y);
				// ----------------------------
				y = y + rowHeight;
				y = y + rowSpace;
				ssid2Text.setLayoutX(col2x);
				ssid2Text.setLayoutY(y);
				// ----------------------------
				y = y + rowHeight;
				y = y + rowSpace;
				y = y + rowSpace;

				passwordTitleText.setLayoutX(titleX);
				passwordTitleText.setLayoutY(y + passworText.getHeight() - passwordTitleText.getHeight());

				passworText.setLayoutX(col2x);
				passworText.setLayoutY(y);
			}
		});

		// ----------------------------------------
		Timeline timeline = new Timeline();

		// No key values are animated, so the timeline acts only as a timer that finishes after
		// millis.
		KeyFrame kf3 = new KeyFrame(Duration.millis(millis), new KeyValue[] {
		});
		timeline.getKeyFrames().addAll(new KeyFrame[] {
				kf3
		});
		timeline.setOnFinished(new EventHandler<ActionEvent>() {
			public void handle(ActionEvent event) {
				try {
					// Exceptions are logged here because an event handler cannot throw checked
					// exceptions.
					finished();
				} catch (Exception ex) {
					BcLogUtil.error(ex);
				}
			}
		});
		// --------------------------------------------------------------
		timeline.play();

		// ----------------------------------------------------------------
		return baseStackPane1;
	}
}
