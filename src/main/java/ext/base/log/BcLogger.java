package ext.base.log;

import ext.base.log.BcLogConstants.LogLevel;

/**
 * 日志封装.
 * 
 */
public interface BcLogger
{

	/**
	 * 设置日志等级.
	 * @param logLevel
	 */
	public void setLogLevel(LogLevel logLevel);
	
	/**
	 * 获取日志等级.
	 * @return 日志等级
	 */
	public LogLevel getLogLevel();
	
	/**
	 * 记录FATAL日志.
	 * @param log
	 */
	public void fatal(Object log);
	/**
	 * 记录ERROR日志.
	 * @param log
	 */
	public void error(Object log);
	/**
	 * 记录WARN日志.
	 * @param log
	 */
	public void warning(Object log);
	/**
	 * 记录INFO日志.
	 * @param log
	 */
	public void info(Object log);
	/**
	 * 记录DEBUG日志.
	 * @param log
	 */
	public void debug(Object log);
	/**
	 * 记录TRACE日志.
	 * @param log
	 */
	public void trace(Object log);
	
	/**
	 * 当前日志bind到指定的logger.
	 * <p>
	 * 如果需要将日志信息输入到两个文件,则使用本方法进行绑定,日志输入时,则输出到两个日志文件.
	 * @param bindLogger
	 */
	public void bind(BcLogger bindLogger);
}
