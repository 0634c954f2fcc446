package ext.module.xmmd.fx;

/**
 * データモデル編集画面のイベントハンドラ
 */
public interface XmmdEventHandler {

	/**
	 * モデル要素(フィールド等)が選択された
	 * @param obj 選択された要素
	 */
	void mmdSelected(Object obj) throws Exception;
}
