package ext.lib.swg.lookAndFeel;

/**
 * ルックアンドフィールの変更を受け取るハンドラです。
 *
 * @see SwgLafManager#addLafEventHandler(SwgLafEventHandler)
 */
public interface SwgLafEventHandler {

	/**
	 * ルックアンドフィール(テーマ、フォントサイズ)が変更された時に呼ばれます。
	 * @param fontSize フォントサイズ
	 * @param lafMode テーマ名
	 */
	void lafChanged(int fontSize, String lafMode) throws Exception;
}
