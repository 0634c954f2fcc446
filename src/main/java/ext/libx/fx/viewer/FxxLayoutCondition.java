package ext.libx.fx.viewer;

/**
 * ノードを格子状に並べる時の位置と間隔(FxxMouseEventUtil.layoutChildren で使います)。
 */
public class FxxLayoutCondition {
	/** 次に置く X 座標 */
	public double x;
	/** 次に置く Y 座標 */
	public double y;
	/** 横の間隔 */
	public double hSpace = 16;
	/** 縦の間隔 */
	public double vSpace = 16;
	/** セルの幅(高さ) */
	public double cellWidth = 200;

	public FxxLayoutCondition() {
		clear();
	}

	/** 位置を左上に戻します。 */
	public void clear() {
		x = hSpace;
		y = vSpace;
	}
}
