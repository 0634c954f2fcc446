/*
 * Reads rows of the wbs1_recruitment table as Wbs1Recruitment entities through one shared
 * instance. The id/person path builds a SqlSelectQuery in createSelectQuery, renders it with the
 * session's SqlContext and passes the SQL to the inherited getEntityList. getById narrows that
 * path to a single id. A second getList joins wbs1_shop and lets SqlConditionParser add filters on
 * shop area, shop business type and recruitment occupation.
 */
package ext.module.wbs1.dao;

import ext.base.log.BcLogUtil;
import ext.base.util.BcCollectionUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlConditionParser;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSelectQuery;
import ext.lib.sql.model.SqlWhereElement;
import ext.module.wbs1.model.Wbs1Recruitment;
import ext.module.wbs1.model.WbsRecruitmentCondition;
import ext.module.wbs1.model.WbsShopCondition;

import java.util.List;

public class Wbs1RecruitmentDAO extends OrmAbstractDAO<Wbs1Recruitment>{
	/**
	 * MODE_default orders by id and MODE_personId by person_id in createSelectQuery; any other int
	 * adds no ORDER BY at all.
	 */
	public static final int MODE_default = 1;
	public static final int MODE_personId = 2;

	/**
	 * The holder class is initialized only on the first getInstance call, and class initialization
	 * runs once, so exactly one DAO is built.
	 */
	private static final class SingletonHolder {
		private static final Wbs1RecruitmentDAO instance = new Wbs1RecruitmentDAO();
	}

	private Wbs1RecruitmentDAO() {
		super(new Wbs1Recruitment[0]);
		setTableName("wbs1_recruitment");
	}

	public static Wbs1RecruitmentDAO getInstance() {
		return SingletonHolder.instance;
	}

	public SqlSelectQuery createSelectQuery(
			SqlContext sqlContext,
			int mode,
			String alias,
			long dataId,
			long personId) throws Exception {

		final String aliasWk = SqlUtil.tableAliasToNotNull(alias);
		final SqlSelectQuery selectQuery = new SqlSelectQuery();

		// A zero or negative value means no filter, so both conditions are optional; with dataId 5
		// and personId 0 the only condition is the alias prefix plus "id =5".
		if (dataId > 0 ) {
			SqlWhereElement element = new SqlWhereElement();
			element.setLogical_AND();
			element.setFormula(aliasWk + "id" + " =" + dataId);
			selectQuery.addWhereElement(element);
		}

		if (personId > 0) {
			SqlWhereElement element = new SqlWhereElement();
			element.setLogical_AND();
			element.setFormula(aliasWk + "person_id" + " =" + personId);
			selectQuery.addWhereElement(element);
		}

		selectQuery.setFromClause(getTableName() + " AS " + alias);

		if ( mode == MODE_default ) {
			selectQuery.getOrderByList().add(aliasWk + "id");
		} else if (mode == MODE_personId) {
			selectQuery.getOrderByList().add(aliasWk + "person_id");
		}

		selectQuery.getSelectColumnList().addAll(getColumnNameList(alias));

		return selectQuery;
	}

	@SuppressWarnings("unchecked")
	public <T> List<T> getList(
			DtsSession dtsSession,
			int mode,
			long dataId,
			long personId) throws Exception {

		final SqlContext sqlContext = dtsSession.getSqlContext();
		final String alias = "a";

		final SqlSelectQuery selectQuery = createSelectQuery(
				sqlContext,
				mode,
				alias,
				dataId,
				personId);
		final String query = sqlContext.buildSelectQuery(selectQuery);

		// The unchecked cast lets the caller choose T; a T other than Wbs1Recruitment compiles but
		// throws ClassCastException when an element is used.
		return (List<T>) getEntityList(dtsSession, query);
	}
	
	/**
	 * 指定のIDからWBS1募集を取得
	 *
	 * @param dtsSession
	 * @param dataId
	 * @return
	 * @throws Exception
	 */
	public <T> T getById(DtsSession dtsSession, long dataId) throws Exception {
		// Non-positive ids return null without querying, because createSelectQuery would drop the
		// id filter and return the whole table.
		if ( dataId <= 0 ) {
			return null;
		}

		// -1 disables the person filter, so only the id condition applies.
		int personId = -1;
		List<T> list = getList(
				dtsSession,
				MODE_default,
				dataId,
				personId);

		return BcCollectionUtil.getFirst( list );
	}
	
	@SuppressWarnings("unchecked")
	public <T> List<T> getList(
			DtsSession dtsSession,
			WbsShopCondition shopCondition,
			WbsRecruitmentCondition recruitmentCondition) throws Exception {
		
		// Both condition objects must be non-null, since their fields are read directly;
		// SqlConditionParser decides what each field adds to the WHERE clause.
		SqlContext sqlContext = dtsSession.getSqlContext();

		SqlSelectQuery selectQuery = new SqlSelectQuery();

		SqlConditionParser.getInstance().parseCondition(
				selectQuery,
				sqlContext,
				"shop.area",
				shopCondition.area,
				null);
		
		SqlConditionParser.getInstance().parseCondition(
				selectQuery,
				sqlContext,
				"shop.business_type",
				shopCondition.businessType,
				null);

		SqlConditionParser.getInstance().parseCondition(
				selectQuery,
				sqlContext,
				"rct.occupation",
				recruitmentCondition.occupation,
				null);

		selectQuery.getSelectColumnList().addAll(getColumnNameList("rct"));
		// The "rct" alias here must match the one given to getColumnNameList above; the LEFT JOIN
		// keeps recruitments whose shop_id matches no shop, with NULL shop columns for those rows.
		selectQuery.setFromClause(
				getTableName() + " AS rct" +
				" LEFT JOIN wbs1_shop AS shop ON shop.id = rct.shop_id");

		selectQuery.getOrderByList().add("rct.id");

		String query = sqlContext.buildSelectQuery(selectQuery);
		BcLogUtil.debug("query=" + query);
		return (List<T>) getEntityList(dtsSession, query);
	}
}
