package ext.lib.orm.entity;

import java.io.Serializable;

/**
 * データID（id カラム）を持つエンティティの基底クラス。
 * <p>
 * データIDは {@link #getDataId()} で永続化される（主キーには primaryKeyMethod="getDataId" を指定する）。
 */
public class OrmDataIdImpl extends OrmAbstractEntity implements OrmDataId, Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * データID。未採番は -1。
	 */
	protected int dataId = -1;

	@Override
	public void clear() {
		super.clear();
		dataId = -1;
	}

	@Override
	@OrmPersistenceField(columnName = "id")
	public int getDataId() {
		return dataId;
	}

	@Override
	public void setDataId(int dataId) {
		this.dataId = dataId;
	}
}
