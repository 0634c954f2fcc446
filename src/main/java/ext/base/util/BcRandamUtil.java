package ext.base.util;

import java.util.Random;

/**
 * 乱数ユーティリティ
 */
public final class BcRandamUtil {

	private static final String DIGITS = "0123456789";
	private static final String LOWER = "abcdefghijklmnopqrstuvwxyz";
	private static final String UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

	private BcRandamUtil() {
	}

	/**
	 * ランダムなコード文字列を作成します。
	 * @param random 乱数生成器
	 * @param type 文字種 1:数字, 2:英小文字, 3:英大文字, 4:英字, 5:英数字(それ以外も5)
	 * @param length 文字数
	 * @return コード
	 */
	public static String createCode(Random random, int type, int length) {
		String chars;
		switch (type) {
		case 1:
			chars = DIGITS;
			break;
		case 2:
			chars = LOWER;
			break;
		case 3:
			chars = UPPER;
			break;
		case 4:
			chars = UPPER + LOWER;
			break;
		default:
			chars = DIGITS + UPPER + LOWER;
			break;
		}
		StringBuilder sb = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			sb.append(chars.charAt(random.nextInt(chars.length())));
		}
		return sb.toString();
	}
}
