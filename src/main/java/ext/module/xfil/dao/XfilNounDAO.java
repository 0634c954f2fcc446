package ext.module.xfil.dao;

import ext.base.core.BcStringUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSelectQuery;
import ext.lib.sql.model.SqlWhereElement;
import ext.module.xfil.model.XfilNoun;

import java.util.List;

/**
 * 類：XfilNounDAO<br>
 * @see OrmAbstractDAO
 * @category DAO 資料表＝xfil_noun，名稱＝詞根
 */
public class XfilNounDAO extends OrmAbstractDAO<XfilNoun>
{
	/** 方法 */
	public enum Mode
	{
		/**
		 * This is the only mode, so rows are always sorted by id.
		 */
		id("id");

		/** 方法 */
		public final String orderBy;

		private Mode(final String _orderBy) { orderBy = _orderBy; }
	}

	/** 單例 */
	private static final class SingletonHolder
	{
		/** 單例 */
		private static final XfilNounDAO instance = new XfilNounDAO();
	}

	/**
	 * 建構子
	 */
	private XfilNounDAO()
	{
		super(new XfilNoun[0]);

		// The table name is fixed here. It does not come from a constant as it does in the other
		// DAOs.
		setTableName("xfil_noun");
	}

	/**
	 * 方法：取得單例<br>
	 * @return XfilNounDAO  單例
	 */
	public static XfilNounDAO getInstance() { return SingletonHolder.instance; }

	/**
	 * 方法：取得Query<br>
	 * @param sqlContext  SqlContext 工作階段物件 (注意：不可為空值)
	 * @param mode  Mode 方法 (注意：不可為空值)
	 * @param alias  String 表格別名 (注意：不可為空值)
	 * @param host  String 主機 (注意：可為空值)
	 * @return SqlSelectQuery 表格型態
	 * @throws Exception 例外處理
	 */
	public SqlSelectQuery createSelectQuery(
			final SqlContext sqlContext,
			final Mode mode,
			final String alias,
			final String host) throws Exception
	{
		// With an empty host the query has no WHERE condition and returns every row. Otherwise the
		// alias-prefixed host column must equal the value exactly.
		final String aliasWk = SqlUtil.tableAliasToNotNull(alias);
		// SqlSelectQuery為固定寫法，無需修改.
		final SqlSelectQuery selectQuery = new SqlSelectQuery();

		if(!(BcStringUtil.isEmpty(host)))
		{
			// 判斷主機
			final SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();

			whereElement.setFormula(new StringBuilder().append(aliasWk).append("host").append(sqlContext.toCondition_string(
					"=", host)).toString());
			selectQuery.addWhereElement(whereElement);
		}

		// FROM 子句語法規則 [DB Table] AS [DB Table Alias]
		selectQuery.setFromClause(new StringBuilder().append(getTableName()).append(" AS ").append(alias).toString());

		// 排序設定
		selectQuery.getOrderByList().add(new StringBuilder().append(aliasWk).append(mode.orderBy).toString());

		// rowLimit is never set here, so getList asks for every matching row.
		return selectQuery;
	}

	/**
	 * 方法：取得此型態(Noun)List<br>
	 * @param dtsSession  DtsSession 工作階段物件 (注意：不可為空值)
	 * @param mode  Mode 方法 (注意：不可為空值)
	 * @param host  String 主機 (注意：可為空值)
	 * @return List<T> 表格資料
	 * @throws Exception 例外處理
	 */
	@SuppressWarnings("unchecked")
	public <T> List<T> getList(
			final DtsSession dtsSession,
			final Mode mode,
			final String host) throws Exception
	{
		// 取 Query 語法內容
		final SqlContext sqlContext = dtsSession.getSqlContext();
		// SqlSelectQuery語法配置，規則:表格別名長度1為佳
		final String alias = "a";
		// 回傳SqlSelectQuery
		final SqlSelectQuery selectQuery = createSelectQuery(sqlContext, mode, alias, host);
		// SELECT COLUMN JOIN
		selectQuery.getSelectColumnList().addAll(getColumnNameList(alias));
		// Query 語法建構
		final String sql = sqlContext.buildSelectQuery(selectQuery);
		// 回傳
		return (List<T>)getEntityList(dtsSession, sql);
	}
}
