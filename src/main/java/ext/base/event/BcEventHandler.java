package ext.base.event;

import java.util.EventListener;

/**
 * イベントハンドラー
 *
 * @param <T> イベントの型
 */
public interface BcEventHandler<T extends BcEvent> extends EventListener{

    /**
     * ハンドル
     */
    default public void handle(final T event) throws Exception {
        // NO OP
    }
}
