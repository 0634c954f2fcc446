package ext.scf3.server;

import ext.lib.datasource.DtsSession;
import ext.lib.sql.SqlResultSet;

import java.util.List;

/**
 * 結果セットの現在行から、クライアントへ返す行を作る。
 */
public interface ScfSqlHandleResolver {

	/**
	 * @param dtsSession セッション
	 * @param rs 結果セット（現在行）
	 * @param row [o] 行の値を追加する
	 * @throws Exception
	 */
	public void getCurrentRow(DtsSession dtsSession, SqlResultSet rs, List row) throws Exception;
}
