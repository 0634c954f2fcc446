/*
 * Reads profiles from the xdts_profile table with optional id and name filters, sorted by the
 * chosen Mode. createSelectQuery assembles the filters, the FROM clause and the ORDER BY, getList
 * adds the entity columns and runs the SQL, and getById and getByName return the first entity of
 * that list.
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
import ext.module.xdts.model.XdtsProfile;

import java.util.List;

public class XdtsProfileDAO extends OrmAbstractDAO<XdtsProfile>
{

	public static enum Mode
	{
		id,
		name,
		group
	}

	private static final class SingletonHolder
	{
		private static final XdtsProfileDAO instance = new XdtsProfileDAO();
	}

	public static XdtsProfileDAO getInstance()
	{
		return SingletonHolder.instance;
	}

	private XdtsProfileDAO()
	{
		super();
		setTableName("xdts_profile");
		setViewName(tableName + "__v1");
	}
	

	public SqlSelectQuery createSelectQuery(SqlContext sqlContext, Mode mode, String alias, Long profileId,
			String profileName) throws Exception
	{
		String aliasWk = SqlUtil.tableAliasToNotNull(alias);

		SqlSelectQuery selectQuery = new SqlSelectQuery();

		// The id filter is skipped only for null, so 0 or a negative id still adds a condition
		// such as "id = 0".
		if (profileId != null)
		{
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(aliasWk + "id = " + profileId);
			selectQuery.addWhereElement(whereElement);
		}

		if (!BcStringUtil.isEmpty(profileName))
		{
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(aliasWk + "name " + sqlContext.toCondition_string("=", profileName));
			selectQuery.addWhereElement(whereElement);
		}

		// The view name is set in the constructor, but this FROM clause uses the table name.
		selectQuery.setFromClause(SqlUtil.createTableName(getTableName(), alias));

		// Mode sets only the ordering: id sorts by id, name sorts by name, and group sorts by
		// group_ then name.
		switch (mode)
		{
		case id:
			selectQuery.getOrderByList().add(aliasWk + "id");
			break;
		case name:
			selectQuery.getOrderByList().add(aliasWk + "name");
			break;
		case group:
			selectQuery.getOrderByList().add(aliasWk + "group_");
			selectQuery.getOrderByList().add(aliasWk + "name");
			break;

		default:
			break;
		}

		// No SQL text is built here, and getList builds it once after adding the columns.
		return selectQuery;
	}

	public <T> List< T > getList(DtsSession dtsSession, Mode mode, Long profileId, String profileName) throws Exception
	{
		SqlContext sqlContext = dtsSession.getSqlContext();
		String alias = "prof";

		SqlSelectQuery selectQuery = createSelectQuery(sqlContext, mode, alias, profileId, profileName);
		selectQuery.getSelectColumnList().addAll(getColumnNameList(null));

		String sql = sqlContext.buildSelectQuery(selectQuery);

		return (List<T>) getEntityList(dtsSession, sql);
	}

	public < T > T getById(DtsSession dtsSession, long profileId) throws Exception
	{
		String profileName = null;

		// The long is boxed to Long, so the id condition is always present.
		List< T > entityList = getList(dtsSession, Mode.id, profileId, profileName);
		return BcCollectionUtil.getFirst(entityList);
	}

	public < T > T getByName(DtsSession dtsSession, String profileName) throws Exception
	{
		if (BcStringUtil.isEmpty(profileName))
		{
			return null;
		}

		Long profileId = null;

		// A null or empty name has already returned null; otherwise the first profile matching the
		// name, in group_ then name order, is returned.
		List< T > entityList = getList(dtsSession, Mode.group, profileId, profileName);
		return BcCollectionUtil.getFirst(entityList);
	}

}
