package ext.lib.orm.entity;

import ext.base.mmd.MmdModel;

import java.io.Serializable;

/**
 * モデル定義（MmdModel）とフィールドごとの値を持つ汎用データ。
 */
public class OrmGeneralData implements Serializable {

	private static final long serialVersionUID = 1L;

	/** モデル定義。 */
	protected MmdModel model;

	/** 値（モデルのフィールド順）。 */
	protected Object[] values;

	public OrmGeneralData(MmdModel model) {
		this.model = model;
		clear();
	}

	/**
	 * 値をクリアする。
	 */
	public void clear() {
		values = new Object[model.getFieldCount()];
	}

	public MmdModel getModel() {
		return model;
	}

	public Object getValue(int index) {
		return values[index];
	}

	public void setValue(int index, Object value) {
		values[index] = value;
	}
}
