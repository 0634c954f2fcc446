/*
 * Reads wbs1_skill rows as Wbs1Skill entities through one shared instance, taking int ids where
 * the sibling DAOs take long. createSelectQuery builds optional id and person filters, the
 * ordering and the column list. getList renders that query, logs the SQL at debug level and loads
 * entities through getEntityList, and getById narrows it to one id.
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
import ext.module.wbs1.model.Wbs1Skill;

import java.util.List;

public class Wbs1SkillDAO extends OrmAbstractDAO<Wbs1Skill>{
	/**
	 * Any mode value other than these two adds no ORDER BY.
	 */
	public static final int MODE_default = 1;
	public static final int MODE_personId = 2;

	private static final class SingletonHolder {
		private static final Wbs1SkillDAO instance = new Wbs1SkillDAO();
	}

	private Wbs1SkillDAO() {
		super(new Wbs1Skill[0]);
		setTableName("wbs1_skill");
	}

	public static Wbs1SkillDAO getInstance() {
		return SingletonHolder.instance;
	}

	public SqlSelectQuery createSelectQuery(
			final SqlContext sqlContext,
			final int mode,
			final String alias,
			int dataId,
			int personId) throws Exception {

		final String aliasWk = SqlUtil.tableAliasToNotNull(alias);
		final SqlSelectQuery selectQuery = new SqlSelectQuery();

		// Non-positive values skip their filter; with dataId 0 and personId 7 the only condition
		// is the alias prefix plus "person_id =7".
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

	/**
	 * Returns the entity type directly, so unlike the sibling DAOs no unchecked cast is needed.
	 */
	public List<Wbs1Skill> getList(
			final DtsSession dtsSession,
			final int mode,
			int dataId,
			int personId) throws Exception {

		final SqlContext sqlContext = dtsSession.getSqlContext();
		final String alias = "a";

		final SqlSelectQuery selectQuery = createSelectQuery(
				sqlContext,
				mode,
				alias,
				dataId,
				personId);
		final String query = sqlContext.buildSelectQuery(selectQuery);
		BcLogUtil.debug("sql=" + query);

		return getEntityList(dtsSession, query);
	}

	/**
	 * WBS1技術情報のIDを指定して情報を取得
	 * @param dtsSession
	 * @param dataId
	 * @return
	 * @throws Exception
	 */
	public Wbs1Skill getById(DtsSession dtsSession, int dataId) throws Exception {
		// Returns null for non-positive ids instead of letting createSelectQuery drop the filter
		// and return every skill.
		if ( dataId <= 0 ) {
			return null;
		}

		// -1 turns off the person filter, leaving only the id condition.
		int personId = -1;
		List<Wbs1Skill> wbsSkillList = getList(
				dtsSession,
				MODE_default,
				dataId,
				personId);

		return BcCollectionUtil.getFirst( wbsSkillList );
	}

}
