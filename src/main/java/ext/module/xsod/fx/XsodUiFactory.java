package ext.module.xsod.fx;

import ext.lib.fx.skin.FxCssUtil;

import javafx.beans.binding.Bindings;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.effect.DropShadow;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.scene.text.FontWeight;
import javafx.scene.text.Text;

/**
 * セルフオーダー画面の寸法・フォントなどの定数と、部品の生成をまとめます(1920x1080 の横画面が基準)。
 */
public class XsodUiFactory {

	/** 客席の下部バー(トップ・言語・会計などのボタン)の高さ */
	public double seatsTopHeight = 100;
	/** カテゴリー１(上部)の高さ */
	public double category1Height = 90;
	/** カテゴリー２(左側)の幅 */
	public double category2Width = 260;
	/** カテゴリーの間隔 */
	public double categorySpacing = 8;
	/** 商品ボタンの幅 */
	public double menuDetailWidth = 260;
	/** 商品ボタンの高さ */
	public double menuDetailHeight = 300;
	/** 注文予定の行の高さ */
	public double orderPlanRowHeight = 64;
	/** 注文予定の最大行数 */
	public int orderPlanMax = 8;
	/** ボタンの間隔 */
	public double buttonSpacing1 = 16;
	/** 言語(国旗)ボタンの画像の幅 */
	public double langButtonWidth = 48;
	/** 汎用の余白 */
	public Insets insets1 = new Insets(8, 16, 8, 16);
	/** 既定のフォント */
	public Font defaultFont = Font.font(null, FontWeight.BOLD, 20);
	/** カテゴリーボタンのフォント */
	Font categoryFont = Font.font(null, FontWeight.BOLD, 22);

	private XsodUiFactory() {
	}

	private static final class SingletonHolder {
		private static final XsodUiFactory instance = new XsodUiFactory();
	}

	public static XsodUiFactory getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * 操作用のボタンを作成します。
	 */
	public Button createButton(String text) {
		Button button = new Button(text);
		button.setFont(defaultFont);
		button.setMinHeight(56);
		button.setMinWidth(120);
		button.setFocusTraversable(false);
		return button;
	}

	/**
	 * カテゴリー用のボタンを作成します。
	 */
	public Button createButton2(String text) {
		Button button = new Button(text);
		button.setFont(categoryFont);
		button.setMinSize(200, 60);
		button.setWrapText(true);
		button.setFocusTraversable(false);
		button.setEffect(new DropShadow(4, Color.GRAY));
		return button;
	}

	public HBox createHBox() {
		HBox hBox = new HBox(buttonSpacing1);
		hBox.setAlignment(Pos.CENTER_LEFT);
		hBox.setPadding(insets1);
		return hBox;
	}

	public VBox createVBox() {
		VBox vBox = new VBox(buttonSpacing1);
		vBox.setAlignment(Pos.TOP_CENTER);
		vBox.setPadding(insets1);
		return vBox;
	}

	/**
	 * 単色の背景の上にノードを載せます。
	 */
	public StackPane createBackgrondNode(Node node, Color color) {
		return createBackgrondNode(node, color, 1.0);
	}

	/**
	 * 不透明度を指定した単色の背景の上にノードを載せます(ノード自体は不透明のまま)。
	 */
	public StackPane createBackgrondNode(Node node, Color color, double opacity) {
		StackPane stackPane = new StackPane();
		FxCssUtil.setBackgroundColor(stackPane, FxCssUtil.setOpacity(color, opacity));
		stackPane.getChildren().add(node);
		return stackPane;
	}

	/**
	 * 文字を表示するペインを作成します。
	 *
	 * @param font フォント
	 * @param strokeWidth 縁取りの幅(0 は縁取りなし)
	 * @param shadowRadius 影の半径(0 は影なし)
	 * @param fillColor 文字色
	 * @param strokeColor 縁取りの色
	 * @param str 文字列
	 */
	public Pane createTextPane(Font font, double strokeWidth, double shadowRadius, Color fillColor, Color strokeColor, String str) {
		Text text = new Text(str);
		text.setFont(font);
		text.setFill(fillColor);
		if (strokeWidth > 0) {
			text.setStroke(strokeColor);
			text.setStrokeWidth(strokeWidth);
		}
		if (shadowRadius > 0) {
			text.setEffect(new DropShadow(shadowRadius, Color.GRAY));
		}
		text.setTextOrigin(javafx.geometry.VPos.TOP);
		Pane pane = new Pane(text);
		pane.setPrefSize(text.getLayoutBounds().getWidth(), text.getLayoutBounds().getHeight());
		return pane;
	}

	/**
	 * ノードをペインの水平方向の中央に置きます(ペインの幅の変化に追従)。
	 */
	public void setCenterX(Pane pane, Node node) {
		node.layoutXProperty().bind(Bindings.createDoubleBinding(
				() -> (pane.getWidth() - node.getLayoutBounds().getWidth()) / 2,
				pane.widthProperty(), node.layoutBoundsProperty()));
	}

	/**
	 * ノードをペインの垂直方向の中央から offset ずらした位置に置きます(ペインの高さの変化に追従)。
	 */
	public void setCenterY(Pane pane, Node node, double offset) {
		node.layoutYProperty().bind(Bindings.createDoubleBinding(
				() -> (pane.getHeight() - node.getLayoutBounds().getHeight()) / 2 + offset,
				pane.heightProperty(), node.layoutBoundsProperty()));
	}
}
