/*
 * Defines the short codes written into Dcf-format scripts: y/n flags, item names for global, group
 * and common settings, shape kind codes, orientation and alignment codes, and the script file
 * suffix. The three static methods turn integer settings into these codes, and each returns "?"
 * for any integer it does not map.
 */
package ext.lib.doc.script;

import ext.base.core.BcConstants;

/**
 * ### Dcf形式スクリプト定数エンティティ
 *
 */
public class DcfScriptConstants {

	/**
	 * Takes the same charset as the Bc format constants.
	 */
	public static final String CHAR_SET = BcConstants.charset.name();

	// ●フラグ値
	public static final String TRUE = "y";

	public static final String FALSE = "n";

	// ●グローバル変数(GV)項目名
	public static final String GV_version = "v"; // バージョン(v)

	public static final String GV_mediaSize = "s"; // 印刷メディアサイズ(s)
	public static final String GV_orientation = "o"; // ページ向き(o)
	public static final String GV_paperBorder = "b"; // 用紙境界(b)

	// ●グループ位置・サイズ(MV)項目名
	public static final String MV_groupX = "x";
	/**
	 * The same letter recurs in other groups ("y" is also TRUE, "w" is also CV_wrap), so a code
	 * alone does not identify an item without its group.
	 */
	public static final String MV_groupY = "y";
	public static final String MV_groupWidth = "w";
	public static final String MV_groupHeight = "h";

	// ●図形種別(MC)値
	public static final String MC_rectangle = "r"; // 長方形(r)
	public static final String MC_line = "l"; // ライン(l)
	public static final String MC_ellipse = "e"; // 楕円(e)
	public static final String MC_arc = "a"; // 円弧(a)
	public static final String MC_barcode = "b"; // バーコード(b)

	// ● 共通(CV)項目名
	public static final String CV_lineType = "lt"; // 線種(lt)
	public static final String CV_lineWidth = "lw"; // 線幅(lw)
	public static final String CV_lineColor = "lc"; // 線色(lc)
	public static final String CV_verticalAlign = "va";
	public static final String CV_horizontalAlign = "ha";
	public static final String CV_textOrientation = "to"; // 文字方向(to)
	public static final String CV_wrap = "w"; // 折返し(w)
	public static final String CV_textDegrees = "td"; // 文字回転
	public static final String CV_value = "v";
	public static final String CV_fontName = "fn"; // フォント名
	public static final String CV_fontSize = "fs"; // フォントサイズ
	public static final String CV_fontBold = "fb"; // フォント・太字
	public static final String CV_fontItalic = "fi"; // フォント・斜体
	public static final String CV_FGC = "fgc";
	public static final String CV_CRIP = "\uff43";
	public static final String CV_barcodeType = "bt"; // バーコードタイプ

	// PageOrientation ページの向き
	public static final String PAGE_ORIENTATION_portrait = "p"; // 縦(1)
	public static final String PAGE_ORIENTATION_landscape = "l"; // 横(0)
	public static final String PAGE_ORIENTATION_reverseLandscape = "r"; // 逆横(2)

	// TextOrientation 文字方向(LR=1,TB=2,RL=3)
	public static final String TEXT_ORIENTATION_LR = "lr";
	public static final String TEXT_ORIENTATION_TB = "tb";
	public static final String TEXT_ORIENTATION_RL = "rl";

	// Align
	public static final String ALIGN_center = "C";
	public static final String ALIGN_top = "T";
	public static final String ALIGN_bottom = "B";
	public static final String ALIGN_left = "L";
	public static final String ALIGN_right = "R";

	// スクリプトファイル拡張子
	public static final String SCRIPT_FILE_SUFFIX = "dfs";

	/**
	 * Uses the numbering of java.awt.print.PageFormat: 0 LANDSCAPE gives "l", 1 PORTRAIT gives
	 * "p", 2 REVERSE_LANDSCAPE gives "r"; any other value yields "?", which is not an orientation
	 * code.
	 */
	public static String getPageOrientationCode(int pageOrientation) {
		switch (pageOrientation) {
		case 0:
			return PAGE_ORIENTATION_landscape;
		case 1:
			return PAGE_ORIENTATION_portrait;
		case 2:
			return PAGE_ORIENTATION_reverseLandscape;
		default:
			return "?";
		}
	}

	/**
	 * Maps 1, 2 and 3 to "lr", "tb" and "rl"; 0 and every other value yield "?".
	 */
	public static String getTextOrientationCode(int textOrientation) {
		switch (textOrientation) {
		case 1:
			return TEXT_ORIENTATION_LR;
		case 2:
			return TEXT_ORIENTATION_TB;
		case 3:
			return TEXT_ORIENTATION_RL;
		default:
			return "?";
		}
	}

	/**
	 * Vertical and horizontal values share one numbering: 0 center, 1 top, 2 left, 3 bottom, 4
	 * right; for example 3 gives "B" and 5 gives "?".
	 */
	public static String getAlignCode(int align) {
		switch (align) {
		case 0:
			return ALIGN_center;
		case 1:
			return ALIGN_top;
		case 2:
			return ALIGN_left;
		case 3:
			return ALIGN_bottom;
		case 4:
			return ALIGN_right;
		default:
			return "?";
		}
	}

}
