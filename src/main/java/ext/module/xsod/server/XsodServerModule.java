/*
 * Server module that opens the H2 database used by the xsod tables, runs two child server modules
 * and registers labels for list columns. init must come before start and end. It registers the
 * "main" session factory, creates XdtsServerModule and XmmdServerModule by reflection and
 * initialises each. It then hooks this object into the RMI server's agent events when an RMI
 * module exists, and finally registers the column labels. start and end forward to the children in
 * list order; among the agent callbacks only invokeException does anything.
 */
package ext.module.xsod.server;

import ext.appfw.common.AfbApplication;
import ext.base.log.BcLogUtil;
import ext.base.reflect.BcReflectUtil;
import ext.lib.datasource.DtsConnectionManager;
import ext.lib.datasource.DtsConnectionManagerImpl;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.lib.datasource.util.ScfMmdServerUtil;
import ext.lib.rmi.agent.RmiAgent;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.server.RmiAgentEventHandler;
import ext.lib.rmi.server.RmiServer;
import ext.lib.sql.SqlConstants;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext_H2;
import ext.module.xdts.server.XdtsServerModule;
import ext.module.xmmd.server.XmmdServerModule;
import ext.module.xsod.common.XsodWords;
import ext.scf.datasource.ScfDatasourceConfigParser;
import ext.scf.server.ScfAbstractServerModule;
import ext.scf.server.ScfServerContainer;
import ext.scf.server.ScfServerModule;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class XsodServerModule extends ScfAbstractServerModule implements RmiAgentEventHandler {
	/**
	 * Child modules are created by class name in this order, and the same order is kept for init,
	 * start and end.
	 */
	String[] classNames = new String[] { 
			 XdtsServerModule.class.getName()
			,XmmdServerModule.class.getName()
	};
	
	/**
	 * Filled by init; start and end loop over it, so calling them before init does nothing.
	 */
	List<ScfServerModule> serverModuleList = new ArrayList<ScfServerModule>();
	
	@Override
	public void init() throws Exception {
		// Runs before any child's init, so the "main" factory is already registered when the
		// children initialise.
		setupDatasource();
		for (int i=0 ; i<classNames.length ; i++) {
			String className = classNames[i];
			// A class that cannot be found throws here and stops init, leaving any children
			// created so far in the list.
			Class clazz = Class.forName(className);
			ScfServerModule serverModule = (ScfServerModule) BcReflectUtil.getInstance(clazz);
			serverModuleList.add(serverModule);
			serverModule.init();
		}
		// Skipped when no RMI server module is present; then this object receives no agent events
		// from that server.
		if (ScfServerContainer.getInstance().rmiServerModule != null) {
			RmiServer rmixServer = ScfServerContainer.getInstance().rmiServerModule.getServer();
			rmixServer.addAgentEventHandler(this);
		}
		wordsSetting();
	}
	@Override
	public void start() throws Exception {
		for (int i=0 ; i<serverModuleList.size() ; i++) {
			ScfServerModule serverModule = serverModuleList.get(i);
			serverModule.start();
		}
	}
	@Override
	public void end() throws Exception {
		for (int i=0 ; i<serverModuleList.size() ; i++) {
			ScfServerModule serverModule = serverModuleList.get(i);
			serverModule.end();
		}
	}
	
	//===================================================================================
	/**
	 * セッションファクトリのセットアップを行う.
	 * @throws Exception
	 */
    protected void setupDatasource() throws Exception {
        //setup datsource factory for main
        String dbPath = AfbApplication.getInstance().toReal("${APP}data/main");
        // The file-based H2 database sits under the application's data/main path, and
        // SqlContext_H2 builds the JDBC URL from that path.
        String driverClassName = "org.h2.Driver";
        String dbUrl = SqlContext_H2.cretaeUrlFile(dbPath);
        BcLogUtil.debug("dbUrl="+dbUrl);
        Properties sqlConnProps = new Properties();
        sqlConnProps.setProperty(SqlConstants.DataSourceProperty.user.name(), "xsys_admin");
        sqlConnProps.setProperty(SqlConstants.DataSourceProperty.password.name(), "CHANGE_ME");
        DtsConnectionManager connectionManager = new DtsConnectionManagerImpl();
        connectionManager.setup(SqlUtil.createDriver(driverClassName), dbUrl, sqlConnProps);
        // The factory is registered with the global manager under the name "main", with its logger
        // pointed at the application log directory.
        DtsSessionFactory dtsSessionFactory = new DtsSessionFactory("main", connectionManager);
        ScfDatasourceConfigParser.setupLogger(dtsSessionFactory, AfbApplication.getInstance().getLogDir());
        DtsSessionFactoryManegaer.getInstance().addSessionFactory(dtsSessionFactory);
        
    }
    /**
     * @throws Exception
     */
    protected void wordsSetting() throws Exception {
        // Each call registers a qualified column name with a number and an HTML label taken from
        // XsodWords.
        ScfMmdServerUtil.addColumnNameAndModel("xsod_merchandise.id", 8, XsodWords.getInstance().商品ID.toHtml());
        ScfMmdServerUtil.addColumnNameAndModel("xsod_merchandise.code", 12, XsodWords.getInstance().商品コード.toHtml());
        ScfMmdServerUtil.addColumnNameAndModel("xsod_merchandise.name_01", 40, XsodWords.getInstance().品名.toHtml());
        ScfMmdServerUtil.addColumnNameAndModel("xsod_merchandise.unit_amount", 10, XsodWords.getInstance().単価.toHtml());
        ScfMmdServerUtil.addColumnNameAndModel("xsod_merchandise.description_01", 20, XsodWords.getInstance().説明.toHtml());
        // description_01 and description_02 are registered with the same label.
        ScfMmdServerUtil.addColumnNameAndModel("xsod_merchandise.description_02", 20, XsodWords.getInstance().説明.toHtml());
        ScfMmdServerUtil.addColumnNameAndModel("xsod_merchandise.image_file_name", 40, XsodWords.getInstance().画像ファイル名.toHtml());

        // These three names match the columns XsodSalesListRMO selects.
        ScfMmdServerUtil.addColumnNameAndModel("xsod_sales.id", 8, XsodWords.getInstance().売上ID.toHtml());
        ScfMmdServerUtil.addColumnNameAndModel("xsod_sales.amount", 8, XsodWords.getInstance().売上金額税抜.toHtml());
        ScfMmdServerUtil.addColumnNameAndModel("xsod_sales.tax", 8, XsodWords.getInstance().消費税.toHtml());
    }

	//===================================================================================
	@Override
	public void agentAdded(RmiAgent rmixAgent) throws Exception {
	}
	@Override
	public void agentRemoved(RmiAgent rmixAgent) throws Exception {
	}
	@Override
	public void firstStatusChecked(RmiAgent rmixAgent) throws Exception {
	}
	@Override
	public void invokeException(RmiRmoArgument rmixArg, Throwable throwable) throws Exception {
		// Failures in remote invocations are only logged here; nothing is rethrown.
		BcLogUtil.error(throwable);
	}
}
