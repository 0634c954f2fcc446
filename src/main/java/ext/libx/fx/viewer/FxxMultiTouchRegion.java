package ext.libx.fx.viewer;

import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.layout.Pane;

/**
 * ノードを自由に移動・拡大・回転できる領域。ノードの位置は変えません(FxxMouseEventUtil で操作します)。
 */
public class FxxMultiTouchRegion extends Pane {

	public FxxMultiTouchRegion() {
		super();
	}

	/** 表示しているノード */
	public ObservableList<Node> getNodeList() {
		return getChildren();
	}
}
