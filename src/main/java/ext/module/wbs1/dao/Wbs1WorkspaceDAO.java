/*
 * Reads wbs1_workspace rows as Wbs1Workspace entities through one shared instance. getList always
 * passes MODE_default, so results are ordered by id. It renders the query from createSelectQuery,
 * logs it at debug level and loads entities through getEntityList, and getById narrows that to one
 * workspace id.
 */
package ext.module.wbs1.dao;

import ext.base.log.BcLogUtil;
import ext.base.util.BcCollectionUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSelectQuery;
import ext.lib.sql.model.SqlWhereElement;
import ext.module.wbs1.model.Wbs1Workspace;

import java.util.List;

public class Wbs1WorkspaceDAO extends OrmAbstractDAO<Wbs1Workspace>{
	/**
	 * The only mode constant; createSelectQuery adds ORDER BY id for this value and no ordering
	 * for any other int.
	 */
	public static final int MODE_default = 1;

	private static final class SingletonHolder {
		private static final Wbs1WorkspaceDAO instance = new Wbs1WorkspaceDAO();
	}

	private Wbs1WorkspaceDAO() {
		super(new Wbs1Workspace[0]);
		setTableName("wbs1_workspace");
	}

	public static Wbs1WorkspaceDAO getInstance() {
		return SingletonHolder.instance;
	}

	public SqlSelectQuery createSelectQuery(
			final SqlContext sqlContext,
			final int mode,
			final String alias,
			long workspaceId) throws Exception {

		final String aliasWk = SqlUtil.tableAliasToNotNull(alias);
		final SqlSelectQuery selectQuery = new SqlSelectQuery();

		// A non-positive workspaceId adds no condition, so getList(session, 0) returns all
		// workspaces ordered by id.
		if (workspaceId > 0 ) {
			SqlWhereElement element = new SqlWhereElement();
			element.setLogical_AND();
			element.setFormula(aliasWk + "id" + " =" + workspaceId);
			selectQuery.addWhereElement(element);
		}

		selectQuery.setFromClause(getTableName() + " AS " + alias);

		if ( mode == MODE_default ) {
			selectQuery.getOrderByList().add(aliasWk + "id");
		}

		selectQuery.getSelectColumnList().addAll(getColumnNameList(alias));

		return selectQuery;
	}

	@SuppressWarnings("unchecked")
	public <T> List<T> getList(
			final DtsSession dtsSession,
			long workspaceId) throws Exception {

		final SqlContext sqlContext = dtsSession.getSqlContext();
		final String alias = "a";

		final SqlSelectQuery selectQuery = createSelectQuery(
				sqlContext,
				MODE_default,
				alias,
				workspaceId);
		final String query = sqlContext.buildSelectQuery(selectQuery);
		BcLogUtil.debug("query=" + query);

		// The unchecked cast does not check the caller's T; a type other than Wbs1Workspace throws
		// ClassCastException when an element is used.
		return (List<T>) getEntityList(dtsSession, query);
	}

	/**
	 * WBS1ワークスペースのIDを指定して情報を取得
	 * @param dtsSession
	 * @param workspaceId
	 * @return
	 * @throws Exception
	 */
	public <T> T getById(DtsSession dtsSession, long workspaceId) throws Exception {
		// Returns null before querying, since a non-positive id would otherwise fetch the whole
		// table.
		if ( workspaceId <= 0 ) {
			return null;
		}

		List<T> list = getList(
				dtsSession,
				workspaceId);

		return BcCollectionUtil.getFirst( list );
	}

}
