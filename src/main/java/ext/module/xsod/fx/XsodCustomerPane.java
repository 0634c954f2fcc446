/*
 * Builds the customer screen as layers in one StackPane. A background image pane sits at the
 * bottom, then a main border pane with the fixed-height status pane at its bottom and a swappable
 * content area, and any popup on top. The default content puts first-level categories at the top,
 * second-level categories on the left, merchandise in the center and the order plan list on the
 * right. The controller reaches these child panes through the package-level fields and shows
 * dialogs with setPopupNode and removePopup.
 */
package ext.module.xsod.fx;

import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.layout.FxBorderPane2;
import ext.lib.fx.util.FxEffectUtil;
import ext.lib.fx.util.FxUtil;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Pane;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;

/**
 * お客様向けUI(レイアウトのトップ)です。
 */
public class XsodCustomerPane extends FxBorderPane {
	StackPane stackPane = new StackPane();
	
	Pane imagePane = new Pane();
	
	BorderPane borderPane1 = new BorderPane();//汎用フォーム向けメインペイン
	BorderPane borderPane2 = new BorderPane();//カテゴリー・商品一覧・注文リストを並べるペイン
	
	XsodCustomerTopPane customerTopPane = new XsodCustomerTopPane();//最下部固定
	XsodCategory1Pane category1Pane = new XsodCategory1Pane();
	
	XsodCategoryPane2 category2Pane = new XsodCategoryPane2();//カテゴリ２
	//中央が可変
	XsodMenuDetailPane menuDetailPane = new XsodMenuDetailPane();//商品一覧
	
	XsodOrderPlanListPane orderPlanListPane = new XsodOrderPlanListPane();
	
	/**
	 * One pane class fills two roles: argument 1 for order confirmation, argument 2 for the
	 * history view.
	 */
	XsodOrderPlanFixPane orderPlanFixPane = new XsodOrderPlanFixPane(1);
	XsodOrderPlanFixPane orderHistoryPane = new XsodOrderPlanFixPane(2);
	
	XsodBillFixPane billFixPane = new XsodBillFixPane();
	
	XsodCallingPane callingPane = new XsodCallingPane();
	
	/**
	 * Holds only the most recently shown popup.
	 */
	StackPane popupStackPane;//ポップアップのための黒塗り+α
	
	/**
	 * コンストラクタ
	 */
	public XsodCustomerPane() throws Exception {
		customerTopPane.setPrefHeight(XsodUiFactory.getInstance().seatsTopHeight);//高さ固定
		borderPane1.setBottom(customerTopPane);
		// The image pane is added first so it is drawn under borderPane1, since later StackPane
		// children paint on top.
		stackPane.getChildren().add(imagePane);
		setBackground();
		stackPane.getChildren().add(borderPane1);
		setCenter(stackPane);
		
		category1Pane.setPrefHeight(XsodUiFactory.getInstance().category1Height);
		borderPane2.setTop(category1Pane);
		
		category2Pane.setPrefWidth(XsodUiFactory.getInstance().category2Width);
		borderPane2.setLeft(category2Pane);
		borderPane2.setCenter(menuDetailPane);
		
		// The plan list keeps a preferred width of 480, while the menu detail pane in the center
		// takes the remaining width.
		orderPlanListPane.setPrefWidth(480);
		borderPane2.setRight(orderPlanListPane);
		
		FxUtil.setInsets(borderPane2, 10.0);
		setContentNode(borderPane2);
	}
	
	/**
	 * コンテンツ領域になる部分に任意のノードをセットします。
	 */
	public void setContentNode(Node contentsNode) throws Exception {
		borderPane1.setCenter(contentsNode);
		// Each call re-applies the category spacing around borderPane1 and zeroes the content
		// node's margin.
		FxUtil.setInsets(borderPane1, XsodUiFactory.getInstance().categorySpacing);
		final Insets insets = new Insets(0,0,0,0);
		BorderPane.setMargin(contentsNode, insets);
	}
	
	/**
	 * ポップアップスタックペインに任意のノードをセットします。
	 */
	public void setPopupNode(Node contentsNode) throws Exception {
		final FxBorderPane2 dummyBorderPane1 = new FxBorderPane2();
		double size = 120;
		// A 120 px border on every side keeps the popup panel inset from the edges of the screen.
		dummyBorderPane1.setBorderSize(size,size,size,size);

		final BorderPane dummyBorderPane2 = new BorderPane();
		dummyBorderPane2.setCenter(contentsNode);
		
		
		final StackPane baseStackPane = XsodUiFactory.getInstance().createBackgrondNode(dummyBorderPane2, Color.CRIMSON, 1.0);
		baseStackPane.setEffect(FxEffectUtil.createDropShadow());
		dummyBorderPane1.setCenter(baseStackPane);
		
		// The black backdrop is built with 0.6, while the inner crimson panel uses 1.0, and it is
		// added as the top layer above the screen.
		popupStackPane  = XsodUiFactory.getInstance().createBackgrondNode(dummyBorderPane1, Color.BLACK, 0.6);
		stackPane.getChildren().addAll(new Node[]{popupStackPane});
	}
	
	public void removePopup() throws Exception {
		// If setPopupNode was called more than once, only the last popup is removed and earlier
		// ones stay in the stack.
		stackPane.getChildren().remove(popupStackPane);
	}
	
	private void setBackground() throws Exception {
		final Z_XsodJBackgroundPane backgroundPane = new Z_XsodJBackgroundPane();
		imagePane.getChildren().add(backgroundPane);
	}

}
