package ext.lib.orm.entity;

/**
 * データID（id カラム）を持つエンティティ。
 */
public interface OrmDataId {

	public int getDataId();

	public void setDataId(int dataId);
}
