/*
 * Provides one process-wide helper that supplies a standalone RMI agent and registers database
 * session factories for direct datasource access. getLocalAgent chooses between the caller's agent
 * and a lazily built standalone agent. Building that agent first sets up the "main" session
 * factory. setupSessionFactory reads datasource properties and metadata through ScfDatabaseStub
 * via the container's agent, builds a small connection pool and registers the finished factory.
 */
package ext.scf4.client;

import ext.appfw.common.AfbApplication;
import ext.base.log.BcLoggableObject;
import ext.lib.datasource.DtsConnectionManager;
import ext.lib.datasource.DtsConnectionManagerImpl;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.lib.datasource.util.DtsWordManagerImpl;
import ext.lib.rmi.agent.RmiAgent;
import ext.lib.rmi.client.RmiAgentStandAlone;
import ext.lib.rmi.client.RmiLocalAgent;
import ext.lib.sql.SqlConstants;
import ext.lib.sql.SqlUtil;
import ext.scf.client.ScfClientContainer;
import ext.scf.datasource.ScfDatasourceConfigParser;
import ext.scf3.stub.ScfDatabaseStub;

import java.util.List;
import java.util.Map;
import java.util.Properties;

public final class ScfStandAloneHelper extends BcLoggableObject {

	/**
	 * This is written once inside the synchronized block and then returned as the cached agent.
	 */
	RmiAgentStandAlone agentStandAlone;

	private static final class SingletonHolder {
		private static final ScfStandAloneHelper instance=new ScfStandAloneHelper();
	}
	
	private ScfStandAloneHelper() {
	}

	public static ScfStandAloneHelper getInstance() {
		return SingletonHolder.instance;
	}
	
	/**
	 * With isLocal false the given agent is returned unchanged, even when null. With isLocal true
	 * it is kept only if it is already standalone; otherwise the shared standalone agent is
	 * returned.
	 */
	public RmiLocalAgent getLocalAgent(RmiLocalAgent localAgent,boolean isLocal) throws Exception {
		if(isLocal) {
			if(localAgent!=null&&localAgent instanceof RmiAgentStandAlone) {
				return localAgent;
			}else {
				getLogger().info("スタンドアロン用のエージェントが選択されました。");
				return getAgentStandAlon();
			}
		}else{
			return localAgent;
		}
	}

	/**
	 * If the container's agent is already standalone it is returned directly, and neither caching
	 * nor session setup happens. The second null check inside the lock keeps two racing threads
	 * from building two agents.
	 */
	private RmiAgentStandAlone getAgentStandAlon() throws Exception {
		if(agentStandAlone!=null) {
			return agentStandAlone;
		}
		RmiLocalAgent localAgent=ScfClientContainer.getInstance().getAgent();
		if(localAgent instanceof RmiAgentStandAlone) {
			return (RmiAgentStandAlone)localAgent;
		}
		synchronized (this) {
			if(agentStandAlone!=null) {
				return agentStandAlone;
			}
			setupSessionFactory("main");
			agentStandAlone=new RmiAgentStandAlone();
		}
		return agentStandAlone;
	}
	
	public void setupSessionFactory(String datasourceName) throws Exception {
		DtsSessionFactory sessionFactory=DtsSessionFactoryManegaer.getInstance().getSessionFactory(datasourceName);
		// A datasource already registered, or one without properties, is skipped with a warning,
		// so repeated calls do nothing.
		if(sessionFactory!=null) {
			String msg=String.format("データソース名 '%s' の DtsSessionFactory は登録済です。",datasourceName);
			getLogger().warning(msg);
			return;
		}
		RmiAgent agent=ScfClientContainer.getInstance().getAgent();
		Properties dtsProps=ScfDatabaseStub.getInstance().getDatasourceProperties(agent,datasourceName);
		if(dtsProps==null) {
			String msg=String.format("データソース名 '%s' の設定が存在しません。",datasourceName);
			getLogger().warning(msg);
			return;
		}
		String driverClassName=dtsProps.getProperty(SqlConstants.DataSourceProperty.driver.name());
		String dtsUrl=dtsProps.getProperty(SqlConstants.DataSourceProperty.url.name());
		DtsConnectionManager connectionManager=new DtsConnectionManagerImpl();
		// No idle connections are kept, and at most five are open at once.
		connectionManager.setMinIdle(0);
		connectionManager.setMaxIdle(0);
		connectionManager.setMaxConnection(5);
		connectionManager.setup(SqlUtil.createDriver(driverClassName),dtsUrl,dtsProps);
		sessionFactory=new DtsSessionFactory(datasourceName,connectionManager);
		ScfDatasourceConfigParser.setupLogger(sessionFactory, AfbApplication.getInstance().getLogDir());
		DtsWordManagerImpl wordManager=(DtsWordManagerImpl)sessionFactory.wordManager;
		Object[] res=ScfDatabaseStub.getInstance().getMmdFieldMap(agent,datasourceName);
		// The metadata array is read positionally: the field map, then the word map, then the
		// language code list.
		sessionFactory.mmdFieldMap=(Map)res[0];
		wordManager.wordMap=(Map)res[1];
		wordManager.langCodeList=(List)res[2];
		// Registration comes last, so a factory becomes visible only after it is fully populated.
		DtsSessionFactoryManegaer.getInstance().addSessionFactory(sessionFactory);
	}
}
