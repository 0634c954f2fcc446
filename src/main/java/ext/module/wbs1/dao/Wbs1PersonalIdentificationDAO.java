/*
 * Reads personal identification rows from wbs1_personal_identification through one shared DAO,
 * filtered by the person id and judgement state in a recruitment condition and ordered by
 * person_id. getByPersonId and getList build the query with createSelectQuery, render it through
 * the session's SqlContext and load entities with the inherited getEntityList.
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
import ext.module.wbs1.model.Wbs1PersonalIdentification;
import ext.module.wbs1.model.WbsRecruitmentCondition;

import java.util.List;

// 個人識別情報のDAO
public class Wbs1PersonalIdentificationDAO extends OrmAbstractDAO<Wbs1PersonalIdentification> {
	
	/**
	 * Only one sort is offered; its column string is appended after the alias prefix in ORDER BY.
	 */
	public enum Mode{
		personId("person_id");
		
		public final String orderBy;
		private Mode(String orderBy) {
			this.orderBy = orderBy;
		}
	}
	
	//initialization-on-demand holder
	private static final class SingletonHolder {
		private static final Wbs1PersonalIdentificationDAO instance = new Wbs1PersonalIdentificationDAO();
	}
	
	private Wbs1PersonalIdentificationDAO() {
		super(new Wbs1PersonalIdentification[0]);
		this.setTableName("wbs1_personal_identification");
	}
	
	public static Wbs1PersonalIdentificationDAO getInstance() {
		return SingletonHolder.instance;
	}
	
	/**
	 * 検索条件からSELECTクエリを作成する
	 * @param sqlContext
	 * @param mode
	 * @param alias
	 * @param recruitmentCondition
	 * @return
	 * @throws Exception
	 */
	public SqlSelectQuery createSelectQuery(SqlContext sqlContext,Mode mode,String alias,WbsRecruitmentCondition recruitmentCondition) throws Exception{
		String aliasWk = SqlUtil.tableAliasToNotNull(alias);
		
		SqlSelectQuery selectQuery = new SqlSelectQuery();
		
		// A person id of zero or less adds no person filter.
		if( recruitmentCondition.personId>0 ){
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(aliasWk+"person_id ="+recruitmentCondition.personId);
			selectQuery.addWhereElement(whereElement);
		}
		
		
		// judgementStatusId is compared with the Existence constants: the FALSE value keeps rows
		// with no judgement_datetime, the TRUE value keeps rows that have one, and any other value
		// leaves judgement unfiltered. For example, person 12 with the TRUE value gives person_id
		// = 12 AND judgement_datetime Is Not null.
		if(recruitmentCondition.judgementStatusId == BcConstants.Existence.FALSE.value ){
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(aliasWk+"judgement_datetime Is null");
			selectQuery.addWhereElement(whereElement);
		}else if( recruitmentCondition.judgementStatusId == BcConstants.Existence.TRUE.value ){
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(aliasWk+"judgement_datetime Is Not null");
			selectQuery.addWhereElement(whereElement);
		}
		
		// The FROM clause holds only this table, aliased with the raw alias and not the prefix
		// form.
		StringBuilder fromClause = new StringBuilder();
		
		fromClause.append(getTableName()+" AS "+alias );
		
		selectQuery.setFromClause(fromClause.toString());
		
		selectQuery.getOrderByList().add(aliasWk+mode.orderBy);
		
		selectQuery.getSelectColumnList().addAll(getColumnNameList(alias));
		
		return selectQuery;
	}
	
	public <T> List<T> getList(DtsSession dtsSession,Mode mode,WbsRecruitmentCondition recruitmentCondition) throws Exception{
		SqlContext sqlContext = dtsSession.getSqlContext();
		String alias="a";
		SqlSelectQuery selectQuery=createSelectQuery(sqlContext, mode, alias,recruitmentCondition);
		String query = sqlContext.buildSelectQuery(selectQuery);
		List list = getEntityList(dtsSession,query);
		return list;
	}
	
	// 個人IDに紐づく個人識別情報を取得する
	public <T> T getByPersonId(DtsSession dtsSession,WbsRecruitmentCondition recruitmentCondition) throws Exception{
		// Returns null for a nonpositive person id, because the query would then have no person
		// filter and return the first row of the whole table. The judgement filter in the
		// condition still applies to valid ids.
		if( recruitmentCondition.personId<=0 ) return null;
		
		List<T> entityList=getList(dtsSession, Mode.personId,recruitmentCondition);
		return BcCollectionUtil.getFirst(entityList);
	}
	
}
