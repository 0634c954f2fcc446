/*
 * Reads coupon headers from wbs1_coupon_header by code_1, optionally limited to those whose
 * quantity marks them as still available. createSelectQuery adds each condition only when it is
 * requested. getList renders the query under alias a and returns the entities cast to the caller's
 * type. getByCode1 fetches one header by code without the quantity filter.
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
import ext.module.wbs1.model.Wbs1CouponHeader;

import java.util.List;

/**
 * クーポンDAO
 * 
 */
public class Wbs1CouponHeaderDAO extends OrmAbstractDAO<Wbs1CouponHeader>{

	public static final int MODE_code1 = 1;

	private static final class SingletonHolder {
		private static final Wbs1CouponHeaderDAO instance = new Wbs1CouponHeaderDAO();
	}

	private Wbs1CouponHeaderDAO() {
		 super(new Wbs1CouponHeader[] {});
		 setTableName("wbs1_coupon_header");
	 }

	 public static Wbs1CouponHeaderDAO getInstance() {
		 return SingletonHolder.instance;
	 }

	/**
	 * クーポンデータ取得SelectQuery作成
	 * 
	 * @param sqlContext
	 * @param mode
	 * @param alias
	 * @param code
	 * @param exists 
	 * @return
	 * @throws Exception
	 */
	public SqlSelectQuery createSelectQuery(
		SqlContext sqlContext,
		int mode,
		String alias,
		String code,
		boolean exists
	) throws Exception{
		
		String aliasWk = SqlUtil.tableAliasToNotNull(alias);
		
		SqlSelectQuery selectQuery = new SqlSelectQuery();
		
		//クーポンコード
		if(!BcStringUtil.isEmpty(code)) {
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(
				aliasWk + "code_1" + sqlContext.toCondition_string("=", code)
			);
			selectQuery.addWhereElement(whereElement);
		}
		
		//存在有無
		if(exists) {
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(
				"(" + aliasWk + "quantity = -1 OR " + aliasWk + "quantity > 0)"
			);
			selectQuery.addWhereElement(whereElement);
		}
		
		//From句
		selectQuery.setFromClause(getTableName() + " AS " + alias);
		
		//順序
		if(mode == MODE_code1){
			selectQuery.getOrderByList().add(aliasWk + "code_1");
		}

		//Select句
		selectQuery.getSelectColumnList().addAll(getColumnNameList(alias));
		
		return selectQuery;
	}
	
	/**
	 * クーポンEntity取得
	 * @param dtsSession
	 * @param mode
	 * @param code
	 * @param exists 
	 * @return
	 * @throws Exception
	 */
	public <T> List<T> getList(
		DtsSession dtsSession,
		int mode,
		String code,
		boolean exists
	) throws Exception{
		
		SqlContext sqlContext = dtsSession.getSqlContext();
		
		String alias = "a";
		SqlSelectQuery selectQuery = createSelectQuery(sqlContext,	mode, alias, code, exists);
		String query = sqlContext.buildSelectQuery(selectQuery);
		return (List<T>) getEntityList(dtsSession, query);
	}
	
	/**
	 * クーポンEntity取得（クーポンコード指定）
	 * @param dtsSession
	 * @param code
	 * @return
	 * @throws Exception
	 */
	public <T> T getByCode1(DtsSession dtsSession, String code) throws Exception{
		
		// An empty code returns null, because the query would otherwise have no code condition and
		// read the whole table.
		if(BcStringUtil.isEmpty(code)){
			return null;
		}
		
		// exists is false, so a header with zero quantity is still found by its code.
		List<T> entityList = getList(
			dtsSession, 
			MODE_code1,
			code,
			false
		);
		
		return BcCollectionUtil.getFirst(entityList);
	}
}
