/*
 * Loads XmmdScreenItem rows from xmmd_screen_item by schema and model name, mirroring the screen
 * DAO. getEntityList builds the column list, FROM clause, optional AND-joined filters and a fixed
 * sort, then runs the query through the inherited getEntityList. getByName takes the first row, or
 * returns null when there is none. Only the single instance from getInstance is used.
 */
package ext.module.xmmd.dao;

import ext.base.core.BcStringUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSelectQuery;
import ext.lib.sql.model.SqlWhereElement;
import ext.module.xmmd.model.XmmdScreenItem;

import java.util.List;

public class XmmdScreenItemDAO extends OrmAbstractDAO<XmmdScreenItem> {

	/**
	 * The XmmdScreenItemDAO instance is created when getInstance first loads this holder, and only
	 * once.
	 */
	private static final class SingletonHolder {
		
		private static final XmmdScreenItemDAO instance = new XmmdScreenItemDAO();
	}

	private XmmdScreenItemDAO(){

		super( new XmmdScreenItem[0] );

		this.setTableName( "xmmd_screen_item" );
	}
	
	public static XmmdScreenItemDAO getInstance() {
		return SingletonHolder.instance;
	}
	
	
	/**
	 * Shares its name with the inherited two-argument getEntityList, which it calls to execute the
	 * SQL string built here.
	 */
	public List<XmmdScreenItem> getEntityList(
			DtsSession dtsSession,
			Integer schemaId,
			String modelName
			) throws Exception {

		SqlContext sqlContext = dtsSession.getSqlContext();

		SqlSelectQuery selectQuery = new SqlSelectQuery();
				
		// SELECT
		selectQuery.getSelectColumnList().addAll( this.getColumnNameList(null) );
		// FROM
		selectQuery.setFromClause( this.tableName );
		
		// Each filter is optional: for example, schemaId 5 with an empty modelName produces only
		// schema_id = 5.
		if( schemaId != null ) {

			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula( "schema_id = " + schemaId );
			
			selectQuery.addWhereElement( whereElement );
		}

		if( BcStringUtil.isEmpty( modelName ) == false ){
			SqlWhereElement whereElement = new SqlWhereElement();

			whereElement.setLogical_AND();
			whereElement.setFormula( "model_name " + sqlContext.toCondition_string( "=", modelName ) );
			
			selectQuery.addWhereElement( whereElement );
		}

		// ORDER BY
		selectQuery.getOrderByList().add( "schema_id" );
		// The order is always schema_id and then model_name, because no selection mode is offered
		// here.
		selectQuery.getOrderByList().add( "model_name" );

		String query = sqlContext.buildSelectQuery( selectQuery );
		
		return this.getEntityList( dtsSession, query );
	}

	
	
	public XmmdScreenItem getByName(
			DtsSession dtsSession,
			Integer schemaId,
			String modelName
			) throws Exception {

		List<XmmdScreenItem> profileList = this.getEntityList( dtsSession, schemaId, modelName);

		XmmdScreenItem profile = null;
		
		// When the list is empty, profile stays null, so callers must handle a null result.
		if( profileList.size() > 0 ){
			profile = profileList.get( 0 );
		}

		return profile;
	}
}
