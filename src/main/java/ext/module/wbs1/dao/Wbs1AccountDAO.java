/*
 * Reads wbs1_account rows through one lazily held DAO instance. A WbsRecruitmentCondition carries
 * the filters. createSelectQuery turns each filled field into an AND-joined WHERE element and
 * orders the rows by the column named in the chosen Mode. getList builds the SQL through the
 * session's SqlContext and maps the rows to entities. The three getBy methods each fill one field
 * of a new condition, pick the matching Mode and return the first row, or null when the key is
 * empty or not positive.
 */
package ext.module.wbs1.dao;

import ext.base.core.BcStringUtil;
import ext.base.util.BcCollectionUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSelectQuery;
import ext.lib.sql.model.SqlWhereElement;
import ext.module.wbs1.model.Wbs1Account;
import ext.module.wbs1.model.WbsRecruitmentCondition;

import java.util.List;

public class Wbs1AccountDAO extends OrmAbstractDAO<Wbs1Account> {

	/**
	 * Each constant carries the column used in ORDER BY. temporaryId sorts by person_id, because
	 * the value in its constructor is "person_id".
	 */
	public static enum Mode {

		loginId("login_id")
		,
		personId("person_id")
		,
		temporaryId("person_id");

		public final String orderBy;

		private Mode(String orderBy) {
			this.orderBy = orderBy;
		}

	}

	/**
	 * 遅延初期化　使用するSingltonHolder
	 */
	private static final class SingletonHolder {
		/** インスタンス */
		private final static Wbs1AccountDAO instance = new Wbs1AccountDAO();
	}

	/**
	 * プライベートコンストラクタ　--- オブジェクト生成禁止
	 */
	private Wbs1AccountDAO() {
		super(new Wbs1Account[0]);
		setTableName("wbs1_account");
	}

	/**
	 * Wbs1AccountDAO取得
	 *
	 * @return Wbs1AccountDAO
	 */
	public static Wbs1AccountDAO getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * SQLのSELECT文を作成
	 * @param sqlContext
	 * @param mode
	 * @param alias
	 * @param recruitmentCondition
	 * @return
	 * @throws Exception
	 */
	public SqlSelectQuery createSelectQuery(SqlContext sqlContext, Wbs1AccountDAO.Mode mode, String alias, WbsRecruitmentCondition recruitmentCondition) throws Exception {
		String aliasWk = SqlUtil.tableAliasToNotNull(alias);

		SqlSelectQuery selectQuery = new SqlSelectQuery();

// Filters are independent, and each one is added only when its field is set. For example, loginId
// "abc" with personId 5 gives login_id = 'abc' AND person_id = 5, with the string quoted by
// toCondition_string.
if (!BcStringUtil.isEmpty(recruitmentCondition.loginId))
{
	SqlWhereElement whereElement = new SqlWhereElement();
	whereElement.setLogical_AND();
	// ユーザID
	whereElement.setFormula(aliasWk + "login_id" + sqlContext.toCondition_string("=",recruitmentCondition.loginId) );
	selectQuery.addWhereElement(whereElement);
}
// personId is concatenated as a number, so zero or a negative value means no filter.
if (recruitmentCondition.personId > 0)
{
	SqlWhereElement whereElement = new SqlWhereElement();
	whereElement.setLogical_AND();
	// 担当ユーザ
	whereElement.setFormula(aliasWk + "person_id =" + recruitmentCondition.personId);
	selectQuery.addWhereElement(whereElement);
}
if (!BcStringUtil.isEmpty(recruitmentCondition.temporaryId))
{
	SqlWhereElement whereElement = new SqlWhereElement();
	whereElement.setLogical_AND();
	// 一時ID
	whereElement.setFormula(aliasWk + "temporary_id" + sqlContext.toCondition_string("=",recruitmentCondition.temporaryId) );
	selectQuery.addWhereElement(whereElement);
}
// The filter compares sex_code against the code of the given sex value.
if (recruitmentCondition.sex != null)
{
	SqlWhereElement whereElement = new SqlWhereElement();
	whereElement.setLogical_AND();
	// 性別
	whereElement.setFormula(aliasWk + "sex_code" + sqlContext.toCondition_string("=",recruitmentCondition.sex.code) );
	selectQuery.addWhereElement(whereElement);
}
		selectQuery.setFromClause(getTableName() + " AS " + alias);

		// Every mode adds an ORDER BY, so mode must not be null or this line throws.
		selectQuery.getOrderByList().add(aliasWk + mode.orderBy);

		selectQuery.getSelectColumnList().addAll(getColumnNameList(alias));

		return selectQuery;
	}

	/**
	 * 条件付きでクエリを実行
	 * @param dtsSession
	 * @param mode
	 * @param recruitmentCondition
	 * @return List
	 */
	public <T> List<T> getList(DtsSession dtsSession, Wbs1AccountDAO.Mode mode, WbsRecruitmentCondition recruitmentCondition) throws Exception {
		SqlContext sqlContext = dtsSession.getSqlContext();
		String alias = "a";
		SqlSelectQuery selectQuery = createSelectQuery(sqlContext, mode, alias, recruitmentCondition);
		String sql = sqlContext.buildSelectQuery(selectQuery);
		// The cast is unchecked, so the caller's T decides the element type, and a wrong T fails
		// only when an element is used.
		return (List<T>)getEntityList(dtsSession, sql);
	}

	/**
	 * 検索
	 * @param dtsSession
	 * @param loginId
	 * @return
	 * @throws Exception
	 */
	public <T> T getByLoginId(DtsSession dtsSession, String loginId) throws Exception {
		// An empty login id returns null without a query. Without this guard, the condition would
		// carry no filter and the query would cover every account.
		if (BcStringUtil.isEmpty(loginId)) {
			return null;
		}
		WbsRecruitmentCondition recruitmentCondition = new WbsRecruitmentCondition();
		recruitmentCondition.loginId = loginId;
		List<T> entityList = getList(dtsSession, Wbs1AccountDAO.Mode.loginId, recruitmentCondition);
		return BcCollectionUtil.getFirst(entityList);
	}
	/**
	 * 検索
	 * @param dtsSession
	 * @param personId
	 * @return
	 * @throws Exception
	 */
	public <T> T getByPersonId(DtsSession dtsSession, long personId) throws Exception {
		// Zero or a negative id would add no filter in createSelectQuery, so this case returns
		// null instead.
		if (personId <= 0L) {
			return null;
		}
		WbsRecruitmentCondition recruitmentCondition = new WbsRecruitmentCondition();
		recruitmentCondition.personId = personId;
		List<T> entityList = getList(dtsSession, Wbs1AccountDAO.Mode.personId, recruitmentCondition);
		return BcCollectionUtil.getFirst(entityList);
	}
	/**
	 * 検索
	 * @param dtsSession
	 * @param temporaryId
	 * @return
	 * @throws Exception
	 */
	public <T> T getByTemporaryId(DtsSession dtsSession, String temporaryId) throws Exception {
		// Same guard as above, for the temporary id.
		if (BcStringUtil.isEmpty(temporaryId)) {
			return null;
		}
		WbsRecruitmentCondition recruitmentCondition = new WbsRecruitmentCondition();
		recruitmentCondition.temporaryId = temporaryId;
		List<T> entityList = getList(dtsSession, Wbs1AccountDAO.Mode.temporaryId, recruitmentCondition);
		return BcCollectionUtil.getFirst(entityList);
	}
}
