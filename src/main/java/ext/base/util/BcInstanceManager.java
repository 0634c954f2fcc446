package ext.base.util;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.Map;

/**
 * インスタンス管理<br>
 * クラスごとにキーでインスタンスを保持します(例 データIDごとに開いている画面)。
 * 整数のキーは型(Integer/Long 等)によらず同じキーとして扱います。
 */
public class BcInstanceManager {

	private static final class SingletonHolder {
		private static final BcInstanceManager instance = new BcInstanceManager();
	}

	/** @return BcInstanceManager(シングルトンインスタンス) */
	public static BcInstanceManager getInstance() {
		return SingletonHolder.instance;
	}

	private final Map<Class<?>, Map<Object, Object>> instanceMap = new HashMap<>();

	/**
	 * インスタンスを登録します(クラスはインスタンスのクラス)。
	 * @return 以前に登録されていたインスタンス
	 */
	public synchronized Object put(Object key, Object instance) {
		return instanceMap.computeIfAbsent(instance.getClass(), k -> new HashMap<>()).put(toKey(key), instance);
	}

	/** @return 登録されたインスタンス。無い場合は null */
	public synchronized Object get(Class<?> aClass, Object key) {
		Map<Object, Object> map = instanceMap.get(aClass);
		return map == null ? null : map.get(toKey(key));
	}

	/** @return 削除したインスタンス。無い場合は null */
	public synchronized Object remove(Class<?> aClass, Object key) {
		Map<Object, Object> map = instanceMap.get(aClass);
		return map == null ? null : map.remove(toKey(key));
	}

	private static Object toKey(Object key) {
		if (key instanceof Integer || key instanceof Long || key instanceof Short || key instanceof Byte) {
			return ((Number) key).longValue();
		}
		if (key instanceof BigInteger && ((BigInteger) key).bitLength() < 64) {
			return ((BigInteger) key).longValue();
		}
		return key;
	}
}
