/*
 * Reads customer rows from wbs1_customer, looked up by owner and by email address.
 * createSelectQuery ANDs an owner_id condition when ownerId is positive and an email_address
 * condition when the address is non-empty. In MODE_ownerId the query is sorted by owner_id and
 * then email_address. getList renders and runs the query under alias a and returns the entities
 * cast to the caller's type.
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
import ext.module.wbs1.model.Wbs1Customer;

import java.util.List;

/**
 * 問い合わせ顧客DAO
 * 
 */
public class Wbs1CustomerDAO extends OrmAbstractDAO<Wbs1Customer>{

	/**
	 * This is the only mode. Any other value leaves the query unsorted.
	 */
	public static final int MODE_ownerId = 1;

	private static final class SingletonHolder {
		private static final Wbs1CustomerDAO instance = new Wbs1CustomerDAO();
	}

	private Wbs1CustomerDAO() {
		 super(new Wbs1Customer[] {});
		 setTableName("wbs1_customer");
	 }

	 public static Wbs1CustomerDAO getInstance() {
		 return SingletonHolder.instance;
	 }

	/**
	 * 問い合わせ顧客データ取得SelectQuery作成
	 * 
	 * @param sqlContext
	 * @param mode
	 * @param alias
	 * @param ownerId
	 * @param emailAddress
	 * @return
	 * @throws Exception
	 */
	public SqlSelectQuery createSelectQuery(
		SqlContext sqlContext,
		int mode,
		String alias,
		long ownerId,
		String emailAddress
	) throws Exception{
		
		String aliasWk = SqlUtil.tableAliasToNotNull(alias);
		
		SqlSelectQuery selectQuery = new SqlSelectQuery();
		
		//作成者ユーザID
		if(ownerId > 0) {
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(
				aliasWk + "owner_id =" + ownerId
			);
			selectQuery.addWhereElement(whereElement);
		}
		
		//メールアドレス
		if (!BcStringUtil.isEmpty(emailAddress)) {
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(
				aliasWk + "email_address" + sqlContext.toCondition_string("=", emailAddress)
			);
			selectQuery.addWhereElement(whereElement);
		}
		
		//From句
		selectQuery.setFromClause(getTableName() + " AS " + alias);
		
		//順序
		if(mode == MODE_ownerId){
			selectQuery.getOrderByList().add(aliasWk + "owner_id");
			selectQuery.getOrderByList().add(aliasWk + "email_address");
		}
		
		//Select句
		selectQuery.getSelectColumnList().addAll(getColumnNameList(alias));
		
		return selectQuery;
	}
	
	/**
	 * 問い合わせ顧客Entity取得
	 * @param dtsSession
	 * @param mode
	 * @param ownerId
	 * @param emailAddress
	 * @return
	 * @throws Exception
	 */
	public <T> List<T> getList(
		DtsSession dtsSession,
		int mode,
		long ownerId,
		String emailAddress
	) throws Exception{
		
		SqlContext sqlContext = dtsSession.getSqlContext();
		
		String alias = "a";
		SqlSelectQuery selectQuery = createSelectQuery(
			sqlContext,
			mode,
			alias,
			ownerId,
			emailAddress
		);
		String query = sqlContext.buildSelectQuery(selectQuery);
		return (List<T>) getEntityList(dtsSession, query);
	}
	
	/**
	 * 問い合わせ顧客Entity取得（メールアドレス指定）
	 * @param dtsSession
	 * @param ownerId 
	 * @param emailAddress 
	 * @return
	 * @throws Exception
	 */
	public <T> T getByEmailAddress(DtsSession dtsSession, long ownerId, String emailAddress) throws Exception{
		
		// Only emailAddress is required. If ownerId is 0 or below, the address is searched across
		// all owners, and the row whose owner_id sorts first is the one returned.
		if(BcStringUtil.isEmpty(emailAddress)){
			return null;
		}
		
		List<T> entityList = getList(
			dtsSession, 
			MODE_ownerId,
			ownerId,
			emailAddress
		);
		
		return BcCollectionUtil.getFirst(entityList);
	}
}
