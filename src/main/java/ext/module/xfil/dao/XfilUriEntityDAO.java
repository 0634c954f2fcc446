package ext.module.xfil.dao;

import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.util.BcCollectionUtil;
import ext.base.util.BcCsvUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlConditionUtil;
import ext.lib.sql.SqlConstants;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSelectQuery;
import ext.lib.sql.model.SqlWhereElement;
import ext.module.xfil.model.XfilUriEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 類別：XfilUriEntityDAO<br>
 * @see OrmAbstractDAO
 * @category DAO 名稱＝URI
 */
public class XfilUriEntityDAO extends OrmAbstractDAO<XfilUriEntity>
{
	/** 方法 */
	public enum Mode
	{
		/**
		 * missing, createThumbnail and tag each add their own filters in createSelectQuery, and
		 * all three sort by id. Mode.name sorts by name_ and then directory_, not by its orderBy
		 * value alone.
		 */
		id("id"),
		name("name_"),
		missing("id"),
		createThumbnail("id"),
		tag("id");

		/** 方法 */
		public final String orderBy;

		private Mode(final String _orderBy) { orderBy = _orderBy; }
	}

	/** 此型態(UriEntity)DAO實體化清單 */
	private static Map<String, XfilUriEntityDAO> instanceMap = new HashMap<String, XfilUriEntityDAO>();

	/**
	 * 建構子
	 */
	private XfilUriEntityDAO()
	{
		super(new XfilUriEntity[0]);
	}

	/**
	 * 方法：取得單例<br>
	 * @param tableName  String 表格名稱 (注意：不可為空值)
	 * @return XfilUriEntityDAO  單例
	 */
	public static XfilUriEntityDAO getInstance(
			final String tableName)
	{
		// One DAO is kept per table name. The first call for a name creates and caches the DAO,
		// and later calls return that same instance, so several tables share this entity type.
		XfilUriEntityDAO instance = instanceMap.get(tableName);

		if(instance == null)
		{
			instance = new XfilUriEntityDAO();
			instance.setTableName(tableName);
			instanceMap.put(tableName, instance);
		}

		return instance;
	}

	/**
	 * 方法：儲存資料，若資料庫中的更新日期較新則拋出例外<br>
	 * @param dtsSession  DtsSession 工作階段物件 (注意：不可為空值)
	 * @param userId  int 使用者編號
	 * @param entity  XfilUriEntity 資料 (注意：不可為空值)
	 * @return int 處理結果
	 * @throws Exception 例外處理
	 */
	@Override
	public int putEntity(
			final DtsSession dtsSession,
			final int userId,
			final XfilUriEntity entity) throws Exception
	{
		// 以系統編號找出此資料
		final XfilUriEntity current = getById(dtsSession, entity.id);

		// The timestamp check runs only when a row with the same id is stored. For entity.id 0 or
		// less, getById returns null and the entity is saved without the check.
		if(current != null)
		{
			// 檢查更新日期
			if(entity.updateTimestamp == null)
			{
				// An incoming entity without updateTimestamp is treated as stamped now. It then
				// fails only if the stored stamp is later than now.
				entity.updateTimestamp = BcTimeUtil.createCalendar();
			}
			if(current.updateTimestamp == null)
			{
				// A stored row without a stamp takes the incoming stamp, so the difference is 0
				// and the save goes on.
				current.updateTimestamp = entity.updateTimestamp;
			}

			// A positive difference means the stored row changed after the incoming copy was
			// stamped. E.g. stored 10:00:05.000 and incoming 10:00:04.250 give 750, and the save
			// fails with "millis=750". Equal stamps pass.
			long millis = (current.updateTimestamp.getTimeInMillis() - entity.updateTimestamp.getTimeInMillis());

			if(millis > 0)
			{
				final String msg = new StringBuilder().append("millis=").append(millis).toString();
				throw new Exception(msg);
			}
		}

		// An existing addTimestamp is kept. Only a missing one is set to now.
		if(entity.addTimestamp == null)
		{
			entity.addTimestamp = BcTimeUtil.createCalendar();
		}

		// updateTimestamp is always replaced with the current time before saving, whatever the
		// caller set. The next putEntity compares against this stored value.
		entity.updateTimestamp = BcTimeUtil.createCalendar();

		return super.putEntity(dtsSession, userId, entity);
	}

	/**
	 * 方法：取得Query<br>
	 * @param sqlContext  SqlContext 工作階段物件 (注意：不可為空值)
	 * @param mode  Mode 方法 (注意：不可為空值)
	 * @param alias  String 表格別名 (注意：不可為空值)
	 * @param entityId  long 系統編號 (注意：可設為 -1)
	 * @param indexGroupId  long 索引群組編號 (注意：可設為 -1)
	 * @param crawlId  long 爬蟲編號 (注意：可設為 -1)
	 * @param directory  String 目錄名稱 (注意：可空值)
	 * @param name  String 名稱 (注意：可空值)
	 * @param status  Short 狀態 (注意：可空值)
	 * @param rowLimit  int 資料數量上限 (注意：可設為 -1)
	 * @param isFuzzy  boolean 模糊狀態 (注意：可設為 true/false)
	 * @param exceptEntityIds  long... 排除系統編號 (注意：可空值)
	 * @return SqlSelectQuery 表格
	 * @throws Exception 例外處理
	 */
	public SqlSelectQuery createSelectQuery(
			final SqlContext sqlContext,
			final Mode mode,
			final String alias,
			final long entityId,
			final long indexGroupId,
			final long crawlId,
			final String directory,
			final String name,
			final Short status,
			final int rowLimit,
			final boolean isFuzzy,
			final long... exceptEntityIds) throws Exception
	{
		// All filters are joined with AND, and each is added only when its argument is set: ids
		// above 0, non-empty strings, a non-null status, a non-empty exceptEntityIds. -1 and null
		// therefore mean "no condition".
		final String aliasWk = SqlUtil.tableAliasToNotNull(alias);
		// SqlSelectQuery為固定寫法，無需修改.
		final SqlSelectQuery selectQuery = new SqlSelectQuery();

		// 判斷系統編號
		if(entityId > 0)
		{
			final SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(new StringBuilder().append(alias).append(".id = ").append(entityId).toString());
			selectQuery.addWhereElement(whereElement);
		}

		if(indexGroupId > 0)
		{
			final SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(new StringBuilder().append(alias).append(".index_group_id = ").append(indexGroupId)
					.toString());
			selectQuery.addWhereElement(whereElement);
		}

		if(crawlId > 0)
		{
			final SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(new StringBuilder().append(alias).append(".crawl_id = ").append(crawlId).toString());
			selectQuery.addWhereElement(whereElement);
		}

		if(!(BcStringUtil.isEmpty(directory)))
		{
			final SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();

			// One isFuzzy flag serves both directory and name. Both become partial matches, or
			// both must match exactly.
			if(isFuzzy == true)
			{
				final List<String> conditionValueList = new ArrayList<String>();
				conditionValueList.add(directory);
				final String formula =
						SqlConditionUtil.createPatternMatchClause(sqlContext, "path_", SqlConstants.PatternMatch.partialMatch,
								true, false, conditionValueList);
				whereElement.setFormula(formula);
			}
			else
			{
				whereElement.setFormula(new StringBuilder().append(alias).append(".directory_").append(sqlContext
						.toCondition_string("=", directory)).toString());
			}

			selectQuery.addWhereElement(whereElement);
		}

		if(!(BcStringUtil.isEmpty(name)))
		{
			final SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();

			if(isFuzzy == true)
			{
				final List<String> conditionValueList = new ArrayList<String>();
				conditionValueList.add(name);
				final String formula =
						SqlConditionUtil.createPatternMatchClause(sqlContext, new StringBuilder().append(alias).append(".name_")
								.toString(), SqlConstants.PatternMatch.partialMatch, true, false, conditionValueList);
				whereElement.setFormula(formula);
			}
			else
			{
				whereElement.setFormula(new StringBuilder().append(alias).append(".name_").append(sqlContext
						.toCondition_string("=", name)).toString());
			}

			selectQuery.addWhereElement(whereElement);
		}

		// The mode filters add to the argument filters above; they do not replace them.
		if(mode == Mode.missing)
		{
			final SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(new StringBuilder().append(alias).append(".missing_timestamp").append(" Is Not Null")
					.toString());
			selectQuery.addWhereElement(whereElement);
		}
		else if(mode == Mode.createThumbnail)
		{
			// A thumbnail candidate must meet all three conditions: it is not marked missing, it
			// has no thumbnail_timestamp, and text_02 is still null.
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(new StringBuilder().append(alias).append(".missing_timestamp").append(" Is Null")
					.toString());
			selectQuery.addWhereElement(whereElement);

			whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(new StringBuilder().append(alias).append(".thumbnail_timestamp").append(" Is Null")
					.toString());
			selectQuery.addWhereElement(whereElement);

			whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(new StringBuilder().append(alias).append(".text_02").append(" Is Null").toString());
			selectQuery.addWhereElement(whereElement);
		}
		else if(mode == Mode.tag)
		{
			final SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(new StringBuilder().append(alias).append(".tag").append(" Is Null").toString());
			selectQuery.addWhereElement(whereElement);
		}

		// A status filter also excludes missing rows. Combined with Mode.missing, which requires
		// missing_timestamp Is Not Null, the query can match nothing.
		if(status != null)
		{
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(new StringBuilder().append(alias).append(".missing_timestamp").append(" Is Null")
					.toString());
			selectQuery.addWhereElement(whereElement);

			whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(new StringBuilder().append(alias).append(".short_01 = ").append(status).toString());
			selectQuery.addWhereElement(whereElement);
		}

		// An empty or absent exceptEntityIds adds no condition. E.g. ids 3 and 7 produce an
		// "uri.id NOT IN (...)" condition holding those two ids as CSV.
		if(!(BcCollectionUtil.isEmpty(exceptEntityIds)))
		{
			final List list = BcCollectionUtil.toList(exceptEntityIds);
			final SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();

			whereElement.setFormula(new StringBuilder().append(alias).append(".id").append(" NOT IN (").append(BcCsvUtil
					.toCsv(list)).append(")").toString());
			selectQuery.addWhereElement(whereElement);
		}

		// FROM 子句語法規則 [DB Table] AS [DB Table Alias]
		selectQuery.setFromClause(new StringBuilder().append(getTableName()).append(" AS ").append(alias).toString());

		// 排序設定
		if(mode == Mode.name)
		{
			// Rows are sorted by name_ first, so equal names from different directories sit
			// together, ordered by directory_.
			selectQuery.getOrderByList().add(new StringBuilder().append(aliasWk).append("name_").toString());
			selectQuery.getOrderByList().add(new StringBuilder().append(aliasWk).append("directory_").toString());
		}
		else
		{
			selectQuery.getOrderByList().add(new StringBuilder().append(aliasWk).append(mode.orderBy).toString());
		}

		// 資料筆數設置
		selectQuery.rowLimit = rowLimit;

		return selectQuery;
	}

	/**
	 * 方法：取出Entity List<br>
	 * @param dtsSession  DtsSession 工作階段物件 (注意：不可為空值)
	 * @param mode  Mode 方法 (注意：不可為空值)
	 * @param entityId  long 系統編號 (注意：可設為 -1)
	 * @param indexGroupId  long 索引群組編號 (注意：可設為 -1)
	 * @param crawlId  long 爬蟲編號 (注意：可設為 -1)
	 * @param directory  String 目錄名稱 (注意：可空值)
	 * @param name  String 名稱 (注意：可空值)
	 * @param status  Short 狀態 (注意：可空值)
	 * @param rowLimit  int 資料數量上限 (注意：可設為 -1)
	 * @param isFuzzy  boolean 模糊狀態 (注意：可設為 true/false)
	 * @param exceptEntityIds  long... 排除系統編號 (注意：可空值)
	 * @return List<T> 表格資料
	 * @throws Exception 例外處理
	 */
	@SuppressWarnings("unchecked")
	public <T> List<T> getList(
			final DtsSession dtsSession,
			final Mode mode,
			final long entityId,
			final long indexGroupId,
			final long crawlId,
			final String directory,
			final String name,
			final Short status,
			final int rowLimit,
			final boolean isFuzzy,
			final long... exceptEntityIds) throws Exception
	{
		// 取 Query 語法內容
		final SqlContext sqlContext = dtsSession.getSqlContext();
		// SqlSelectQuery語法配置，規則:表格別名長度1為佳
		final String alias = "uri";
		// 回傳SqlSelectQuery
		final SqlSelectQuery selectQuery =
				createSelectQuery(sqlContext, mode, alias, entityId, indexGroupId, crawlId, directory, name, status, rowLimit,
						isFuzzy, exceptEntityIds);
		// SELECT COLUMN JOIN
		selectQuery.getSelectColumnList().addAll(getColumnNameList(alias));
		// Query 語法建構
		final String query = sqlContext.buildSelectQuery(selectQuery);
		// 回傳
		return (List<T>)getEntityList(dtsSession, query);
	}

	/**
	 * 方法：取出Entity List<br>
	 * @param dtsSession  DtsSession 工作階段物件 (注意：不可為空值)
	 * @param rowLimit  int 資料數量上限 (注意：可設為 -1)
	 * @return List<T> 表格資料
	 * @throws Exception 例外處理
	 */
	@SuppressWarnings("unchecked")
	public <T> List<T> getListByLimit(
			final DtsSession dtsSession,
			final int rowLimit) throws Exception
	{
		// 取 Query 語法內容
		final SqlContext sqlContext = dtsSession.getSqlContext();
		// SqlSelectQuery語法配置，規則:表格別名長度1為佳
		final String alias = "uri";
		// 空值設定
		final long entityId = -1;
		// Every filter is off, so rows come in id order, bounded only by rowLimit. No
		// exceptEntityIds are passed, so the varargs array is empty and adds no condition.
		final long indexGroupId = -1;
		final long crawlId = -1;
		final String directory = null;
		final String name = null;
		final Short status = null;
		final boolean isFuzzy = false;
		// 回傳SqlSelectQuery
		final SqlSelectQuery selectQuery =
				createSelectQuery(sqlContext, Mode.id, alias, entityId, indexGroupId, crawlId, directory, name, status, rowLimit,
						isFuzzy);
		// SELECT COLUMN JOIN
		selectQuery.getSelectColumnList().addAll(getColumnNameList(alias));
		// Query 語法建構
		final String query = sqlContext.buildSelectQuery(selectQuery);
		// 回傳
		return (List<T>)getEntityList(dtsSession, query);
	}

	/**
	 * 方法：依系統編號取出Entity<br>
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
		final long indexGroupId = -1;
		// entityId is above 0 here, so only the id filter applies.
		final long crawlId = -1;
		final String directory = null;
		final String name = null;
		final Short status = null;
		final int rowLimit = -1;
		final boolean isFuzzy = false;
		// 取單列資料
		final List<T> entityList =
				getList(dtsSession, Mode.id, entityId, indexGroupId, crawlId, directory, name, status, rowLimit, isFuzzy);

		// Only the first row of the list is returned.
		return (T)BcCollectionUtil.getFirst(entityList);
	}

	/**
	 * 方法：取出Entity目錄/檔案 List<br>
	 * @param dtsSession  DtsSession 工作階段物件 (注意：不可為空值)
	 * @param indexGroupId  long 索引群組編號 (注意：可設為 -1)
	 * @param directory  String 目錄名稱 (注意：不可為空值)
	 * @param fileName  String 檔案名稱 (注意：不可為空值)
	 * @param isFuzzy  boolean 模糊狀態 (注意：可設為 true/false)
	 * @return List<T> 所有表格資料
	 * @throws Exception 例外處理
	 */
	public <T> List<T> getListByPath(
			final DtsSession dtsSession,
			final long indexGroupId,
			final String directory,
			final String fileName,
			final boolean isFuzzy) throws Exception
	{
		// 判斷名稱
		if(BcStringUtil.isEmpty(directory) || BcStringUtil.isEmpty(fileName))
		{
			// Both parts are required, and the message shows both, e.g. "directory=null
			// fileName=a.jpg".
			throw new Exception(new StringBuilder().append("directory=").append(directory).append(" fileName=").append(
					fileName).toString());
		}

		// 空值設定
		final long entityId = -1;
		// An indexGroupId of 0 or less adds no group filter, so every group is searched.
		final long crawlId = -1;
		final Short status = null;
		final int rowLimit = -1;
		// 取得此型態(UriEntity)List
		final List<T> entityList =
				getList(dtsSession, Mode.name, entityId, indexGroupId, crawlId, directory, fileName, status, rowLimit, isFuzzy);

		return entityList;
	}

	/**
	 * 方法：取出Entity Name<br>
	 * @param dtsSession  DtsSession 工作階段物件 (注意：不可為空值)
	 * @param indexGroupId  long 索引群組編號 (注意：可設為 -1)
	 * @param directory  String 目錄名稱 (注意：可空值)
	 * @param name  String 名稱 (注意：可空值)
	 * @return T 表格資料
	 * @throws Exception 例外處理
	 */
	@SuppressWarnings("unchecked")
	public <T> T getByName(
			final DtsSession dtsSession,
			final long indexGroupId,
			final String directory,
			final String name) throws Exception
	{
		// 判斷名稱
		if(BcStringUtil.isEmpty(name)) { return null; }

		// 空值設定
		final long entityId = -1;
		// directory is optional here. When it is empty, the first row with that exact name in
		// name_, directory_ order is returned from any directory.
		final long crawlId = -1;
		final Short status = null;
		final int rowLimit = -1;
		final boolean isFuzzy = false;
		// 取得此型態(UriEntity)
		final List<T> entityList =
				getList(dtsSession, Mode.name, entityId, indexGroupId, crawlId, directory, name, status, rowLimit, isFuzzy);

		return (T)BcCollectionUtil.getFirst(entityList);
	}

	/**
	 * 方法：依名稱取得此型態(Uri)LIST資料<br>
	 * @param dtsSession  DtsSession 工作階段物件 (注意：不可為空值)
	 * @param indexGroupId  long 索引群組編號 (注意：可設為 -1)
	 * @param name  String 名稱 (注意：可空值)
	 * @param isFuzzy  boolean 是否模糊搜尋 (注意：可設為 true/false)
	 * @return List<T> 所有表格資料
	 * @throws Exception 例外處理
	 */
	public <T> List<T> getListByName(
			final DtsSession dtsSession,
			final long indexGroupId,
			final String name,
			final boolean isFuzzy) throws Exception
	{
		// 判斷名稱
		if(BcStringUtil.isEmpty(name)) { return null; }

		// 空值設定
		final long entityId = -1;
		// An empty name returns null, not an empty list.
		final long crawlId = -1;
		final String directory = null;
		final Short status = null;
		final int rowLimit = -1;
		// 取得此型態(UriEntity)List
		final List<T> entityList =
				getList(dtsSession, Mode.name, entityId, indexGroupId, crawlId, directory, name, status, rowLimit, isFuzzy);

		return entityList;
	}

	/**
	 * 方法：取出Entity目錄 List<br>
	 * @param dtsSession  DtsSession 工作階段物件 (注意：不可為空值)
	 * @param indexGroupId  long 索引群組編號 (注意：可設為 -1)
	 * @param directory  String 目錄名稱 (注意：可空值)
	 * @param isFuzzy  boolean 模糊狀態 (注意：可設為 true/false)
	 * @return List<T> 所有表格資料
	 * @throws Exception 例外處理
	 */
	public <T> List<T> getListByDirectory(
			final DtsSession dtsSession,
			final long indexGroupId,
			final String directory,
			final boolean isFuzzy) throws Exception
	{
		// 判斷目錄
		if(BcStringUtil.isEmpty(directory)) { return null; }

		// 空值設定
		final long entityId = -1;
		// Mode.name is used only for its order, so results are sorted by name_ and then
		// directory_.
		final long crawlId = -1;
		final String name = null;
		final Short status = null;
		final int rowLimit = -1;
		// 取得此型態(UriEntity)List
		final List<T> entityList =
				getList(dtsSession, Mode.name, entityId, indexGroupId, crawlId, directory, name, status, rowLimit, isFuzzy);

		return entityList;
	}

	/**
	 * 方法：取得待建立縮圖的資料<br>
	 * @param dtsSession  DtsSession 工作階段物件 (注意：不可為空值)
	 * @param indexGroupId  long 索引群組編號 (注意：可設為 -1)
	 * @param exceptEntityIds  long... 排除系統編號 (注意：可空值)
	 * @return T 表格資料
	 * @throws Exception 例外處理
	 */
	@SuppressWarnings("unchecked")
	public <T> T getForThumbnail(
			final DtsSession dtsSession,
			final long indexGroupId,
			final long... exceptEntityIds) throws Exception
	{
		// 空值設定
		final long entityId = -1;
		// The first row in id order that meets the createThumbnail filters is returned. Listed
		// exceptEntityIds are skipped, so passing ids already handled yields the next candidate.
		final long crawlId = -1;
		final String directory = null;
		final String name = null;
		final Short status = null;
		final int rowLimit = -1;
		final boolean isFuzzy = false;
		// 取單列資料
		final List<T> entityList =
				getList(dtsSession, Mode.createThumbnail, entityId, indexGroupId, crawlId, directory, name, status,
						rowLimit, isFuzzy, exceptEntityIds);

		return (T)BcCollectionUtil.getFirst(entityList);
	}

	/**
	 * 方法：取得尚無Tag的資料<br>
	 * @param dtsSession  DtsSession 工作階段物件 (注意：不可為空值)
	 * @param indexGroupId  long 索引群組編號 (注意：可設為 -1)
	 * @param exceptEntityIds  long... 排除系統編號 (注意：可空值)
	 * @return T 表格資料
	 * @throws Exception 例外處理
	 */
	@SuppressWarnings("unchecked")
	public <T> T getForTag(
			final DtsSession dtsSession,
			final long indexGroupId,
			final long... exceptEntityIds) throws Exception
	{
		// 空值設定
		final long entityId = -1;
		// The first row in id order whose tag is still null is returned. Listed exceptEntityIds
		// are skipped as in getForThumbnail.
		final long crawlId = -1;
		final String directory = null;
		final String name = null;
		final Short status = null;
		final int rowLimit = -1;
		final boolean isFuzzy = false;
		// 取單列資料
		final List<T> entityList =
				getList(dtsSession, Mode.tag, entityId, indexGroupId, crawlId, directory, name, status, rowLimit, isFuzzy,
						exceptEntityIds);

		return (T)BcCollectionUtil.getFirst(entityList);
	}

	/**
	 * 方法：以系統編號刪除資料<br>
	 * @param dtsSession  DtsSession 工作階段物件 (注意：不可為空值)
	 * @param entityId  long 系統編號
	 * @return int 刪除資料數量
	 * @throws Exception 例外處理
	 */
	public int deleteBylId(
			final DtsSession dtsSession,
			final long entityId) throws Exception
	{
		// 刪除語法
		final String query = new StringBuilder().append("DELETE FROM ").append(getTableName()).append(" WHERE id = ")
				.append(entityId).toString();
		// 取刪除資料數量
		final int cnt = SqlUtil.executeUpdate(dtsSession.getConnection(), query);

		// entityId is not checked. Any value is placed in the WHERE clause as is, and the count
		// tells how many rows matched.
		return cnt;
	}

	/**
	 * 方法：以索引群組編號刪除資料<br>
	 * @param dtsSession  DtsSession 工作階段物件 (注意：不可為空值)
	 * @param indexGroupId  long 索引群組編號
	 * @return int 刪除資料數量
	 * @throws Exception 例外處理
	 */
	public int deleteByIndexGroupId(
			final DtsSession dtsSession,
			final long indexGroupId) throws Exception
	{
		// 刪除語法
		final String query =
				new StringBuilder().append("DELETE FROM ").append(getTableName()).append(" WHERE index_group_id = ").append(
						indexGroupId).toString();
		// 取刪除資料數量
		final int cnt = SqlUtil.executeUpdate(dtsSession.getConnection(), query);

		// This removes every row of the group from this DAO's table only. indexGroupId is not
		// checked first.
		return cnt;
	}

	/**
	 * 方法：以爬蟲編號刪除資料<br>
	 * @param dtsSession  DtsSession 工作階段物件 (注意：不可為空值)
	 * @param crawlId  long 爬蟲編號
	 * @param entityId  long 系統編號 (注意：大於 0 時只刪除此筆)
	 * @param missing  boolean 是否只刪除遺失的檔案 (注意：可為true/false)
	 * @return int 刪除資料數量
	 * @throws Exception 例外處理
	 */
	public int deleteByCrawlId(
			final DtsSession dtsSession,
			final long crawlId,
			final long entityId,
			final boolean missing) throws Exception
	{
		// 刪除語法
		String query = new StringBuilder().append("DELETE FROM ").append(getTableName())
				.append(" WHERE crawl_id = ").append(crawlId).toString();

		// An entityId above 0 narrows the delete to one row of the crawl.
		if(entityId > 0)
		{
			query = new StringBuilder().append(query)
					.append(" AND id = ").append(entityId)
					.toString();
		}

		// With missing true, only rows marked missing are deleted. E.g. crawlId 5, entityId 9 and
		// missing true give "DELETE FROM <table> WHERE crawl_id = 5 AND id = 9 AND
		// missing_timestamp Is Not NUll".
		if(missing == true)
		{
			query = new StringBuilder().append(query)
					.append(" AND missing_timestamp Is Not NUll")
					.toString();
		}

		// 取刪除資料數量
		final int cnt = SqlUtil.executeUpdate(dtsSession.getConnection(), query);

		return cnt;
	}

	/**
	 * 方法：檢查<br>
	 * @param indexGroupId  long 索引群組編號 (注意：必須大於 0)
	 * @throws Exception 例外處理
	 */
	public void check(
			final long indexGroupId) throws Exception
	{
		// Only positive ids pass. An id of 0 throws with the message "indexGroupId=0".
		if(indexGroupId <= 0)
		{
			throw new Exception(new StringBuilder().append("indexGroupId=").append(indexGroupId).toString());
		}
	}
}
