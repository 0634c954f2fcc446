/*
 * Reads and deletes rows of the xmmd_model table through one shared DAO instance.
 * createSelectQuery builds a SqlSelectQuery with optional schema_id and table_name filters and an
 * optional alias. getList fills in the entity's columns, renders the query through the session's
 * SqlContext and loads the entities. getByName keeps the first row of that list. deleteByModelName
 * skips the query model and runs a DELETE string on the session's connection.
 */
package ext.module.xmmd.dao;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.util.BcCollectionUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSelectQuery;
import ext.lib.sql.model.SqlWhereElement;
import ext.module.xmmd.model.XmmdModel;

import java.util.List;

public class XmmdModelDAO extends OrmAbstractDAO<XmmdModel> {

	public static final int MODE_default = 1;

	/**
	 * The holder class is only initialised on the first getInstance call, so the DAO is created
	 * lazily, and the JVM's class initialisation makes that creation happen once.
	 */
	private static final class SingletonHolder {	

		private static final XmmdModelDAO instance = new XmmdModelDAO();
	}

	private XmmdModelDAO(){

		super( new XmmdModel[0] );

		this.setTableName( "xmmd_model" );
	}
	
	public static XmmdModelDAO getInstance() {
		return SingletonHolder.instance;
	}



	/**
	 * Each filter is added only when its argument is given, so a null schemaId and an empty
	 * tableName yield a query with no WHERE elements.
	 */
	public SqlSelectQuery createSelectQuery(
			SqlContext sqlContext,
			int selectMode,
			String tableAlias,
			Integer schemaId,
			String tableName
			) throws Exception {

		// This derived value prefixes the ORDER BY columns, while the FROM clause uses the raw
		// tableAlias.
		String tableAlias_notNull = SqlUtil.tableAliasToNotNull( tableAlias );
		
		SqlSelectQuery selectQuery = new SqlSelectQuery();

		if( schemaId != null ) {

			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula( "schema_id = " + schemaId );

			selectQuery.addWhereElement( whereElement );
		}

		if( BcStringUtil.isEmpty( tableName ) == false ){
			SqlWhereElement whereElement = new SqlWhereElement();

			whereElement.setLogical_AND();
			// The value goes through the SqlContext condition builder rather than being
			// concatenated like the integer schemaId.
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


		// Other modes leave the ordering unset.
		if( selectMode == MODE_default ){
			
			selectQuery.getOrderByList().add( tableAlias_notNull + "schema_id" );
			selectQuery.getOrderByList().add( tableAlias_notNull + "table_name" );
		}

		return selectQuery;
	}

	
	public List<XmmdModel> getList(
			DtsSession dtsSession,
			Integer schemaId,
			String modelName
			) throws Exception {

		SqlContext sqlContext = dtsSession.getSqlContext(); 
		
		// With a null alias, the FROM clause, select columns and ORDER BY columns are all built
		// from the null or empty alias.
		String tableAlias = null;
		

		// modelName is passed as the tableName argument, so it filters the table_name column.
		SqlSelectQuery selectQuery = this.createSelectQuery( sqlContext, MODE_default, tableAlias, schemaId, modelName );
		
		selectQuery.getSelectColumnList().addAll( this.getColumnNameList(tableAlias) );

		String query = sqlContext.buildSelectQuery( selectQuery );
		
		return this.getEntityList( dtsSession, query );
	}

	
	public XmmdModel getByName(
			DtsSession dtsSession,
			Integer schemaId,
			String modelName
			) throws Exception {

		List<XmmdModel> list = this.getList( dtsSession, schemaId, modelName);

		// The list is ordered by schema_id then table_name, so this returns the first match in
		// that order.
		return BcCollectionUtil.getFirst( list );
	}
	
	
	public long deleteByModelName(
			DtsSession dtsSession,
			Integer schemaId,
			String tableName
			) throws Exception {

		SqlContext sqlContext = dtsSession.getSqlContext();

		String query = "DELETE FROM " + this.getTableName() +
				" WHERE schema_id = " + schemaId +
				" AND table_name" + sqlContext.toCondition_string( "=", tableName );

		BcLogUtil.debug("query=" + query );
		
		// The method returns the count that SqlUtil.executeUpdate reports for the statement.
		return SqlUtil.executeUpdate( dtsSession.getConnection(), query );
	}

}
