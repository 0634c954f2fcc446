/*
 * Turns a datasource configuration document into registered session factories. For each element it
 * builds and sets up a connection manager from the element's children, wraps it in a session
 * factory named by the element's name attribute, registers that factory with the given manager and
 * adds it to the returned list. Configuration problems found while building one manager are
 * gathered and thrown together as a single exception, so that manager is never set up. Factories
 * created for earlier elements in the same document stay registered when a later element fails.
 */
package ext.scf.datasource;

import ext.appfw.common.AfbApplication;
import ext.base.core.BcLangUtil;
import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.log.BcLogConstants;
import ext.base.log.BcLogUtil;
import ext.base.log.BcLoggableObject;
import ext.base.log.BcLogger;
import ext.base.util.BcMessageCreator;
import ext.base.util.BcResult;
import ext.base.xml.BcXmlUtil;
import ext.lib.datasource.DtsConnectionManager;
import ext.lib.datasource.DtsConnectionManagerImpl;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.lib.sql.SqlConstants;
import ext.lib.sql.SqlUtil;

import java.io.File;
import java.sql.Driver;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class ScfDatasourceConfigParser extends BcLoggableObject {
	
	/*
	* タグ名
	*/
	
	public static final String TAG_datasource = "datasource";

	/**
	* コンストラクタ。
	*/
	
	public ScfDatasourceConfigParser() {
	}

	/**
	* datasourceタグの解析。
	*
	* @param xmlDoc データソース設定ファイルのxml
	* @param sessionFactoryManegaer 作成したセッションファクトリの登録先
	*/
	
	public List<DtsSessionFactory> parseDatasourceConfig(Document xmlDoc, DtsSessionFactoryManegaer sessionFactoryManegaer) throws Exception {

		List<DtsSessionFactory> dtsSessionFactoryList = new ArrayList<DtsSessionFactory>();
		
		List<Node> datasourceNodes = BcXmlUtil.getNodeList(xmlDoc, Node.ELEMENT_NODE);
		
		for(int i=0;i < datasourceNodes.size();i++) {

			Node datasourceNode = datasourceNodes.get(i);
			
			// Any element other than datasource aborts the whole parse with an exception.
			if(!datasourceNode.getNodeName().equals(TAG_datasource)) {
				throw new Exception("not suported node '" + datasourceNode.getNodeName() + "'");
			}
			
			String name = BcXmlUtil.getAttribute(datasourceNode,"name");

			DtsConnectionManager connectionManager = setupDatasourceL2(datasourceNode, name);
			DtsSessionFactory dtsSessionFactory = new DtsSessionFactory(name, connectionManager);
			// The factory shares the per-datasource file logger that setupLogger attached to the
			// connection manager.
			dtsSessionFactory.setLogger(connectionManager.getLogger());

			sessionFactoryManegaer.addSessionFactory(dtsSessionFactory);

			dtsSessionFactoryList.add(dtsSessionFactory);
		}

		return dtsSessionFactoryList;
	}

	/**
	* データソースのセットアップ
	*/
	
	protected DtsConnectionManager setupDatasourceL2(Node baseNode, String dataSourceName) throws Exception {

		// Collects every validation error so that several configuration mistakes are reported in
		// one message instead of one at a time.
		BcResult result = new BcResult();

		/*
		 * DtsConnectionManager作成
		 */

		DtsConnectionManager connectionManager = new DtsConnectionManagerImpl();

		/*
		 * ドライバーファイルの設定
		 */

		String driverFilePath = BcXmlUtil.getTextValue(baseNode,"driverFile");
		
		File driverFile = null;
		
		// The driver file is optional; a path that does not exist is recorded as an error, but the
		// File object is still kept and used when loading the driver below.
		if(BcStringUtil.isEmpty(driverFilePath) == false) {

			driverFilePath = AfbApplication.getInstance().toReal(driverFilePath);
			driverFile = new File(driverFilePath);
			
			if(driverFile.exists() == false) {
				result.addError(String.format("File not Found. path=" + driverFilePath));
			}
		}
		
		/*
		 * ドライバーの設定
		 */

		String driverClassName = BcXmlUtil.getTextValue(baseNode,"jdbcDriver");
		Driver driver = null;
		
		// Without a driver file the driver class is loaded by name alone; with one, it is loaded
		// from that file.
		if(driverFile == null) {
			driver = SqlUtil.createDriver(driverClassName);
		}
		else {
			driver = SqlUtil.createDriver(driverFile, driverClassName);
		}
		
		if(driver == null) {
			result.addError(String.format("Driver not Found. className=" + driverClassName));
		}
		
		/*
		 * URLの設定
		 */

		String url = BcXmlUtil.getTextValue(baseNode,"url");
		// The URL goes through toReal before the emptiness check, just like the driver file path.
		url = AfbApplication.getInstance().toReal(url);
		
		if(BcStringUtil.isEmpty(url)) {
			result.addError(String.format("'url' is invalid. value=" + url));
		}

		/*
		 * ユーザ、パスワードの設定
		 */

		String user = BcXmlUtil.getTextValue(baseNode,"user");

		if(BcStringUtil.isEmpty(user)) {
			result.addError(String.format("'user' is invalid. value=" + user));
		}
		
		// The password is optional and, unlike user, causes no error when empty.
		String password = BcXmlUtil.getTextValue(baseNode,"password");

		/*
		 * DtsConnectionManagerの設定
		 */
		
		String tmpStr = null;
		
		// Each tuning value below is applied only when its element is present and non-empty; -1 is
		// the fallback value handed to the number parser.
		tmpStr = BcXmlUtil.getTextValue(baseNode,"validationInterval");
		if(BcStringUtil.isEmpty(tmpStr) == false) {
			long tmpValue = BcNumberUtil.parseLong(tmpStr,-1L);
			connectionManager.setValidationInterval(tmpValue);
		}

		tmpStr = BcXmlUtil.getTextValue(baseNode,"validationDelay");
		if(BcStringUtil.isEmpty(tmpStr) == false) {
			long tmpValue = BcNumberUtil.parseLong(tmpStr,-1L);
			connectionManager.setValidationDelay(tmpValue);
		}

		tmpStr = BcXmlUtil.getTextValue(baseNode,"minIdle");
		if(BcStringUtil.isEmpty(tmpStr) == false) {
			connectionManager.setMinIdle(BcNumberUtil.parseInteger(tmpStr,-1));
		}

		tmpStr = BcXmlUtil.getTextValue(baseNode,"maxIdle");
		if(BcStringUtil.isEmpty(tmpStr) == false) {
			connectionManager.setMaxIdle(BcNumberUtil.parseInteger(tmpStr,-1));
		}

		tmpStr = BcXmlUtil.getTextValue(baseNode,"maxConnection");
		if(BcStringUtil.isEmpty(tmpStr) == false) {
			connectionManager.setMaxConnection(BcNumberUtil.parseInteger(tmpStr,-1));
		}

		tmpStr = BcXmlUtil.getTextValue(baseNode,"maxUsage");
		if(BcStringUtil.isEmpty(tmpStr) == false) {
			connectionManager.setMaxUsage(BcNumberUtil.parseInteger(tmpStr,-1));
		}

		tmpStr = BcXmlUtil.getTextValue(baseNode,"queryTimeout");
		if(BcStringUtil.isEmpty(tmpStr) == false) {
			// The value is divided by 1000 with integer division and clamped at zero: 2500 becomes
			// 2, 999 becomes 0, and the fallback -1 also becomes 0.
			int tmpValue = (int)(BcNumberUtil.parseLong(tmpStr,-1L) / 1000L);
			connectionManager.setQueryTimeout(Math.max(tmpValue, 0));
		}

		tmpStr = BcXmlUtil.getTextValue(baseNode,"lendingTimeout");
		if(BcStringUtil.isEmpty(tmpStr) == false) {
			// Unlike queryTimeout, this value is passed on without conversion.
			connectionManager.setLendingTimeout(BcNumberUtil.parseLong(tmpStr,-1L));
		}

		tmpStr = BcXmlUtil.getTextValue(baseNode,"queryTimeoutForScroll");
		if(BcStringUtil.isEmpty(tmpStr) == false) {
			int tmpValue = (int)(BcNumberUtil.parseLong(tmpStr,-1L) / 1000L);
			connectionManager.setQueryTimeoutForScroll(Math.max(tmpValue, 0));
		}

		tmpStr = BcXmlUtil.getTextValue(baseNode,"lendingTimeoutForScroll");
		if(BcStringUtil.isEmpty(tmpStr) == false) {
			int tmpValue = (int)(BcNumberUtil.parseLong(tmpStr,-1L) / 1000L);
			connectionManager.setLendingTimeoutForScroll(BcNumberUtil.parseLong(tmpStr,-1L));
		}

		tmpStr = BcXmlUtil.getTextValue(baseNode,"longQueryTime");
		if(BcStringUtil.isEmpty(tmpStr) == false) {
			connectionManager.setLongQueryTime(BcNumberUtil.parseLong(tmpStr,-1L));
		}

		/*
		 * データソースプロパティ設定
		 */

		Properties dtsProps = new Properties();
		
		if(BcStringUtil.isEmpty(user) == false) {
			dtsProps.setProperty(SqlConstants.DataSourceProperty.user.name(), user);
		}
		
		if(BcStringUtil.isEmpty(password) == false) {
			dtsProps.setProperty(SqlConstants.DataSourceProperty.password.name(), password);
		}

		// param
		//
		
		List<Node> paramNodes = BcXmlUtil.getNodeList(baseNode,"param");
		
		// Params are added after user and password, so a param named like either of those
		// properties replaces it.
		for(int i=0;i < paramNodes.size();i++) {

			Node paramNode = paramNodes.get(i);

			String name = BcXmlUtil.getAttribute(paramNode,"name");
			String value = BcXmlUtil.getAttribute(paramNode,"value");
			// Properties.put throws NullPointerException for a null name or value.
			dtsProps.put(name,value);
		}

		/*
		 * ロガーの取得
		 */

		String logLevelStr = BcXmlUtil.getTextValue(baseNode,BcLogConstants.LogAttribute.logLevel.name());
		// When the logLevel element is missing, the default level is kept; if getEnumByName yields
		// null, the level is recorded as an error and no logger is set up.
		BcLogConstants.LogLevel logLevel = BcLogUtil.logLevelDefault;
		
		if(BcStringUtil.isEmpty(logLevelStr) == false) {
			logLevel = BcLangUtil.getEnumByName(BcLogConstants.LogLevel.class, logLevelStr);
		}
		
		if(logLevel != null) {
			setupLogger(connectionManager, AfbApplication.getInstance().getLogDir(), dataSourceName);
		}
		else {
			result.addError(String.format("'logLevel' is invalid. value=" + logLevelStr));
		}

		/*
		 * エラーの場合終了
		 */
		
		if(result.hasError()) {
			// Thrown before setup, so a manager with configuration errors never receives the
			// driver, URL or properties.
			String msg = BcMessageCreator.getInstance().createMessage(result.getErrorList());
			throw new Exception(msg);
		}

		/*
		 * データソースのセットアップ
		 */
		
		connectionManager.setup(driver, url, dtsProps);
		
		/*
		 * for validationQuery
		 */
		
		String validationQuery = BcXmlUtil.getTextValue(baseNode,"validationQuery");

		if(BcStringUtil.isEmpty(validationQuery) == false) {
			// The validation query is set only after setup and only when one is configured.
			connectionManager.getSqlContext(null).setValidationQuery(validationQuery);
		}
		
		return connectionManager;
	}
	
	/**
	* データソース用にロガーをセットアップする。
	* 
	* @param connectionManager コネクション・マネージャー
	* @param logDir ログディレクトリ
	* @param dataSourceName データソース名
	*/
	
	public static void setupLogger(DtsConnectionManager connectionManager, File logDir, String dataSourceName) throws Exception {

		// ロガーの設定
		//
		
		String loggerName = "dataSource[" + dataSourceName + "]";
		// For a datasource named main this gives the logger dataSource[main], writing to
		// dataSource[main].log in logDir.
		String fileName = loggerName + ".log";
		File logFile = new File(logDir, fileName);
		BcLogger logger = BcLogUtil.createLogger(loggerName, false,BcLogConstants.LogLevel.INFO, true, logFile);
		connectionManager.setLogger(logger);
	}
	
	/**
	* データソース用にロガーをセットアップする。
	* 
	* @param dtsSessionFactory セッションファクトリ
	* @param logDir ログディレクトリ
	*/
	
	public static void setupLogger(DtsSessionFactory dtsSessionFactory, File logDir) throws Exception {
	
		// Uses the factory's name as the datasource name, giving the same logger name and file as
		// the parser does.
		setupLogger(dtsSessionFactory.getConnectionManager(), logDir, dtsSessionFactory.getName());
	}
}
