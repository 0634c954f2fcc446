package ext.module.xfil.dao;

import ext.base.core.BcStringUtil;
import ext.base.util.BcCollectionUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlConditionUtil;
import ext.lib.sql.SqlConstants;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSelectQuery;
import ext.lib.sql.model.SqlWhereElement;
import ext.module.xfil.common.XfilConstants;
import ext.module.xfil.model.XfilIndexGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 類：XfilIndexGroupDAO<br>
 * @see OrmAbstractDAO
 * @category DAO 資料表＝xfil_index_group，名稱＝索引最上層群組，簡稱＝IndexGrp
 */
public class XfilIndexGroupDAO extends OrmAbstractDAO<XfilIndexGroup>
{
	/** 方法 */
	public enum Mode
	{
		/**
		 * Each constant names the column its queries sort by. The value is appended straight after
		 * aliasWk, with no separator added.
		 */
		id("id"),
		name("name_");

		/** 方法 */
		public final String orderBy;

		private Mode(final String _orderBy) { orderBy = _orderBy; }
	}

	/** 單例  */
	private static final class SingletonHolder
	{
		/** 單例 */
		private static final XfilIndexGroupDAO instance = new XfilIndexGroupDAO();
	}

	/**
	 * 建構子
	 */
	private XfilIndexGroupDAO()
	{
		super(new XfilIndexGroup[0]);

		// The table name is the name() of the constant, so renaming that constant changes which
		// table this DAO reads and deletes from.
		setTableName(XfilConstants.TableName.xfil_index_group.name());
	}

	/**
	 * 方法：取得單例<br>
	 * @return XfilIndexGroupDAO  單例
	 */
	public static XfilIndexGroupDAO getInstance() { return SingletonHolder.instance; }

	/**
	 * 方法：刪除此型態(Index_Group)資料<br>
	 * @param dtsSession  DtsSession 工作階段物件 (注意：不可為空值)
	 * @return int 刪除資料數量
	 * @throws Exception 例外處理
	 */
	public int deleteEntityAll(
			final DtsSession dtsSession) throws Exception
	{
		// 取 Query 語法內容
		final SqlContext sqlContext = dtsSession.getSqlContext();
		// 資料刪除
		final int cnt = sqlContext.deleteAllRow(dtsSession.getConnection(), tableName);

		// deleteAllRow gets no condition, so this count covers every row of the table.
		return cnt;
	}

	/**
	 * 方法：取得BUILD SELECT QUERY<br>
	 * @param sqlContext  SqlContext 工作階段物件 (注意：不可為空值)
	 * @param mode  Mode 方法 (注意：不可為空值)
	 * @param alias  String 表格別名 (注意：不可為空值)
	 * @param entityId  long 系統編號 (注意：小於等於 0 時不作條件)
	 * @param name  String 名稱 (注意：可空值)
	 * @param status  Short 狀態 (注意：可空值)
	 * @param rowLimit  int 資料數量上限 (注意：可設為 -1)
	 * @param isFuzzy  boolean 模糊狀態 (注意：可設為 true/false)
	 * @return SqlSelectQuery 表格
	 * @throws Exception 例外處理
	 */
	public SqlSelectQuery createSelectQuery(
			final SqlContext sqlContext,
			final Mode mode,
			final String alias,
			final long entityId,
			final String name,
			final Short status,
			final int rowLimit,
			final boolean isFuzzy) throws Exception
	{
		// Every filter below is joined with AND and is added only when its argument is set:
		// entityId above 0, a non-empty name, a non-null status. With none of them set, the query
		// selects the whole table.
		final String aliasWk = SqlUtil.tableAliasToNotNull(alias);
		// SqlSelectQuery為固定寫法，無需修改.
		final SqlSelectQuery selectQuery = new SqlSelectQuery();

		// 判斷系統編號
		if(entityId > 0)
		{
			final SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(new StringBuilder().append("id = ").append(entityId).toString());
			selectQuery.addWhereElement(whereElement);
		}

		if(!(BcStringUtil.isEmpty(name)))
		{
			final SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();

			// Fuzzy search turns name into a partial pattern on name_. Otherwise name_ must equal
			// the value exactly, written through toCondition_string.
			if(isFuzzy == true)
			{
				final List<String> conditionValueList = new ArrayList<String>();
				conditionValueList.add(name);
				final String formula =
						SqlConditionUtil.createPatternMatchClause(sqlContext, "name_", SqlConstants.PatternMatch.partialMatch,
								true, false, conditionValueList);
				whereElement.setFormula(formula);
			}
			else
			{
				whereElement.setFormula(new StringBuilder().append("name_").append(sqlContext.toCondition_string(
						"=", name)).toString());
			}

			selectQuery.addWhereElement(whereElement);
		}

		// 判斷狀態
		if(status != null)
		{
			final SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			// The status is appended as a number, e.g. status 2 gives "short_01 = 2".
			whereElement.setFormula(new StringBuilder().append("short_01 = ")
					.append(status).toString());
			selectQuery.addWhereElement(whereElement);
		}

		// FROM 子句語法規則 [DB Table] AS [DB Table Alias]
		selectQuery.setFromClause(new StringBuilder().append(getTableName()).append(" AS ").append(alias).toString());

		// 排序設定
		if(mode == Mode.id)
		{
			// Ordering is set only for the id and name modes.
			selectQuery.getOrderByList().add(new StringBuilder().append(aliasWk).append(mode.orderBy).toString());
		}
		else if(mode == Mode.name)
		{
			selectQuery.getOrderByList().add(new StringBuilder().append(aliasWk).append(mode.orderBy).toString());
		}

		// 資料筆數設置
		selectQuery.rowLimit = rowLimit;

		// rowLimit is passed through unchanged, including -1.
		return selectQuery;
	}

	/**
	 *  方法：取得此型態(Index_Group)資料列表<br>
	 * @param dtsSession  DtsSession 工作階段物件 (注意：不可為空值)
	 * @param mode  Mode 方法 (注意：不可為空值)
	 * @param entityId  long 系統編號 (注意：小於等於 0 時不作條件)
	 * @param name  String 名稱 (注意：可空值)
	 * @param status  Short 狀態 (注意：可空值)
	 * @param rowLimit  int 資料數量上限 (注意：可設為 -１)
	 * @param isFuzzy  是否模糊搜尋 (注意：可設為 true/false)
	 * @return List<T> 表格資料
	 * @throws Exception 例外處理
	 */
	@SuppressWarnings("unchecked")
	public <T> List<T> getList(
			final DtsSession dtsSession,
			final Mode mode,
			final long entityId,
			final String name,
			final Short status,
			final int rowLimit,
			final boolean isFuzzy) throws Exception
	{
		// 取 Query 語法內容
		final SqlContext sqlContext = dtsSession.getSqlContext();
		// SqlSelectQuery語法配置，規則:表格別名長度1為佳
		final String alias = "crawl";
		// 回傳SqlSelectQuery
		final SqlSelectQuery selectQuery = createSelectQuery(sqlContext, mode, alias, entityId, name, status, rowLimit, isFuzzy);
		// SELECT COLUMN JOIN
		selectQuery.getSelectColumnList().addAll(getColumnNameList(alias));
		// Query 語法建構
		final String sql = sqlContext.buildSelectQuery(selectQuery);
		// 回傳
		return (List<T>)getEntityList(dtsSession, sql);
	}

	/**
	 * 方法：依系統編號取得此型態(Index_Group)資料<br>
	 * @param dtsSession  DtsSession 工作階段物件 (注意：不可為空值)
	 * @param entityId  long 系統編號 (注意：小於等於 0 時回傳 null)
	 * @return T 表格資料
	 * @throws Exception 例外處理
	 */
	@SuppressWarnings("unchecked")
	public <T> T getById(
			final DtsSession dtsSession,
			final long entityId) throws Exception
	{
		// 判斷系統編號
		if(entityId <= 0) { return null; }

		// 空值設定
		final String name = null;
		// entityId above 0 is guaranteed here, so only the id filter applies. Name, status and
		// fuzzy matching are all off.
		final Short status = null;
		final int rowLimit = -1;
		final boolean isFuzzy = false;
		// 取單列資料
		final List<T> entityList = getList(dtsSession, Mode.id, entityId, name, status, rowLimit, isFuzzy);

		// Only the first row of the list is returned.
		return (T)BcCollectionUtil.getFirst(entityList);
	}

	/**
	 * 方法：依名稱取得此型態(Index_Group)資料<br>
	 * @param dtsSession  DtsSession 工作階段物件 (注意：不可為空值)
	 * @param name  String [DB:name_] (注意：可為空值)
	 * @return T 表格資料
	 * @throws Exception 例外處理
	 */
	@SuppressWarnings("unchecked")
	public <T> T getByName(
			final DtsSession dtsSession,
			final String name) throws Exception
	{
		// 判斷名稱
		if(BcStringUtil.isEmpty(name)) { return null; }

		// 空值設定
		final int entityId = -1;
		// entityId -1 fails the entityId > 0 test, so only the exact name filter applies.
		final Short status = null;
		final int rowLimit = -1;
		final boolean isFuzzy = false;
		// 取單列資料
		final List<T> entityList = getList(dtsSession, Mode.name, entityId, name, status, rowLimit, isFuzzy);

		// When several rows share the name, the first one in name_ order is returned.
		return (T)BcCollectionUtil.getFirst(entityList);
	}

	/**
	 * 方法：依名稱取得此型態(Index_Group)LIST資料<br>
	 * @param dtsSession  DtsSession 工作階段物件 (注意：不可為空值)
	 * @param name  String [DB:name_] (注意：可為空值)
	 * @param isFuzzy  boolean 是否模糊搜尋 (注意：可設為 true/false)
	 * @return List<T> 所有表格資料
	 * @throws Exception 例外處理
	 */
	public <T> List<T> getListByName(
			final DtsSession dtsSession,
			final String name,
			final boolean isFuzzy) throws Exception
	{
		// 判斷名稱
		if(BcStringUtil.isEmpty(name)) { return null; }

		// 空值設定
		final int entityId = -1;
		// Unlike getByName, isFuzzy is passed through, so a partial match can return many rows. An
		// empty name returns null, not an empty list.
		final Short status = null;
		final int rowLimit = -1;
		// 取資料列表
		final List<T> entityList = getList(dtsSession, Mode.name, entityId, name, status, rowLimit, isFuzzy);

		return entityList;
	}
}
