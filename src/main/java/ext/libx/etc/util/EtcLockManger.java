package ext.libx.etc.util;

import ext.base.log.BcLoggableObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Singleton holding one map per entity class name. check registers a key once and reports later
 * registrations as duplicates.
 */
public class EtcLockManger extends BcLoggableObject {

	//CLASS
	// Initialization-on-demand holder idiom
	private static final class SingletonHolder {
		private static final EtcLockManger instance = new EtcLockManger();
	}

	/**
	 * インスタンス返却
	 * 
	 * @return インスタンス
	 */
	public static EtcLockManger getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * Unique Entity Mapを作成し
	 * Entityと識別子（文字列）によりUniqueなEntityオブジェクトを生成する
	 * これをつかい、イベントによる無用なmodelの書き込みを回避する
	 */
	@SuppressWarnings("rawtypes")
	private Map<String, Map> entityMaps = new ConcurrentHashMap<>();

	/**
	 * Entityにキーを設定し登録処理を行う
	 * 
	 * ・戻り値がnullの場合は新規に登録されたことを意味する
	 * ・戻り値がnull以外の場合はほかからのプロセスにより登録されていることを意味する
	 * 
	 * @param enetity 登録したいEntityインスタンス
	 * @param key 登録キー
	 * @return 登録済みのEntityインスタンス
	 * @throws Exception 例外
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public <T> T check( T enetity, Object key ) throws Exception {

		//対象Entityが既にEntityMapに存在するか確認
		Map<Object, T> entityMap = entityMaps.computeIfAbsent(enetity.getClass().getName(), k -> new ConcurrentHashMap<Object, T>());
		// putIfAbsent is atomic on ConcurrentHashMap, so among concurrent callers with the same
		// key exactly one sees null. A null key throws NullPointerException.
		T enetity2 = entityMap.putIfAbsent(key, enetity);

		if( enetity2 == null ){
			//終了のイベントハンドラ識別子が見つからない場合は未定義のため登録する
			enetity2 = null;
		}else{
			//既に登録されている場合
			getLogger().debug("Enetity does exists. key=" + key);
		}

		// Null means this call registered the entity. Otherwise the already registered instance is
		// returned and the argument is not stored.
		return enetity2;
	}

	/**
	 * キーを利用してEntityMapから登録されたEntityを削除する
	 * 
	 * @param class_ 登録削除対象のEntityClass
	 * @param key 登録キー
	 * @return 削除したオブジェクト
	 * @throws Exception
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public Object remove( Class class_, Object key ) throws Exception {

		// Maps are keyed by the name from getClass() in check, so callers must pass that exact
		// class and not a supertype.
		Map entityMap = entityMaps.get(class_.getName());
		if( entityMap == null ){
			getLogger().debug("Map does not exist. key=" + key + " class=" + class_.getName());
			return null;
		}
		Object enetity = entityMap.remove(key);
		getLogger().debug("remove:key=" + key + " enetity=" + enetity);
		return enetity;
	}
}
