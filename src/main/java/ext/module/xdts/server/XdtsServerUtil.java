/*
 * Copies table data from one database connection to another, and can also write the rows of SELECT
 * results out as INSERT scripts in files. copyRecords drives a chain of levels L2 to L5: for each
 * schema object it reads the source model, selects the rows with an optional WHERE clause,
 * converts the model to the destination dialect and drops fields that get no column type
 * definition. It then handles an existing destination table, creates the table if it is absent,
 * copies the rows and creates indexes. The commit mode decides whether the destination commits
 * automatically, after each table or once at the end. Further helpers build row models from
 * metadata, a table model of words, and a sorted map of table models.
 */
package ext.module.xdts.server;

import ext.base.core.BcConstants;
import ext.base.core.BcStringUtil;
import ext.base.io.BcFileUtil;
import ext.base.log.BcLogUtil;
import ext.base.log.BcLoggableObject;
import ext.base.log.BcLogger;
import ext.base.mmd.MmdField;
import ext.base.mmd.MmdIndex;
import ext.base.mmd.MmdIndexElement;
import ext.base.mmd.MmdModel;
import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableModel;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.util.DtsWordManager;
import ext.lib.datasource.util.DtsWordManagerImpl;
import ext.lib.datasource.util.ScfMmdServerUtil;
import ext.lib.sql.SqlConnection;
import ext.lib.sql.SqlDefinitionCondition;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.module.xdts.common.XdtsConstants;
import ext.module.xdts.common.XdtsUtil;
import ext.module.xdts.model.XdtsProcessCondition;
import ext.module.xdts.model.XdtsSchemaObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class XdtsServerUtil extends BcLoggableObject {
	/**
	 * Holder idiom: the instance is built when SingletonHolder is first initialized, on the first
	 * getInstance call, and the JVM's class initialization makes that happen once.
	 */
	private static final class SingletonHolder {
		private static final XdtsServerUtil instance = new XdtsServerUtil();
	}

	private XdtsServerUtil() {
	}

	public static XdtsServerUtil getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * Entry point for a copy run; the error file is opened in overwrite mode in
	 * BcConstants.charset, is passed down to every level, and is closed in finally whether the
	 * copy succeeds or throws.
	 */
	public void copyRecords(SqlConnection sqlConn1,SqlConnection sqlConn2,Collection<XdtsSchemaObject> schemaObjectCollection,XdtsProcessCondition processCondition,BcLogger logger) throws Exception {
		logger.debug(new StringBuilder().append("commitMode=").append(processCondition.commitMode).toString());
		File errorFile = new File(processCondition.errorFilePath);
		logger.info(new StringBuilder().append("errorFile=").append(errorFile.getPath()).toString());
		BcFileUtil.makeParent(errorFile);
		OutputStreamWriter errorWriter = null;
		try {
			errorWriter = new OutputStreamWriter(new FileOutputStream(errorFile,false),BcConstants.charset.name());
			
			// AUTO turns on autocommit before any rows are written; TABLE commits in
			// copyRecords_L2, and FINAL commits once after all tables have been copied.
			if(processCondition.commitMode == XdtsConstants.CommitMode.AUTO) {
				sqlConn2.setAutoCommit(true);
			}
			copyRecords_L2(sqlConn1,sqlConn2,schemaObjectCollection,processCondition,errorWriter,logger);
			if(processCondition.commitMode == XdtsConstants.CommitMode.FINAL) {
				sqlConn2.commit();
			}
			// Reached only on success, and reached in every mode including AUTO, so after a
			// successful run the destination connection is left in manual-commit mode.
			sqlConn2.setAutoCommit(false);
		}
		catch(Exception ex) {
			// The exception is rethrown unchanged; the catch block exists only so that finally can
			// close the writer.
			throw ex;
		}
		finally {
			if(errorWriter != null) errorWriter.close();
		}
	}

	/**
	 * Tables are processed in the collection's iteration order; in TABLE mode each one is
	 * committed on its own, so a failure in a later table leaves the earlier tables committed.
	 */
	public void copyRecords_L2(SqlConnection sqlConn1,SqlConnection sqlConn2,Collection<XdtsSchemaObject> schemaObjectCollection,XdtsProcessCondition processCondition,Writer errorWriter,BcLogger logger) throws Exception {
		for(XdtsSchemaObject schemaObject : schemaObjectCollection) {
			copyRecords_L3(processCondition,sqlConn1,sqlConn2,schemaObject,errorWriter,logger);
			if(processCondition.commitMode == XdtsConstants.CommitMode.TABLE) sqlConn2.commit();
		}
	}

	/**
	 * The model is read from the source using schemaObject.name1, and the same
	 * processCondition.query is appended to the SELECT of every table; for example a query "id >
	 * 10" gives "<select> WHERE id > 10" for each table.
	 */
	public void copyRecords_L3(XdtsProcessCondition processCondition,SqlConnection sqlConn1,SqlConnection sqlConn2,XdtsSchemaObject schemaObject,Writer errorWriter,BcLogger logger) throws Exception {
		SqlContext sqlContext1 = sqlConn1.getSqlContext();
		MmdModel mmdModel1 = sqlContext1.createModelMetaData(sqlConn1,schemaObject.name1);
		//	condition
		StringBuilder query = new StringBuilder();
		query.append(sqlContext1.createSelectQuery(mmdModel1));
		if(!BcStringUtil.isEmpty(processCondition.query)) {
			query.append(" WHERE ");
			query.append(processCondition.query);
		}

		SqlStatement stmt = sqlConn1.createStatement();
		SqlResultSet rs = stmt.executeQuery(query.toString());

		copyRecords_L4(rs,processCondition,sqlConn2,mmdModel1,errorWriter,logger);
	}
	
	/**
	 * Steps run in a fixed order: convert the model, handle an existing table, create the table
	 * only if none remains, copy the rows, and create indexes only when recreateTable is set, even
	 * when the table was newly created because it did not exist.
	 */
	public void copyRecords_L4(SqlResultSet rs,XdtsProcessCondition processCondition,SqlConnection sqlConn2,MmdModel mmdModel1,Writer errorWriter,BcLogger logger) throws Exception {
		SqlContext sqlContext1 = rs.getStatement().getSqlContext();
		
		SqlContext sqlContext2 = sqlConn2.getSqlContext();
		
		MmdModel mmdModel2 = createTablePre(sqlContext1,mmdModel1,sqlContext2,processCondition.definitionCondition);
		
		boolean existTable = dropTable(sqlConn2,mmdModel2.tableName,processCondition.recreateTable,processCondition.truncateTable,processCondition.deleteRecord);
		//	table
		if(existTable == false) {
			createTable(processCondition,mmdModel2,sqlConn2,errorWriter);
		}
		
		//	records
		copyRecords_L5(rs,sqlConn2,mmdModel2,processCondition.ignoreException,errorWriter,logger);
		
		//	index
		if(processCondition.recreateTable) {
			createIndex(sqlConn2,mmdModel2,processCondition,errorWriter);
		}
	}

	/**
	 * Wraps XsysResultSetCopyTask; the task is given the logger, the source result set and the
	 * destination settings before taskProcess runs, and its updateCount is returned once
	 * taskProcess has finished.
	 */
	public int copyRecords_L5(SqlResultSet rs,SqlConnection sqlConn2,MmdModel mmdModel2,boolean ignoreException,Writer errorWriter,BcLogger logger) throws Exception {
		XsysResultSetCopyTask resultSetCopyTask = new XsysResultSetCopyTask();
		resultSetCopyTask.setLogger(logger);
		resultSetCopyTask.setResultSet(rs);
		resultSetCopyTask.setCondition(sqlConn2,mmdModel2,ignoreException,errorWriter);
		resultSetCopyTask.taskProcess();
		return resultSetCopyTask.updateCount;
	}
	
	/**
	 * The source context converts the model into the destination dialect; removeField then runs
	 * with renumber=true, so the remaining fields end up numbered 1..n with no gaps.
	 */
	public MmdModel createTablePre(SqlContext sqlContext1,MmdModel mmdModel1,SqlContext sqlContext2,SqlDefinitionCondition definitionCondition) throws Exception {
		MmdModel mmdModel2 = sqlContext1.convertModelMetaData(mmdModel1,sqlContext2);
		removeField(sqlContext2,mmdModel2,definitionCondition,true,this.getLogger());
		return mmdModel2;
	}
	
	/**	既存テーブルの処理
	@param	sqlConn2
	@param	tableName
	@param	recreateTable
	@param	truncateTable
	@param	deleteRecord
	@return	処理後もテーブルが存在する場合はtrue
	@throws Exception
	*/
	public boolean dropTable(SqlConnection sqlConn2,String tableName,boolean recreateTable,boolean truncateTable,boolean deleteRecord) throws Exception {
		// Return value: false if the table was absent, false after a drop (recreateTable), and
		// true otherwise, with the table emptied first by TRUNCATE or DELETE when those flags are
		// set.
		SqlContext sqlContext2 = sqlConn2.getSqlContext();
		boolean existTable = sqlContext2.existTable(sqlConn2,tableName);
		getLogger().info(new StringBuilder().append("existTable=").append(existTable).toString());
		boolean doCreateTable = false;
		if(existTable == false) return existTable;
		// recreateTable takes priority over truncateTable and deleteRecord; the caller then sees
		// false and creates a new table.
		if(recreateTable) {
			getLogger().info(new StringBuilder().append("既存テーブルを削除中...").append(" テーブル名=").append(tableName).toString());
			sqlContext2.dropTable(sqlConn2,tableName);
			return false;
		}
		// If both truncateTable and deleteRecord are set, only TRUNCATE runs, because of the else.
		if(truncateTable) {
			getLogger().info(String.format("複写先テーブル '%s' のTRUNCATE中...",tableName));
			int cnt = sqlContext2.truncateTable(sqlConn2,tableName);
			getLogger().info(new StringBuilder().append("件数=").append(cnt).toString());
		}
		else
		if(deleteRecord) {
			getLogger().info(String.format("複写先テーブル '%s' のレコードを削除中...",tableName));
			int cnt = sqlContext2.deleteAllRow(sqlConn2,tableName);
			getLogger().info(new StringBuilder().append("件数=").append(cnt).toString());
		}
		return existTable;
	}
	
	/**	新規テーブルの作成
	@param	processCondition	処理条件
	@param	mmdModel2		作成するテーブルの行モデル
	@param	sqlConn2			複写先のデータベース接続
	@param	errorWriter
	@throws Exception	エラー発生時
	*/
	public void createTable(XdtsProcessCondition processCondition,MmdModel mmdModel2,SqlConnection sqlConn2,Writer errorWriter) throws Exception {
		SqlContext sqlContext2 = sqlConn2.getSqlContext();
		
		getLogger().info(new StringBuilder().append("テーブルを作成中...").append(" テーブル名=").append(mmdModel2.tableName).toString());
		// The CREATE TABLE statement is built from the converted model with the caller's
		// definitionCondition, then logged and executed immediately.
		String query = sqlContext2.createCreateTableQuery(mmdModel2,false,processCondition.definitionCondition);
		getLogger().info(new StringBuilder().append("query=").append(query).toString());
		SqlUtil.executeUpdate(sqlConn2,query);
	}
	
	/**	インデックスの作成
	@param	sqlConn
	@param	mmdModel	行モデル
	@param	processCondition	処理条件
	@param	errorWriter
	@throws Exception
	*/
	public void createIndex(SqlConnection sqlConn,MmdModel mmdModel,XdtsProcessCondition processCondition,Writer errorWriter) throws Exception {
		getLogger().info(new StringBuilder().append("インデックスを作成中...").append(" テーブル名=").append(mmdModel.tableName).toString());
		SqlContext sqlContext = sqlConn.getSqlContext();
		// On failure the stack trace is always written to errorWriter, and the exception is
		// swallowed only when ignoreException is set.
		try {
			sqlContext.createIndex(sqlConn,mmdModel,getLogger());
		} catch (Exception ex) {
			String stackTrace = BcLogUtil.getStackTrace(ex);
			errorWriter.append(stackTrace);
			if(!processCondition.ignoreException) {
				throw ex;
			}
		}
	}
	
	
	/**	列型定義を作成できないフィールドと、それを含むインデックスを行モデルから削除する
	@param	sqlContext	   拡張SQLコンテキスト
	@param	mmdModel		    行モデル
	@param	definitionCondition   語句定義条件
	@param	renumber	   フィールドの位置を振り直す
	@param	logger
	@throws Exception
	*/
	public void removeField(SqlContext sqlContext,MmdModel mmdModel,SqlDefinitionCondition definitionCondition,boolean renumber,BcLogger logger) throws Exception {
		// Fields are scanned from last to first, so removeFieldList comes out in descending
		// position order. This assumes each ordinalPosition equals its list index + 1.
		List<MmdField> removeFieldList = new ArrayList<>();
		int fieldCount = mmdModel.getFieldCount();
		for(int i = 0; i < fieldCount; ++i) {
			int index = (fieldCount - i) - 1;
			
			MmdField mmdField = mmdModel.getField(index);
			
			String definition = sqlContext.createColumnTypeDefinition(mmdField,definitionCondition);
			if(BcStringUtil.isEmpty(definition)) {
				removeFieldList.add(mmdField);
			}
		}
		
		//	インデックス
		List<MmdIndex> removeIndexList = new ArrayList<>();
		for(MmdIndex mmdIndex : mmdModel.indexMap.values()) {
			for(int i = 0; i < mmdIndex.indexElementList.size(); ++i) {
				MmdIndexElement indexElement = mmdIndex.indexElementList.get(i);
				for(int j = 0; j < removeFieldList.size(); ++j) {
					MmdField mmdField = removeFieldList.get(j);
					if(indexElement.columnName.equalsIgnoreCase(mmdField.columnName)) {
						if(!removeIndexList.contains(mmdIndex)) removeIndexList.add(mmdIndex);
						break;
					}
				}
			}
		}
		for(int i = 0; i < removeIndexList.size(); ++i) {
			MmdIndex mmdIndex1 = removeIndexList.get(i);
			MmdIndex mmdIndex2 = mmdModel.indexMap.remove(mmdIndex1.name);
			// Throws if an index can no longer be found under its own name in indexMap.
			if(mmdIndex2 == null) throw new Exception(new StringBuilder().append("mmdIndex2=").append(mmdIndex2).toString());
			// If the removed index was the primary one, primaryIndexName is cleared so the model
			// does not point to an index that is gone.
			if(mmdIndex1.name.equalsIgnoreCase(mmdModel.primaryIndexName)) mmdModel.primaryIndexName = null;
		}
		
		// Removing in descending order keeps the positions of fields not yet removed valid; for
		// example, unmappable fields at positions 5 and 2 are removed at index 4, then at index 1.
		for(int i = 0; i < removeFieldList.size(); ++i) {
			MmdField mmdField = removeFieldList.get(i);
			mmdModel.removeField(mmdField.ordinalPosition - 1);
		}
		// Without renumbering, the remaining fields keep their old ordinalPosition values, which
		// may leave gaps.
		if(renumber) {
			for(int i = 0; i < mmdModel.getFieldCount(); ++i) {
				MmdField mmdField = mmdModel.getField(i);
				mmdField.ordinalPosition = i + 1;
			}
		}
	}
	
	/**	列型定義を作成できないフィールドと、それを含むインデックスを行モデルから削除する
	@param	sqlContext	   拡張SQLコンテキスト
	@param	mmdModel		    行モデル
	@param	definitionCondition   語句定義条件
	@param	logger
	@throws Exception
	*/
	public void removeField_xxxxx(SqlContext sqlContext,MmdModel mmdModel,SqlDefinitionCondition definitionCondition,BcLogger logger) throws Exception {
		// Follows the same steps as removeField but never renumbers, and logs the field count and
		// the number of fields to remove before anything is removed.
		List<MmdField> removeFieldList = new ArrayList<>();
		int fieldCount = mmdModel.getFieldCount();
		for(int i = 0; i < fieldCount; ++i) {
			int index = (fieldCount - i) - 1;
			
			MmdField mmdField = mmdModel.getField(index);
			
			String definition = sqlContext.createColumnTypeDefinition(mmdField,definitionCondition);
			if(BcStringUtil.isEmpty(definition)) {
				removeFieldList.add(mmdField);
			}
		}
		logger.info(new StringBuilder().append("mmdModel2.getFieldCount()=").append(mmdModel.getFieldCount()).toString());
		logger.info(new StringBuilder().append("removeFieldList=").append(removeFieldList.size()).toString());
		
		//	インデックス
		List<MmdIndex> removeIndexList = new ArrayList<>();
		for(MmdIndex mmdIndex : mmdModel.indexMap.values()) {
			for(int i = 0; i < mmdIndex.indexElementList.size(); ++i) {
				MmdIndexElement indexElement = mmdIndex.indexElementList.get(i);
				for(int j = 0; j < removeFieldList.size(); ++j) {
					MmdField mmdField = removeFieldList.get(j);
					if(indexElement.columnName.equalsIgnoreCase(mmdField.columnName)) {
						if(!removeIndexList.contains(mmdIndex)) removeIndexList.add(mmdIndex);
						break;
					}
				}
			}
		}
		for(int i = 0; i < removeIndexList.size(); ++i) {
			MmdIndex mmdIndex1 = removeIndexList.get(i);
			MmdIndex mmdIndex2 = mmdModel.indexMap.remove(mmdIndex1.name);
			if(mmdIndex2 == null) throw new Exception(new StringBuilder().append("mmdIndex2=").append(mmdIndex2).toString());
			if(mmdIndex1.name.equalsIgnoreCase(mmdModel.primaryIndexName)) mmdModel.primaryIndexName = null;
		}
		
		for(int i = 0; i < removeFieldList.size(); ++i) {
			MmdField mmdField = removeFieldList.get(i);
			mmdModel.removeField(mmdField.ordinalPosition - 1);
		}
	}
	
	/**	結果セットのメタデータから行モデルを作成する
	@param	rsmd		    結果セットのメタデータ
	@param	newTableName   テーブル名
	@throws Exception
	*/
	public MmdModel createMmdModelForSelect(ResultSetMetaData rsmd,String newTableName) throws Exception {
		// Every optional argument to createMmdFieldList is null; only the table name and the
		// fields, in metadata order, are set on the new model.
		List<String> columnNameList = null;
		Map<String,MmdField> mmdFieldMap = null;
		DtsWordManager wordManager = null;
		Locale locale = null;
		List<MmdField> mmdFieldList = ScfMmdServerUtil.createMmdFieldList(rsmd,columnNameList,mmdFieldMap,wordManager,locale);
		MmdModel mmdModel2 = new MmdModel();
		mmdModel2.tableName = newTableName;
		for(int i = 0; i < mmdFieldList.size(); ++i) {
			MmdField mmdField = mmdFieldList.get(i);
			mmdModel2.addField(mmdField);
		}
		return mmdModel2;
	}
	
	
	public void createInsertQuery_L2(DtsSession dtsSession1,Collection<XdtsSchemaObject> schemaObjectCollection,SqlContext sqlContext2,XdtsProcessCondition processCondition,BcLogger logger) throws Exception {
		// Runs createInsertQuery_L3 for each schema object in the collection's iteration order,
		// writing one file per table.
		SqlContext sqlContext1 = dtsSession1.getSqlContext();
		for(XdtsSchemaObject schemaObject : schemaObjectCollection) {
			createInsertQuery_L3(dtsSession1,schemaObject,sqlContext2,processCondition,logger);
		}
	}
	
	public void createInsertQuery_L3(DtsSession dtsSession1,XdtsSchemaObject schemaObject,SqlContext sqlContext2,XdtsProcessCondition processCondition,BcLogger logger) throws Exception {
		SqlContext sqlContext1 = dtsSession1.getSqlContext();
		
		// The file is named <name1>.sql inside destDirPath, and processCondition.append decides
		// whether to append to it or overwrite it.
		File destFile = new File(processCondition.destDirPath,new StringBuilder().append(schemaObject.name1).append(".sql").toString());
		logger.info(new StringBuilder().append("destFile=").append(destFile.getPath()).toString());
		BcFileUtil.makeParent(destFile);
		
		FileOutputStream os = new FileOutputStream(destFile,processCondition.append);
		
		OutputStreamWriter writer = new OutputStreamWriter(os,BcConstants.charset.name());
		
		try {
			
			String query = new StringBuilder().append("SELECT * FROM ").append(schemaObject.name1).toString();
			logger.info(new StringBuilder().append("query=").append(query).toString());
			
			SqlStatement stmt = dtsSession1.getConnection().createStatement();
			SqlResultSet rs = stmt.executeQuery(query);
			
			// getInstance() returns this same singleton; the model is built from the result set's
			// metadata rather than from the table definition.
			MmdModel mmdModel2 = getInstance().createMmdModelForSelect(rs.getMetaData(),schemaObject.name1);
			SqlDefinitionCondition definitionCondition = SqlDefinitionCondition.createDefault();
			// Uses the default definition condition and renumber=false, so the model passed to the
			// insert template keeps the positions from the metadata.
			removeField(sqlContext2,mmdModel2,definitionCondition,false,logger);
			
			// The INSERT template for a prepared statement is built with the platform line
			// separator; the task then fills it from each row and writes to the file.
			String insertBaseQuery = sqlContext2.createInsertQueryForPrepareStatement(mmdModel2,BcStringUtil.lineSeparator,true);
			logger.debug(new StringBuilder().append("insertBaseQuery=").append(insertBaseQuery).toString());
			
			XsysCreateInsertSqlTask createInsertQueryTask = new XsysCreateInsertSqlTask();
			createInsertQueryTask.setResultSet(rs);
			createInsertQueryTask.setCondition(sqlContext2,insertBaseQuery,mmdModel2,processCondition,writer);
			createInsertQueryTask.taskProcess();
		}
		catch(Exception ex) {
			throw ex;
		}
		finally {
			// The writer is closed even when the query or the task throws.
			writer.close();
		}
	}
	
	/**
	 * Produces one row per pair of word code and language, holding the code, the language key, the
	 * value and the fixed note text "備考".
	 */
	public BcTableModel toTableModel(DtsWordManagerImpl wordManager) throws Exception {
		BcTableColumnModel tableColumnModel = XdtsUtil.createWordTableColumnModel();
		BcTableModel tableModel = new BcTableModel(tableColumnModel);
		
		wordManager.wordMap.entrySet().iterator();
		int cnt = 0;
		for(Map.Entry<String,Map<String,String>> mapEntry1 : wordManager.wordMap.entrySet()) {
			++cnt;
			// Logs progress every 100 word codes; for example, 250 codes log at 100 and 200.
			if((cnt % 100) == 0) {
				BcLogUtil.info(new StringBuilder().append("cnt=").append(cnt).toString());
			}
			
			String wordCode = mapEntry1.getKey();
			Map<String,String> langMap = mapEntry1.getValue();
			for(Map.Entry<String,String> mapEntry2 : langMap.entrySet()) {
				String wordValue = mapEntry2.getValue();
				List<Object> row = new ArrayList<>();
				row.add(wordCode);
				row.add(mapEntry2.getKey());
				row.add(mapEntry2.getValue());
				row.add("備考");
				tableModel.addRow(row);
			}
		}
		return tableModel;
	}

	/**
	 * The TreeMap keeps the table names in natural String order, which is case-sensitive; a
	 * repeated name keeps the model read last.
	 */
	public Map<String,MmdModel> createMmdModelMap(DtsSession dtsSession,Collection<String> tableNameCollection) throws Exception {
		SqlContext sqlContext = dtsSession.getSqlContext();
		Map<String,MmdModel> mmdMap = new TreeMap<>();
		for(String tableName : tableNameCollection) {
			MmdModel mmdModel = sqlContext.createModelMetaData(dtsSession.getConnection(),tableName,true);
			mmdMap.put(tableName,mmdModel);
		}
		return mmdMap;
	}
}
