package ext.lib.fx.layout;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.Node;

/**
 * 左側のノード(ラベルなど)と右側のノード群(入力コントロールなど)の組。
 * {@link FxFlowPane} の配置単位です。ノードではありません。
 */
public class FxNodeUnit {

	/** 左ノードの扱い(FxFlowPane.HANDLING_*) */
	public int leftNodeHandling = FxFlowPane.HANDLING_null;
	/** 配置(FxFlowPane.ARRANGEMENT_*)。ARRANGEMENT_continue は前のユニットと同じ行に並べます。 */
	public int arrangement = FxFlowPane.ARRANGEMENT_null;

	private Node leftNode;
	private final List<Node> rightNodeList = new ArrayList<>();

	public FxNodeUnit() {
	}

	public FxNodeUnit(Node leftNode, Node... rightNodes) {
		this.leftNode = leftNode;
		addRightNodes(rightNodes);
	}

	public Node getLeftNode() {
		return leftNode;
	}

	public void setLeftNode(Node leftNode) {
		this.leftNode = leftNode;
	}

	public List<Node> getRightNodeList() {
		return rightNodeList;
	}

	/** 右側のノードを追加します(null は無視します)。 */
	public void addRightNodes(Node... rightNodes) {
		if (rightNodes == null) {
			return;
		}
		for (Node rightNode : rightNodes) {
			if (rightNode != null) {
				rightNodeList.add(rightNode);
			}
		}
	}
}
