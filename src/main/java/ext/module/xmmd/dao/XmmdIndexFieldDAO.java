/*
 * Handles xmmd_index_field rows, keyed by schema and index name rather than table name.
 * createSelectQuery adds AND-joined filters for a non-null schemaId and a non-empty indexName. In
 * the default mode it sorts by schema, index name and order_number, so each index's entries come
 * back in sequence. getList executes that query with all mapped columns, and deleteByIndexName
 * removes one index's entries inside one schema.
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
import ext.module.xmmd.model.XmmdIndexField;

import java.util.List;

public class XmmdIndexFieldDAO extends OrmAbstractDAO<XmmdIndexField> {

	/**
	 * Only this mode adds the ORDER BY; with any other selectMode the row order is whatever the
	 * database returns.
	 */
	public static final int MODE_default = 1;

	/**
	 * Lazy holder: XmmdIndexFieldDAO is constructed when getInstance first loads this nested
	 * class, and never again.
	 */
	private static final class SingletonHolder {	

		private static final XmmdIndexFieldDAO instance = new XmmdIndexFieldDAO();
	}

	private XmmdIndexFieldDAO() {

		super( new XmmdIndexField[0] );

		// getTableName returns this value for the FROM clause and the DELETE statement, so it is
		// fixed at construction.
		this.setTableName( "xmmd_index_field" );
	}
	
	public static XmmdIndexFieldDAO getInstance() {
		return SingletonHolder.instance;
	}



	public SqlSelectQuery createSelectQuery(			
			SqlContext sqlContext,
			int selectMode,
			String tableAlias,
			Integer schemaId,
			String indexName
			) throws Exception {

		String tableAlias_notNull = SqlUtil.tableAliasToNotNull( tableAlias );
		
		SqlSelectQuery selectQuery = new SqlSelectQuery();

		if( schemaId != null ) {

			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula( "schema_id = " + schemaId );

			selectQuery.addWhereElement( whereElement );
		}

		// The second filter compares index_name, not table_name. The condition text after the
		// column comes from sqlContext.toCondition_string, and no filter is added for a null or
		// empty indexName.
		if( BcStringUtil.isEmpty( indexName ) == false ){
			SqlWhereElement whereElement = new SqlWhereElement();

			whereElement.setLogical_AND();
			whereElement.setFormula( "index_name " + sqlContext.toCondition_string( "=", indexName ) );
			
			selectQuery.addWhereElement( whereElement );
		}

		
		selectQuery.setFromClause(
				this.getTableName() + 

				BcStringUtil.appendCaseOfTestDataNotEmpty( 
						tableAlias,
						" AS " + tableAlias
						)   
				);


		// Sorting by order_number last keeps the entries of each index in their stored sequence,
		// e.g. 1, 2, 3 for a three-part index.
		if( selectMode == MODE_default ){
			
			selectQuery.getOrderByList().add( tableAlias_notNull + "schema_id" );
			selectQuery.getOrderByList().add( tableAlias_notNull + "index_name" );
			selectQuery.getOrderByList().add( tableAlias_notNull + "order_number" );
		}

		return selectQuery;
	}

	
	public List<XmmdIndexField> getList(
			DtsSession dtsSession,
			Integer schemaId,
			String indexName
			) throws Exception {

		SqlContext sqlContext = dtsSession.getSqlContext(); 
		
		// A null alias is used for both the column list and the FROM clause built by
		// createSelectQuery.
		String tableAlias = null;

		SqlSelectQuery selectQuery = this.createSelectQuery( sqlContext, MODE_default, tableAlias, schemaId, indexName );
		
		selectQuery.getSelectColumnList().addAll( this.getColumnNameList(tableAlias) );

		String query = sqlContext.buildSelectQuery( selectQuery );
		
		return this.getEntityList( dtsSession, query );
	}


	public long deleteByIndexName(
			DtsSession dtsSession,
			Integer schemaId,
			String indexName
			) throws Exception {

		SqlContext sqlContext = dtsSession.getSqlContext();

		// Both the schema and index_name conditions are always part of this DELETE, even when the
		// arguments are null or empty.
		String query = "DELETE FROM " + this.getTableName() +
				" WHERE schema_id = " + schemaId +
				" AND index_name" + sqlContext.toCondition_string( "=", indexName );

		BcLogUtil.debug("query=" + query );
		
		// The result passed back is what SqlUtil.executeUpdate returns for this statement.
		return SqlUtil.executeUpdate( dtsSession.getConnection(), query );
	}

}
