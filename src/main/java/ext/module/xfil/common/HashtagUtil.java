package ext.module.xfil.common;

/**
 * ハッシュタグのユーティリティです。
 */
public final class HashtagUtil {

	private static final class SingletonHolder {
		private static final HashtagUtil instance = new HashtagUtil();
	}

	public static HashtagUtil getInstance() {
		return SingletonHolder.instance;
	}

	private HashtagUtil() {
	}

	/**
	 * ハッシュタグに使えない文字を取り除きます。
	 * 使える文字は文字(かな・漢字・長音記号などを含む)、数字、結合文字、アンダースコアです。
	 * 空白、記号、区切り文字(カンマ・#など)、絵文字は取り除きます。
	 *
	 * @param str 対象(null は null)
	 * @return 使えない文字を除いた文字列
	 */
	public String removeNotAllowedCharacter(String str) {
		if (str == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		str.codePoints().filter(this::isAllowed).forEach(sb::appendCodePoint);
		return sb.toString();
	}

	/** ハッシュタグに使える文字か */
	protected boolean isAllowed(int codePoint) {
		if (codePoint == '_' || Character.isLetterOrDigit(codePoint)) {
			return true;
		}
		int type = Character.getType(codePoint);
		return type == Character.NON_SPACING_MARK || type == Character.COMBINING_SPACING_MARK || type == Character.ENCLOSING_MARK;
	}
}
