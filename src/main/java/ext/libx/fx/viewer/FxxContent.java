package ext.libx.fx.viewer;

/**
 * ビューアに表示する内容(ページ、画像など)。
 */
public interface FxxContent {

	/**
	 * 表示用のノードを作成します。
	 * @param scale 倍率(1.0 が等倍)
	 */
	FxxContentNode getNode(double scale) throws Exception;
}
