/*
 * Keeps handlers in a synchronized list and delivers each event to a snapshot of them, logging
 * through the logger inherited from BcLoggableObject.
 */
package ext.base.event;

import ext.base.log.BcLoggableObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * イベントのハンドラーリストを管理
 *
 */
public class BcEventHandlerList extends BcLoggableObject{

    /**
     * イベントハンドラーリスト
     */
    @SuppressWarnings("rawtypes")
    private List<BcEventHandler> list = Collections.synchronizedList(new ArrayList<BcEventHandler>());

    /**
     *
     * ハンドラーを登録
     */
    @SuppressWarnings("rawtypes")
    public boolean addEventHandler(final BcEventHandler eventHandler) throws Exception {

        // Duplicates are kept, so a handler added twice is called twice per event.
        return this.list.add(eventHandler);

    }

    /**
     * ハンドラーを解除
     * 
     * @param eventHandler
     * @throws Exception
     */
    @SuppressWarnings("rawtypes")
    public boolean removeEventHandler(final BcEventHandler eventHandler) throws Exception {

        this.getLogger().debug("removeEventHandler:eventHandler" + eventHandler);
        // List.remove drops only the first equal entry, so a handler added twice needs two calls
        // to stop receiving events.
        return this.list.remove(eventHandler);

    }

    /**
     * ハンドラーにイベントを通知
     * 
     * @param event
     * @throws Exception
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public void fireEvent(final BcEvent event) throws Exception {
        this.getLogger().debug("fireEvent:event=" + event);
        // The array is a copy of the list, so handlers added or removed while this loop runs do
        // not change who receives this event.
        final BcEventHandler[] eventHandlers = this.list.toArray(new BcEventHandler[this.list.size()]);
        this.getLogger().debug("eventHandlers.length=" + eventHandlers.length);

        for (int i = 0; i < eventHandlers.length; i = i + 1) {
            try {

                final BcEventHandler eventHandler = eventHandlers[i];
                eventHandler.handle(event);
            } catch (final Exception ex) {
                // A failing handler is logged and the loop moves on to the next one; fireEvent
                // does not pass handler exceptions to its caller.
                this.getLogger().error(ex);
            }

        }
    }
}
