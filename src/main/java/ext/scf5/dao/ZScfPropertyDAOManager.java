package ext.scf5.dao;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * プロパティテーブルごとの DAO を保持する。
 */
public class ZScfPropertyDAOManager {

	private static final class SingletonHolder {
		private static final ZScfPropertyDAOManager instance = new ZScfPropertyDAOManager();
	}

	/** テーブル名 → DAO */
	protected final Map<String, ScfAbstractIntPropertyDAO> daoMap = new ConcurrentHashMap<String, ScfAbstractIntPropertyDAO>();

	private ZScfPropertyDAOManager() {
	}

	public static ZScfPropertyDAOManager getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * @param tableName プロパティテーブル名（例 xdts_property）
	 * @return DAO
	 */
	public ScfAbstractIntPropertyDAO getDao(String tableName) {
		return daoMap.computeIfAbsent(tableName, name -> {
			ScfAbstractIntPropertyDAO dao = new ScfAbstractIntPropertyDAO() {
			};
			dao.setTableName(name);
			return dao;
		});
	}
}
