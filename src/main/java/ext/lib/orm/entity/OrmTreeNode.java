package ext.lib.orm.entity;

/**
 * ツリーのノードとなるエンティティ（parent_id, node_class_id）。
 */
public interface OrmTreeNode {

	public int getParentId();

	public void setParentId(int parentId);

	public int getNodeClassId();

	public void setNodeClassId(int nodeClassId);
}
