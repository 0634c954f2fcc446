/*
 * Builds Log4j-backed BcLogger objects, caches them by name in loggerMap, and routes the static
 * fatal-to-trace methods to one default logger. The class initializer creates the root logger
 * first and makes it the default, so if that succeeds the static methods work as soon as the class
 * loads. createLogger reconfigures a cached logger in place instead of replacing it.
 * convertMessage, getStackTrace and createLabel turn messages into the text that BcLoggerLog4j
 * writes.
 */
package ext.base.log;

import ext.base.core.BcStringUtil;
import ext.base.io.BcFileUtil;
import ext.base.io.BcStreamUtil;
import ext.base.log.BcLogConstants.LogLevel;
import ext.base.runtime.BcRuntimeUtil;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.core.Logger;

/**
 * 日志工具类.
 * 
 */
public final class BcLogUtil {

	
	/**
	 * Appender名称.
	 * 
	 */
	public enum AppenderName
	{
		/**
		 * The constant names are used as the Log4j appender names that createLogger attaches.
		 */
		CONSOLE, 
		FILE
	};
	
	/**
	 * root logger名.
	 */
	public static final String ROOT_LOGGER_NAME = "";
	
	/**
	 * 日志输出layout.
	 */
	static String layout = "%d{yyyy/MM/dd HH:mm:ss.SSS} %-5p %c{1} - %m%n";
	
	/**
	 * 日志对象cache.
	 * <p>
	 * String:loggerName,BcLogger:logger对象
	 */
	public static Map<String, BcLogger> loggerMap = new ConcurrentHashMap<String, BcLogger>();

	/**
	 * 默认logger.
	 */
	private static BcLogger loggerDefault;

	/**
	 * 日志等级.
	 */
	public static final LogLevel logLevelDefault = LogLevel.INFO;

	/**
	 * BcLog4jHelper.
	 */
	protected static BcLog4jHelper log4jHelper = new BcLog4jHelper();

	static
	{
		// The startup log file is log/init.log under the directory returned by
		// BcRuntimeUtil.getUserDir().
		File destDir = new File(BcRuntimeUtil.getUserDir(), "log");
		File destFile = new File(destDir, "init.log");
		try
		{
			BcLogger logger=createLogger(ROOT_LOGGER_NAME, false, logLevelDefault, true, destFile);
			setDefaultLogger(logger);
		}
		catch (Exception ex)
		{
			// If setup fails, loggerDefault stays null and the static level methods below throw
			// NullPointerException until setDefaultLogger is called.
			ex.printStackTrace();
			log4jHelper.getLogger(ROOT_LOGGER_NAME).error(ex);
		}
	}
	
	private BcLogUtil()
	{
	}
	
	/**
	 * 创建logger, 已存在时重新配置.
	 * 
	 * @param loggerName 被记录日志类名/方法名
	 * @param isAdditive 是否同时输出到父logger
	 * @param logLevel
	 * @param consoleEnabled true:输出日志到标准console,false:不输出日志到标准console
	 * @param destFile 日志文件. null:不输出日志到文件
	 * @return
	 * @throws Exception
	 */
	public static synchronized BcLogger createLogger(String loggerName, boolean isAdditive,LogLevel logLevel, boolean consoleEnabled,File destFile) throws Exception
	{
		System.out.println("createLogger:loggerName=" + loggerName + " logLevel=" + logLevel.name());

		// A cached entry is reused, so a second call with the same name reconfigures the object
		// that callers already hold and returns it.
		BcLoggerLog4j bcLoggerLog4j = (BcLoggerLog4j) loggerMap.get(loggerName);
		Logger log4jLogger;
		if (bcLoggerLog4j == null)
		{
			bcLoggerLog4j = new BcLoggerLog4j();
			
			log4jLogger = log4jHelper.getLogger(loggerName);
			bcLoggerLog4j.setLog4jLogger(log4jLogger);
			
			bcLoggerLog4j.setLog4jHelper(log4jHelper);
		}
		else
		{
			log4jLogger = (Logger) bcLoggerLog4j.getLog4jLogger();
		}
		
		log4jLogger.setAdditive(isAdditive);//添加父logger输出.
		
		// Old appenders are removed first; without this each repeated call would add another
		// console and file appender and every line would be written twice.
		log4jHelper.removeAllAppender(log4jLogger.getName());
		
		//转为log4j level.
		Level log4JLevel= BcLog4jHelper.tolog4JLevel(logLevel);
		log4jHelper.setAllLevels(loggerName, log4JLevel);

		if (consoleEnabled == true)//向stdio输出配置
		{
			log4jHelper.addConsoleAppender(log4jLogger, AppenderName.CONSOLE.name(), BcLogUtil.layout);
		}
		
		//向文件输出配置
		if (destFile != null)
		{
			System.out.println("destFile=" + destFile.getPath());
			
			// An unwritable destination throws here, after the old appenders are gone and, for a
			// new name, before the logger is put in loggerMap.
			BcFileUtil.writeableCheck(destFile);
			
			log4jHelper.addFileAppender(log4jLogger, AppenderName.FILE.name(), BcLogUtil.layout, destFile);
		}
		
		loggerMap.put(loggerName, bcLoggerLog4j);
		
		return bcLoggerLog4j;
	}

	/**
	 * 获取logger.
	 * <p>
	 * loggerName找不到,返回null.
	 * 
	 * @param loggerName 被记录日志类名/方法名
	 * 
	 * @return
	 */
	public static BcLogger getLogger(String loggerName)
	{
		// No logger is created here; a name not passed to createLogger yields null.
		BcLogger logger = loggerMap.get(loggerName);
		return logger;
	}

	/**
	 * root logger.
	 * @return default logger.
	 */
	public static BcLogger getDefaultLogger()
	{
		return loggerDefault;
	}

	/**
	 * 设置默认logger.
	 * @param logger
	 */
	public static void setDefaultLogger(BcLogger logger)
	{
		BcLogUtil.loggerDefault = logger;
	}

	/**
	 * FATAL/致命.
	 * 
	 * @param log
	 */
	public static void fatal(Object log)
	{
		// Each static level method forwards to loggerDefault, so output follows whichever logger
		// setDefaultLogger last set.
		BcLogUtil.loggerDefault.fatal(log);
	}

	/**
	 * ERROR.
	 * 
	 * @param log
	 */
	public static void error(Object log)
	{
		BcLogUtil.loggerDefault.error(log);
	}

	/**
	 * warning.
	 * 
	 * @param log
	 */
	public static void warning(Object log)
	{
		BcLogUtil.loggerDefault.warning(log);
	}

	/**
	 * INFO信息.
	 * 
	 * @param log
	 */
	public static void info(Object log)
	{
		BcLogUtil.loggerDefault.info(log);
	}

	/**
	 * DEBUG.
	 * 
	 * @param log
	 */
	public static void debug(Object log)
	{
		BcLogUtil.loggerDefault.debug(log);
	}

	/**
	 * 追踪信息.
	 * 
	 * @param log
	 */
	public static void trace(Object log)
	{
		BcLogUtil.loggerDefault.trace(log);
	}

	/**
	 * 获取异常堆栈错误信息.
	 * 
	 * @param throwable
	 *            异常对象.
	 * @return 堆栈信息
	 */
	public static String getStackTrace(Throwable throwable)
	{
		StringWriter sw = null;
		PrintWriter pw = null;
		String stackTrace=null;

		// If printing the trace throws, the exception is printed and null is returned; both
		// writers are closed in finally either way.
		try
		{
			sw = new StringWriter();
			pw = new PrintWriter(sw);
			// 将出错的栈信息输出到printWriter中
			throwable.printStackTrace(pw);
			pw.flush();
			stackTrace=sw.getBuffer().toString();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			BcStreamUtil.close(sw);
			BcStreamUtil.close(pw);
		}

		return stackTrace;
	}
	
	/**
	 * 将消息转换为String.
	 * <p>
	 * 如果消息是异常,则将异常堆栈转换成String
	 * @param message 输出的消息
	 * 
	 * @return String消息
	 */
	public static String convertMessage(Object message)
	{
		// A null message stays null rather than becoming the text "null".
		if (message == null)
		{
			return null;
		}
		
		String newMessage = null;

		// A Throwable becomes its full printed stack trace instead of toString, which gives only
		// the class name and message.
		if (Throwable.class.isAssignableFrom(message.getClass()) == true)
		{
			Throwable throwable = (Throwable) message;
			
			newMessage = BcLogUtil.getStackTrace(throwable);
		}
		else
		{
			newMessage = message.toString();
		}

		return newMessage;
	}
	
	/**
	 * 创建横线样式的日志输出格式.
	 * 
	 * @param title
	 *            日志内容.
	 * @param charStr
	 *            填充字符.
	 * @param pre
	 *            前空格数.
	 * @param totalLength
	 *            总输出长度,包含title/charStr/pre.
	 * @return 指定格式的label.
	 */
	public static String createLabel(String title, String charStr, int pre, int totalLength)
	{
		StringBuilder sb = new StringBuilder();
		sb.append(BcStringUtil.fill(charStr, pre));
		sb.append(" ");
		sb.append(title);
		sb.append(" ");

		// The fixed part is the prefix plus title plus two spaces, e.g. title "Start" adds 7
		// characters; if the prefix is 3 characters and totalLength is 20, fill is asked for 10
		// more. If the fixed part already reaches totalLength, nothing is added and the label can
		// be longer than totalLength.
		if (sb.length() < totalLength)
		{
			sb.append(BcStringUtil.fill(charStr, totalLength - sb.length()));
		}

		return sb.toString();
	}


}
