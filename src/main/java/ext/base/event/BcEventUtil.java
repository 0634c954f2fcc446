/*
 * Static handler dispatch over a caller-supplied array, reporting each handler's failure to a
 * caller-supplied logger.
 */
package ext.base.event;

import ext.base.log.BcLogger;

/**
 * イベントユーティリティ
 */
public final class BcEventUtil{

    private BcEventUtil() {}

    /**
     * ハンドラーにイベントを通知
     * 
     * @param eventHandlers
     * @param event
     * @param logger
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public static void fireEvent(final BcEventHandler[] eventHandlers, final BcEvent event, final BcLogger logger) {

        for (int i = 0; i < eventHandlers.length; i = i + 1) {
            final BcEventHandler eventHandler = eventHandlers[i];
            try {
                      eventHandler.handle(event);
            } catch (final Exception ex) {
                // Each Exception is logged and the remaining handlers still run; none reaches the
                // caller.
                logger.error(ex);

            }

        }
    }
}
