/*
 * Reads rows of the crawler table through a single shared DAO, filtering by id and by name with
 * exact or partial matching. getById and getListByName fix their filters and call getList. getList
 * has createSelectQuery build an SqlSelectQuery, adds the entity's columns under the alias
 * crawler, renders SQL with the session's SqlContext and maps rows through the ORM base class.
 * deleteEntityAll clears the whole table.
 */
package ext.module.xfil.dao;

import ext.base.core.BcStringUtil;
import ext.base.util.BcCollectionUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlConditionUtil;
import ext.lib.sql.SqlConstants;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSelectQuery;
import ext.lib.sql.model.SqlWhereElement;
import ext.module.xfil.common.XfilConstants;
import ext.module.xfil.model.XfilCrawler;

import java.util.ArrayList;
import java.util.List;

public class XfilCrawlerDAO extends OrmAbstractDAO<XfilCrawler> {

	/**
	 * Each constant carries the column that createSelectQuery uses for ORDER BY.
	 */
	public enum Mode {

		id("id"),

		name("name_");

		public final String orderBy;

		Mode(final String orderBy) {
			this.orderBy = orderBy;
		}
	}

	/**
	 * The holder class is initialized on the first getInstance call, and JVM class initialization
	 * creates exactly one instance.
	 */
	private static final class SingletonHolder {

		private static final XfilCrawlerDAO instance = new XfilCrawlerDAO();
	}

	/**
	 * コンストラクタ<br>
	 */
	private XfilCrawlerDAO() {
		super(new XfilCrawler[0]);
		// The enum constant's name is used verbatim as the table name.
		this.setTableName(XfilConstants.TableName.xfil_crawler.name());
	}

	public static XfilCrawlerDAO getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * すべてのレコードを削除します.
	 *
	 * @param dtsSession
	 * @return
	 * @throws Exception
	 */
	public int deleteEntityAll(final DtsSession dtsSession) throws Exception {
		final SqlContext sqlContext = dtsSession.getSqlContext();

		// Removes every row of the table; the returned count is whatever deleteAllRow reports.
		final int cnt = sqlContext.deleteAllRow(dtsSession.getConnection(), this.tableName);

		return cnt;
	}

	/**
	 * データ取得 クエリ
	 *
	 * @param sqlContext
	 * @param mode
	 * @param alias
	 * @param entityId
	 * @param name
	 * @param rowLimit
	 * @param isFuzzy
	 * @return
	 * @throws Exception
	 */
	public SqlSelectQuery createSelectQuery(final SqlContext sqlContext, final Mode mode, final String alias,
			final long entityId, final String name, final int rowLimit, final boolean isFuzzy) throws Exception {
		final String aliasWk = SqlUtil.tableAliasToNotNull(alias);
		final SqlSelectQuery selectQuery = new SqlSelectQuery();

		// Ids of zero or less disable this filter; the id and name conditions are ANDed.
		if (entityId > 0L) {
			/*WhereId*/
			final SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(new StringBuilder("id = ").append(entityId).toString());
			selectQuery.addWhereElement(whereElement);
		}

		// Skipped when BcStringUtil.isEmpty reports the name empty, so such a name applies no name
		// condition.
		if (!BcStringUtil.isEmpty(name)) {
			/*WhereName(完全一致/部分一致)*/
			final SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();

			// Partial match: createPatternMatchClause builds the condition on name_ from a
			// one-element value list, using sqlContext.
			if (isFuzzy) {
				final List<String> conditionValueList = new ArrayList<>();
				conditionValueList.add(name);

				final String formula = SqlConditionUtil.createPatternMatchClause(sqlContext, "name_",
						SqlConstants.PatternMatch.partialMatch, true, false, conditionValueList);

				whereElement.setFormula(formula);
			} else {
				// Exact match: toCondition_string renders the = operator with the name as a
				// literal, appended to the column name_.
				whereElement.setFormula(new StringBuilder("name_").append(sqlContext.toCondition_string("=", name)).toString());
			}

			selectQuery.addWhereElement(whereElement);
		}

		/*From*/
		selectQuery.setFromClause(new StringBuilder(String.valueOf(this.getTableName())).append(" AS ").append(alias)
				.toString());

		/*OrderBy*/
		if (mode == Mode.id) {
			// Example: Mode.name orders by aliasWk followed by name_.
			selectQuery.getOrderByList().add(new StringBuilder(String.valueOf(aliasWk)).append(mode.orderBy).toString());
		} else if (mode == Mode.name) {
			selectQuery.getOrderByList().add(new StringBuilder(String.valueOf(aliasWk)).append(mode.orderBy).toString());
		}

		/*LimitNum*/
		selectQuery.rowLimit = rowLimit;

		return selectQuery;
	}

	/**
	 * データ取得
	 *
	 * @param <T>
	 * @param dtsSession
	 * @param mode
	 * @param entityId
	 * @param name
	 * @param rowLimit
	 * @param isFuzzy
	 * @return
	 * @throws Exception
	 */
	public <T> List<T> getList(final DtsSession dtsSession, final Mode mode, final long entityId, final String name,
			final int rowLimit, final boolean isFuzzy) throws Exception {
		final SqlContext sqlContext = dtsSession.getSqlContext();

		final String alias = "crawler";
		final SqlSelectQuery selectQuery = createSelectQuery(sqlContext, mode, alias, entityId, name, rowLimit, isFuzzy);

		// Columns are qualified with the crawler alias that the FROM clause declares.
		selectQuery.getSelectColumnList().addAll(this.getColumnNameList(alias));

		final String sql = sqlContext.buildSelectQuery(selectQuery);

		// Unchecked cast: T is chosen by the caller and is not checked here.
		return (List<T>) this.getEntityList(dtsSession, sql);
	}

	/**
	 * データ取得
	 *
	 * @param <T>
	 * @param dtsSession
	 * @param entityId
	 * @return
	 * @throws Exception
	 */
	public <T> T getById(final DtsSession dtsSession, final long entityId) throws Exception {
		// Ids of zero or less return null without querying.
		if (entityId <= 0L) {
			return null;
		}

		String name = null;
		int rowLimit = -1;
		boolean isFuzzy = false;

		// A null name and isFuzzy false leave only the id filter.
		final List<T> entityList = getList(dtsSession, Mode.id, entityId, name, rowLimit, isFuzzy);

		return BcCollectionUtil.getFirst(entityList);
	}

	/**
	 * @param <T>
	 * @param dtsSession
	 * @param name
	 * @param isFuzzy
	 * @return
	 * @throws Exception
	 */
	public <T> List<T> getListByName(final DtsSession dtsSession, final String name, final boolean isFuzzy) throws Exception {
		// An empty name returns null, not an empty list, so callers must handle null.
		if (BcStringUtil.isEmpty(name)) {
			return null;
		}

		// The int -1 widens to a long and disables the id filter. Mode.name orders results by
		// name_.
		final int entityId = -1;
		final int rowLimit = -1;
		final List<T> entityList = getList(dtsSession, Mode.name, entityId, name, rowLimit, isFuzzy);

		return entityList;
	}
}
