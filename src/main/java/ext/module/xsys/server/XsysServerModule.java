/*
 * Server module whose init registers an embedded H2 datasource named "main", stored under the
 * application's data directory. It then brings that datasource's schema up to version 6 with
 * XsysDatasourceUpdater and finally subscribes to RMI agent events when an RMI server module
 * exists. setupDatasource must run before updateSchema, which looks the session factory up by the
 * name "main". Of the handler callbacks, only invokeException does anything: it logs the error.
 */
package ext.module.xsys.server;

import ext.appfw.common.AfbApplication;
import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogUtil;
import ext.lib.datasource.DtsConnectionManager;
import ext.lib.datasource.DtsConnectionManagerImpl;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.lib.rmi.agent.RmiAgent;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.server.RmiAgentEventHandler;
import ext.lib.rmi.server.RmiServer;
import ext.lib.sql.SqlConstants;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.context.SqlContext_H2;
import ext.scf.datasource.ScfDatasourceConfigParser;
import ext.scf.server.ScfAbstractServerModule;
import ext.scf.server.ScfServerContainer;
import ext.scf5.dao.ScfSchemaVersionDAO;
import ext.scf5.model.ScfSchemaVersion;

import java.sql.Driver;
import java.util.Properties;

public class XsysServerModule extends ScfAbstractServerModule
implements RmiAgentEventHandler {

	@Override
	public void init() throws Exception {
		this.setupDatasource();
		this.updateSchema();

		// Without a configured RMI server module, the module still starts but receives no agent
		// events.
		if (ScfServerContainer.getInstance().rmiServerModule != null) {
			RmiServer rmiServer = ScfServerContainer.getInstance().rmiServerModule.getServer();
			rmiServer.addAgentEventHandler(this);
		}
	}
	
	protected void
	setupDatasource() throws Exception {
		// toReal resolves the ${APP} placeholder to a real path; the database files live under
		// data/main beneath that path.
		String	path = AfbApplication.getInstance().toReal("${APP}data/main");
		String	driverClassName = "org.h2.Driver";
		String	url = SqlContext_H2.cretaeUrlFile(path);

		Properties properties = new Properties();
		properties.setProperty(SqlConstants.DataSourceProperty.user.name(), "xsys_admin");
		properties.setProperty(SqlConstants.DataSourceProperty.password.name(), "PASSWORD_PLACEHOLDER");

		Driver driver = SqlUtil.createDriver(driverClassName);
		DtsConnectionManager connectionManager = new DtsConnectionManagerImpl();
		connectionManager.setup(driver, url, properties);

		DtsSessionFactory dtsSessionFactory = null;
		// The name "main" is the key updateSchema uses to find this factory again.
		dtsSessionFactory = new DtsSessionFactory("main", connectionManager);

		ScfDatasourceConfigParser.setupLogger(dtsSessionFactory, AfbApplication.getInstance().getLogDir());

		DtsSessionFactoryManegaer.getInstance().addSessionFactory(dtsSessionFactory);
	}
	
	/**
	 * A missing version table or no stored version counts as version 0, and a stored version above
	 * 6 is rejected. Starting from version 3, the loop runs steps 4, 5 and 6, recording and
	 * committing after each one. If step 5 fails, version 4 stays committed. Versions 1 and below
	 * still get a version record, even though the updater does nothing for them.
	 */
	protected void
	updateSchema() throws Exception {
		DtsSessionFactory dtsSessionFactory =
			DtsSessionFactoryManegaer.getInstance().getSessionFactory("main")
		;
		DtsSession dtsSession = dtsSessionFactory.createSession(this);
		try {
			SqlContext sqlContext = dtsSession.getSqlContext();
			ScfSchemaVersion schemaVersion = null;
			if (sqlContext.existTable(dtsSession.getConnection(), ScfSchemaVersionDAO.getInstance().getTableName())) {
				schemaVersion = ScfSchemaVersionDAO.getInstance().getLatest(dtsSession);
			}

			if (schemaVersion == null) {
				schemaVersion = new ScfSchemaVersion();
				schemaVersion.versionId = 0;
			}
			if (schemaVersion.versionId > 6) {
				String msg = new StringBuilder().append("Not suport. schemaVersion=").append(schemaVersion.versionId).toString();
				throw new Exception(msg);
			}
			// apply each pending schema step and commit it separately
			while(schemaVersion.versionId < 6) {
				schemaVersion.versionId++;
				schemaVersion.updateStartTimestamp = BcTimeUtil.createCalendar();

				XsysDatasourceUpdater datasourceUpdater = new XsysDatasourceUpdater();
				datasourceUpdater.update(dtsSession, schemaVersion.versionId, true);
				schemaVersion.updateEndTimestamp = BcTimeUtil.createCalendar();

				ScfSchemaVersionDAO.getInstance().putEntity(dtsSession, schemaVersion);
				dtsSession.commit();
			}
		} catch (Exception exception) {
			// Rolls back whatever the failing step left uncommitted, then rethrows so that init
			// fails.
			dtsSession.rollback();
			throw exception;
		} finally {
			// Releases the session on both the success and the failure path.
			dtsSession.desturuct();
		}
	}

	@Override
	public void invokeException(RmiRmoArgument rmiArg, Throwable exception) throws Exception {
		// Errors raised during RMI invocations are only logged here; the agent callbacks below do
		// nothing.
		BcLogUtil.error(exception);
	}

	@Override
	public void agentAdded(RmiAgent agent) throws Exception {
	}

	@Override
	public void agentRemoved(RmiAgent agent) throws Exception {
	}
	
	@Override
	public void firstStatusChecked(RmiAgent agent) throws Exception {
	}
}
