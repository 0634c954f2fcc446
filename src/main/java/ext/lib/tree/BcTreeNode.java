package ext.lib.tree;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * ユーザーオブジェクトを保持するツリーノードです。
 */
public class BcTreeNode extends DefaultMutableTreeNode {

	private static final long serialVersionUID = 1L;

	/**
	 * コンストラクタ
	 * @param userObject ユーザーオブジェクト
	 */
	public BcTreeNode(Object userObject) {
		super(userObject);
	}

}
