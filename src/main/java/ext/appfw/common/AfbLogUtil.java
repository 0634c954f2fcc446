package ext.appfw.common;

import ext.base.core.BcConstants;
import ext.base.core.BcStringUtil;
import ext.base.runtime.BcRuntimeUtil;

import java.util.Properties;

//------------------------------------------------------------------------------
public class AfbLogUtil
{
	/**
	 * Holds only static helpers and is never instantiated.
	 */
	private AfbLogUtil() {};

	/**
	 * Read once when the class loads. Every line the builders below emit ends with it.
	 */
	public static final String lineSeparator = System.getProperty("line.separator");


	//--------------------------------------------------------------------------
	/**
	 * faramefowrkLog - フレームワーク名称・バージョンのログ文字列を返す
	 * @return
	 */
	public static String faramefowrkLog()
	{
		// The banner is framed by two rows of 78 '*' characters and starts with a line break, so
		// it begins on its own line.
		StringBuilder sb = new StringBuilder();

		sb.append(lineSeparator + "");
		sb.append(BcStringUtil.fill("*", 78) + lineSeparator + "");
		sb.append("  " + AfbConstants.FRAMEWORK_NAME + " Ver." + AfbConstants.FRAMEWORK_VERSION + lineSeparator + "");
		sb.append("  " + BcConstants.LIB_NAME + " Ver." + BcConstants.LIB_VERSION_CODE + lineSeparator + "");
		sb.append("  Copyright(c) 2025 Sample Corp. All rights reserved." + lineSeparator + "");
		sb.append(BcStringUtil.fill("*", 78) + lineSeparator + "");

		return sb.toString();
	}


	//--------------------------------------------------------------------------
	/**
	 * jvmInfoLog - java version, java home, os name, os version, process id,
	 * user name, user dir のログ文字列を返す
	 * 
	 * @param properties
	 * @return
	 */
	public static String jvmInfoLog(Properties properties)
	{
		// Each property lookup defaults to "", so a missing property prints empty rather than
		// "null". The process id comes from the runtime and not from the given properties.
		StringBuilder sb = new StringBuilder();

		sb.append(lineSeparator + "");
		sb.append(" java version : " + properties.getProperty("java.version", "") + lineSeparator + "");
		sb.append("    java home : " + properties.getProperty("java.home", "") + lineSeparator + "");
		sb.append("      os name : " + properties.getProperty("os.name", "") + lineSeparator + "");
		sb.append("   os version : " + properties.getProperty("os.version", "") + lineSeparator + "");
		sb.append("   process id : " + BcRuntimeUtil.getProcessId() + lineSeparator + "");
		sb.append("    user name : " + properties.getProperty("user.name", "") + lineSeparator + "");
		sb.append("     user dir : " + properties.getProperty("user.dir", "") + lineSeparator + "");
		sb.append(lineSeparator + "");

		return sb.toString();
	}


	public static String jvmInfoLog()
	{
		// Uses the live system properties of this JVM.
		return jvmInfoLog(System.getProperties());
	}


	//--------------------------------------------------------------------------
	/**
	 * serverModeLog - アプリケーション名称・バージョン・ベンダー情報のログ文字列を返す
	 * 
	 * @param application
	 * @return
	 */
	public static String serverModeLog(AfbApplication application)
	{
		// Context fields are appended as they are, so an unset field prints as "null". application
		// and its context must not be null. The frame rows are 60 '=' characters.
		StringBuilder sb = new StringBuilder();

		sb.append(lineSeparator + "");
		sb.append(BcStringUtil.fill('=', 60)+ lineSeparator + "");
		sb.append(""); 
		sb.append(" application name : " + application.getApplicationContext().appName + lineSeparator + "");
		sb.append("          version : " + application.getApplicationContext().version + lineSeparator + "");
		sb.append("            build : " + application.getApplicationContext().buildInfo + lineSeparator + "");
		sb.append(""); 
		sb.append("      vendor name : " + application.getApplicationContext().vendorName + lineSeparator + "");
		sb.append("       vendor URL : " + application.getApplicationContext().vendorUrl + lineSeparator + "");
		sb.append("  " + application.getApplicationContext().vendorCopyright + lineSeparator + "");
		sb.append(BcStringUtil.fill('=', 60)+ lineSeparator + "");

		return sb.toString();
	}
}
