package ext.base.util;

import java.util.Collection;

/**
 * メッセージ作成
 */
public class BcMessageCreator {

	private static final class SingletonHolder {
		private static final BcMessageCreator instance = new BcMessageCreator();
	}

	/** @return BcMessageCreator(シングルトンインスタンス) */
	public static BcMessageCreator getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * 要素を1行ずつ並べたメッセージを作成します。
	 * 例外要素はメッセージ(無い場合は文字列表現)を出力します。
	 */
	public String createMessage(Collection<?> elementCollection) {
		StringBuilder sb = new StringBuilder();
		if (elementCollection != null) {
			for (Object element : elementCollection) {
				if (sb.length() > 0) {
					sb.append('\n');
				}
				sb.append(toText(element));
			}
		}
		return sb.toString();
	}

	/** 件名の次の行から要素を1行ずつ並べたメッセージを作成します。 */
	public String createMessage(String subject, Collection<?> elementCollection) {
		String body = createMessage(elementCollection);
		if (subject == null || subject.isEmpty()) {
			return body;
		}
		return body.isEmpty() ? subject : subject + "\n" + body;
	}

	/**
	 * パターン中の {0}, {1}, ... を引数の文字列表現で置き換えます。<br>
	 * MessageFormat と違い、単一引用符や数値の書式は解釈しません。
	 */
	public String bindMessage(String pattern, Object... args) {
		if (pattern == null) {
			return null;
		}
		String message = pattern;
		if (args != null) {
			for (int i = 0; i < args.length; i++) {
				message = message.replace("{" + i + "}", String.valueOf(args[i]));
			}
		}
		return message;
	}

	private String toText(Object element) {
		if (element instanceof Throwable) {
			Throwable th = (Throwable) element;
			return th.getMessage() != null ? th.getMessage() : th.toString();
		}
		return String.valueOf(element);
	}
}
