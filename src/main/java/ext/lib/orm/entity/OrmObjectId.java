package ext.lib.orm.entity;

/**
 * オブジェクトID（sy_oid カラム）を持つエンティティ。
 */
public interface OrmObjectId {

	public long getObjectId();

	public void setObjectId(long objectId);
}
