package ext.base.event;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * キー(クラス)ごとのイベントハンドラーリストを管理
 */
public final class BcEventManager {

    private static final class SingletonHolder {
        private static final BcEventManager instance = new BcEventManager();
    }

    /**
     * @return BcEventManager(シングルトンインスタンス)
     */
    public static BcEventManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * イベントハンドラーリスト(キー:クラス)
     */
    @SuppressWarnings("rawtypes")
    private final Map<Class, BcEventHandlerList> eventHandlerListMap = new ConcurrentHashMap<Class, BcEventHandlerList>();

    private BcEventManager() {
    }

    /**
     * キーに対応するイベントハンドラーリストを取得(無ければ生成)
     *
     * @param key キー
     * @return イベントハンドラーリスト
     */
    @SuppressWarnings("rawtypes")
    public BcEventHandlerList getEventHandlerList(final Class key) {
        return this.eventHandlerListMap.computeIfAbsent(key, k -> new BcEventHandlerList());
    }
}
