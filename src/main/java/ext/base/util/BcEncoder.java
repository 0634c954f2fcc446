package ext.base.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CoderResult;
import java.nio.charset.CodingErrorAction;

/**
 * 文字エンコーディングのユーティリティ
 */
public final class BcEncoder {

	/** 判定に読む最大バイト数 */
	private static final int DETECT_MAX_BYTES = 1024 * 1024;

	private static final byte[] UTF8_BOM = { (byte) 0xEF, (byte) 0xBB, (byte) 0xBF };

	private BcEncoder() {
	}

	/**
	 * テキストファイルの文字エンコーディングを判定します。<br>
	 * BOM 付き UTF-8、UTF-8、EUC-JP、MS932(Shift_JIS) の順に厳密なデコードを試します。
	 * EUC-JP と MS932 の両方で読める場合は半角カナが少ない方とします。
	 * @param file ファイル
	 * @return Charset 名("UTF-8", "EUC-JP", "MS932")。判定できない場合(空、ASCII のみ含む)は "UTF-8"
	 * @throws Exception 読込エラー
	 */
	public static String detectEncoding(File file) throws Exception {
		byte[] bytes;
		boolean isWhole;
		try (InputStream in = new FileInputStream(file)) {
			bytes = in.readNBytes(DETECT_MAX_BYTES);
			isWhole = in.read() < 0;
		}
		if (bytes.length >= 3 && bytes[0] == UTF8_BOM[0] && bytes[1] == UTF8_BOM[1] && bytes[2] == UTF8_BOM[2]) {
			return "UTF-8";
		}
		if (decode(bytes, "UTF-8", isWhole) != null) {
			return "UTF-8";
		}
		String euc = decode(bytes, "EUC-JP", isWhole);
		String sjis = decode(bytes, "MS932", isWhole);
		if (euc != null && sjis != null) {
			return countHalfwidthKana(euc) <= countHalfwidthKana(sjis) ? "EUC-JP" : "MS932";
		}
		if (euc != null) {
			return "EUC-JP";
		}
		return "MS932";
	}

	/**
	 * 厳密にデコードします。
	 * @param isWhole false ならば末尾の途中で切れた文字は許します
	 * @return デコード結果。不正なバイト列の場合は null
	 */
	private static String decode(byte[] bytes, String charsetName, boolean isWhole) {
		CharsetDecoder decoder = Charset.forName(charsetName).newDecoder()
				.onMalformedInput(CodingErrorAction.REPORT)
				.onUnmappableCharacter(CodingErrorAction.REPORT);
		ByteBuffer in = ByteBuffer.wrap(bytes);
		CharBuffer out = CharBuffer.allocate(bytes.length + 1);
		CoderResult result = decoder.decode(in, out, isWhole);
		if (result.isError()) {
			return null;
		}
		if (isWhole) {
			result = decoder.flush(out);
			if (result.isError()) {
				return null;
			}
		}
		out.flip();
		return out.toString();
	}

	private static int countHalfwidthKana(String str) {
		int count = 0;
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (c >= '\uFF61' && c <= '\uFF9F') {
				count++;
			}
		}
		return count;
	}

	/** URL エンコードします(URLEncoder)。 */
	public static String urlEncode(String str, String charsetName) throws Exception {
		if (str == null) {
			return null;
		}
		return URLEncoder.encode(str, charsetName);
	}

	/** URL デコードします(URLDecoder)。 */
	public static String urlDecode(String str, String charsetName) throws Exception {
		if (str == null) {
			return null;
		}
		return URLDecoder.decode(str, charsetName);
	}
}
