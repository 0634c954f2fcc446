/*
 * Serves two remote calls that work on a database described by an XdtsProfile: creating a table
 * from an import model, and loading data with XdtsImportTask. Both build a new session factory
 * from the profile through createSessionFactory instead of looking one up. Both release the
 * session with desturuct in a finally block, whether or not the work succeeds.
 */
package ext.module.xdts.rmo;

import ext.base.log.BcLogUtil;
import ext.base.util.BcResult;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.sql.SqlDefinitionCondition;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.module.xdts.model.XdtsImportContext;
import ext.module.xdts.model.XdtsProfile;
import ext.module.xdts.server.XdtsSessionFactoryManager;
import ext.scf.server.ScfServerLogger;
import ext.scf.server.ScfServerLoggerManager;

public class XdtsImportRMO extends RmiAbstractRMO {

	public static final String	METHOD_createTable  = "createTable";
	public static final String	METHOD_dataImport  = "dataImport";
	
	
	public void createTable(RmiRmoArgument rmoArg) throws Exception{
		XdtsProfile profile = (XdtsProfile)rmoArg.getRequest().getData();
		XdtsImportContext importContext = (XdtsImportContext)rmoArg.getRequest().getData();
		DtsSessionFactory sessionFactory = XdtsSessionFactoryManager.getInstance().createSessionFactory(profile);
		DtsSession dtsSession = sessionFactory.createSession(this);
		SqlContext sqlContext = dtsSession.getSqlContext();
		try{
			// The CREATE TABLE text is generated by the session's SqlContext from
			// importContext.mmdModel with default definition options, then executed and committed.
			String query = sqlContext.createCreateTableQuery(importContext.mmdModel, true, SqlDefinitionCondition.createDefault());
			BcLogUtil.debug("query=" + query);
			SqlUtil.executeUpdate(dtsSession.getConnection(), query);
			dtsSession.commit();
		}catch(Exception ex){
			ex.printStackTrace();
			// Any failure is rethrown as a plain Exception whose message names the table and
			// appends the cause's message; the original exception is only printed.
			String msg = "テーブル名 '" + importContext.mmdModel.tableName + "' の作成で例外が発せしました。" + "\n" + ex.getMessage();
			throw new Exception(msg);
		}finally{
			dtsSession.desturuct();
		}
	}
	
	public void dataImport(RmiRmoArgument rmoArg) throws Exception{
		XdtsProfile profile = (XdtsProfile)rmoArg.getRequest().getData();
		XdtsImportContext importContext = (XdtsImportContext)rmoArg.getRequest().getData();
		// The progress logger is looked up by the handle id sent under the key lhId.
		String loggerHandleId = (String)rmoArg.getRequest().getObject("lhId");
		ScfServerLogger logger = ScfServerLoggerManager.getInstance().getLogger(loggerHandleId);
		rmoArg.getDtsSession(this);
		DtsSessionFactory sessionFactory = XdtsSessionFactoryManager.getInstance().createSessionFactory(profile);
		DtsSession dtsSession = sessionFactory.createSession(this);
		// With auto-commit on, each statement the import task runs is committed as it goes rather
		// than in one transaction.
		dtsSession.getConnection().setAutoCommit(true);
		dtsSession.getSqlContext();
		try{
			XdtsImportTask importTask = new XdtsImportTask();
			importTask.setLogger(logger);
			importTask.setCondition(importContext , dtsSession);
			importTask.taskProcess();
		}catch(Exception ex){
			throw ex;
		}finally{
			dtsSession.desturuct();
		}
		
		// An empty BcResult is returned on success; failures leave through the exception instead.
		BcResult result = new BcResult();
		rmoArg.getRespons().addData(result);
	}
	
}
