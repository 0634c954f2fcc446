package ext.module.impt.server;

import ext.lib.datasource.DtsSession;

/**
 * 取込イベントハンドラです（ImptServerModule に登録する）。
 */
public interface ImptImportEventHandler
{
	/**
	 * 取込処理（1ファイル）が終了した時に呼ばれます。
	 * @param dtsSession 取込処理のセッション
	 */
	void importupFinisfed(DtsSession dtsSession) throws Exception;
}
