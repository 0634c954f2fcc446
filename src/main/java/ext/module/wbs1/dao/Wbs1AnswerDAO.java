/*
 * Reads wbs1_answer rows through one shared DAO instance, filtered by a WbsRecruitmentCondition.
 * createSelectQuery ANDs together filters on person, question set and judgement state. When a sex
 * is given, it also left-joins wbs1_account as "ac" so it can filter on that table's sex_code.
 * getList turns the query into SQL through the session's SqlContext and maps the rows.
 * getByPersonId returns the first row sorted by person_id.
 */
package ext.module.wbs1.dao;

import ext.base.core.BcConstants;
import ext.base.util.BcCollectionUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSelectQuery;
import ext.lib.sql.model.SqlWhereElement;
import ext.module.wbs1.model.Wbs1Answer;
import ext.module.wbs1.model.WbsRecruitmentCondition;

import java.util.List;

public class Wbs1AnswerDAO extends OrmAbstractDAO<Wbs1Answer> {

	/**
	 * Each constant names the answer column used in ORDER BY.
	 */
	public static enum Mode {

		personId("person_id")
		,

		question_set_id("question_set_id");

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
		private final static Wbs1AnswerDAO instance = new Wbs1AnswerDAO();
	}

	/**
	 * プライベートコンストラクタ　--- オブジェクト生成禁止
	 */
	private Wbs1AnswerDAO() {
		super(new Wbs1Answer[0]);
		setTableName("wbs1_answer");
	}

	/**
	 * Wbs1AnswerDAO取得
	 *
	 * @return Wbs1AnswerDAO
	 */
	public static Wbs1AnswerDAO getInstance() {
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
	public SqlSelectQuery createSelectQuery(SqlContext sqlContext, Wbs1AnswerDAO.Mode mode, String alias, WbsRecruitmentCondition recruitmentCondition) throws Exception {
		String aliasWk = SqlUtil.tableAliasToNotNull(alias);

		SqlSelectQuery selectQuery = new SqlSelectQuery();

if (recruitmentCondition.personId > 0)
{
	SqlWhereElement whereElement = new SqlWhereElement();
	whereElement.setLogical_AND();
	// 担当ユーザ
	whereElement.setFormula(aliasWk + "person_id =" + recruitmentCondition.personId);
	selectQuery.addWhereElement(whereElement);
}
if (recruitmentCondition.questionSetId > 0)
{
	SqlWhereElement whereElement = new SqlWhereElement();
	whereElement.setLogical_AND();
	// 質問セットID
	whereElement.setFormula(aliasWk + "question_set_id =" + recruitmentCondition.questionSetId);
	selectQuery.addWhereElement(whereElement);
}
// judgementStatusId works as a three-way switch. Existence.FALSE keeps only answers with a null
// judgement_datetime, Existence.TRUE keeps only those with a value, and any other value adds no
// filter.
if (recruitmentCondition.judgementStatusId == BcConstants.Existence.FALSE.value)
{
	SqlWhereElement whereElement = new SqlWhereElement();
	whereElement.setLogical_AND();
	// 判定日時
	whereElement.setFormula(aliasWk + "judgement_datetime" + " Is null" );
	selectQuery.addWhereElement(whereElement);
}
else if (recruitmentCondition.judgementStatusId == BcConstants.Existence.TRUE.value)
{
	SqlWhereElement whereElement = new SqlWhereElement();
	whereElement.setLogical_AND();
	// 判定日時
	whereElement.setFormula(aliasWk + "judgement_datetime" + " Is Not null" );
	selectQuery.addWhereElement(whereElement);
}

// This clause refers to alias ac, which exists only through the join added below under the same
// sex != null test. The two blocks must change together, or the SQL will name an unknown alias.
if (recruitmentCondition.sex != null)
{
	SqlWhereElement whereElement = new SqlWhereElement();
	whereElement.setLogical_AND();
	// 性別
	whereElement.setFormula("ac.sex_code" + sqlContext.toCondition_string("=",recruitmentCondition.sex.code));
	selectQuery.addWhereElement(whereElement);
}

StringBuilder fromClause = new StringBuilder();
fromClause.append(getTableName() + " AS " + alias); // FROM: answer

if (recruitmentCondition.sex != null)
{
	final Wbs1AccountDAO accountDAO = Wbs1AccountDAO.getInstance();

	// The join links account to answer on person_id. Only answer columns are selected, so the
	// account table serves only the sex filter.
	fromClause.append(" LEFT JOIN " + accountDAO.getTableName() + " AS ac ON ac.person_id = "+aliasWk+"person_id"); // FROM: answer, account
}
	selectQuery.setFromClause(fromClause.toString());

	

	// The sort column comes from the mode and always uses the answer alias.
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
	public <T> List<T> getList(DtsSession dtsSession, Wbs1AnswerDAO.Mode mode, WbsRecruitmentCondition recruitmentCondition) throws Exception {
		SqlContext sqlContext = dtsSession.getSqlContext();
		String alias = "a";
		SqlSelectQuery selectQuery = createSelectQuery(sqlContext, mode, alias, recruitmentCondition);
		String query = sqlContext.buildSelectQuery(selectQuery);
		return (List<T>)getEntityList(dtsSession, query);
	}

	/**
	 * 検索
	 * @param dtsSession
	 * @param recruitmentCondition
	 * @return
	 * @throws Exception
	 */
	public <T> T getByPersonId(DtsSession dtsSession, WbsRecruitmentCondition recruitmentCondition) throws Exception {
		// Only personId is checked here, but getList receives the whole condition, so any question
		// set, judgement or sex filters it carries still apply.
		if (recruitmentCondition.personId <= 0L)
			return null;
		List<T> entityList = getList(dtsSession, Wbs1AnswerDAO.Mode.personId, recruitmentCondition);
		return BcCollectionUtil.getFirst(entityList);
	}

}
