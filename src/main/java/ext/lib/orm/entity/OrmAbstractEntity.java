package ext.lib.orm.entity;

import java.io.Serializable;

/**
 * 永続化エンティティの基底クラス。
 * <p>
 * public フィールドが永続化の対象となるため、このクラスは public フィールドを持たない。
 */
public abstract class OrmAbstractEntity implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;

	/**
	 * 永続化する項目をクリアする。
	 */
	public void clear() {
	}

	/**
	 * 複製（シャローコピー）を作成する。
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
