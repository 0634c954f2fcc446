package ext.lib.fx.util;

/**
 * ラベルと入力欄を並べる時の寸法(FxUtil.createArrangementHint で作成)。
 */
public class FxArrangementHint {
	public double leftMargin;
	public double topMargin;
	public double labelWidth;
	public double columnSpace;
	public double rowHeight;
	public double rowSpace;
	public double fieldX;
	public double fieldWidth;
}
