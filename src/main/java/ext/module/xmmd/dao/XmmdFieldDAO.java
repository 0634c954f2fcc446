/*
 * Reads and deletes rows of the xmmd_field table through one shared DAO instance.
 * createSelectQuery builds an unexecuted SqlSelectQuery from optional schema and table filters and
 * a sort order. getList then adds the mapped columns, renders the query through the session's
 * SqlContext and loads XmmdField entities from it. deleteByModelName writes its DELETE text
 * directly and runs it on the session's connection.
 */
package ext.module.xmmd.dao;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSelectQuery;
import ext.lib.sql.model.SqlWhereElement;
import ext.module.xmmd.model.XmmdField;

import java.util.List;

public class XmmdFieldDAO extends OrmAbstractDAO<XmmdField> {

	/**
	 * This is the only selection mode createSelectQuery checks; any other value gives a query with
	 * no ORDER BY, so the database decides the row order.
	 */
	public static final int MODE_default = 1;

	/**
	 * Holder idiom: the instance is created when getInstance first touches this class, and the JVM
	 * runs that class initialization only once.
	 */
	private static final class SingletonHolder {	

		private static final XmmdFieldDAO instance = new XmmdFieldDAO();
	}

	private XmmdFieldDAO() {

		super( new XmmdField[0] );

		// getTableName supplies both the FROM clause and the DELETE target, so the table name must
		// be set here before any query method runs.
		this.setTableName( "xmmd_field" );
	}
	
	public static XmmdFieldDAO getInstance() {
		return SingletonHolder.instance;
	}



	public SqlSelectQuery createSelectQuery(
			SqlContext sqlContext,
			int selectMode,
			String tableAlias,
			Integer schemaId,
			String tableName
			) throws Exception {

		String tableAlias_notNull = SqlUtil.tableAliasToNotNull( tableAlias );
		
		SqlSelectQuery selectQuery = new SqlSelectQuery();

		// Each filter is AND-joined and added only when its value is present. For example,
		// schemaId 3 with tableName T yields schema_id = 3 plus a table_name condition from the
		// SqlContext, while a null schemaId matches rows of every schema.
		if( schemaId != null ) {

			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula( "schema_id = " + schemaId );

			selectQuery.addWhereElement( whereElement );
		}

		if( BcStringUtil.isEmpty( tableName ) == false ){
			SqlWhereElement whereElement = new SqlWhereElement();

			whereElement.setLogical_AND();
			whereElement.setFormula( "table_name " + sqlContext.toCondition_string( "=", tableName ) );
			
			selectQuery.addWhereElement( whereElement );
		}

		
		selectQuery.setFromClause(
				this.getTableName() + 

				BcStringUtil.appendCaseOfTestDataNotEmpty( 
						tableAlias,
						" AS " + tableAlias
						)   
				);


		// Ordering by schema, then table, then ordinal_position lists each table's fields in their
		// position order.
		if( selectMode == MODE_default ){
			
			selectQuery.getOrderByList().add( tableAlias_notNull + "schema_id" );
			selectQuery.getOrderByList().add( tableAlias_notNull + "table_name" );
			selectQuery.getOrderByList().add( tableAlias_notNull + "ordinal_position" );
		}

		return selectQuery;
	}

	
	public List<XmmdField> getList(
			DtsSession dtsSession,
			Integer schemaId,
			String tableName
			) throws Exception {

		SqlContext sqlContext = dtsSession.getSqlContext(); 
		
		// A null alias is passed to createSelectQuery and getColumnNameList alike, so the select
		// list and the FROM clause use the same alias.
		String tableAlias = null;

		SqlSelectQuery selectQuery = this.createSelectQuery( sqlContext, MODE_default, tableAlias, schemaId, tableName );
		
		selectQuery.getSelectColumnList().addAll( this.getColumnNameList(tableAlias) );

		String query = sqlContext.buildSelectQuery( selectQuery );
		
		return this.getEntityList( dtsSession, query );
	}


	public long deleteByModelName(
			DtsSession dtsSession,
			Integer schemaId,
			String tableName
			) throws Exception {

		SqlContext sqlContext = dtsSession.getSqlContext();

		// Unlike getList, the DELETE always writes both conditions, whatever schemaId and
		// tableName hold.
		String query = "DELETE FROM " + this.getTableName() +
				" WHERE schema_id = " + schemaId +
				" AND table_name" + sqlContext.toCondition_string( "=", tableName );

		BcLogUtil.debug("query=" + query );
		
		// Returns the value SqlUtil.executeUpdate reports for the session's connection.
		return SqlUtil.executeUpdate( dtsSession.getConnection(), query );
	}

}
