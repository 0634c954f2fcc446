/*
 * Reads rows of the wbs1_person_basic table through one shared DAO, optionally filtered by person
 * id and ordered by id. getById and getList both build the query with createSelectQuery, render it
 * with the session's SqlContext and load entities through the inherited getEntityList.
 */
package ext.module.wbs1.dao;

import ext.base.util.BcCollectionUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSelectQuery;
import ext.lib.sql.model.SqlWhereElement;
import ext.module.wbs1.model.Wbs1PersonBasic;

import java.util.List;

public class Wbs1PersonBasicDAO extends OrmAbstractDAO<Wbs1PersonBasic> {
	
	public enum Mode{
		id("id");
		public final String orderBy;
		private Mode(String orderBy) {
			this.orderBy = orderBy;
		}
	}
	
	//initialization-on-demand holder
	private static final class SingletonHolder {
		/**
		 * Created when getInstance first touches the holder class, and the JVM runs class
		 * initialization only once.
		 */
		private static final Wbs1PersonBasicDAO instance = new Wbs1PersonBasicDAO();
	}
	
	private Wbs1PersonBasicDAO() {
		super(new Wbs1PersonBasic[0]);
		this.setTableName("wbs1_person_basic");
	}
	
	public static Wbs1PersonBasicDAO getInstance() {
		return SingletonHolder.instance;
	}
	
	/**
	 * 個人IDを条件にSELECTクエリを作成する.
	 * @param sqlContext
	 * @param mode
	 * @param alias
	 * @param personId
	 * @return
	 * @throws Exception
	 */
	public SqlSelectQuery createSelectQuery(SqlContext sqlContext,Mode mode,String alias,long personId) throws Exception{
		String aliasWk = SqlUtil.tableAliasToNotNull(alias);
		
		SqlSelectQuery selectQuery = new SqlSelectQuery();
		
		// A nonpositive id adds no WHERE filter, so getList(session, 0) returns all rows ordered
		// by id.
		if( personId>0 ){
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(aliasWk+"id ="+personId);
			selectQuery.addWhereElement(whereElement);
		}
		
		selectQuery.setFromClause(this.getTableName()+" AS "+alias);
		
		selectQuery.getOrderByList().add(aliasWk+mode.orderBy);
		
		selectQuery.getSelectColumnList().addAll(getColumnNameList(alias));
		
		return selectQuery;
	}
	
	public <T> List<T> getList(DtsSession dtsSession,long personId) throws Exception{
		SqlContext sqlContext = dtsSession.getSqlContext();
		
		String alias="a";
		SqlSelectQuery selectQuery = this.createSelectQuery(sqlContext, Mode.id, alias, personId);
		
		String sql = sqlContext.buildSelectQuery(selectQuery);
		
		List list = getEntityList(dtsSession,sql);
		
		return list;
	}
	
	public <T> T getById(DtsSession dtsSession,long personId) throws Exception{
		// Guards against the unfiltered case: without this check a nonpositive id would load the
		// whole table and return its first row.
		if( personId<=0 ) return null;
		
		List<T> entityList=getList(dtsSession, personId);
		return BcCollectionUtil.getFirst(entityList);
	}
	
}
