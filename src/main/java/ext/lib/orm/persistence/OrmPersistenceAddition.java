/*
 * Persists OrmAddition entities, which carry an object id (sy_oid), a next-object id (sy_noid)
 * linking a row to the row that replaced it, an add timestamp and an add user id. The column hooks
 * add sy_noid, sy_timestamp and sy_user_id in that order for queries, values, JDBC types and
 * result reading, and each returns early when the entity or class is not an OrmAddition. preTrans
 * assigns sequence-generated ids and decides between insert and update, and putEntity runs the
 * resulting statement. logicalDeleted copies a row under a new object id and links the old row to
 * it through updateNextObjectId.
 */
package ext.lib.orm.persistence;

import ext.base.core.BcInteger;
import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogUtil;
import ext.base.log.BcLogger;
import ext.base.mmd.MmdField;
import ext.base.mmd.MmdModel;
import ext.base.mmd.MmdUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmSequenceDAO;
import ext.lib.orm.entity.OrmAddition;
import ext.lib.orm.entity.OrmDataId;
import ext.lib.orm.entity.OrmGeneralData;
import ext.lib.sql.SqlConnection;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSetClause;
import ext.lib.sql.model.SqlUpdateQuery;
import ext.lib.sql.model.SqlWhereElement;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.List;

/**
 *OrmAdditionのデータの永続化
 *
 * 以下の機能を持っている。
 * １．挿入時の追加情報の設定：シーケンス・追加ユーザーID・追加日時<br>
 *
 */
public class OrmPersistenceAddition extends OrmAbstractPersistence {
	boolean copyFlag=false;

	//-------- interface method -------------------------------------------

	/**
	 * 特定のテーブル用SQL_UPDATEクエリの、SET句のフレーズを作成する。(PreparedStatementは未使用)
	 * データベース側で更新が行われてしまう項目は当メソッドで設定する。(注目カラムはaddition関係のカラム)
	 *
	 * @param sqlContext
	 * @param setElementList
	 * @param dataObject
	 * @throws Exception
	 */
	@Override
	public void setSetClause(SqlContext sqlContext, List<String> setElementList, Object dataObject) throws Exception{
		if( OrmAddition.class.isAssignableFrom(dataObject.getClass()) == false){
			return;
		}

		OrmAddition etdmAddition = (OrmAddition)dataObject;
		// Builds literal phrases such as sy_noid=11; the timestamp is formatted by the SQL context
		// and the ids are appended as bare numbers.
		setElementList.add(new StringBuilder("sy_noid=").append(etdmAddition.getNoid()).toString());
		setElementList.add(new StringBuilder("sy_timestamp=").append(sqlContext.toSet(etdmAddition.getAddTimestamp())).toString());
		setElementList.add(new StringBuilder("sy_user_id=").append(etdmAddition.getAddUserId()).toString());
		return;
	}

	/**
	 * 特定のテーブル用SQL_UPDATEクエリの、SET句のフレーズを作成する。
	 * 特にAdditionなどユーザーアクションでないデータに関する項目を追加する。
	 *
	 * @param updateQuery
	 * @param dataObject
	 * @throws Exception
	 */
	@Override
	public void setSetClause(SqlUpdateQuery updateQuery, Object dataObject) throws Exception{
		if( OrmAddition.class.isAssignableFrom(dataObject.getClass()) == false){
			return;
		}
		OrmAddition etdmAddition = (OrmAddition)dataObject;
		// The order sy_noid, sy_timestamp, sy_user_id is the same one used by every other column
		// hook of this class.
		updateQuery.addSetClause(new SqlSetClause("sy_noid", Long.valueOf(etdmAddition.getNoid())));
		updateQuery.addSetClause(new SqlSetClause("sy_timestamp", etdmAddition.getAddTimestamp()));
		updateQuery.addSetClause(new SqlSetClause("sy_user_id", Integer.valueOf(etdmAddition.getAddUserId())));

		return;
	}

	/**
	 * 特定のテーブル用SQL_UPDATEクエリ,PrepareStatment用のSET句フレーズを作成する。.
	 * (INSERT文のVALUE句引数に設定したり、UPDATE文の"field=?"フレーズのフィールド名を設定するのに利用される)
	 * AdditionクラスのFieldについて設定する。
	 *
	 * @param setColumnList (output) 作成されたSETフレーズが設定される
	 * @param entityType
	 * @throws Exception
	 */
	@Override
	public void setSetClause(List<String> setColumnList, Class entityType) throws Exception{
		if( OrmAddition.class.isAssignableFrom(entityType) == false){
			return;
		}
		setColumnList.add("sy_noid");
		setColumnList.add("sy_timestamp");
		setColumnList.add("sy_user_id");
		return;
	}

	/**
	 * PreparedStatementで設定する値を配列にセットする。
	 * @param valueList
	 * @param dataObject
	 * @throws Exception
	 */
	@Override
	public void setValueList(List<Object> valueList, Object dataObject) throws Exception {
		if( OrmAddition.class.isAssignableFrom(dataObject.getClass()) == false){
			return;
		}
		OrmAddition etdmAddition = (OrmAddition)dataObject;
		valueList.add(Long.valueOf(etdmAddition.getNoid()));	//sy_noid
		valueList.add(etdmAddition.getAddTimestamp());	//sy_timestamp
		valueList.add(Integer.valueOf(etdmAddition.getAddUserId()));	//sy_user_id
		return;
	}

	/**
	 * 更新SQLのSET句のフレーズに設定する値に対し、そのJDBCデータ型を設定する。
	 * AdditionクラスのFieldについて設定する。
	 *
	 * @param sqlTypeList
	 * @param entityType
	 * @throws Exception
	 */
	@Override
	public void getJdbcTypes(List<Integer> sqlTypeList, Class entityType) throws Exception {
		if( OrmAddition.class.isAssignableFrom(entityType) == false){
			return;
		}
		// One entry for each column named by setSetClause(List, Class), in the same positions.
		sqlTypeList.add(java.sql.Types.INTEGER);	//sy_noid
		sqlTypeList.add(java.sql.Types.TIMESTAMP);	//sy_timestamp
		sqlTypeList.add(java.sql.Types.INTEGER);	//sy_user_id
		return;
	}

	/**
	 * ライティングを行う。（sqlをつくるのではなく）
	 *
	 * @param sqlContext
	 * @param preStmt
	 * @param columnIndex
	 * @param dataObject
	 * @throws Exception
	 */
	@Override
	public void setPreStmtValue(SqlContext sqlContext, PreparedStatement preStmt, BcInteger columnIndex, Object dataObject) throws Exception {
		if( OrmAddition.class.isAssignableFrom(dataObject.getClass()) == false){
			return;
		}
		OrmAddition etdmAddition = (OrmAddition)dataObject;

		// The three values are bound in column order through the shared columnIndex holder.
		sqlContext.setPreStmtValue(preStmt, columnIndex, java.sql.Types.INTEGER, Long.valueOf(etdmAddition.getNoid()));
		sqlContext.setPreStmtValue(preStmt, columnIndex, java.sql.Types.TIMESTAMP, etdmAddition.getAddTimestamp());
		sqlContext.setPreStmtValue(preStmt, columnIndex, java.sql.Types.INTEGER, Integer.valueOf(etdmAddition.getAddUserId()));
		return;
	}

	/**
	 * SqlUpdateQueryに対して、カラムの値をセットする。.
	 * AdditionクラスのFieldに対して設定する。
	 *
	 * @param updateQuery (output)
	 * @param generalData
	 * @param entityType
	 * @throws Exception
	 */
	@Override
	public void setSetClause(SqlUpdateQuery updateQuery, OrmGeneralData generalData, Class entityType) throws Exception{
		if( OrmAddition.class.isAssignableFrom(entityType) == false){
			return;
		}
		// Copies only the three audit columns found in the model, in model field order, using the
		// value at the same index; all other fields are ignored here.
		for(int i=0;i<generalData.getModel().getFieldCount();i++){
			MmdField mmdField = generalData.getModel().getField(i);
			Object valueObject = generalData.getValue(i);
			if( mmdField.columnName.equals("sy_noid") ){
				updateQuery.addSetClause(new SqlSetClause("sy_noid",valueObject));
			}else
			if( mmdField.columnName.equals("sy_timestamp") ){
				updateQuery.addSetClause(new SqlSetClause("sy_timestamp",valueObject));
			}else
			if( mmdField.columnName.equals("sy_user_id") ){
				updateQuery.addSetClause(new SqlSetClause("sy_user_id",valueObject));
			}
		}
		return;
	}
	/**
	 * 特定のテーブル用SQL_SELECTクエリで使用する、カラム名をカラム配列にセットする。.
	 * 最初の１カラムも含めてすべて設定する
	 *
	 * @param columnNameList (input and output) List
	 * @param tableAlias
	 * @param entityType
	 * @throws Exception
	 */
	@Override
	public void getSelectColumnName(List<String> columnNameList, String tableAlias, Class entityType) throws Exception{
		if( OrmAddition.class.isAssignableFrom(entityType) == false){
			return;
		}
		// Prefixes each column with the alias as normalised by tableAliasToNotNull; setResultSet
		// reads the columns back in this order.
		String tableAlias2=SqlUtil.tableAliasToNotNull(tableAlias);
		columnNameList.add(tableAlias2 + "sy_noid");
		columnNameList.add(tableAlias2 + "sy_timestamp");
		columnNameList.add(tableAlias2 + "sy_user_id");

		return;
	}

	/**
	 * 検索結果ResultSetから値を取り出す。
	 * AdditionクラスのFieldの値を取り出す。
	 *
	 * @param dtsSession
	 * @param rs
	 * @param columnIndex
	 * @param dataObject
	 * @throws Exception
	 */
	@Override
	public void setResultSet(DtsSession dtsSession, SqlResultSet rs, BcInteger columnIndex, Object dataObject) throws Exception{
		if( OrmAddition.class.isAssignableFrom(dataObject.getClass()) == false){
			return;
		}
		OrmAddition etdmAddition = (OrmAddition)dataObject;

		@SuppressWarnings("unused")
		SqlContext sqlContext = dtsSession.getSqlContext();
		// Reads must follow the select order sy_noid, sy_timestamp, sy_user_id, since all three
		// use the same columnIndex holder.
		etdmAddition.setNoid(rs.getInt(columnIndex));
		etdmAddition.setAddTimestamp( rs.getCalendar(columnIndex) );
		etdmAddition.setAddUserId( rs.getInt(columnIndex));
		return;
	}

	//--------- public method --------------------------------------

	/**
	 * Insertの場合にtrueを返す。
	 *
	 * <ul>
	 * <li>追加日時設定</li>
	 * <li>nextId設定</li>
	 * <li>sy_oid値が未設定の場合は新規に取得して設定</li>
	 * </ul>
	 *
	 * @param dtsSession
	 * @param userId
	 * @param tableName
	 * @param entity
	 * @return
	 * @throws Exception
	 */
	public boolean preTrans(DtsSession dtsSession, int userId, String tableName, Object entity) throws Exception{

		@SuppressWarnings("unused")
		SqlContext sqlContext = dtsSession.getSqlContext();
		// The entity is cast to OrmAddition without a type check and is then tested below for
		// OrmDataId as well.
		Class entityType = entity.getClass();

		OrmAddition etdmAddition = (OrmAddition)entity;

		boolean isInsert = false;
		// For an entity flagged as an addition, a new object id is drawn from the sequence named
		// for this table's sy_oid column, and the row under the old id gets its sy_noid set to the
		// new id before the entity takes it. Example: oid 10 and sequence value 11 give UPDATE ...
		// SET sy_noid=11 WHERE sy_oid=10, then the entity is inserted as oid 11 with noid -1.
		if( etdmAddition.isAddition() ){
			String dataName = MmdUtil.createTableColumnName(tableName, "sy_oid");
			long newObjectId = OrmSequenceDAO.getInstance().generateNumber(dtsSession, dataName);
			updateNextObjectId(dtsSession, tableName, etdmAddition.getObjectId(), newObjectId);
			etdmAddition.setObjectId(newObjectId);
			etdmAddition.setNoid(-1L);
			etdmAddition.setAddTimestamp( BcTimeUtil.createCalendar() );
			// A userId of zero or below keeps the add user id already on the entity.
			if( userId>0 ) etdmAddition.setAddUserId(userId);
			isInsert = true;
		}
		else
		if( etdmAddition.getObjectId() <=0){
			//	sy_oidの値が設定されていない場合
			String dataName = MmdUtil.createTableColumnName(tableName, "sy_oid");
			// An entity that is not an addition but has no object id is treated as a first insert,
			// so a new id is drawn and no earlier row is linked.
			long newObjectId = OrmSequenceDAO.getInstance().generateNumber(dtsSession, dataName);
			etdmAddition.setObjectId(newObjectId);
			etdmAddition.setNoid(-1L);//とりあえずnoid=-1とする
			isInsert = true;
		}
		// Runs in every branch, so an update also refreshes the add timestamp; an entity with a
		// positive object id that is not an addition keeps isInsert false and is updated.
		etdmAddition.setAddTimestamp( BcTimeUtil.createCalendar() );
		//---- データIDがある場合はここで設定する。 --------
		if( OrmDataId.class.isAssignableFrom(entityType) ){
			// An entity that also carries a data id gets one from the int sequence named for the
			// table's id column when its own is zero or below; an existing data id is kept.
			OrmDataId etdmDataId = (OrmDataId)entity;
			if( etdmDataId.getDataId() <= 0){
				// データIDが設定されていない場合は新しくIDを生成
				String sequenceName = MmdUtil.createTableColumnName(tableName, "id");
				int newDataId = OrmSequenceDAO.getInstance().generateNumber_int(dtsSession, sequenceName );
				etdmDataId.setDataId(newDataId);
			}
		}
		return isInsert;
	}

	/**
	 * 汎用的に使用できる永続化メソッド. INSERT/UPDATE文を自動で判定して発行する
	 *
	 * 引数に渡ってきている情報は参照だけに使い、不要な情報はentityにコピーしない。
	 *
	 * <ul>
	 * <li>一旦sy_oidでupdate文を試行する</li>
	 * <li>アップデート件数０の場合、Insert文を発行する</li>
	 * </ul>
	 *
	 * @param dtsSession
	 * @param persistenceProxy
	 * @param tableName
	 * @param columnList
	 * @param valueList
	 * @param entity
	 * @param doInsertCheck
	 * @return 変更・登録作成件数
	 * @throws Exception
	 */
	@Override
	public int putEntity(DtsSession dtsSession, OrmPersistenceProxy persistenceProxy, String tableName, List<String> columnList, List<Object> valueList, Object entity, boolean doInsertCheck) throws Exception{
		SqlContext sqlContext = dtsSession.getSqlContext();

		@SuppressWarnings("unused")
		Class entityType = entity.getClass();

		//-------- create insert and update query. 　------------
		OrmAddition etdmAddition = (OrmAddition)entity;
		boolean doInsert=false;
		// With doInsertCheck, preTrans assigns ids and decides the statement, receiving the
		// entity's own add user id; without it, an insert is always issued and no ids are
		// generated here.
		if(doInsertCheck){
			doInsert = this.preTrans(dtsSession, etdmAddition.getAddUserId(), tableName, entity );
		}else{
			doInsert=true;
		}

		SqlUpdateQuery updateQuery = new SqlUpdateQuery();
		// The proxy's common set phrases go first, then each column paired by index with
		// valueList, so valueList must hold at least as many entries as columnList.
		updateQuery.tableName = tableName;

		//主に挿入時共通の項目を設定する
		persistenceProxy.createCommonSetPhrase(updateQuery,entity);

		//挿入以降の項目を設定する。
		for(int i=0;i<columnList.size();i++){
			Object value = valueList.get(i);
			SqlSetClause setClause= new SqlSetClause(columnList.get(i), value );
			updateQuery.addSetClause(setClause);
		}

		//----- Insert/Update query実行. ---------------------

		int updateCount=0;
		// Inserts build SQL text from the query and execute it on a plain statement; a failure is
		// logged with the SQL at error level and rethrown, and the statement is closed in finally.
		if( doInsert){
			//insert query からStatementを取得するための情報。
			String sql=sqlContext.buildInsertQuery(updateQuery);
			SqlStatement stmt = dtsSession.getConnection().createStatement();
			try{
				updateCount = stmt.executeUpdate(sql);
			}catch (Exception ex) {
				BcLogUtil.error(new StringBuilder("error:sql=").append(sql).toString() );
				throw ex;
			} finally {
				stmt.close();
			}
		}else{
			//updateクエリーを実行する
			SqlWhereElement whereElement = new SqlWhereElement();
			// Updates target the row whose sy_oid equals the entity's object id, added as an AND
			// condition.
			whereElement.setLogical_AND();
			whereElement.setFormula( new StringBuilder("sy_oid=").append(etdmAddition.getObjectId()).toString());
			updateQuery.getWhereElementList().add(whereElement);
			String sql=sqlContext.buildUpdateQuery(updateQuery);
			SqlStatement stmt = dtsSession.getConnection().createStatement();
			try{
				updateCount = stmt.executeUpdate(sql);
				// When no row matched, the same SqlUpdateQuery is passed to buildInsertQuery and
				// run on the same statement, so the returned count comes from the insert.
				if( updateCount <= 0){
					//insert文を発行
					sql=sqlContext.buildInsertQuery(updateQuery);
					updateCount = stmt.executeUpdate(sql);
				}
			}catch (Exception ex) {
				// Failures in the update path are logged at debug level with the last SQL tried,
				// then rethrown.
				BcLogUtil.debug(new StringBuilder("error:sql=").append(sql).toString());
				throw ex;
			} finally {
				stmt.close();
			}
		}

		return updateCount;
	}

	/**
	 * next object idを設定する。
	 *
	 * @param dtsSession
	 * @param tableName
	 * @param oid
	 * @param noid
	 * @return
	 * @throws Exception
	 */
	public static int updateNextObjectId(DtsSession dtsSession, String tableName, long oid, long noid) throws Exception{
		// The SQL is built as literal text: for table t, oid 10 and noid 11 it is UPDATE t SET
		// sy_noid=11 WHERE sy_oid=10. The result is the count returned by SqlUtil.executeUpdate.
		String query = new StringBuilder("UPDATE ").append(tableName).append(" SET ").append("sy_noid").append("=").append(noid)
		.append(" WHERE ").append("sy_oid").append("=").append(oid).toString();

		return SqlUtil.executeUpdate(dtsSession.getConnection(), query);
	}

	/**
	 * データを論理削除する。
	 *
	 * @param dtsSession
	 * @param tableName
	 * @param oid
	 * @param userid
	 * @param logger
	 * @return
	 * @throws Exception
	 */
	public static int logicalDeleted(DtsSession dtsSession, String tableName, long oid, int userid, BcLogger logger) throws Exception {

		SqlContext sqlContext = dtsSession.getSqlContext();
		SqlConnection sqlConn = dtsSession.getConnection();


		//-------対象レコードを新しいoidでコピーする(insert)。
		int resValue = 0;
		//oid で削除レコードを取得する。
		MmdModel mmdModel = sqlContext.createModelMetaData(sqlConn, tableName);
		// The select and the prepared insert are both built from one model read through the
		// connection for this table. The copy below binds each result column to the insert
		// parameter at the same index, so both must list the columns in the same order.
		StringBuilder selectQuery = new StringBuilder();
		selectQuery.append(sqlContext.createSelectQuery(mmdModel));
		selectQuery.append(new StringBuilder(" WHERE ").append("sy_oid").append("=").append(oid).toString());

		String insertSql = sqlContext.createInsertQueryForPrepareStatement(mmdModel);

		int dataCount =0;
		SqlStatement stmt = dtsSession.getConnection().createStatement();

		try {
			ResultSet rs = stmt.executeQuery(selectQuery.toString());
			ResultSetMetaData rsmd = rs.getMetaData();
			//-------INSERT文発行 ----------------------------
			PreparedStatement ppst = sqlConn.prepareStatement(insertSql);

			// Only the first matching row is copied, so the method returns 1 when the oid exists
			// and 0 otherwise, in which case nothing is inserted or updated.
			try{
				if(rs.next()) {
					dataCount++;
					//--------new oid を採番する
					String sequenceName = MmdUtil.createTableColumnName(tableName, "sy_oid");
					// The new object id comes from the same per-table sy_oid sequence that
					// preTrans uses.
					long newOid = OrmSequenceDAO.getInstance().generateNumber(dtsSession, sequenceName);
					//--- カラム毎に設定します。---
					for(int i=0; i<rsmd.getColumnCount(); i++){
						// JDBC columns are 1-based, so loop index i maps to column i+1 in both the
						// result set and the prepared insert.
						int colmunIndex = i+1;
						String columnName = rsmd.getColumnName(colmunIndex);
						int columnSqlType = rsmd.getColumnType(colmunIndex);
						//------
						if(BcStringUtil.equalsIgnoreCase(columnName,"sy_oid") ){
							// The new oid is bound in the column's own integer type; any other SQL
							// type aborts the copy with SQLException before the insert runs.
							if (columnSqlType == java.sql.Types.BIGINT) {
								ppst.setObject(colmunIndex, Long.valueOf(newOid));
							} else
							if (columnSqlType == java.sql.Types.INTEGER) {
								ppst.setObject(colmunIndex, Integer.valueOf((int)newOid));
							} else
							if (columnSqlType == java.sql.Types.SMALLINT) {
								ppst.setObject(colmunIndex, Short.valueOf((short)newOid));
							} else {
								String msg = new StringBuilder("Not supported SQL Type. ").append(columnSqlType).toString();
								throw new SQLException(msg);
							}
							continue;
						}else
						if(BcStringUtil.equalsIgnoreCase(columnName,"sy_noid") ){
							// The copy's sy_noid is set to -9, and its timestamp and user id are
							// replaced by the current time and the caller's user id; column names
							// are matched ignoring case.
							ppst.setObject(colmunIndex, -9);
							continue;
						}else
						if(BcStringUtil.equalsIgnoreCase(columnName,"sy_timestamp") ){
							ppst.setObject(colmunIndex, new java.sql.Timestamp(System.currentTimeMillis()));
							continue;
						}else
						if(BcStringUtil.equalsIgnoreCase(columnName,"sy_user_id") ){
							ppst.setObject(colmunIndex, Integer.valueOf(userid));
							continue;
						}else{
							//---- Normal parameter ----
							sqlContext.copyRow(rs, colmunIndex, sqlContext, ppst, colmunIndex, columnSqlType,null,logger);
						}
					}//end of for

					// The copy is inserted first, and only then is the original row's sy_noid set
					// to the new oid, linking the old row to the new one.
					ppst.executeUpdate();
					//元レコードのsy_noidに新しいoidを設定する
					updateNextObjectId(dtsSession,tableName,  oid, newOid);

				}
			}catch(Exception ex){
				// On failure both SQL texts are logged before rethrowing; the prepared statement
				// and the outer statement are closed in their finally blocks.
				logger.error(new StringBuilder("selectQuery=").append(selectQuery).toString());
				logger.error(new StringBuilder("insertSql=").append(insertSql).toString() );
				throw ex;
			} finally {
				ppst.close();
			}
		} catch (Exception ex) {
			throw ex;
		} finally {
			stmt.close();
		}

		return dataCount;
	}

	public static int logicalDeleted(DtsSession dtsSession, String tableName, long oid, BcLogger logger) throws Exception {
		// Uses -1 as the user id recorded on the copied row.
		return logicalDeleted(dtsSession, tableName, oid, (int)(-1), logger );
	}

}
