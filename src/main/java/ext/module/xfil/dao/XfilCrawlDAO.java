/*
 * Reads and updates rows of the crawl table through a single shared DAO. getById and
 * getList_processing fix their filters and call getList. getList has createSelectQuery assemble an
 * SqlSelectQuery, adds the entity's columns under the alias crawl, renders SQL with the session's
 * SqlContext and maps rows through the ORM base class. Filters are ANDed, and each one is skipped
 * when its argument is zero or less, or false. updateCanceled and deleteEntityAll act on the table
 * with no crawler or id filter.
 */
package ext.module.xfil.dao;

import ext.base.util.BcCollectionUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSelectQuery;
import ext.lib.sql.model.SqlWhereElement;
import ext.module.xfil.common.XfilConstants;
import ext.module.xfil.model.XfilCrawl;

import java.util.List;

public class XfilCrawlDAO extends OrmAbstractDAO<XfilCrawl> {

	/**
	 * Each constant carries the column used for ORDER BY. createSelectQuery orders only for id and
	 * name, so crawlerId adds no ORDER BY.
	 */
	public enum Mode {

		id("id"),

		crawlerId("crawler_id"),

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

		private static final XfilCrawlDAO instance = new XfilCrawlDAO();
	}

	/**
	 * コンストラクタ<br>
	 */
	private XfilCrawlDAO() {
		super(new XfilCrawl[0]);
		// The enum constant's name is used verbatim as the table name.
		this.setTableName(XfilConstants.TableName.xfil_crawl.name());
	}

	public static XfilCrawlDAO getInstance() {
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
	 * @param crawlerId
	 * @param rowLimit
	 * @param isProcessing
	 * @return
	 * @throws Exception
	 */
	public SqlSelectQuery createSelectQuery(final SqlContext sqlContext, final Mode mode, final String alias,
			final long entityId, final long crawlerId, final int rowLimit, final boolean isProcessing) throws Exception {
		// aliasWk prefixes the ORDER BY column, while the FROM clause uses alias as given.
		final String aliasWk = SqlUtil.tableAliasToNotNull(alias);
		final SqlSelectQuery selectQuery = new SqlSelectQuery();

		// A value of zero or less disables this filter. Example: entityId 5, crawlerId 0 and
		// isProcessing false give the single condition id = 5.
		if (entityId > 0L) {
			/*WhereId*/
			final SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			// The id is a long, so it is appended without quoting.
			whereElement.setFormula(new StringBuilder("id = ").append(entityId).toString());
			selectQuery.addWhereElement(whereElement);
		}

		if (crawlerId > 0L) {
			/*WhereCrawlerId*/
			final SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(new StringBuilder("crawler_id = ").append(crawlerId).toString());
			selectQuery.addWhereElement(whereElement);
		}

		if (isProcessing) {
			/*WhereStatusId(processing)*/
			final SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			// Matches the numeric id of the processing status taken from XfilConstants.
			whereElement
					.setFormula(new StringBuilder("status_id = ").append(XfilConstants.CrawlStatus.processing.id).toString());
			selectQuery.addWhereElement(whereElement);
		}

		/*From*/
		selectQuery.setFromClause(new StringBuilder(String.valueOf(this.getTableName())).append(" AS ").append(alias)
				.toString());

		/*OrderBy*/

		if (mode == Mode.id) {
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
	 * @param crawlerId
	 * @param rowLimit
	 * @param isFuzzy
	 * @return
	 * @throws Exception
	 */
	public <T> List<T> getList(final DtsSession dtsSession, final Mode mode, final long entityId, final long crawlerId,
			final int rowLimit, final boolean isFuzzy) throws Exception {
		final SqlContext sqlContext = dtsSession.getSqlContext();

		final String alias = "crawl";
		// The last argument, named isFuzzy here, arrives in createSelectQuery as isProcessing.
		// Passing true therefore restricts results to crawls in processing status.
		final SqlSelectQuery selectQuery = createSelectQuery(sqlContext, mode, alias, entityId, crawlerId, rowLimit,
				isFuzzy);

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

		long crawlerId = -1L;
		int rowLimit = -1;
		boolean isFuzzy = false;

		// crawlerId -1 and isFuzzy false switch off the crawler and status filters, leaving only
		// id = entityId.
		final List<T> entityList = getList(dtsSession, Mode.id, entityId, crawlerId, rowLimit, isFuzzy);

		return BcCollectionUtil.getFirst(entityList);
	}

	/**
	 * プロセス取得
	 *
	 * @param crawlerId
	 * @param <T>
	 * @param dtsSession
	 * @return
	 * @throws Exception
	 */
	public <T> List<T> getList_processing(final DtsSession dtsSession, final long crawlerId) throws Exception {
		final long entityId = -1L;
		final int rowLimit = -1;
		// true adds the processing-status filter. A crawlerId of zero or less drops the crawler
		// filter, returning processing crawls of all crawlers. Mode.crawlerId adds no ORDER BY.
		final List<T> entityList = getList(dtsSession, Mode.crawlerId, entityId, crawlerId, rowLimit, true);

		return entityList;
	}

	/**
	 * データ更新 (Canceled)
	 *
	 * @param dtsSession
	 * @return
	 * @throws Exception
	 */
	public int updateCanceled(final DtsSession dtsSession) throws Exception {
		/*Update*/
		final String query = new StringBuilder("UPDATE ").append(this.getTableName()).append(" SET status_id = ")
				.append(XfilConstants.CrawlStatus.canceled.id).append(" WHERE status_id = ")
				.append(XfilConstants.CrawlStatus.processing.id).toString();

		// Affects every row in processing status, for all crawlers, and returns the count from
		// executeUpdate.
		return SqlUtil.executeUpdate(dtsSession.getConnection(), query);
	}
}
