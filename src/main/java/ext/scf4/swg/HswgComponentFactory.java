package ext.scf4.swg;

import ext.lib.swg.SwgArrangementHint;

/**
 * 画面部品の生成
 */
public final class HswgComponentFactory {

	private HswgComponentFactory() {
	}

	/**
	 * 既定の配置の目安を生成します。
	 * @return 配置の目安
	 */
	public static SwgArrangementHint createArrangementHint() {
		SwgArrangementHint arrangementHint = new SwgArrangementHint();
		arrangementHint.leftMargin = 4;
		arrangementHint.topMargin = 4;
		arrangementHint.labelWidth = 80;
		arrangementHint.columnSpace = 4;
		arrangementHint.rowHeight = 24;
		arrangementHint.rowSpace = 4;
		arrangementHint.fieldX = arrangementHint.leftMargin + arrangementHint.labelWidth + arrangementHint.columnSpace;
		arrangementHint.fieldWidth = 200;
		return arrangementHint;
	}
}
