package ext.base.util;

import ext.base.core.BcUnicode;

/**
    <ul>
        <li><a href="https://man7.org/linux/man-pages/man4/console_codes.4.html">console_codes(4) - Linux manual page</a>
    </ul>
    
    1. Escape sequence initiator
        ESC c = '\033c' = Reset
        ESC D = '\033D' = Index
        ESC E = '\033E' = Next line
    2. Control Sequence Introducer (CSI)
        ESC[
    3. SGR パラメータ (Select Graphic Rendition)
        CSI 1m 強調
    4. Private mode
        ESC[?...         
 */
@SuppressWarnings({ "unused", "all" })
public final class BcEscapeSequence {

	// Every constant below is built from CSI when the class loads. ESC and CSI are not final, so
	// reassigning them later changes only code that reads them directly. Sequences ending in "m"
	// can be combined with semicolons, as in CSI + "1;31m" for bold red. 2J erases the screen
	// without moving the cursor, so send CURSOR_START after it, which uses a 1-based row;column.
	public static String ESC = BcUnicode.Unicode.ESC.string;

	/**
	        「ESC[」で始まるエスケープシーケンスは
	        CSI(Control Sequence Introducer)と呼ばれ、
	        カーソル位置の移動や文字属性の指定などを行います
	        各設定とも「CSI」に続けて「番号m」(末尾の小文字の「m」を除く)を書きます。
	        「CSI番号m」で一回きりで、以後すべて番号の設定が適用されます。
	        番号を複数書く場合はセミコロンで区切ります
	*/
	public static String CSI = ESC + "[";

	// 属性を標準に戻す
	public static final String CSI_属性を標準に戻す = CSI + "0m";
	// 強調:太字or高輝度 色調を明るくする
	public static final String CSI_強調太字 = CSI + "1m";
	// 下線
	public static final String CSI_下線 = CSI + "4m";
	// 反転
	public static final String CSI_反転 = CSI + "7m";
	// 文字色=黒
	public static final String fg_黒 = CSI + "30m";
	// 文字色=赤
	public static final String fg_赤 = CSI + "31m";
	// 文字色=碧:緑
	public static final String fg_碧 = CSI + "32m";
	// 文字色=黄
	public static final String fg_黄 = CSI + "33m";
	// 文字色=青
	public static final String fg_青 = CSI + "34m";
	// 文字色=マゼンタ
	public static final String fg_マゼンタ = CSI + "35m";
	// 文字色=シアン
	public static final String fg_シアン = CSI + "36m";
	// 文字色=白
	public static final String fg_白 = CSI + "37m";
	// 文字色=default
	public static final String fg_標準色 = CSI + "39m";
	// 背景色=黒
	public static final String bg_黒 = CSI + "40m";
	// 背景色=赤
	public static final String bg_赤 = CSI + "41m";
	// 背景色=碧
	public static final String bg_碧 = CSI + "42m";
	// 背景色=黄
	public static final String bg_黄 = CSI + "43m";
	// 背景色=青
	public static final String bg_青 = CSI + "44m";
	// 背景色=マゼンタ
	public static final String bg_マゼンタ = CSI + "45m";
	// 背景色=シアン
	public static final String bg_シアン = CSI + "46m";
	// 背景色=白
	public static final String bg_白 = CSI + "47m";
	// 背景色=default#49m 
	public static final String bg_標準色 = CSI + "49m";

	// カーソル表示
	public static final String カーソル表示 = CSI + ">5l";
	// カーソル非表示
	public static final String カーソル非表示 = CSI + ">5h";

	//2J:画面全消去
	public static final String SCREEN_CLEAR = CSI + "2J";
	// カーソルを1行1列へ移動
	public static final String CURSOR_START = CSI + "1;1H";

}
