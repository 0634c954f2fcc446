package ext.module.dcmn.dao;

import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlConnection;
import ext.module.arcv.dao.ArcvBinaryHelper;
import ext.module.arcv.dao.ArcvServerUtil;
import ext.scf5.model.ScfFileResource;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * ファイルリソースのDAO（テーブル dcmn_file_resource）
 * <p>
 * ファイル名などは ScfFileResource の列に、ファイルの内容は同じ行の {@link #COLUMN_binaryData} 列に保存します。
 */
public class DcmnFileResourceDAO extends OrmAbstractDAO<ScfFileResource> {

	/** ファイルの内容の列 */
	public static final String COLUMN_binaryData = "binary_data";

	private static final class SingletonHolder {
		private static final DcmnFileResourceDAO instance = new DcmnFileResourceDAO();
	}

	public static DcmnFileResourceDAO getInstance() {
		return SingletonHolder.instance;
	}

	private DcmnFileResourceDAO() {
		super(new ScfFileResource[0]);
		setTableName("dcmn_file_resource");
	}

	/**
	 * IDでファイルリソースを取得します（無い場合は null）。
	 */
	public ScfFileResource getFileResource(DtsSession dtsSession, long fileResourceId) throws Exception {
		String query = "SELECT " + getPersistenceProxy().createSelectColumnPhrase(getEntityClass())
				+ " FROM " + tableName + " WHERE id = " + fileResourceId;
		return getEntity(dtsSession, query);
	}

	/**
	 * ファイルリソースとファイルの内容を登録・更新します（IDが未採番の場合は採番して設定します）。
	 * @param fileResource ファイルリソース（ファイル名はファイルの名前にします）
	 * @param file 保存するファイル
	 */
	public void putFileResource(DtsSession dtsSession, ScfFileResource fileResource, File file) throws Exception {
		fileResource.fileName = file.getName();
		putEntity(dtsSession, fileResource);

		try (InputStream is = new BufferedInputStream(new FileInputStream(file))) {
			dtsSession.getSqlContext().putBinary(dtsSession.getConnection(), tableName, COLUMN_binaryData,
					"id = " + fileResource.getDataId(), is, (int) file.length());
		}
	}

	/**
	 * ファイルの内容を読むためのヘルパーを生成します（無い場合は null）。
	 * 使用後はヘルパーの結果集合と文を閉じてください。
	 */
	public ArcvBinaryHelper getBinaryInputStream(SqlConnection sqlConn, int fileResourceId) throws Exception {
		String query = "SELECT " + COLUMN_binaryData + " FROM " + tableName + " WHERE id = " + fileResourceId;
		return ArcvServerUtil.createBinaryHelper(sqlConn, query);
	}
}
