package ext.lib.rmi.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 再利用する RMO インスタンスをクラス名ごとに保持する。
 */
public class RmiObjectPoolManager {

	private static final class SingletonHolder {
		private static final RmiObjectPoolManager instance = new RmiObjectPoolManager();
	}

	/** クラス名 → インスタンス */
	protected final Map<String, Object> objectMap = new ConcurrentHashMap<String, Object>();

	private RmiObjectPoolManager() {
	}

	public static RmiObjectPoolManager getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * @param className クラス名
	 * @return 保持しているインスタンス。無ければ null
	 */
	public Object getObject(String className) {
		return objectMap.get(className);
	}

	/**
	 * @param className クラス名
	 * @param object インスタンス
	 */
	public void addObject(String className, Object object) {
		objectMap.put(className, object);
	}
}
