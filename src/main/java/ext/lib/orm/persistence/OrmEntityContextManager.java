package ext.lib.orm.persistence;

import java.util.HashMap;
import java.util.Map;

/**
 * エンティティクラスごとの {@link OrmEntityContext} のキャッシュ。
 */
public class OrmEntityContextManager {

	private static final class SingletonHolder {
		private static final OrmEntityContextManager instance = new OrmEntityContextManager();
	}

	/**
	 * エンティティクラスと OrmEntityContext のマップ。
	 */
	private final Map<Class, OrmEntityContext> entityContextMap = new HashMap<Class, OrmEntityContext>();

	private OrmEntityContextManager() {
	}

	public static OrmEntityContextManager getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * エンティティクラスの OrmEntityContext を取得する（無ければ作成する）。
	 */
	public synchronized OrmEntityContext getEntityContext(Class entityClass) throws Exception {
		OrmEntityContext entityContext = entityContextMap.get(entityClass);
		if (entityContext == null) {
			entityContext = new OrmEntityContext(entityClass);
			entityContextMap.put(entityClass, entityContext);
		}
		return entityContext;
	}
}
