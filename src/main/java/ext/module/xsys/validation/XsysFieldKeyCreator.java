package ext.module.xsys.validation;

/**
 * 入力エラー情報のキー（要素を "." で連結した文字列）を作成します。
 */
public class XsysFieldKeyCreator {

	private static final class SingletonHolder {
		private static final XsysFieldKeyCreator instance = new XsysFieldKeyCreator();
	}

	private XsysFieldKeyCreator() {
	}

	public static XsysFieldKeyCreator getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * キーを作成します。
	 * @param elements キーの要素（例：エンティティ名、フィールド名）
	 * @return キー
	 */
	public String createKey(String[] elements) {
		return String.join(".", elements);
	}
}
