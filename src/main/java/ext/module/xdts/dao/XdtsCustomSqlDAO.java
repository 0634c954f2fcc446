/*
 * Builds and runs SELECT queries over the custom SQL view and returns entities filtered by id,
 * profile and name. createSelectQuery assembles the WHERE and ORDER BY parts, getList adds the
 * entity columns and executes the SQL through the inherited getEntityList, and the other lookups
 * are wrappers that pass -1 or null for the filters they do not use.
 */
package ext.module.xdts.dao;

import ext.base.core.BcStringUtil;
import ext.base.util.BcCollectionUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSelectQuery;
import ext.lib.sql.model.SqlWhereElement;
import ext.module.xdts.model.XdtsCustomSql;

import java.util.List;

public class XdtsCustomSqlDAO
extends OrmAbstractDAO<XdtsCustomSql>
{

	public static enum Mode
	{
		id,
		profileId
	}

	private XdtsCustomSqlDAO()
	{
		super();
		setTableName("xdts_custom_sql");
		// Queries read from the view whose name is the table name with "__v1" appended.
		setViewName(tableName + "__v1");
	}
	
	private static final class SingletonHolder
	{
		/**
		 * The JVM initializes this holder once, on the first getInstance call, so the single DAO
		 * is created lazily.
		 */
		private static final XdtsCustomSqlDAO instance = new XdtsCustomSqlDAO();
	}

	public static XdtsCustomSqlDAO getInstance()
	{
		return SingletonHolder.instance;
	}
	
	public SqlSelectQuery createSelectQuery(SqlContext sqlContext, Mode mode, String alias, long entityId,long profileId,String entityName) throws Exception
	{
		String aliasWk = SqlUtil.tableAliasToNotNull(alias);
		
		SqlSelectQuery selectQuery = new SqlSelectQuery();
		
		// Each filter is optional and joined with AND, and a non-positive id, such as the -1
		// passed by getByName, adds no condition.
		if(entityId > 0)
		{
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(aliasWk + "id = " + entityId);
			selectQuery.addWhereElement(whereElement);
		}
		
		if(profileId > 0)
		{
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(aliasWk + "profile_id = " + profileId);
			selectQuery.addWhereElement(whereElement);
		}
		
		if(!BcStringUtil.isEmpty(entityName))
		{
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(aliasWk + "name " + sqlContext.toCondition_string("=", entityName));
			selectQuery.addWhereElement(whereElement);
		}
		
		selectQuery.setFromClause(SqlUtil.createTableName(getViewName(), alias));

		// Mode changes only the ORDER BY and never the filters: id sorts by id, and profileId
		// sorts by profile_id then id.
		switch (mode)
		{
		case id:
			selectQuery.getOrderByList().add(aliasWk + "id");
			break;
		case profileId:
			selectQuery.getOrderByList().add(aliasWk + "profile_id");
			selectQuery.getOrderByList().add(aliasWk + "id");
			break;

		default:
			break;
		}
		
		// This text is built only for the debug log, and getList builds the final SQL again after
		// adding the select columns.
		String query = sqlContext.buildSelectQuery(selectQuery);
		getLogger().debug("query=" + query);

		return selectQuery;
	}

	public <T> List< T > getList(DtsSession dtsSession, Mode mode,long entityId,long profileId,String entityName) throws Exception
	{
		SqlContext sqlContext = dtsSession.getSqlContext();
		
		String alias = "ctsql";
		
		SqlSelectQuery selectQuery = createSelectQuery(sqlContext, mode, alias, entityId,profileId,entityName);
		
		
		selectQuery.getSelectColumnList().addAll(getColumnNameList(null));

		String query = sqlContext.buildSelectQuery(selectQuery);
		
		return (List<T>) getEntityList(dtsSession, query);
	}

	public < T > T getById(DtsSession dtsSession, long entityId) throws Exception
	{
		int profileId = -1;
		String entityName = null;
		
		List< T > entityList = getList(dtsSession, Mode.id, entityId,profileId,entityName);
		return BcCollectionUtil.getFirst(entityList);
	}

	public < T > T getByName(DtsSession dtsSession,long profileId, String entityName) throws Exception
	{
		if(BcStringUtil.isEmpty(entityName))
		{
			return null;
		}
		
		int entityId = -1;
		
		// With entityId -1, only the name filter and a positive profile filter apply, so profileId
		// 3 with name "a" returns the first match in profile_id, id order.
		List< T > entityList = getList(dtsSession, Mode.profileId, entityId,profileId,entityName);
		return BcCollectionUtil.getFirst(entityList);
	}
	public < T > List<T> getList(DtsSession dtsSession,long profileId) throws Exception
	{
		// A profileId of 0 or less adds no condition, so every row is returned.
		return getList(dtsSession, Mode.profileId, -1,profileId,null);
	}
}
