package ext.libx.etc.util;

import ext.base.log.BcLogUtil;
import ext.base.log.BcLoggableObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Semaphore;

/**
 * Process-wide registry of handler lists, keyed by event class.
 */
public class EtcEventHandlerManager extends BcLoggableObject {

	//CLASS
	// Initialization-on-demand holder idiom
	private static final class SingletonHolder {
		private static final EtcEventHandlerManager instance = new EtcEventHandlerManager();
	}

	/**
	 * インスタンス返却
	 * 
	 * @return インスタンス
	 */
	public static EtcEventHandlerManager getInstance() {
		return SingletonHolder.instance;
	}

	//メンバ変数
	private Semaphore semaphore = new Semaphore(1);
	private Map<Class, List<Object>> listMap = new HashMap<Class, List<Object>>();

	/**
	 * 指定したEventClassに登録したイベントハンドラリストを返却
	 * 
	 * @param clazz イベントClass
	 * @param create リストが存在しない場合に新規作成する
	 * @return イベントハンドラリスト
	 * @throws Exception 例外
	 */
	public List<Object> getEventHandlerList( Class clazz, boolean create )throws Exception {
		// The single-permit semaphore serializes lookup and creation, so two callers never create
		// separate lists for the same class.
		semaphore.acquire();
		List<Object> list = null;
		try{
			list = listMap.get(clazz);
			if( list == null && create ){
				//シンクロナイズ
				list = Collections.synchronizedList( new ArrayList<Object>());
				listMap.put(clazz, list);
			}
		}catch(Exception ex){
			BcLogUtil.error(ex);
		}finally{
			semaphore.release();
		}
		// Null only when no list exists and create is false.
		return list;
	}

	public List<Object> getEventHandlerList( Class clazz )throws Exception {
		return getEventHandlerList(clazz, true);
	}

	public List<Object> removeEventHandlerList( Class clazz )throws Exception {
		// Returns the removed list, or null when none was registered.
		return listMap.remove(clazz);
	}

	/**
	 * イベントハンドラを追加する
	 * 
	 * @param clazz イベントClass
	 * @param eventHandler イベントハンドラ
	 * @return true:成功 false：失敗
	 * @throws Exception 　例外
	 */
	public boolean addEventHandler( Class clazz, Object eventHandler ) throws Exception {
		List<Object> eventHandlerList = getEventHandlerList(clazz);
		return eventHandlerList.add(eventHandler);
	}

	/**
	 * イベントハンドラを削除する
	 * 
	 * @param clazz イベントClass
	 * @param eventHandler イベントハンドラ
	 * @return true:成功 false：失敗
	 * @throws Exception 例外
	 */
	public boolean removeEventHandler( Class clazz, Object eventHandler ) throws Exception {
		// This lookup uses create=true, so removing from an unknown class first registers an empty
		// list.
		List<Object> eventHandlerList = getEventHandlerList(clazz);
		return eventHandlerList.remove(eventHandler);
	}

}
