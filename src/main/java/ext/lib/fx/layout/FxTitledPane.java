/*
 * A panel with a title bar above a bordered content area. topBorderPane holds the title node in
 * its centre, an optional icon on its left and toolHBox on its right, while contentBasePane
 * carries the skin-coloured border and padding around the content node. setTitle builds a bold
 * Text inside an HBox whose height comes from the font and passes it to setTitleNode. A null node
 * for the title or the icon removes the current one.
 */
package ext.lib.fx.layout;

import ext.lib.fx.skin.FxCssUtil;
import ext.lib.fx.skin.FxSkinDefault;
import ext.lib.fx.skin.FxSkinUtil;
import ext.lib.fx.util.FxFontUtil;
import ext.lib.fx.util.FxUtil;

import javafx.geometry.Dimension2D;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.scene.text.FontPosture;
import javafx.scene.text.FontWeight;
import javafx.scene.text.Text;
import javafx.scene.text.TextAlignment;

public class FxTitledPane
	extends BorderPane
{
	protected BorderPane topBorderPane = new BorderPane();
	protected BorderPane contentBasePane = new BorderPane();
	public HBox toolHBox = new HBox();

	double fontSizeDefault = 12;
	double topBorderPadding = 0;
	double contentPadding = 3;
	
	public FxTitledPane() throws Exception {
		init();
	}
	protected void init() throws Exception {
		topBorderPane.setRight(toolHBox);
		setTop(topBorderPane);

		// The border colour is read from the skin once, here, and fixed into the style string.
		FxSkinDefault fxSkin = FxSkinUtil.getSkin();
		Color borderColor = fxSkin.getBaseBrightColor();
		String style = FxCssUtil.css_border(1, 3, borderColor);

		contentBasePane.setStyle(style);
		contentBasePane.setPadding(new Insets(contentPadding));
		setCenter(contentBasePane);
	}
	public void setTitleNode(Node node) throws Exception {
		if(node != null){
			topBorderPane.setCenter(node);
		}else{
			Node node2 = topBorderPane.getCenter();
			if(node2 != null){
				// Removing the child from the BorderPane also clears its centre slot, so a null
				// title leaves the bar without a title.
				topBorderPane.getChildren().remove(node2);
			}
		}
	}
	public void setTitle(String title, double fontFSize) throws Exception {
		Text text = new Text();
		text.setTextAlignment(TextAlignment.LEFT);
		text.setLineSpacing(2);
		text.setText(title);

		FxSkinDefault fxSkin = FxSkinUtil.getSkin();
		text.setFill(fxSkin.getTextColor());

		Font font = Font.font(FxFontUtil.defaultFontName, FontWeight.BOLD, FontPosture.REGULAR, fontFSize);
		text.setFont(font);

		HBox hBox = new HBox();
		hBox.setPadding(new Insets(2, 1, 0, 6));
		hBox.getChildren().add(text);

		// The bar height comes from FxUtil.getTextFieldSize for this font, plus topBorderPadding
		// (0 by default).
		Dimension2D dim = FxUtil.getTextFieldSize(font, 1);
		dim = new Dimension2D(dim.getWidth(), dim.getHeight() + topBorderPadding);
		
		hBox.setPrefHeight(dim.getHeight());

		setTitleNode(hBox);
	}
	public void setTitle(String title) throws Exception {
		setTitle(title, fontSizeDefault);
	}
	public void setIconNode(Node node) throws Exception {
		if(node != null){
			topBorderPane.setLeft(node);
		}else{
			Node node2 = topBorderPane.getLeft();
			if(node2 != null){
				topBorderPane.getChildren().remove(node2);
			}
		}
	}
	public Node getContentNode() throws Exception {
		return contentBasePane.getCenter();
	}
	public void setContentNode(Node contentNode) throws Exception {
		contentBasePane.setCenter(contentNode);
	}
}
