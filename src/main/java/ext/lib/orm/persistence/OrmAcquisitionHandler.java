package ext.lib.orm.persistence;

import ext.lib.datasource.DtsSession;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;

/**
 * エンティティ取得（{@link OrmPersistenceUtil#getEntitys}）の各段階で呼ばれるハンドラー。
 */
public interface OrmAcquisitionHandler {

	public void statementCreated(DtsSession dtsSession, SqlStatement stmt) throws Exception;

	public void resultSetCreated(DtsSession dtsSession, SqlResultSet rs) throws Exception;

	/**
	 * エンティティを1件取得した。
	 *
	 * @param rowNumber 行番号（1から）
	 */
	public void entityAcquired(DtsSession dtsSession, long rowNumber, Object entity) throws Exception;

	/**
	 * 全件の取得が終わった。
	 *
	 * @param rowCount 取得件数
	 */
	public void entityAcquiredFinished(DtsSession dtsSession, long rowCount) throws Exception;

	public void resultSetClosed(DtsSession dtsSession, SqlResultSet rs) throws Exception;

	public void statementClosed(DtsSession dtsSession, SqlStatement stmt) throws Exception;
}
