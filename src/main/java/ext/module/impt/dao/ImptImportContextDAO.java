package ext.module.impt.dao;

import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.orm.persistence.OrmPersistenceUtil;
import ext.lib.sql.SqlPreparedStatement;
import ext.lib.sql.SqlResultSet;
import ext.module.impt.model.ImptImportContext;

import java.sql.Timestamp;
import java.util.Calendar;

/**
 * 取込コンテキスト（取込歴 impt_import_context）の DAO です。
 */
public class ImptImportContextDAO extends OrmAbstractDAO<ImptImportContext>
{
	private static final long serialVersionUID = 1L;

	private static final class SingletonHolder
	{
		private static final ImptImportContextDAO instance = new ImptImportContextDAO();
	}

	private ImptImportContextDAO()
	{
		super(new ImptImportContext[0]);
		setTableName("impt_import_context");
	}

	public static ImptImportContextDAO getInstance()
	{
		return SingletonHolder.instance;
	}

	/**
	 * 取込コンテキストを保存します（IDが未採番の場合は採番して追加）。
	 * @return 更新件数
	 */
	public int putImportContext(DtsSession dtsSession, ImptImportContext importContext) throws Exception
	{
		return putEntity(dtsSession, importContext);
	}

	/**
	 * 取込コンテキストを削除します。
	 * @return 削除件数
	 */
	public int deleteImportContext(DtsSession dtsSession, int importContextId) throws Exception
	{
		return getPersistenceProxy().physicalDeleteByDataId(dtsSession, tableName, importContextId);
	}

	/**
	 * 取込コンテキストを取得します。
	 * @return 取込コンテキスト（ない場合は null）
	 */
	public ImptImportContext getImportContext(DtsSession dtsSession, int importContextId) throws Exception
	{
		return getEntity(dtsSession, createSelect() + " WHERE id = " + importContextId);
	}

	/**
	 * 一番新しい（IDが最大の）取込コンテキストを取得します。
	 * @return 取込コンテキスト（ない場合は null）
	 */
	public ImptImportContext getImportContextNewest(DtsSession dtsSession) throws Exception
	{
		return getEntity(dtsSession, createSelect() + " ORDER BY id DESC");
	}

	/**
	 * ファイルの最終更新日時が同じ取込コンテキストのうち、一番新しいものを取得します。
	 * @return 取込コンテキスト（ない場合は null）
	 */
	public ImptImportContext getImportContextByLastModified(DtsSession dtsSession, Calendar lastModified) throws Exception
	{
		if(lastModified == null)
		{
			return null;
		}
		SqlPreparedStatement ppst = dtsSession.getConnection().prepareStatement(
				createSelect() + " WHERE file_last_modified = ? ORDER BY id DESC");
		try
		{
			ppst.setTimestamp(1, new Timestamp(lastModified.getTimeInMillis()));
			SqlResultSet rs = ppst.executeQuery();
			try
			{
				if(!rs.next())
				{
					return null;
				}
				ImptImportContext importContext = new ImptImportContext();
				OrmPersistenceUtil.getEntity(getPersistenceProxy(), dtsSession, rs, importContext);
				return importContext;
			}
			finally
			{
				rs.close();
			}
		}
		finally
		{
			ppst.close();
		}
	}

	protected String createSelect() throws Exception
	{
		return "SELECT " + getPersistenceProxy().createSelectColumnPhrase(getEntityClass()) + " FROM " + tableName;
	}
}
