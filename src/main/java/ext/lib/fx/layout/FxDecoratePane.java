/*
 * A framed panel built on FxBorderPane, with thin left and right margin panes, an optional HTML
 * description on top and a bottom area. The centre of the bottom area holds an FxControlPane for
 * buttons and other controls, and an optional underline can be drawn above it. Buttons added or
 * created here get the inherited actionEventHandler before they are placed in the control pane's
 * default group.
 */
package ext.lib.fx.layout;

import ext.base.core.BcStringUtil;
import ext.lib.fx.control.FxButton;
import ext.lib.fx.util.FxUtil;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.ButtonBase;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.scene.shape.Line;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;

public class FxDecoratePane
	extends FxBorderPane
{
	private double leftRightMargin = 2;
	private double lineMargin = 8;
	private BorderPane bottomPane = new BorderPane();
	private FxControlPane controlPane;

	public FxDecoratePane() throws Exception {
		setLeft(FxUtil.createPane(leftRightMargin, -1));
		setRight(FxUtil.createPane(leftRightMargin, -1));
		setControlPane(new FxControlPane());
		setBottom(bottomPane);
	}
	public void underLineEnabled() throws Exception {
		BorderPane dummyPane = new BorderPane();
		dummyPane.setLeft(FxUtil.createPane(lineMargin * 2, -1));
		dummyPane.setRight(FxUtil.createPane(lineMargin * 2, -1));
		
		Pane lineBasePane = new Pane();
		Line line = new Line();
		FxUtil.setLine(line, 0, 0, 0, 0);
		// Binding endX to the host pane's width keeps the line spanning the centre as the pane
		// resizes, while the side panes of lineMargin * 2 (16) inset it from both edges.
		line.endXProperty().bind(lineBasePane.widthProperty());
		lineBasePane.getChildren().add(line);
		dummyPane.setCenter(lineBasePane);
		
		line.setId("under-line");
		// Placed at the top of bottomPane, so the line sits above the control pane.
		bottomPane.setTop(dummyPane);
	}
	public FxControlPane getControlPane() {
		return controlPane;
	}
	public void setControlPane(FxControlPane controlPane){
		this.controlPane = controlPane;
		bottomPane.setCenter(controlPane);
	}
	public void setDescription(String html, double height) throws Exception{
		WebView webView = new WebView();
		WebEngine webEngine = webView.getEngine();
		webEngine.loadContent(html);

		VBox vbox = new VBox();
		vbox.setPadding(new Insets(lineMargin));
		vbox.setSpacing(lineMargin);
		// A preferred width of 0 leaves the width to the parent; the height is the requested
		// height plus lineMargin, e.g. 60 + 8 = 68 for the one-argument overload.
		vbox.setPrefSize(0, height + lineMargin);
		vbox.getChildren().add(webView);
		
		vbox.setStyle("-fx-effect: innershadow( three-pass-box , rgba(0,0,0,0.7) , 3, 0.0 , 0 , 2 )");
		
		setTop(vbox);
	}
	public void setDescription(String html) throws Exception{
		setDescription(html, 60);
	}
	public void addControlNode(Node node) throws Exception {
		controlPane.addControl(node);
	}
	public void addButton(ButtonBase buttonBase) throws Exception {
		buttonBase.setOnAction(actionEventHandler);
		addControlNode(buttonBase);
	}
	public FxButton createButton() throws Exception {
		FxButton button = new FxButton();
		button.setOnAction(actionEventHandler);
		addControlNode(button);
		return button;
	}
	public FxButton createButton(String text) throws Exception {
		FxButton button = createButton();
		// With empty text, the button's text is left unset.
		if( ! BcStringUtil.isEmpty(text)){
			button.setText(text);
		}
		return button;
	}
}
