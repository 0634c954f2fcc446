/*
 * Runs a query against the data source of a profile and returns its rows through ScfSqlUtil's
 * shared list path. The profile id comes from an XdtsProcessCondition, and the SQL text comes from
 * the request's string data.
 */
package ext.module.xdts.rmo;

import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.module.xdts.common.XdtsConstants;
import ext.module.xdts.model.XdtsProcessCondition;
import ext.module.xdts.server.XdtsSessionFactoryManager;
import ext.scf3.rmo.ScfSqlUtil;
import ext.scf3.server.ScfQueryTask;

public class XdtsDataViewRMO extends RmiAbstractRMO {

	public static final String	METHOD_dataView = "dataView";

	public void dataView(RmiRmoArgument rmoArg) throws Exception{
		XdtsProcessCondition processCondition = (XdtsProcessCondition)rmoArg.getRequest().getData();
		String query = rmoArg.getRequest().getDataAsString();
		getLogger().debug("query=" + query);
		
		DtsSession dtsSession = rmoArg.getDtsSession(this);
		// A separate work session is opened on the profile's session factory, so the query runs
		// there rather than on the session of the call.
		DtsSessionFactory sessionFactory = XdtsSessionFactoryManager.getInstance().getSessionFactory(dtsSession, processCondition.profileId);
		DtsSession workSession = sessionFactory.createSession(this);
		
		ScfQueryTask queryTask = ScfSqlUtil.createQueryTask(rmoArg, workSession);
		queryTask.query = query;
		
		// Caps the number of rows returned at XdtsConstants.LIMIT_recordCount.
		queryTask.rowLimit = XdtsConstants.LIMIT_recordCount;
		
		ScfSqlUtil.generalListNew(queryTask, this);
		
	}
	
	
}
