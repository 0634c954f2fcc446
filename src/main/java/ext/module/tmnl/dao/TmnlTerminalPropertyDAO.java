package ext.module.tmnl.dao;

import ext.base.log.BcLoggableObject;
import ext.lib.datasource.DtsSession;
import ext.lib.sql.SqlUtil;

/**
 * 端末プロパティ（tmnl_terminal_property）の DAO。
 */
public class TmnlTerminalPropertyDAO extends BcLoggableObject {

	private static final long serialVersionUID = 1L;

	private static final class SingletonHolder {
		private static final TmnlTerminalPropertyDAO instance = new TmnlTerminalPropertyDAO();
	}

	public static TmnlTerminalPropertyDAO getInstance() {
		return SingletonHolder.instance;
	}

	protected String tableName = "tmnl_terminal_property";

	private TmnlTerminalPropertyDAO() {
	}

	/**
	 * 端末のプロパティを全て削除する。
	 * @param dtsSession セッション
	 * @param terminalId 端末ID
	 * @return 削除件数
	 * @throws Exception
	 */
	public int deleteProperties(DtsSession dtsSession, int terminalId) throws Exception {
		String query = "DELETE FROM " + tableName + " WHERE terminal_id=" + terminalId;
		return SqlUtil.executeUpdate(dtsSession.getConnection(), query);
	}
}
