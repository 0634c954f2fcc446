/*
 * Runs on the server to report the main datasource's connection counts. The idle-queue size
 * becomes availableCount and the lending-queue size becomes lendingCount, and the result is added
 * to the response that the client pane reads.
 */
package ext.module.rsmn.rmo;

import ext.lib.datasource.DtsConnectionManagerImpl;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.module.rsmn.model.RsmnMonitorResult;

public class RsmnMonitorRMO extends RmiAbstractRMO {
	public void getDatasourceInfo(RmiRmoArgument rmixArg) throws Exception {
		DtsSessionFactory dtsSessionFactory = DtsSessionFactoryManegaer.getInstance().getSessionFactory("main");
		// The cast requires the main factory to use DtsConnectionManagerImpl; any other manager
		// type throws ClassCastException.
		DtsConnectionManagerImpl connectionManager = (DtsConnectionManagerImpl)dtsSessionFactory.getConnectionManager();
		RsmnMonitorResult monitorResult = new RsmnMonitorResult();
		monitorResult.availableCount = connectionManager.getIdlingQueue().size();
		monitorResult.lendingCount = connectionManager.getLendingQueue().size();
		rmixArg.getRespons().addData(monitorResult);
	}
}
