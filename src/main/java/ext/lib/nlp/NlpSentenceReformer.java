package ext.lib.nlp;

import ext.base.core.BcUnicode;
import ext.base.log.BcLoggableObject;

/**
 * 文章を整形する
 */
public class NlpSentenceReformer extends BcLoggableObject {

	/**
	 * constructor
	 *
	 */
	public NlpSentenceReformer() throws Exception {
	}

	/**
	 * 文章を整形する
	 * - 全角スペースを半角スペースに変換
	 * - 連続するスペースは一つのスペースにマージ
	 * - 連続する、をマージ
	 * @param src 元の文字列
	 * @return 整形後の文字列
	 */
	public String reform(String src) throws Exception {
		String buf = src;

		//全角スペースを半角スペースに変換
		buf = buf.replace(BcUnicode.FULLWIDTH_SPACE_STR, BcUnicode.Unicode.SPACE.string);
		//連続するスペースは一つのスペースにマージ
		buf = buf.replaceAll("\\s+", BcUnicode.Unicode.SPACE.string);
		//両端のスペースを削除
		buf = buf.trim();
		//連続する記号をマージ
		buf = buf.replaceAll("、+", "、");
		// Drops spaces next to 、 so the second merge can join marks the first missed, e.g. "a 、
		// 、b" becomes "a、、b" and then "a、b".
		buf = buf.replace("、 ", "、");
		buf = buf.replace(" 、", "、");
		//連続する記号をマージ
		buf = buf.replaceAll("、+", "、");

		return buf;
	}
}
