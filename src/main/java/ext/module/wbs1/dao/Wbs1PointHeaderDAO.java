/*
 * Loads point header rows from wbs1_point_header by person id through one shared DAO, and offers a
 * lookup that falls back to a new header. Each read builds the query with createSelectQuery,
 * renders it through the session's SqlContext, logs the SQL at debug level and loads entities with
 * the inherited getEntityList.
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
import ext.module.wbs1.model.Wbs1PointHeader;

import java.util.List;

public class Wbs1PointHeaderDAO extends OrmAbstractDAO<Wbs1PointHeader> {
	
	public enum Mode{
		personId("person_id");
		
		public final String orderBy;
		private Mode(String orderBy) {
			this.orderBy = orderBy;
		}
	}
	
	//initialization-on-demand holder
	private static final class SingletonHolder {
		private static final Wbs1PointHeaderDAO instance = new Wbs1PointHeaderDAO();
	}
	
	private Wbs1PointHeaderDAO() {
		super(new Wbs1PointHeader[0]);
		this.setTableName("wbs1_point_header");
	}
	
	public static Wbs1PointHeaderDAO getInstance() {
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
		
		// An id of zero or less leaves out the WHERE filter and selects every header.
		if( personId>0 ){
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(aliasWk+"person_id ="+personId);
			selectQuery.addWhereElement(whereElement);
		}
		
		selectQuery.setFromClause(this.getTableName()+" AS "+alias);
		
		selectQuery.getOrderByList().add(aliasWk+mode.orderBy);
		
		selectQuery.getSelectColumnList().addAll(getColumnNameList(alias));
		
		return selectQuery;
	}
	
	public <T> List<T> getList(DtsSession dtsSession,Mode mode,long personId) throws Exception{
		SqlContext sqlContext = dtsSession.getSqlContext();
		
		String alias="a";
		SqlSelectQuery selectQuery = this.createSelectQuery(sqlContext, mode, alias, personId);
		
		String sql = sqlContext.buildSelectQuery(selectQuery);
		
		BcLogUtil.debug("sql="+sql);
		
		List list = getEntityList(dtsSession,sql);
		
		return list;
	}
	
	public <T> T getByPersonId(DtsSession dtsSession,long personId) throws Exception{
		// Keeps a nonpositive id from reaching the unfiltered query and returning an arbitrary
		// first row.
		if( personId<=0 ) return null;
		
		List<T> entityList=getList(dtsSession,Mode.personId,personId);
		return BcCollectionUtil.getFirst(entityList);
	}
	
	/**
	 * Returns the stored header, or a new one that carries only personId when none is found. The
	 * new object is not written here, so the caller has to persist it. A nonpositive id always
	 * gives a new header, because getByPersonId returns null for it.
	 */
	public Wbs1PointHeader getByPersonIdCreate(DtsSession dtsSession,long personId) throws Exception{
		
		Wbs1PointHeader pointHeader = getByPersonId(dtsSession, personId);
		if( pointHeader==null ){
			pointHeader=new Wbs1PointHeader();
			pointHeader.personId=personId;
		}
		
		return pointHeader;
	}
	
}
