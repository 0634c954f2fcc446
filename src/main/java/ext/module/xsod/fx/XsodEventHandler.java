package ext.module.xsod.fx;

/**
 * セルフオーダー画面のイベントハンドラ(EtcEventHandlerManager に登録)。
 */
public interface XsodEventHandler {

	/**
	 * 表示言語が変更された場合に呼び出されます。
	 *
	 * @param langCode ISO639 の言語コード
	 */
	void langChanged(String langCode) throws Exception;
}
