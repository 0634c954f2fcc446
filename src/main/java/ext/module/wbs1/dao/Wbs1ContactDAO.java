/*
 * Reads wbs1_contact rows through a singleton DAO. getByPersonId rejects non-positive ids and
 * calls getList. getList builds the query with createSelectQuery under alias a, logs the rendered
 * SQL at debug level and maps the rows to Wbs1Contact entities. The result is then reduced to one
 * entity.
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
import ext.module.wbs1.model.Wbs1Contact;

import java.util.List;

/**
 * 連絡先DAO
 * 
 */
public class Wbs1ContactDAO extends OrmAbstractDAO<Wbs1Contact>{

	/**
	 * This is the only ordering mode, and getList always passes it, so results are sorted by
	 * person_id.
	 */
	public static final int MODE_default = 1;

	private static final class SingletonHolder {
		private static final Wbs1ContactDAO instance = new Wbs1ContactDAO();
	}

	private Wbs1ContactDAO() {
		 super(new Wbs1Contact[] {});
		 setTableName("wbs1_contact");
	 }

	 public static Wbs1ContactDAO getInstance() {
		 return SingletonHolder.instance;
	 }

	/**
	 * 連絡先データ取得SelectQuery作成
	 * @param sqlContext
	 * @param mode
	 * @param alias
	 * @param personId
	 * @return
	 * @throws Exception
	 */
	public SqlSelectQuery createSelectQuery(
		SqlContext sqlContext,
		int mode,
		String alias,
		int personId
	) throws Exception{
		
		String aliasWk = SqlUtil.tableAliasToNotNull(alias);
		
		SqlSelectQuery selectQuery = new SqlSelectQuery();
		
		//担当者ID
		if(personId > 0){
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(
				aliasWk + "person_id =" + personId
			);
			selectQuery.addWhereElement(whereElement);
		}
		
		//From句
		selectQuery.setFromClause(getTableName() + " AS " + alias);
		
		//順序
		if(mode == MODE_default){
			selectQuery.getOrderByList().add(aliasWk + "person_id");
		}
		
		//Select句
		selectQuery.getSelectColumnList().addAll(getColumnNameList(alias));
		
		return selectQuery;
	}
	
	/**
	 * 連絡先Entity取得
	 * @param dtsSession
	 * @param personId
	 * @return
	 * @throws Exception
	 */
	public List<Wbs1Contact> getList(
		DtsSession dtsSession,
		int personId
	) throws Exception{
		
		SqlContext sqlContext = dtsSession.getSqlContext();
		
		String alias = "a";
		SqlSelectQuery selectQuery = createSelectQuery(sqlContext,	MODE_default, alias, personId);
		String sq = sqlContext.buildSelectQuery(selectQuery);
		
		// The full SQL text reaches the debug log before it runs.
		BcLogUtil.debug("query=" + sq);
		
		return getEntityList(dtsSession, sq);
	}
	
	/**
	 * 連絡先Entity取得（担当者ID指定）
	 * @param dtsSession
	 * @param personId 
	 * @return
	 * @throws Exception
	 */
	public Wbs1Contact getByPersonId(DtsSession dtsSession, int personId) throws Exception{
		
		// This guard keeps getList from being called with a value that would leave the query
		// without a WHERE clause.
		if(personId <= 0){
			return null;
		}
		
		List<Wbs1Contact> entityList = getList(dtsSession, personId);
		
		// Several rows can match one person_id, and since they share that sort key, the ORDER BY
		// does not fix which one reaches BcCollectionUtil.getFirst first.
		return BcCollectionUtil.getFirst(entityList);
	}
}
