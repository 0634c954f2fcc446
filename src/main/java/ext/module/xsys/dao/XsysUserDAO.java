/*
 * Looks up single user records through a singleton DAO that reads a view built from the table
 * name. Each lookup selects the columns from getColumnNameList(null), adds one AND condition,
 * renders the SQL with the session's SQL context and passes it to the inherited getEntity.
 */
package ext.module.xsys.dao;

import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSelectQuery;
import ext.lib.sql.model.SqlWhereElement;
import ext.module.xsys.model.XsysUser;

import java.util.List;

public class XsysUserDAO extends OrmAbstractDAO<XsysUser> {
	/**
	 * The JVM initializes this holder class on the first getInstance call, so the single instance
	 * is built lazily and only once.
	 */
	private static final class SingletonHolder {
		private static final XsysUserDAO instance = new XsysUserDAO();
	}

	private XsysUserDAO() {
		super(new XsysUser[0]);
		setTableName("xsys_user");
		// This depends on setTableName running first: "xsys_user" gives "xsys_user__v1".
		setViewName(tableName + "__v1");
	}

	public static XsysUserDAO getInstance() {
		return SingletonHolder.instance;
	}

	public XsysUser getUserByUserName(DtsSession dtsSession, String userName) throws Exception {

		SqlContext sqlContext = dtsSession.getSqlContext();

		SqlSelectQuery selectQuery = new SqlSelectQuery();

		{
			List<String> lst = getColumnNameList(null);
			selectQuery.getSelectColumnList().addAll(lst);
		}

		{
			// The view is aliased to the table name, so the query refers to it as "xsys_user".
			selectQuery.setFromClause(viewName + " AS " + tableName);
		}

		{
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(new StringBuilder().append("user_name").append(sqlContext.toCondition_string("=", userName)).toString());
			selectQuery.addWhereElement(whereElement);
		}

		String query = sqlContext.buildSelectQuery(selectQuery);

		return getEntity(dtsSession, query);
	}

	public XsysUser getUserById(DtsSession dtsSession, int userId) throws Exception {

		SqlSelectQuery selectQuery = new SqlSelectQuery();
		selectQuery.getSelectColumnList().addAll(getColumnNameList(null));
		selectQuery.setFromClause(viewName + " AS " + tableName);

		SqlWhereElement whereElement = new SqlWhereElement();
		whereElement.setLogical_AND();
		// The int id is written straight into the formula, so 42 gives "id = 42".
		whereElement.setFormula("id = " + userId);
		selectQuery.addWhereElement(whereElement);

		return getEntity(dtsSession, dtsSession.getSqlContext().buildSelectQuery(selectQuery));
	}
}
