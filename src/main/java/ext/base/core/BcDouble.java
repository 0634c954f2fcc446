package ext.base.core;

import java.io.Serializable;

/**
 * 変更可能な double 値(参照渡しの戻り値等に使用)
 */
public class BcDouble implements Serializable {

	private static final long serialVersionUID = 1L;

	public double value;

	public BcDouble() {
	}

	public BcDouble(double value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return Double.toString(value);
	}
}
