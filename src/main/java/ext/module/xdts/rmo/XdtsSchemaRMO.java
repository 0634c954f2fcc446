/*
 * Remote methods that a client calls over RMI to inspect database schemas and run bulk jobs
 * against them, each taking one RmiRmoArgument that carries the request data, the caller's session
 * and the response. Most methods read a profile id or condition from the request, turn it into a
 * session factory through XdtsSessionFactoryManager, open a session in try-with-resources, and add
 * results to the response. The read methods return table and view names, metadata maps or a size
 * table. The job methods write generated or templated SQL to files, optionally executing it under
 * a chosen commit mode, copy records to a second profile, or compare two profiles' schemas. Job
 * methods log to the server logger looked up by the request's "lhId" object.
 */
package ext.module.xdts.rmo;

import ext.base.core.BcConstants;
import ext.base.core.BcStringUtil;
import ext.base.io.BcFileUtil;
import ext.base.log.BcLogUtil;
import ext.base.mmd.MmdField;
import ext.base.mmd.MmdModel;
import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableModel;
import ext.base.util.BcCollectionUtil;
import ext.base.util.BcResult;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.datasource.util.ScfMmdServerUtil;
import ext.lib.rmi.common.RmiRemoteMethod;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.sql.SqlExecutor;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.context.SqlContextFactory;
import ext.lib.sql.context.SqlTableMetadata;
import ext.module.xdts.common.XdtsConstants;
import ext.module.xdts.common.XdtsUtil;
import ext.module.xdts.model.XdtsProcessCondition;
import ext.module.xdts.model.XdtsSchemaObject;
import ext.module.xdts.model.XsysCompareCondition;
import ext.module.xdts.server.XdtsServerUtil;
import ext.module.xdts.server.XdtsSessionFactoryManager;
import ext.module.xdts.server.XsysCompareTask;
import ext.module.xmmd.model.XmmdModel;
import ext.module.xmmd.server.XmmdServerUtil;
import ext.scf.server.ScfServerLogger;
import ext.scf.server.ScfServerLoggerManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class XdtsSchemaRMO extends RmiAbstractRMO {
	/**
	 * Each string equals the name of a public method below, including the spelling of
	 * createCrateTableSql, so a name can be used to refer to its method.
	 */
	public static final String METHOD_getTableNameList = "getTableNameList";
	public static final String METHOD_getViewNameList = "getViewNameList";
	public static final String METHOD_getMmdModelMap = "getMmdModelMap";
	public static final String METHOD_getXmmdModelMap = "getXmmdModelMap";
	public static final String METHOD_getTableMetadataMap = "getTableMetadataMap";
	public static final String METHOD_updateQuery= "updateQuery";
	public static final String METHOD_createCrateTableSql = "createCrateTableSql";
	public static final String METHOD_createInsertSql = "createInsertSql";
	public static final String METHOD_copyToOther = "copyToOther";
	public static final String METHOD_countSize = "countSize";
	public static final String METHOD_compareSchema = "compareSchema";
	
	/**
	 * Lists only countSize; getMethodName returns the constant's own name, which matches the
	 * public countSize method.
	 */
	public enum Method implements RmiRemoteMethod {
		countSize;
		
		public String getMethodName() {
			return this.name();
		}
	}
	/**
	 * Returns the table names of the profile whose id is the request's integer data, using the
	 * connected database's SqlContext.
	 */
	public void getTableNameList(RmiRmoArgument rmoArg) throws Exception {
		final int profileId = rmoArg.getRequest().getDataAsInteger();
		DtsSession requestSession = rmoArg.getDtsSession(this);
		DtsSessionFactory sessionFactory = XdtsSessionFactoryManager.getInstance().getSessionFactory(requestSession, profileId);
		try (DtsSession session = sessionFactory.createSession(this)) {
			SqlContext sqlContext = session.getSqlContext();
			List<String> tableNameList = sqlContext.getTableNameList(session.getConnection());
			// setHeadSize is applied only when the limit is positive, so a limit of zero or less
			// leaves the full list.
			if (XdtsConstants.LIMIT_tableCount > 0) {
				BcCollectionUtil.setHeadSize(tableNameList, XdtsConstants.LIMIT_tableCount);
			}
			rmoArg.getRespons().addData(tableNameList);
		} catch (Exception e) {
			// Rethrown unchanged; by this point try-with-resources has already closed the session.
			throw e;
		}
	}
	/**
	 * Same flow as getTableNameList but for views, with the same table-count limit applied to the
	 * view list.
	 */
	public void getViewNameList(RmiRmoArgument rmoArg) throws Exception {
		final int profileId = rmoArg.getRequest().getDataAsInteger();
		DtsSession requestSession = rmoArg.getDtsSession(this);
		DtsSessionFactory sessionFactory = XdtsSessionFactoryManager.getInstance().getSessionFactory(requestSession, profileId);
		try (DtsSession session = sessionFactory.createSession(this)) {
			SqlContext sqlContext = session.getSqlContext();
			List<String> viewNameList = sqlContext.getViewNameList(session.getConnection());
			if (XdtsConstants.LIMIT_tableCount > 0) {
				BcCollectionUtil.setHeadSize(viewNameList, XdtsConstants.LIMIT_tableCount);
			}
			rmoArg.getRespons().addData(viewNameList);
		} catch (Exception e) {
			throw e;
		}
	}
	@SuppressWarnings("unchecked")
	public void getMmdModelMap(RmiRmoArgument rmoArg) throws Exception {
		final int profileId = rmoArg.getRequest().getDataAsInteger();
		Collection<String> tableNameCollection = (Collection<String>) rmoArg.getRequest().getData();
		
		DtsSession requestSession = rmoArg.getDtsSession(this);
		DtsSessionFactory sessionFactory = XdtsSessionFactoryManager.getInstance().getSessionFactory(requestSession, profileId);
		try (DtsSession session = sessionFactory.createSession(this)) {
			Map<String, MmdModel> mmdMap = XdtsServerUtil.getInstance().createMmdModelMap(session, tableNameCollection);
			
			for (Map.Entry<String, MmdModel> mapEntry : mmdMap.entrySet()) {
				MmdModel mmdModel = mapEntry.getValue();
				
				for (int i=0; i<mmdModel.getFieldCount(); ++i) {
					MmdField mmdField = mmdModel.getField(i);
					
					// Every field of every model gets its display name from the profile's word
					// manager in Japanese before the map is returned.
					ScfMmdServerUtil.setMmdDisplayName(mmdField, sessionFactory.wordManager, Locale.JAPANESE);
				}
			}
			rmoArg.getRespons().addData(mmdMap);
		} catch (Exception e) {
			throw e;
		}
	}
	/**
	 * get XmmdModel
	 */
	@SuppressWarnings("unchecked")
	public void getXmmdModelMap(RmiRmoArgument rmoArg) throws Exception {
		final int profileId = rmoArg.getRequest().getDataAsInteger();
		Collection<String> tableNameCollection = (Collection<String>) rmoArg.getRequest().getData();
		
		DtsSession requestSession = rmoArg.getDtsSession(this);
		DtsSessionFactory sessionFactory = XdtsSessionFactoryManager.getInstance().getSessionFactory(requestSession, profileId);
		try (DtsSession session = sessionFactory.createSession(this)) {
			final SqlContext sqlContext = session.getSqlContext();
			// A TreeMap keyed by the name as sent, so results come back sorted by name and a
			// repeated name keeps only the last model built.
			Map<String, XmmdModel> xmmdMap = new TreeMap<>();
			for (String tableName : tableNameCollection) {
				XmmdModel xmmdModel = XmmdServerUtil.getInstance().createXmmdModel(session.getConnection(), tableName, true, sqlContext);
				// Stamps each model with the profile it was read from.
				xmmdModel.schemaId = profileId;
				xmmdMap.put(tableName, xmmdModel);
			}
			rmoArg.getRespons().addData(xmmdMap);
		} catch (Exception e) {
			throw e;
		}
	}
	/**
	 * get getTableMetadata
	 */
	@SuppressWarnings("unchecked")
	public void getTableMetadataMap(RmiRmoArgument rmoArg) throws Exception {
		final int profileId = rmoArg.getRequest().getDataAsInteger();
		Collection<String> tableNameCollection = (Collection<String>) rmoArg.getRequest().getData();
		
		DtsSession requestSession = rmoArg.getDtsSession(this);
		DtsSessionFactory sessionFactory = XdtsSessionFactoryManager.getInstance().getSessionFactory(requestSession, profileId);
		try (DtsSession session = sessionFactory.createSession(this)) {
			final SqlContext sqlContext = session.getSqlContext();
			Map<String, SqlTableMetadata> tableMetadataMap = new TreeMap<>();
			for (String tableName : tableNameCollection) {
				// The name is converted to the database's form before the lookup and that
				// converted name is used as the key, so keys may differ from the names sent, and
				// two inputs that convert to the same name leave one entry.
				tableName = sqlContext.tableNameToDB(session.getConnection(), tableName);
				SqlTableMetadata tableMetadata = sqlContext.getTableMetadata(session.getConnection(), tableName);
				tableMetadataMap.put(tableName, tableMetadata);
			}
			rmoArg.getRespons().addData(tableMetadataMap);
		} catch (Exception e) {
			throw e;
		}
	}
	/**
	 * query exc
	 */
	public void updateQuery(RmiRmoArgument rmoArg) throws Exception {
		// Commit handling depends on condition.commitMode: AUTO switches the connection to
		// auto-commit before any work, TABLE commits after each executed query in updateQuery_L3,
		// and FINAL commits once after all objects are processed.
		XdtsProcessCondition condition = (XdtsProcessCondition) rmoArg.getRequest().getData();
		final String lhId = (String) rmoArg.getRequest().getObject("lhId");
		ScfServerLogger logger = ScfServerLoggerManager.getInstance().getLogger(lhId);
		
		final DtsSession requestSession = rmoArg.getDtsSession(this);
		DtsSessionFactory sessionFactory = XdtsSessionFactoryManager.getInstance().getSessionFactory(requestSession, condition.profileId);
		try (DtsSession session = sessionFactory.createSession(this)) {
			if (condition.commitMode == XdtsConstants.CommitMode.AUTO) {
				session.getConnection().setAutoCommit(true);
			}
			this.updateQuery_L2(logger, session, condition);
			// "success" is added before the FINAL commit, but a failing commit still throws out of
			// this method.
			rmoArg.getRespons().addData("success");
			
			if (condition.commitMode == XdtsConstants.CommitMode.FINAL) {
				session.commit();
			}
		} catch (Exception e) {
			throw e;
		}
	}
	/**
	 * Opens the output and error files once and feeds every schema object of the condition, in
	 * list order, through updateQuery_L3 with the same writers and executor.
	 */
	protected void updateQuery_L2(ScfServerLogger logger, DtsSession session
			, XdtsProcessCondition condition) throws Exception {
		session.getSqlContext();
		
		File destFile = new File(condition.destFilePath);
		logger.info("destFile="+destFile.getPath());
		// Parent directories of both files are created before the streams are opened.
		BcFileUtil.makeParent(destFile);
		
		File errorFile = new File(condition.errorFilePath);
		logger.info("errorFile="+errorFile.getPath());
		BcFileUtil.makeParent(errorFile);
		
		OutputStreamWriter osw = null;
		OutputStreamWriter oswError = null;
		try {
			// condition.append decides whether each file is extended or truncated; both use
			// BcConstants.charset.
			osw = new OutputStreamWriter(new FileOutputStream(destFile, condition.append), BcConstants.charset.name());
			oswError = new OutputStreamWriter(new FileOutputStream(errorFile, condition.append), BcConstants.charset.name());
			SqlExecutor sqlExecutor = new SqlExecutor();
			// The executor gets the same ignore flag that updateQuery_L3 checks in its own catch
			// block.
			sqlExecutor.iqnoreException = condition.ignoreException;
			
			XdtsSchemaObject schemaObject = null;
			for (int i=0; i<condition.schemaObjectList.size(); ++i) {
				schemaObject = condition.schemaObjectList.get(i);
				logger.info("["+(i+1)+"/"+condition.schemaObjectList.size()+"] tableName="+schemaObject.name1);
				// A blank line separates the output of consecutive objects; none is written before
				// the first.
				if (i > 0) {
					osw.write(BcStringUtil.lineSeparator);
				}
				this.updateQuery_L3(logger, session, condition, schemaObject, osw, oswError, sqlExecutor);
			}
		} catch (Exception e) {
			throw e;
		}
		finally {
			if (osw != null) {
				try{osw.close();}
				catch(Exception e){logger.error(e);}
			}
			if (oswError != null) {
				try{oswError.close();}
				catch(Exception e){logger.error(e);}
			}
		}
	}
	/**
	 * Builds one statement from the query template for a single object, writes it to the output
	 * file, and executes it only if requested.
	 */
	protected void updateQuery_L3(ScfServerLogger logger, DtsSession session
			, XdtsProcessCondition condition, XdtsSchemaObject schemaObject
			, Writer osw, Writer oswError, SqlExecutor sqlExecutor) throws Exception {
		SqlContext sqlContext = session.getSqlContext();
		
		String query = null;
		// Tables substitute every "${tableName}" and views every "${viewName}" with name1; for
		// example "DELETE FROM ${tableName}" with name1 ORDERS becomes "DELETE FROM ORDERS".
		if (schemaObject.schemaObjectType == XdtsConstants.SchemaObjectType.table) {
			query = condition.query.replace("${tableName}", schemaObject.name1);
		}
		else if (schemaObject.schemaObjectType == XdtsConstants.SchemaObjectType.view) {
			query = condition.query.replace("${viewName}", schemaObject.name1);
		}
		logger.info("query="+query);
		// The statement is written before it runs, so the output file also lists statements that
		// later fail.
		osw.write(query);
		osw.write(';');
		osw.write(BcStringUtil.lineSeparator);
		
		// With executeQuery false the method only produces the script file.
		if (condition.executeQuery) {
			try {
				StringReader sr = new StringReader(query);
				sqlExecutor.execute(session.getConnection(), sqlContext, sr);
				if (condition.commitMode == XdtsConstants.CommitMode.TABLE) {
					session.commit();
				}
			} catch (Exception e) {
				// The full stack trace goes to both the error file and the log; when
				// ignoreException is set the exception is swallowed and the caller moves on to the
				// next object.
				String msg = BcLogUtil.getStackTrace(e);
				oswError.append(msg);
				logger.error(msg);
				if (!condition.ignoreException) {
					throw e;
				}
			}
		}
	}
	/**
	 * Writes CREATE TABLE statements for the condition's objects to a file and reports "success"
	 * once all are written.
	 */
	public void createCrateTableSql(RmiRmoArgument rmoArg) throws Exception {
		XdtsProcessCondition condition = (XdtsProcessCondition) rmoArg.getRequest().getData();
		final String lhId = (String) rmoArg.getRequest().getObject("lhId");
		ScfServerLogger logger = ScfServerLoggerManager.getInstance().getLogger(lhId);
		DtsSession requestSession = rmoArg.getDtsSession(this);
		DtsSessionFactory sessionFactory = XdtsSessionFactoryManager.getInstance().getSessionFactory(requestSession, condition.profileId);
		try (DtsSession session = sessionFactory.createSession(this)) {
			this.createCrateTableSql_L2(session, condition, logger);
			rmoArg.getRespons().addData("success");
		} catch (Exception e) {
			throw e;
		}
	}
	protected void createCrateTableSql_L2(DtsSession session, XdtsProcessCondition condition
			, ScfServerLogger logger) throws Exception {
		SqlContext sqlContext = session.getSqlContext();
		// Two contexts: sqlContext reads column metadata from the connected database, while
		// sqlContext2, chosen by condition.databaseProduct, renders the statement, so the script
		// can target a different database product.
		SqlContext sqlContext2 = SqlContextFactory.getSqlContext(condition.databaseProduct);
		
		File file = new File(condition.destFilePath);
		logger.info("destFile="+file.getPath());
		BcFileUtil.makeParent(file);
		
		// The stream is opened before the try, so the finally below closes it on every path after
		// it exists.
		FileOutputStream fos = new FileOutputStream(file, condition.append);
		OutputStreamWriter osw = new OutputStreamWriter(fos, BcConstants.charset.name());
		try {
			XdtsSchemaObject schemaObject = null;
			for (int i=0; i<condition.schemaObjectList.size(); ++i) {
				if (i > 0) {
					osw.write(BcStringUtil.lineSeparator);
				}
				schemaObject = condition.schemaObjectList.get(i);
				logger.info("tableName="+schemaObject.name1);
				MmdModel mmdModel = sqlContext.createModelMetaData(session.getConnection(), schemaObject.name1);
				// The model read from the source table is passed with the condition's definition
				// settings; each statement is then ended with ";" and a line separator.
				String query = sqlContext2.createCreateTableQuery(mmdModel, true, condition.definitionCondition); 
				osw.write(query);
				osw.write(';');
				osw.write(BcStringUtil.lineSeparator);
			}
		} catch (Exception e) {
			throw e;
		}
		finally {
			osw.close();
		}
	}
	/**
	 * Generates INSERT statements through XdtsServerUtil using the target product's SqlContext;
	 * "success" is added only if generation does not throw.
	 */
	public void createInsertSql(RmiRmoArgument rmoArg) throws Exception {
		XdtsProcessCondition condition = (XdtsProcessCondition) rmoArg.getRequest().getData();
		final String lhId = (String) rmoArg.getRequest().getObject("lhId");
		ScfServerLogger logger = ScfServerLoggerManager.getInstance().getLogger(lhId);
		DtsSession requestSession = rmoArg.getDtsSession(this);
		DtsSessionFactory sessionFactory = XdtsSessionFactoryManager.getInstance().getSessionFactory(requestSession, condition.profileId);
		try (DtsSession session = sessionFactory.createSession(this)) {
			SqlContext sqlContext2 = SqlContextFactory.getSqlContext(condition.databaseProduct);
			XdtsServerUtil.getInstance().createInsertQuery_L2(session, condition.schemaObjectList, sqlContext2, condition, logger);
			rmoArg.getRespons().addData("success");
		} catch (Exception e) {
			throw e;
		}
	}
	/**
	 * The first connection comes from the profile looked up by condition.profileId and the second
	 * from a factory built fresh from condition.profile2; no response data is added.
	 */
	public void copyToOther(RmiRmoArgument rmoArg) throws Exception {
		XdtsProcessCondition condition = (XdtsProcessCondition) rmoArg.getRequest().getData();
		final String lhId = (String) rmoArg.getRequest().getObject("lhId");
		ScfServerLogger logger = ScfServerLoggerManager.getInstance().getLogger(lhId);
		DtsSession requestSession = rmoArg.getDtsSession(this);
		DtsSessionFactory sessionFactory = XdtsSessionFactoryManager.getInstance().getSessionFactory(requestSession, condition.profileId);
		// Resources close in reverse order: session2 in the inner block first, then session, then
		// the newly created sessionFactory2.
		try (DtsSessionFactory sessionFactory2 = XdtsSessionFactoryManager.getInstance().createSessionFactory(condition.profile2);
				DtsSession session = sessionFactory.createSession(this)) {
			try (DtsSession session2 = sessionFactory2.createSession(this)) {
				XdtsServerUtil.getInstance().copyRecords(session.getConnection(), session2.getConnection()
						, condition.schemaObjectList, condition, logger);
			}
		} catch (Exception e) {
			throw e;
		}
	}
	/**
	 * Answers with a table holding, for each requested object that exists as a table, its name,
	 * row count and summed declared field size.
	 */
	public void countSize(RmiRmoArgument rmoArg) throws Exception {
		final int profileId = rmoArg.getRequest().getDataAsInteger();
		@SuppressWarnings("unchecked")
		List<XdtsSchemaObject> schemaObjectList = (List<XdtsSchemaObject>) rmoArg.getRequest().getData();
		final String lhId = (String) rmoArg.getRequest().getObject("lhId");
		ScfServerLogger logger = ScfServerLoggerManager.getInstance().getLogger(lhId);
		
		DtsSession requestSession = rmoArg.getDtsSession(this);
		DtsSessionFactory sessionFactory = XdtsSessionFactoryManager.getInstance().getSessionFactory(requestSession, profileId);
		try (DtsSession session = sessionFactory.createSession(this)) {
			// The column model comes from XdtsUtil, so its columns must line up with the three
			// values countSize_L3 puts in each row.
			BcTableColumnModel columnModel = XdtsUtil.createSizeTableColumnModel();
			BcTableModel tableModel = new BcTableModel(columnModel);
			countSize_L2(session, schemaObjectList, tableModel, logger);
			rmoArg.getRespons().addData(tableModel);
		} catch (Exception e) {
			throw e;
		}
	}
	@SuppressWarnings("rawtypes")
	protected void countSize_L2(DtsSession session, List<XdtsSchemaObject> schemaObjectList
			, BcTableModel tableModel, ScfServerLogger logger) throws Exception {
		for (int i=0; i<schemaObjectList.size(); ++i) {
			XdtsSchemaObject schemaObject = schemaObjectList.get(i);
			SqlContext sqlContext = session.getSqlContext();
			// Objects for which existTable is false add no row and raise no error.
			if (sqlContext.existTable(session.getConnection(), schemaObject.name1)) {
				List row = this.countSize_L3(session, schemaObject, logger);
				tableModel.addRow(row);
			}
		}
	}
	@SuppressWarnings({ "unchecked", "rawtypes" })
	protected List countSize_L3(DtsSession session, XdtsSchemaObject schemaObject
			, ScfServerLogger logger) throws Exception {
		SqlContext sqlContext = session.getSqlContext();
		List row = new ArrayList();
		logger.info("schemaObject="+schemaObject.name1);
		row.add(schemaObject.name1);
		
		long rowCount = sqlContext.getRowCount(session.getConnection(), schemaObject.name1);
		row.add(rowCount);
		
		MmdModel mmdModel = sqlContext.createModelMetaData(session.getConnection(), schemaObject.name1);
		long sizeSum = this.countSize(mmdModel, logger);
		row.add(sizeSum);
		
		return row;
	}
	/**
	 * Adds up the per-field sizes of a model; for example an INTEGER field with dataSize 10 and a
	 * VARCHAR field with dataSize 50 give 60.
	 */
	protected long countSize(MmdModel mmdModel, ScfServerLogger logger) throws Exception {
		long sizeSum = 0;
		for (int i=0; i<mmdModel.getFieldCount(); ++i) {
			MmdField mmdField = mmdModel.getField(i);
			sizeSum += this.countSize(mmdField, logger);
		}
		return sizeSum;
	}
	// Binary, long and object types are not counted; unknown types are rejected
	protected long countSize(MmdField mmdField, ScfServerLogger logger) throws Exception {
		long size = 0;
		// Numeric, character and date/time types add their declared dataSize; the long, binary and
		// object groups add 0 and only log "error"; any other type id, such as NVARCHAR or
		// BOOLEAN, throws and aborts the whole countSize request.
		switch (mmdField.sqlTypeId) {
		case java.sql.Types.BIT:
		case java.sql.Types.TINYINT:
		case java.sql.Types.SMALLINT:
		case java.sql.Types.INTEGER:
		case java.sql.Types.BIGINT:
		case java.sql.Types.FLOAT:
		case java.sql.Types.REAL:
		case java.sql.Types.DOUBLE:
		case java.sql.Types.NUMERIC:
		case java.sql.Types.DECIMAL:
			size = mmdField.dataSize;
			break;
			
		case java.sql.Types.CHAR:
		case java.sql.Types.VARCHAR:
			size = mmdField.dataSize;
			break;
			
		case java.sql.Types.LONGVARCHAR:
		case java.sql.Types.BINARY:
		case java.sql.Types.VARBINARY:
		case java.sql.Types.LONGVARBINARY:
			logger.info("error");
			break;
			
		case java.sql.Types.DATE:
		case java.sql.Types.TIME:
		case java.sql.Types.TIMESTAMP:
			size = mmdField.dataSize;
			break;
			
		case java.sql.Types.OTHER:
		case java.sql.Types.JAVA_OBJECT:
		case java.sql.Types.DISTINCT:
		case java.sql.Types.STRUCT:
		case java.sql.Types.ARRAY:
		case java.sql.Types.BLOB:
		case java.sql.Types.CLOB:
		case java.sql.Types.REF:
			logger.info("error");
			break;
			
		default:throw new Exception("Not suport sqlType="+mmdField.sqlTypeId);
		}
		return size;
	}
	/**
	 * Compares the schemas of two profiles by building both factories from condition.profile1 and
	 * condition.profile2 rather than looking them up from the request session.
	 */
	public void compareSchema(RmiRmoArgument rmoArg) throws Exception {
		XsysCompareCondition condition = (XsysCompareCondition) rmoArg.getRequest().getData();
		final String lhId = (String) rmoArg.getRequest().getObject("lhId");
		ScfServerLogger logger = ScfServerLoggerManager.getInstance().getLogger(lhId);
		rmoArg.getDtsSession(this);
		
		try (DtsSessionFactory sessionFactory = XdtsSessionFactoryManager.getInstance().createSessionFactory(condition.profile1)) {
			try (DtsSessionFactory sessionFactory2 = XdtsSessionFactoryManager.getInstance().createSessionFactory(condition.profile2)) {
				// Nesting closes session2, session, sessionFactory2 and sessionFactory in that
				// order, even when the task throws.
				try (DtsSession session = sessionFactory.createSession(this)) {
					try (DtsSession session2 = sessionFactory2.createSession(this)) {
						XsysCompareTask task = new XsysCompareTask();
						task.setLogger(logger);
						// The logger and the condition with both open sessions are set before
						// taskProcess runs.
						task.setCondition(condition, session, session2);
						
						BcResult bcResult = task.taskProcess();
						// Five items are added in a fixed order: the task result, the table and
						// view comparison tables, then the table and view field maps.
						rmoArg.getRespons().addData(bcResult);
						
						rmoArg.getRespons().addData(task.tableTable);
						rmoArg.getRespons().addData(task.viewTable);
						rmoArg.getRespons().addData(task.tableFieldMap);
						rmoArg.getRespons().addData(task.viewFieldMap);
					}
				}
			}
		} catch (Exception e) {
			throw e;
		}
	}
}
