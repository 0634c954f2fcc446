package ext.module.impt.dao;

import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.module.impt.model.ImptDefineIndex;

import java.util.List;

/**
 * データ取込定義インデックス（impt_define_index）の DAO です。
 */
public class ImptDefineIndexDAO extends OrmAbstractDAO<ImptDefineIndex>
{
	private static final long serialVersionUID = 1L;

	private static final class SingletonHolder
	{
		private static final ImptDefineIndexDAO instance = new ImptDefineIndexDAO();
	}

	private ImptDefineIndexDAO()
	{
		super(new ImptDefineIndex[0]);
		setTableName("impt_define_index");
	}

	public static ImptDefineIndexDAO getInstance()
	{
		return SingletonHolder.instance;
	}

	/**
	 * 定義インデックスを保存します（IDが未採番の場合は採番して追加）。
	 * @return 更新件数
	 */
	public int putDefineIndex(DtsSession dtsSession, ImptDefineIndex defineIndex) throws Exception
	{
		return putEntity(dtsSession, defineIndex);
	}

	/**
	 * 定義インデックスを削除します。
	 * @return 削除件数
	 */
	public int deleteDefineIndex(DtsSession dtsSession, int defineIndexId) throws Exception
	{
		return getPersistenceProxy().physicalDeleteByDataId(dtsSession, tableName, defineIndexId);
	}

	/**
	 * 定義インデックスを取得します。
	 * @return 定義インデックス（ない場合は null）
	 */
	public ImptDefineIndex getDefineIndex(DtsSession dtsSession, int defineIndexId) throws Exception
	{
		String sql = "SELECT " + getPersistenceProxy().createSelectColumnPhrase(getEntityClass())
				+ " FROM " + tableName + " WHERE id = " + defineIndexId;
		return getEntity(dtsSession, sql);
	}

	/**
	 * 全ての定義インデックスを表示順位、ID の順で取得します。
	 */
	public List<ImptDefineIndex> getDefineIndexList(DtsSession dtsSession) throws Exception
	{
		String sql = "SELECT " + getPersistenceProxy().createSelectColumnPhrase(getEntityClass())
				+ " FROM " + tableName + " ORDER BY display_no, id";
		return getEntityList(dtsSession, sql);
	}
}
