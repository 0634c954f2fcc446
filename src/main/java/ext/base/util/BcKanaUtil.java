package ext.base.util;

/**
 * 仮名変換ユーティリティ<br>
 * mode は変換対象外の文字の扱いで、BcStringUtil の MODE_* と同じです
 * (0:null を返す、1:例外、2:そのまま残す、3:除去)。
 */
public final class BcKanaUtil {

	/** 半角カナ(U+FF61～U+FF9F)に対応する全角文字 */
	private static final String ZEN_FOR_HAN =
			"。「」、・ヲァィゥェォャュョッーアイウエオカキクケコサシスセソタチツテトナニヌネノハヒフヘホマミムメモヤユヨラリルレロワン゛゜";

	/** 小書き・濁音・半濁音などとその単純形 */
	private static final String SIMPLE_FROM = "ァィゥェォッャュョヮヵヶガギグゲゴザジズゼゾダヂヅデドバビブベボパピプペポヴヰヱヲヷヸヹヺ";
	private static final String SIMPLE_TO   = "アイウエオツヤユヨワカケカキクケコサシスセソタチツテトハヒフヘホハヒフヘホウイエオワイエオ";

	private BcKanaUtil() {
	}

	/**
	 * 半角カナを全角カナにします(濁点・半濁点は前の文字と合成)。
	 * @param mode 半角カナ以外の文字の扱い
	 */
	public static String hanKanaToZenKana(String str, int mode) throws Exception {
		if (str == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(str.length());
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (c >= '\uFF61' && c <= '\uFF9F') {
				char zen = ZEN_FOR_HAN.charAt(c - '\uFF61');
				char next = i + 1 < str.length() ? str.charAt(i + 1) : '\0';
				if (next == '\uFF9E' && canVoice(zen)) {
					zen = zen == 'ウ' ? 'ヴ' : (char) (zen + 1);
					i++;
				} else if (next == '\uFF9F' && zen >= 'ハ' && zen <= 'ホ' && (zen - 'ハ') % 3 == 0) {
					zen = (char) (zen + 2);
					i++;
				}
				sb.append(zen);
			} else if (!other(sb, str, c, mode)) {
				return null;
			}
		}
		return sb.toString();
	}

	/**
	 * 全角カナを単純形(小書き→通常、濁音・半濁音→清音、ヰヱヲ→イエオ)にします。
	 * @param mode 全角カナ以外の文字の扱い
	 */
	public static String zenKanaToSimple(String str, int mode) throws Exception {
		if (str == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(str.length());
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (c >= '\u30A1' && c <= '\u30FE') {
				int index = SIMPLE_FROM.indexOf(c);
				sb.append(index >= 0 ? SIMPLE_TO.charAt(index) : c);
			} else if (!other(sb, str, c, mode)) {
				return null;
			}
		}
		return sb.toString();
	}

	/**
	 * ひらがなを全角カナにします。
	 * @param mode ひらがな以外の文字の扱い
	 */
	public static String hiraganaToZenKana(String str, int mode) throws Exception {
		if (str == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(str.length());
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if ((c >= '\u3041' && c <= '\u3096') || c == '\u309D' || c == '\u309E') {
				sb.append((char) (c + 0x60));
			} else if (!other(sb, str, c, mode)) {
				return null;
			}
		}
		return sb.toString();
	}

	/** 濁点を付けられる文字か判定します。 */
	private static boolean canVoice(char c) {
		return c == 'ウ' || "カキクケコサシスセソタチツテト".indexOf(c) >= 0
				|| (c >= 'ハ' && c <= 'ホ' && (c - 'ハ') % 3 == 0);
	}

	/**
	 * 変換対象外の文字を mode に従って扱います。
	 * @return false ならば null を返すこと
	 */
	private static boolean other(StringBuilder sb, String src, char c, int mode) throws Exception {
		switch (mode) {
		case 0:
			return false;
		case 1:
			throw new Exception("convert error:src='" + src + "' char='" + c + "'");
		case 3:
			return true;
		default:
			sb.append(c);
			return true;
		}
	}
}
