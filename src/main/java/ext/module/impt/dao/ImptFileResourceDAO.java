package ext.module.impt.dao;

import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlConnection;
import ext.lib.sql.SqlPreparedStatement;
import ext.lib.sql.SqlResultSet;
import ext.scf5.model.ScfFileResource;

import java.io.File;
import java.nio.file.Files;

/**
 * 取込のファイルリソース（定義ファイル impt_file_resource）の DAO です。
 * ファイル名は ORM で、ファイル本体は同じ行の binary_data に保存します。
 */
public class ImptFileResourceDAO extends OrmAbstractDAO<ScfFileResource>
{
	private static final long serialVersionUID = 1L;

	private static final class SingletonHolder
	{
		private static final ImptFileResourceDAO instance = new ImptFileResourceDAO();
	}

	private ImptFileResourceDAO()
	{
		super(new ScfFileResource[0]);
		setTableName("impt_file_resource");
	}

	public static ImptFileResourceDAO getInstance()
	{
		return SingletonHolder.instance;
	}

	/**
	 * ファイルリソースを取得します（本体は含まない）。
	 * @return ファイルリソース（ない場合は null）
	 */
	public ScfFileResource getFileResource(DtsSession dtsSession, int fileResourceId) throws Exception
	{
		String sql = "SELECT " + getPersistenceProxy().createSelectColumnPhrase(getEntityClass())
				+ " FROM " + tableName + " WHERE id = " + fileResourceId;
		return getEntity(dtsSession, sql);
	}

	/**
	 * ファイルをファイルリソースとして保存します。ファイル名を設定し、IDが未採番の場合は採番します。
	 * @param fileResource ファイルリソース
	 * @param file 保存するファイル
	 * @return 更新件数
	 */
	public int putFileResource(DtsSession dtsSession, ScfFileResource fileResource, File file) throws Exception
	{
		fileResource.fileName = file.getName();
		byte[] bytes = Files.readAllBytes(file.toPath());
		int cnt = putEntity(dtsSession, fileResource);
		SqlPreparedStatement ppst = dtsSession.getConnection().prepareStatement(
				"UPDATE " + tableName + " SET binary_data = ? WHERE id = ?");
		try
		{
			ppst.setBytes(1, bytes);
			ppst.setInt(2, fileResource.getDataId());
			ppst.executeUpdate();
		}
		finally
		{
			ppst.close();
		}
		return cnt;
	}

	/**
	 * ファイル本体を取得します。
	 * @return ファイルの内容
	 */
	public byte[] getAsByteArray(SqlConnection sqlConn, int fileResourceId) throws Exception
	{
		SqlPreparedStatement ppst = sqlConn.prepareStatement(
				"SELECT binary_data FROM " + tableName + " WHERE id = ?");
		try
		{
			ppst.setInt(1, fileResourceId);
			SqlResultSet rs = ppst.executeQuery();
			try
			{
				if(!rs.next())
				{
					throw new Exception("file resource not found: id=" + fileResourceId);
				}
				byte[] bytes = rs.getBytes(1);
				return bytes != null ? bytes : new byte[0];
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
}
