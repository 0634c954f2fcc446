package ext.base.charset;

import java.io.IOException;
import java.io.InputStream;

/**
 * UTF-8 関連のユーティリティ.
 *
 */
public final class BcUtf8Util {

	/** UTF-8 の BOM */
	public static final byte[] bomBytes = {(byte) 0xEF, (byte) 0xBB, (byte) 0xBF};

	private BcUtf8Util() {
	}

	/**
	 * ストリームの先頭の BOM を読み飛ばす.
	 * <p>
	 * mark/reset で先頭を確認し、BOM でなければ読み込み位置を戻す.
	 * mark をサポートしないストリームは何も読まずに false を返す.
	 *
	 * @param is 入力ストリーム
	 * @return BOM を読み飛ばした場合 true
	 * @throws IOException 入出力例外
	 */
	public static boolean skipBOM(InputStream is) throws IOException {
		if (!is.markSupported()) {
			return false;
		}
		is.mark(bomBytes.length);
		byte[] bytes = new byte[bomBytes.length];
		int length = 0;
		while (length < bytes.length) {
			int count = is.read(bytes, length, bytes.length - length);
			if (count < 0) {
				break;
			}
			length += count;
		}
		if (length == bomBytes.length && bytes[0] == bomBytes[0] && bytes[1] == bomBytes[1] && bytes[2] == bomBytes[2]) {
			return true;
		}
		is.reset();
		return false;
	}
}
