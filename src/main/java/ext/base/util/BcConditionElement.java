package ext.base.util;

import java.io.Serializable;

/**
 * 条件の要素(条件名と条件値)
 */
public class BcConditionElement implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 条件名 */
	public String name;

	/** 条件値 */
	public String value;

	public BcConditionElement(String name, String value) {
		this.name = name;
		this.value = value;
	}

	@Override
	public String toString() {
		return name + "=" + value;
	}
}
