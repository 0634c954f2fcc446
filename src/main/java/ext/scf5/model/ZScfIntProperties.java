package ext.scf5.model;

import java.util.HashMap;

/**
 * 整数の項目ID をキーにしたプロパティ値の集まり。
 */
public class ZScfIntProperties extends HashMap<Integer, String> {

	private static final long serialVersionUID = -3860185622185395862L;

	/**
	 * @param itemId 項目ID
	 * @param defaultValue 値が無い場合の値
	 * @return 値
	 */
	public String get(Integer itemId, String defaultValue) {
		String value = get(itemId);
		return (value != null) ? value : defaultValue;
	}
}
