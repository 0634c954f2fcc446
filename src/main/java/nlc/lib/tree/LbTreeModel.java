package nlc.lib.tree;

import ext.lib.tree.BcTreeNode;

import javax.swing.tree.DefaultTreeModel;

/**
 * BcTreeNode をルートとするツリーモデルです。
 */
public class LbTreeModel extends DefaultTreeModel {
	private static final long serialVersionUID = 1L;

	public LbTreeModel(BcTreeNode root) {
		super(root);
	}
}
