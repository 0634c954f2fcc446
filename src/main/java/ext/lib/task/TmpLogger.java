/*
 * Logger that hands each message passing its level check to the bound TskAbstractCallable's log
 * method, where it becomes a Log task event. TskAbstractCallable creates one per run and binds it
 * to its own logger.
 */
package ext.lib.task;

import ext.base.log.BcLogConstants;
import ext.base.log.BcLogUtil;
import ext.base.log.BcLogger;

/**
 * TmpLoggerクラス
 *
 */
class TmpLogger implements BcLogger {

	private BcLogConstants.LogLevel logLevel;

    /**
     * Must be set with setCallabl before any message passes a level check, since each logging
     * method calls it without a null check.
     */
    private TskAbstractCallable abstractCallabl;

    /**
     * @return abstractCallabl
     */
    public TskAbstractCallable getCallabl() {
        return abstractCallabl;
    }


    /**
     * @param abstractCallabl セットする abstractCallabl
     */
    public void setCallabl(TskAbstractCallable abstractCallabl) {
        this.abstractCallabl = abstractCallabl;
    }

    /**
     * コンストラクタ
     *
     */
    public TmpLogger() {

        // Starts at the library default level until setLogLevel changes it.
        setLogLevel(BcLogUtil.logLevelDefault);
    }


    @Override
    public void setLogLevel(BcLogConstants.LogLevel logLevel) {
        this.logLevel = logLevel;
    }

    @Override
    public BcLogConstants.LogLevel getLogLevel() {
        return logLevel;
    }

    /**
     * Chaining is not supported; any logger passed here is ignored.
     */
    @Override
    public void bind(BcLogger bindLogger) {
    }

    @Override
    public void fatal(Object log) {
         // A message is forwarded when the configured level's id is at least the message level's
         // id; every method below uses this comparison, so which levels pass depends on the ids in
         // BcLogConstants.LogLevel.
         if (logLevel.id >= BcLogConstants.LogLevel.FATAL.id) {
             abstractCallabl.log(log);
         }
    }

    @Override
    public void error(Object log) {
        if (logLevel.id >= BcLogConstants.LogLevel.ERROR.id) {
            abstractCallabl.log(log);
        }
    }

    @Override
    public void warning(Object log) {
        if (logLevel.id >= BcLogConstants.LogLevel.WARN.id) {
            abstractCallabl.log(log);
        }
    }

    @Override
    public void info(Object log) {
    	if (logLevel.id >= BcLogConstants.LogLevel.INFO.id) {
    		abstractCallabl.log(log);
    	}
    }

    @Override
    public void debug(Object log) {
    	if (logLevel.id >= BcLogConstants.LogLevel.DEBUG.id) {
    		abstractCallabl.log(log);
    	}
    }

    @Override
    public void trace(Object log) {
    	if (logLevel.id >= BcLogConstants.LogLevel.TRACE.id) {
    		abstractCallabl.log(log);
    	}
    }



}
//end class
