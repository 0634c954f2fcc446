/*
 * Adapts a Log4j Logger to the BcLogger interface. Each level method converts its argument with
 * BcLogUtil.convertMessage, writes it to the wrapped Log4j logger, then passes the same String to
 * the bound logger if one is set. The Log4j logger and the helper are injected through setters, as
 * BcLogUtil.createLogger does, and must be set before any other method is called.
 */
package ext.base.log;

import ext.base.log.BcLogConstants.LogLevel;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.Logger;

/**
 * 日志功能封装.
 *
 */
public class BcLoggerLog4j implements BcLogger
{

	/**
	 * bind logger.
	 */
	private BcLogger bindLogger;
	
	/**
	 * Log4j Logger.
	 */
	private Logger log4jLogger;
	
	/**
	 * Log4jHelper.
	 */
	private BcLog4jHelper log4jHelper;
	
	/* (non-Javadoc)
	 * @see ext.base.log.BcLogger#setLogLevel(ext.base.log.BcLogConstants.LogLevel)
	 */
	@Override
	public void setLogLevel(LogLevel logLevel)
	{
		// The level is applied through the helper by logger name, not directly on the Log4j
		// logger.
		Level log4JLevel=BcLog4jHelper.tolog4JLevel(logLevel);
		
		log4jHelper.setAllLevels(log4jLogger.getName(), log4JLevel);
	}
	
	/* (non-Javadoc)
	 * @see ext.base.log.BcLogger#getLogLevel()
	 */
	@Override
	public LogLevel getLogLevel()
	{
		// Reads the level set on the Log4j logger itself and maps it back to LogLevel.
		return BcLog4jHelper.toLogLevel(log4jLogger.getLevel());
	}


	/* (non-Javadoc)
	 * @see ext.base.log.BcLogger#fatal(java.lang.Object)
	 */
	@Override
	public void fatal(Object log)
	{
		String message=BcLogUtil.convertMessage(log);
		
		log4jLogger.fatal(message);
		
		if(this.bindLogger!=null)
		{
			// The bound logger gets the already converted String, so a Throwable arrives as its
			// stack trace text, and that logger applies its own level and appenders.
			this.bindLogger.fatal(message);
		}
	}

	/* (non-Javadoc)
	 * @see ext.base.log.BcLogger#error(java.lang.Object)
	 */
	@Override
	public void error(Object log)
	{
		String message=BcLogUtil.convertMessage(log);
		
		log4jLogger.error(message);
		
		if(this.bindLogger!=null)
		{
			this.bindLogger.error(message);
		}
	}

	/* (non-Javadoc)
	 * @see ext.base.log.BcLogger#warning(java.lang.Object)
	 */
	@Override
	public void warning(Object log)
	{
		String message=BcLogUtil.convertMessage(log);
		
		log4jLogger.warn(message);
		
		if(this.bindLogger!=null)
		{
			this.bindLogger.warning(message);
		}
	}

	/* (non-Javadoc)
	 * @see ext.base.log.BcLogger#info(java.lang.Object)
	 */
	@Override
	public void info(Object log)
	{
		String message=BcLogUtil.convertMessage(log);
		
		log4jLogger.info(message);
		
		if(this.bindLogger!=null)
		{
			this.bindLogger.info(message);
		}
	}

	/* (non-Javadoc)
	 * @see ext.base.log.BcLogger#debug(java.lang.Object)
	 */
	@Override
	public void debug(Object log)
	{
		String message=BcLogUtil.convertMessage(log);
		
		log4jLogger.debug(message);
		
		if(this.bindLogger!=null)
		{
			this.bindLogger.debug(message);
		}
	}

	/* (non-Javadoc)
	 * @see ext.base.log.BcLogger#trace(java.lang.Object)
	 */
	@Override
	public void trace(Object log)
	{
		String message=BcLogUtil.convertMessage(log);
		
		log4jLogger.trace(message);
		
		if(this.bindLogger!=null)
		{
			this.bindLogger.trace(message);
		}
	}
	
	/* (non-Javadoc)
	 * @see ext.base.log.BcLogger#bind(ext.base.log.BcLogger)
	 */
	@Override
	public void bind(BcLogger bindLogger)
	{
		// Only one bound logger is kept; a later call replaces it, and passing null stops the
		// forwarding.
		this.bindLogger=bindLogger;
	}


	/**
	 * 获取内部log对象.
	 * @return
	 */
	public Logger getLog4jLogger()
	{
		return log4jLogger;
	}


	/**
	 * 设置内部log对象.
	 * @param log4jLogger
	 */
	public void setLog4jLogger(Logger log4jLogger)
	{
		this.log4jLogger = log4jLogger;
	}


	/**
	 * 获取BcLog4jHelper.
	 * @return
	 */
	public BcLog4jHelper getLog4jHelper()
	{
		return log4jHelper;
	}

	/**
	 * 设置BcLog4jHelper.
	 * @param log4jHelper
	 */
	public void setLog4jHelper(BcLog4jHelper log4jHelper)
	{
		this.log4jHelper = log4jHelper;
	}
	


	
	
}
