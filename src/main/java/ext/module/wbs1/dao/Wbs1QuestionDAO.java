/*
 * Reads questions from wbs1_question for a question set, keeps only rows with a positive
 * display_order and sorts them by display_order and then number_. The single shared DAO builds the
 * query in createSelectQuery, and getList renders it through the session's SqlContext, logs it and
 * loads entities with the inherited getEntityList.
 */
package ext.module.wbs1.dao;

import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSelectQuery;
import ext.lib.sql.model.SqlWhereElement;
import ext.module.wbs1.model.Wbs1Question;

import java.util.List;

public class Wbs1QuestionDAO extends OrmAbstractDAO<Wbs1Question> {
	
	public enum Mode{
		/**
		 * The orderBy string holds two columns separated by a comma and is appended after the
		 * alias prefix as one ORDER BY entry.
		 */
		displayOrder("display_order, number_");
		public final String orderBy;
		private Mode(String orderBy) {
			this.orderBy = orderBy;
		}
	}
	
	
	//initialization-on-demand holder
	private static final class SingletonHolder {
		private static final Wbs1QuestionDAO instance = new Wbs1QuestionDAO();
	}
	
	private Wbs1QuestionDAO() {
		super(new Wbs1Question[0]);
		this.setTableName("wbs1_question");
	}
	
	public static Wbs1QuestionDAO getInstance() {
		return SingletonHolder.instance;
	}
	
	/**
	 * 設問セットIDを条件にSELECTクエリを作成する.
	 * @param sqlContext
	 * @param mode
	 * @param alias
	 * @param setId
	 * @return
	 * @throws Exception
	 */
	public SqlSelectQuery createSelectQuery(SqlContext sqlContext,Mode mode,String alias,long setId) throws Exception{
		String aliasWk = SqlUtil.tableAliasToNotNull(alias);
		
		SqlSelectQuery selectQuery = new SqlSelectQuery();
		
		// A set id of zero or less drops the set filter, so questions from all sets are returned.
		if( setId>0 ){
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(aliasWk+"set_id ="+setId);
			selectQuery.addWhereElement(whereElement);
		}
		// In displayOrder mode, rows with a display_order of zero or less are excluded; getList
		// always uses this mode.
		if( mode==Mode.displayOrder ){
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(aliasWk+"display_order > 0");
			selectQuery.addWhereElement(whereElement);
		}
		
		selectQuery.setFromClause(this.getTableName()+" AS "+alias);
		
		selectQuery.getOrderByList().add(aliasWk+mode.orderBy);
		
		selectQuery.getSelectColumnList().addAll(getColumnNameList(alias));
		
		return selectQuery;
	}
	
	public <T> List<T> getList(DtsSession dtsSession,long setId) throws Exception{
		SqlContext sqlContext = dtsSession.getSqlContext();
		
		String alias="a";
		SqlSelectQuery selectQuery = this.createSelectQuery(sqlContext, Mode.displayOrder, alias, setId);
		
		String sql = sqlContext.buildSelectQuery(selectQuery);
		
		getLogger().debug("sql="+sql);
		
		List list = getEntityList(dtsSession,sql);
		
		return list;
	}
	
}
