/*
 * Contributes the two audit columns sy_timestamp and sy_user_id of OrmAddOnly entities to the SQL
 * that the shared persistence layer builds. Each hook first checks that the entity or its class is
 * an OrmAddOnly, and otherwise returns without touching its output list or query, so it can be
 * called for any entity type. The hooks that name columns, give JDBC types, bind values, list
 * values, select columns and read results all keep the order sy_timestamp then sy_user_id, and
 * callers pair their outputs by position. preTrans fills both values before a first insert.
 */
package ext.lib.orm.persistence;

import ext.base.core.BcInteger;
import ext.base.core.BcTimeUtil;
import ext.base.mmd.MmdField;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.entity.OrmAddOnly;
import ext.lib.orm.entity.OrmGeneralData;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSetClause;
import ext.lib.sql.model.SqlUpdateQuery;

import java.sql.PreparedStatement;
import java.util.List;

/**
 * 追加専用のエンティティのデータの永続化プロセス
 *
 */
public class OrmPersistenceAddOnly extends OrmAbstractPersistence {

	/**
	 * データ登録を行う前
	 * 追加時のデータを設定する。
	 *
	 * @param dtsSession
	 * @param userId
	 * @param tableName
	 * @param entity
	 * @throws Exception
	 */
	public void preTrans(DtsSession dtsSession, int userId, String tableName, Object entity) throws Exception{
		// Casts without a type check, so an entity that is not an OrmAddOnly raises
		// ClassCastException here.
		OrmAddOnly etdmAddOnly = (OrmAddOnly)entity;
		boolean isInsert = false;
		// A data id of zero or below marks a record not yet stored: for id 0 the current time and
		// userId are stamped, while for id 5 the stored values are left as they are.
		if(etdmAddOnly.getDataId() <= 0){
			//データが新規登録の場合
			etdmAddOnly.setAddTimestamp(BcTimeUtil.createCalendar());
			etdmAddOnly.setAddUserId(userId);
		}
		return;
	}

	/**
	 * 特定のテーブル用SQL_UPDATEクエリの、SET句のフレーズを作成する。(PreparedStatementは未使用)
	 * MMDにおいて複数テーブルを扱う場合、同じカラム名を持たないようにする必要がある。
	 * データベース側で更新が行われてしまう項目は当メソッドで設定する。(注目カラムはtimestampカラム)
	 *
	 * @param sqlContext
	 * @param setElementList
	 * @param dataObject
	 * @throws Exception
	 */
	@Override
	public void setSetClause(SqlContext sqlContext, List<String> setElementList, Object dataObject) throws Exception{
		if( OrmAddOnly.class.isAssignableFrom(dataObject.getClass()) == false){
			return;
		}
		OrmAddOnly etdmAddOnly = (OrmAddOnly)dataObject;
		// Builds literal phrases such as sy_user_id=7, with the timestamp rendered by the SQL
		// context; the user id is appended as a bare number.
		setElementList.add(new StringBuilder("sy_timestamp=").append(sqlContext.toSet(etdmAddOnly.getAddTimestamp())).toString());
		setElementList.add(new StringBuilder("sy_user_id=").append(etdmAddOnly.getAddUserId()).toString());

		return;
	}

	/**
	 * 特定のテーブル用SQL_UPDATEクエリの、SET句のフレーズを作成する。(PreparedStatementは未使用)
	 * データベース側で更新が行われてしまう項目は当メソッドで設定する。(注目カラムはtimestampカラム)
	 *
	 * @param updateQuery
	 * @param dataObject
	 * @throws Exception
	 */
	@Override
	public void setSetClause(SqlUpdateQuery updateQuery, Object dataObject) throws Exception {
		if( OrmAddOnly.class.isAssignableFrom(dataObject.getClass()) == false){
			return;
		}
		OrmAddOnly etdmAddOnly = (OrmAddOnly)dataObject;

		// Boxes the user id so the clause holds an object value; the order matches the column list
		// from setSetClause(List, Class).
		updateQuery.addSetClause(new SqlSetClause("sy_timestamp", etdmAddOnly.getAddTimestamp()));
		updateQuery.addSetClause(new SqlSetClause("sy_user_id", Integer.valueOf(etdmAddOnly.getAddUserId())));

		return;
	}

	/**
	 * 特定のテーブル用SQL_UPDATEクエリ,PrepareStatment用のSET句フレーズを作成する。.
	 * (INSERT文のVALUE句引数に設定したり、UPDATE文の"field=?"フレーズのフィールド名を設定するのに利用される)
	 *  MMDにおいて複数テーブルを扱う場合、同じカラム名を持たないようにする必要がある。
	 *
	 * @param setColumnList (output) 作成されたSETフレーズが設定される
	 * @param entityType
	 * @throws Exception
	 */
	@Override
	public void setSetClause(List<String> setColumnList, Class entityType) throws Exception{
		if( OrmAddOnly.class.isAssignableFrom(entityType) == false){
			return;
		}
		setColumnList.add("sy_timestamp");
		setColumnList.add("sy_user_id");
		return;
	}

	/**
	 * SqlUpdateQueryに対して、カラムの値をセットする。.
	 * (サブクラスでオーバーライドして使う)
	 * 最初のフィールドを含む、インターフェース部分で定義したカラムについて構築されたカラムとその値をセットする。
	 *
	 * @param updateQuery (output)
	 * @param generalData
	 * @param entityType
	 * @throws Exception
	 */
	@Override
	public void setSetClause(SqlUpdateQuery updateQuery, OrmGeneralData generalData, Class entityType) throws Exception{
		if( OrmAddOnly.class.isAssignableFrom(entityType) == false){
			return;
		}
		// Walks the model fields in model order and adds a clause only for fields whose column
		// name is sy_timestamp or sy_user_id, taking the value at the same index; a model without
		// these columns adds nothing.
		for(int i=0;i<generalData.getModel().getFieldCount();i++){
			MmdField mmdField = generalData.getModel().getField(i);
			Object valueObject = generalData.getValue(i);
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
	 * 更新SQLのSET句のフレーズに設定する値に対し、そのJDBCデータ型を設定する。
	 * MMDにおいて複数テーブルを扱う場合、同じカラム名を持たないようにする必要がある。
	 *
	 * @param sqlTypeList
	 * @param entityType
	 * @throws Exception
	 */
	@Override
	public void getJdbcTypes(List<Integer> sqlTypeList, Class entityType) throws Exception {
		if( OrmAddOnly.class.isAssignableFrom(entityType) == false){
			return;
		}
		// Positions must match the column names added by setSetClause(List, Class): index 0 is the
		// timestamp and index 1 is the user id.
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
		if( OrmAddOnly.class.isAssignableFrom(dataObject.getClass()) == false){
			return;
		}
		OrmAddOnly etdmAddOnly = (OrmAddOnly)dataObject;

		// Both calls share the columnIndex holder and are made in the column order used by the
		// other hooks.
		sqlContext.setPreStmtValue(preStmt, columnIndex, java.sql.Types.TIMESTAMP, etdmAddOnly.getAddTimestamp());
		sqlContext.setPreStmtValue(preStmt, columnIndex, java.sql.Types.INTEGER, Integer.valueOf(etdmAddOnly.getAddUserId()));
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
		if( OrmAddOnly.class.isAssignableFrom(dataObject.getClass()) == false){
			return;
		}
		OrmAddOnly etdmAddOnly = (OrmAddOnly)dataObject;
		// Values are added in the same order as the column names and JDBC types, so the lists can
		// be paired by index.
		valueList.add(etdmAddOnly.getAddTimestamp());	//sy_timestamp
		valueList.add(Integer.valueOf(etdmAddOnly.getAddUserId()));	//sy_user_id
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
	 *
	 * 		以下のフィールドを対象とする。<br>
	 * 		ADD_TIMESTAMP<br>
	 * 		ADD_USER_ID<br>
	 */
	@Override
	public void getSelectColumnName(List<String> columnNameList, String tableAlias, Class entityType) throws Exception{
		if( OrmAddOnly.class.isAssignableFrom(entityType) == false){
			return;
		}
		// The alias is normalised by tableAliasToNotNull and prefixed to each column name, so the
		// result set lists the timestamp before the user id.
		String tableAlias2=SqlUtil.tableAliasToNotNull(tableAlias);
		columnNameList.add(tableAlias2 + "sy_timestamp");
		columnNameList.add(tableAlias2 + "sy_user_id");
		return;
	}


	/**
	 * 特定のテーブル用SQL_SELECTクエリの検索結果ResultSetからの値の取り出しを行う.
	 * 最初の１カラムも含めてすべて取得する
	 *
	 * sy_timestamp/sy_user_id
	 *
	 * @param dtsSession
	 * @param rs (input)
	 * @param columnIndex
	 * @param dataObject (output)
	 * @throws Exception
	 */
	@Override
	public void setResultSet(DtsSession dtsSession, SqlResultSet rs, BcInteger columnIndex, Object dataObject) throws Exception{
		if( OrmAddOnly.class.isAssignableFrom(dataObject.getClass()) == false){
			return;
		}
		OrmAddOnly etdmAddition = (OrmAddOnly)dataObject;
		@SuppressWarnings("unused")
		SqlContext sqlContext = dtsSession.getSqlContext();

		// Reads in the order the select columns were added, timestamp first, through the same
		// columnIndex holder for both reads.
		etdmAddition.setAddTimestamp(rs.getCalendar(columnIndex));
		etdmAddition.setAddUserId(rs.getInt(columnIndex));
		return;
	}
}
