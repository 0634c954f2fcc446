/*
 * Builds and runs SELECT queries over a mail table named by the caller, and turns a search
 * condition into WHERE filters joined with AND. getInstance gives out one DAO per table name from
 * a shared static map, so each table keeps its own configured instance. getList and getById both
 * go through createSelectQuery, then render the query with the session's SqlContext and load
 * entities through the inherited getEntityList.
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
import ext.module.wbs1.common.Wbs1MailConstants.MailStatus;
import ext.module.wbs1.model.Wbs1Mail;
import ext.module.wbs1.model.WbsMailCondition;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Wbs1MailDAO extends OrmAbstractDAO<Wbs1Mail> {
	
	/**
	 * The sort choices for the query; each constant holds the column name that is appended after
	 * the alias prefix in ORDER BY.
	 */
	public enum Mode{
		id("id"),
		from("from_"),
		to("to_");
		public final String orderBy;
		private Mode(String orderBy) {
			this.orderBy = orderBy;
		}
	}
	
	/**
	 * Keyed by table name; entries are added on first request and never removed here, so repeated
	 * calls with the same name return the same object.
	 */
	static Map<String,Wbs1MailDAO> instanceMap=new HashMap<>();
	
	private Wbs1MailDAO() {
		super(new Wbs1Mail[0]);
	}
	
	/**
	 * On a miss it creates the DAO and sets the table name before storing it, so every cached
	 * instance is already bound to its table.
	 */
	public static Wbs1MailDAO getInstance(String tableName) {
		Wbs1MailDAO instance = instanceMap.get(tableName);
		if( instance==null ){
			instance = new Wbs1MailDAO();
			instance.setTableName(tableName);
			instanceMap.put(tableName, instance);
		}
		return instance;
	}
	
	/**
	 * メール検索条件からSELECTクエリを作成する.
	 * @param sqlContext
	 * @param mode
	 * @param alias
	 * @param mailCondition
	 * @return
	 * @throws Exception
	 */
	public SqlSelectQuery createSelectQuery(SqlContext sqlContext,Mode mode,String alias,WbsMailCondition mailCondition) throws Exception{
		// This prefix goes before each column name in the filters, the sort and the column list,
		// while the FROM clause uses alias itself.
		String aliasWk = SqlUtil.tableAliasToNotNull(alias);
		
		SqlSelectQuery selectQuery = new SqlSelectQuery();
		
		{
			// A mailId of zero or less means no id filter; a positive id is appended to the
			// formula as a number.
			if( mailCondition.mailId>0 ){
				SqlWhereElement whereElement = new SqlWhereElement();
				whereElement.setLogical_AND();
				whereElement.setFormula(aliasWk+"id ="+mailCondition.mailId);
				selectQuery.addWhereElement(whereElement);
			}
		}
		
		// Sender and recipient filters are skipped for empty values; otherwise the equality is
		// built through sqlContext.toCondition rather than by appending the text.
		if( !BcStringUtil.isEmpty(mailCondition.mailFrom) ){
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(aliasWk+"from_ "+sqlContext.toCondition("=", mailCondition.mailFrom));
			selectQuery.addWhereElement(whereElement);
		}
		
		if( !BcStringUtil.isEmpty(mailCondition.mailTo) ){
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(aliasWk+"to_ "+sqlContext.toCondition("=", mailCondition.mailTo));
			selectQuery.addWhereElement(whereElement);
		}
		
		getLogger().debug("mailCondition.mailStatus="+mailCondition.mailStatus);
		// Each status maps to a set of timestamp checks: Draft has no fair copy time, Unsent has
		// one but no send end time, NotOpened has been sent but not opened, and Opened has an open
		// time. Any other status, such as the NULL that getById sets, adds no status filter. For
		// example, mailTo set with Unsent gives three filters joined with AND: to_ equality,
		// fair_copy_datetime Is Not Null and send_end_datetime Is Null.
		if( mailCondition.mailStatus==MailStatus.Draft ){
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(aliasWk+"fair_copy_datetime Is Null");
			selectQuery.addWhereElement(whereElement);
		}else
		if( mailCondition.mailStatus==MailStatus.Unsent ){
			{
				SqlWhereElement whereElement = new SqlWhereElement();
				whereElement.setLogical_AND();
				whereElement.setFormula(aliasWk+"fair_copy_datetime Is Not Null");
				selectQuery.addWhereElement(whereElement);
			}
			{
				SqlWhereElement whereElement = new SqlWhereElement();
				whereElement.setLogical_AND();
				whereElement.setFormula(aliasWk+"send_end_datetime Is Null");
				selectQuery.addWhereElement(whereElement);
			}
		}else
		if( mailCondition.mailStatus==MailStatus.NotOpened ){
			{
				SqlWhereElement whereElement = new SqlWhereElement();
				whereElement.setLogical_AND();
				whereElement.setFormula(aliasWk+"send_end_datetime Is Not Null");
				selectQuery.addWhereElement(whereElement);
			}
			{
				SqlWhereElement whereElement = new SqlWhereElement();
				whereElement.setLogical_AND();
				whereElement.setFormula(aliasWk+"open_datetime Is Null");
				selectQuery.addWhereElement(whereElement);
			}
		}else
		if( mailCondition.mailStatus==MailStatus.Opened ){
				SqlWhereElement whereElement = new SqlWhereElement();
				whereElement.setLogical_AND();
				whereElement.setFormula(aliasWk+"open_datetime Is Not Null");
				selectQuery.addWhereElement(whereElement);
		}
		
		
		selectQuery.setFromClause(this.getTableName()+" AS "+alias);
		
		selectQuery.getOrderByList().add(aliasWk+mode.orderBy);
		
		selectQuery.getSelectColumnList().addAll( getColumnNameList(alias));
		
		return selectQuery;
	}
	
	public <T> List<T> getList(DtsSession dtsSession,Mode mode,WbsMailCondition mailCondition) throws Exception{
		SqlContext sqlContext = dtsSession.getSqlContext();
		String alias="a";
		SqlSelectQuery selectQuery = this.createSelectQuery(sqlContext, mode, alias, mailCondition);
		String sql = sqlContext.buildSelectQuery(selectQuery);
		List list = getEntityList(dtsSession,sql);
		return list;
	}
	
	public <T> T getById(DtsSession dtsSession,long id) throws Exception{
		// Without this guard the id filter would be skipped and every row selected, so a
		// nonpositive id returns null without querying.
		if( id<=0 ){
			return null;
		}
		WbsMailCondition mailCondition=new WbsMailCondition();
		mailCondition.mailId=id;
		// NULL matches none of the status branches, so the lookup is by id alone, whatever the
		// status.
		mailCondition.mailStatus=MailStatus.NULL;
		List<T> entityList=getList(dtsSession, Mode.id, mailCondition);
		return BcCollectionUtil.getFirst(entityList);
	}
	
}
