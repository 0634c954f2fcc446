/*
 * Keeps one ScfServerLogger per handle id in a process-wide singleton map, creating each on first
 * request.
 */
package ext.scf.server;

import ext.base.log.BcLoggableObject;

import java.util.HashMap;
import java.util.Map;

/**
 * ログはハンドルID毎にマネージされる。
 */
public class ScfServerLoggerManager extends BcLoggableObject {

    private static final class SingletonHolder {
        private static final ScfServerLoggerManager instance = new ScfServerLoggerManager();
    }

    private Map<String, ScfServerLogger> loggerMap = new HashMap<String, ScfServerLogger>();

    public static ScfServerLoggerManager getInstance() throws Exception {
        return SingletonHolder.instance;
    }

    /**
     * Synchronized so two callers asking for the same new handle id get the same logger.
     */
    public synchronized ScfServerLogger getLogger(String handleId) throws Exception {
        ScfServerLogger serverLogger = loggerMap.get(handleId);
        if (serverLogger == null) {
            serverLogger = new ScfServerLogger(this);
            loggerMap.put(handleId, serverLogger);
        }
        return serverLogger;
    }

    /**
     * Returns the removed logger, or null if none was registered; its sockets are not closed here.
     */
    public ScfServerLogger removeLogger(String handleId) throws Exception {
        ScfServerLogger serverLogger = loggerMap.remove(handleId);
        return serverLogger;
    }

}
