package ext.base.util;

import java.io.Serializable;
import java.util.Comparator;

/**
 * 汎用コンパレータ({@link BcCompareUtil#compare(Object, Object)} で比較)
 */
public class BcGeneralComparator implements Comparator<Object>, Serializable {

	private static final long serialVersionUID = 1L;

	private static final class SingletonHolder {
		private static final BcGeneralComparator instance = new BcGeneralComparator();
	}

	/** @return BcGeneralComparator(シングルトンインスタンス) */
	public static BcGeneralComparator getInstance() {
		return SingletonHolder.instance;
	}

	@Override
	public int compare(Object value1, Object value2) {
		return BcCompareUtil.compare(value1, value2);
	}
}
