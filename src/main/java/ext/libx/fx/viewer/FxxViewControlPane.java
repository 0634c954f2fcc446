package ext.libx.fx.viewer;

import ext.lib.fx.control.FxButton;
import ext.libx.fx.FxxMouseEventUtil;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.layout.HBox;

/**
 * FxxMultiTouchRegion の操作ボタン(縮小、拡大、等倍、整列)。
 */
public class FxxViewControlPane extends HBox {

	/** 1 回の拡大・縮小の倍率 */
	static final double ZOOM_FACTOR = 1.25;

	protected FxxMultiTouchRegion observer;
	protected FxxLayoutCondition layoutCondition;

	protected FxButton zoomOutButton = new FxButton("-");
	protected FxButton zoomInButton = new FxButton("+");
	protected FxButton actualSizeButton = new FxButton("1:1");
	protected FxButton arrangeButton = new FxButton("\u25a6");

	public FxxViewControlPane() {
		super(6);
		setAlignment(Pos.CENTER);
		setPadding(new Insets(4));
		zoomOutButton.setOnAction(ev -> zoom(1 / ZOOM_FACTOR));
		zoomInButton.setOnAction(ev -> zoom(ZOOM_FACTOR));
		actualSizeButton.setOnAction(ev -> actualSize());
		arrangeButton.setOnAction(ev -> arrange());
		getChildren().addAll(zoomOutButton, zoomInButton, actualSizeButton, arrangeButton);
	}

	/** 操作する領域 */
	public void setFxxOvserver(FxxMultiTouchRegion observer) {
		this.observer = observer;
	}

	/** 整列に使う位置と間隔 */
	public void setLayoutCondition(FxxLayoutCondition layoutCondition) {
		this.layoutCondition = layoutCondition;
	}

	/** 全てのノードを拡大・縮小します。 */
	protected void zoom(double factor) {
		if (observer == null) {
			return;
		}
		for (Node node : observer.getNodeList()) {
			node.setScaleX(node.getScaleX() * factor);
			node.setScaleY(node.getScaleY() * factor);
		}
	}

	/** 全てのノードを等倍・回転なしに戻します。 */
	protected void actualSize() {
		if (observer == null) {
			return;
		}
		for (Node node : observer.getNodeList()) {
			node.setScaleX(1);
			node.setScaleY(1);
			node.setRotate(0);
		}
	}

	/** 全てのノードを格子状に並べ直します。 */
	protected void arrange() {
		if (observer == null || layoutCondition == null) {
			return;
		}
		FxxMouseEventUtil.layoutChildren(observer, observer.getNodeList(), layoutCondition);
	}
}
