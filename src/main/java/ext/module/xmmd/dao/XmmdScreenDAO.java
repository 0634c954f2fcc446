/*
 * Loads XmmdScreen rows from xmmd_screen, optionally filtered by schema and model name and ordered
 * by both. Unlike the DAOs that separate query building from execution, getEntityList assembles
 * and executes the query in a single method. getByName reduces that list to its first entry, or
 * null when nothing matches.
 */
package ext.module.xmmd.dao;

import ext.base.core.BcStringUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSelectQuery;
import ext.lib.sql.model.SqlWhereElement;
import ext.module.xmmd.model.XmmdScreen;

import java.util.List;

public class XmmdScreenDAO extends OrmAbstractDAO<XmmdScreen> {

	/**
	 * The holder class builds the single XmmdScreenDAO on the first call to getInstance.
	 */
	private static final class SingletonHolder {
		
		private static final XmmdScreenDAO instance = new XmmdScreenDAO();
	}

	private XmmdScreenDAO(){

		super( new XmmdScreen[0] );

		this.setTableName( "xmmd_screen" );
	}

	public static XmmdScreenDAO getInstance() {
		return SingletonHolder.instance;
	}

	
	/**
	 * Overloads the inherited getEntityList and ends by calling its two-argument form with the
	 * rendered SQL text.
	 */
	public List<XmmdScreen> getEntityList(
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
		
		// A null schemaId or an empty modelName drops the matching filter; the filters that remain
		// are AND-joined.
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
		// The sort is fixed and uses unqualified column names, because the FROM clause carries no
		// alias.
		selectQuery.getOrderByList().add( "model_name" );

		String query = sqlContext.buildSelectQuery( selectQuery );
		
		return this.getEntityList( dtsSession, query );
	}

	
	
	public XmmdScreen getByName(
			DtsSession dtsSession,
			Integer schemaId,
			String modelName
			) throws Exception {

		List<XmmdScreen> profileList = this.getEntityList( dtsSession, schemaId, modelName);

		XmmdScreen profile = null;
		
		// On an empty result the method returns null; otherwise it returns the row that sorts
		// first by schema_id and model_name.
		if( profileList.size() > 0 ){
			profile = profileList.get( 0 );
		}

		return profile;
	}
}
