package ext.libx.fx;

/**
 * ノードの移動・拡大・回転の開始時の状態(FxxMouseEventUtil が保持します)。
 */
public class FxxNodeLocation {
	/** 拡大開始時の倍率 */
	public double startScale = 1;
	/** 回転開始時の角度 */
	public double startRotate;
	/** 直前のマウス X 座標 */
	public double lastX;
	/** 直前のマウス Y 座標 */
	public double lastY;
}
