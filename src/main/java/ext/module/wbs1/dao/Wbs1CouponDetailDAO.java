/*
 * Reads coupon detail rows from wbs1_coupon_detail, filtered by a pair of codes and by person.
 * createSelectQuery ANDs a code_1, a code_2 and a person_id condition, each only when its argument
 * is non-empty or positive, and the mode picks the sort. getList renders and runs the query and
 * casts the entity list to the caller's element type T. getByCode looks up one row by code, and
 * getListByPersonId lists the rows of one person.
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
import ext.module.wbs1.model.Wbs1CouponDetail;

import java.util.List;

/**
 * クーポン明細DAO
 * 
 */
public class Wbs1CouponDetailDAO extends OrmAbstractDAO<Wbs1CouponDetail>{

	/**
	 * MODE_code sorts by code_1 then code_2, MODE_personId by person_id, and any other value
	 * leaves the query unsorted.
	 */
	public static final int MODE_code = 1;
	public static final int MODE_personId = 2;

	private static final class SingletonHolder {
		private static final Wbs1CouponDetailDAO instance = new Wbs1CouponDetailDAO();
	}

	private Wbs1CouponDetailDAO() {
		 super(new Wbs1CouponDetail[] {});
		 setTableName("wbs1_coupon_detail");
	 }

	 public static Wbs1CouponDetailDAO getInstance() {
		 return SingletonHolder.instance;
	 }

	/**
	 * クーポンデータ取得SelectQuery作成
	 * 
	 * @param sqlContext
	 * @param mode
	 * @param alias
	 * @param code1
	 * @param code2 
	 * @param personId
	 * @return
	 * @throws Exception
	 */
	public SqlSelectQuery createSelectQuery(
		SqlContext sqlContext,
		int mode,
		String alias,
		String code1, 
		String code2,
		long personId
	) throws Exception{
		
		String aliasWk = SqlUtil.tableAliasToNotNull(alias);
		
		SqlSelectQuery selectQuery = new SqlSelectQuery();
		
		//クーポンコード1
		if(!BcStringUtil.isEmpty(code1)){
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(
				aliasWk + "code_1" + sqlContext.toCondition_string("=", code1)
			);
			selectQuery.addWhereElement(whereElement);
		}
		
		//クーポンコード2
		if(!BcStringUtil.isEmpty(code2)){
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(
				aliasWk + "code_2" + sqlContext.toCondition_string("=", code2)
			);
			selectQuery.addWhereElement(whereElement);
		}
		
		//担当者ID
		if(personId > 0){
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(
				aliasWk + "person_id = " + personId
			);
			selectQuery.addWhereElement(whereElement);
		}
		
		//From句
		selectQuery.setFromClause(getTableName() + " AS " + alias);
		
		//順序
		if(mode == MODE_code){
			selectQuery.getOrderByList().add(aliasWk + "code_1");
			selectQuery.getOrderByList().add(aliasWk + "code_2");
		}else if(mode == MODE_personId){
			selectQuery.getOrderByList().add(aliasWk + "person_id");
		}

		//Select句
		selectQuery.getSelectColumnList().addAll(getColumnNameList(alias));
		
		return selectQuery;
	}
	
	/**
	 * クーポンEntity取得
	 * @param dtsSession
	 * @param mode
	 * @param code1
	 * @param code2 
	 * @param personId
	 * @return
	 * @throws Exception
	 */
	public <T> List<T> getList(
		DtsSession dtsSession,
		int mode,
		String code1,
		String code2,
		long personId
	) throws Exception{
		
		SqlContext sqlContext = dtsSession.getSqlContext();
		
		String alias = "a";
		SqlSelectQuery selectQuery = createSelectQuery(sqlContext,	mode, alias, code1, code2, personId);
		String query = sqlContext.buildSelectQuery(selectQuery);
		// T is inferred from the caller's assignment, and the cast is not checked at run time.
		return (List<T>) getEntityList(dtsSession, query);
	}
	
	/**
	 * クーポンEntity取得（クーポンコード指定）
	 * @param dtsSession
	 * @param code1
	 * @param code2 
	 * @return
	 * @throws Exception
	 */
	public <T> T getByCode(DtsSession dtsSession, String code1, String code2) throws Exception{
		
		// Only code1 is required. With code1 set and code2 null, any code_2 under that code_1
		// matches, and the row sorted first by code_2 is the one returned.
		if(BcStringUtil.isEmpty(code1)){
			return null;
		}
		
		List<T> entityList = getList(
			dtsSession, 
			MODE_code,
			code1,
			code2,
			-1);
		
		return BcCollectionUtil.getFirst(entityList);
	}
	
	/**
	 * クーポンEntityリスト取得（担当者ID指定）
	 * @param dtsSession
	 * @param personId
	 * @return
	 * @throws Exception
	 */
	public <T> List<T> getListByPersonId(DtsSession dtsSession, long personId) throws Exception{
		// personId is not checked here, so 0 or below removes the person filter and, with both
		// codes null, lists every coupon detail.
		return getList(
			dtsSession, 
			MODE_personId, 
			null, 
			null,
			personId);
	}
}
