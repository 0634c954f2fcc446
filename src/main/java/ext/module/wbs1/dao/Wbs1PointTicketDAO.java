/*
 * Looks up point tickets in wbs1_point_ticket by token and issues new tickets with a random token
 * not yet in the table. Reads go through createSelectQuery, the session's SqlContext and the
 * inherited getEntityList. create reuses the same token query to test each candidate, then stores
 * the ticket with putEntity.
 */
package ext.module.wbs1.dao;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.util.BcCollectionUtil;
import ext.base.util.BcRandamUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSelectQuery;
import ext.lib.sql.model.SqlWhereElement;
import ext.module.wbs1.model.Wbs1PointTicket;

import java.security.SecureRandom;
import java.util.List;
import java.util.Random;

public class Wbs1PointTicketDAO extends OrmAbstractDAO<Wbs1PointTicket> {
	
	public enum Mode{
		token("token");
		public final String orderBy;
		private Mode(String orderBy) {
			this.orderBy = orderBy;
		}
	}
	
	
	//initialization-on-demand holder
	private static final class SingletonHolder {
		private static final Wbs1PointTicketDAO instance = new Wbs1PointTicketDAO();
	}
	
	private Wbs1PointTicketDAO() {
		super(new Wbs1PointTicket[0]);
		this.setTableName("wbs1_point_ticket");
	}
	
	public static Wbs1PointTicketDAO getInstance() {
		return SingletonHolder.instance;
	}
	
	/**
	 * トークンを条件にSELECTクエリを作成する.
	 * @param sqlContext
	 * @param mode
	 * @param alias
	 * @param token
	 * @return
	 * @throws Exception
	 */
	public SqlSelectQuery createSelectQuery(SqlContext sqlContext,Mode mode,String alias,String token) throws Exception{
		String aliasWk = SqlUtil.tableAliasToNotNull(alias);
		
		SqlSelectQuery selectQuery = new SqlSelectQuery();
		
		// The token goes to sqlContext.toCondition for the equality rather than being appended to
		// the text; an empty token adds no filter.
		if( !BcStringUtil.isEmpty(token) ){
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(aliasWk+"token "+sqlContext.toCondition("=", token));
			selectQuery.addWhereElement(whereElement);
		}
		
		
		selectQuery.setFromClause(this.getTableName()+" AS "+alias);
		
		selectQuery.getOrderByList().add(aliasWk+mode.orderBy);
		
		selectQuery.getSelectColumnList().addAll(getColumnNameList(alias));
		
		return selectQuery;
	}
	
	public <T> List<T> getList(DtsSession dtsSession,Mode mode,String token) throws Exception{
		SqlContext sqlContext = dtsSession.getSqlContext();
		
		String alias="a";
		SqlSelectQuery selectQuery = this.createSelectQuery(sqlContext, mode, alias, token);
		
		String sql = sqlContext.buildSelectQuery(selectQuery);
		
		BcLogUtil.debug("sql="+sql);
		
		List list = getEntityList(dtsSession,sql);
		
		return list;
	}
	
	public <T> T getByTokn(DtsSession dtsSession,String token) throws Exception{
		// An empty token would select every ticket, so this returns null instead of the first row.
		if( BcStringUtil.isEmpty(token) ) return null;
		
		List<T> entityList=getList(dtsSession,Mode.token,token);
		return BcCollectionUtil.getFirst(entityList);
	}
	
	/**
	 * One SecureRandom is held by the singleton and used for every generated token.
	 */
	Random random=new SecureRandom();
	// 未使用のトークンが得られるまで生成を繰り返す
	public <T> Wbs1PointTicket create(DtsSession dtsSession) throws Exception{
		Wbs1PointTicket pointTicket=new Wbs1PointTicket();
		
		String token;
		List<T> entityList;
		// Each pass draws a candidate from BcRandamUtil.createCode and queries for it. The loop
		// ends only when no row has that token, so the number of passes grows as more of the
		// possible tokens are taken.
		do{
			token=BcRandamUtil.createCode(random, 5, 8);
			entityList=getList(dtsSession,Mode.token,token);
		}while( !BcCollectionUtil.isEmpty(entityList) );
		
		pointTicket.token=token;
		// The ticket is stored with only the token set by this method; its other fields keep their
		// defaults.
		putEntity(dtsSession, pointTicket);
		
		return pointTicket;
	}
	
}
