package ext.base.core;

import java.io.Serializable;

/**
 * 変更可能な int 値(参照渡しのカウンタ等に使用)
 */
public class BcInteger implements Serializable {

	private static final long serialVersionUID = 1L;

	public int value;

	public BcInteger() {
	}

	public BcInteger(int value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return Integer.toString(value);
	}
}
