/*
 * Serves database requests from remote clients over a handle kept in the server's handle manager,
 * always using the handle's first resource. A query task or table-model task fills that resource.
 * getTableHeader polls the task until it finishes, then stores the result set or table model on
 * the resource and returns the column definitions. getNextRecord and the row-number methods then
 * read rows from that stored state, and cancelQuery stops the statement and releases the sessions
 * and the handle. Further methods expose datasource properties, field and word maps,
 * sequence-table rebuilding and connection checks across all registered session factories.
 */
package ext.scf3.rmo;

import ext.base.core.BcConstants;
import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.log.BcLogger;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableModel;
import ext.base.util.BcMessageCreator;
import ext.lib.datasource.DtsConnectionManagerImpl;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.lib.datasource.util.DtsWordManagerImpl;
import ext.lib.orm.dao.OrmSequenceDAO;
import ext.lib.rmi.common.RmiRemoteMethod;
import ext.lib.rmi.model.RmiRespons;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSelectQuery;
import ext.scf.common.ScfHandle;
import ext.scf.common.ScfHandleResource;
import ext.scf.server.ScfServerContainer;
import ext.scf2.server.ScfTableHandleResource;
import ext.scf3.common.Scf3Words;
import ext.scf3.server.ScfQueryTask;
import ext.scf3.server.ScfSqlHandleResource;
import ext.scf3.server.ScfTableModelTask;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * データベース用リモートメソッド。<br>
 */
public class ScfDatabaseRMO extends RmiAbstractRMO {
	
	/*
	 * クライアントから処理要求するメソッド {
	 */
	public static final String METHOD_getTableHeader								// getTableHeader():
		= "getTableHeader";
	/**
	 * Each constant's value is the exact name of the public method it refers to, so a client can
	 * name the method by string.
	 */
	public static final String METHOD_cancelQuery									// cancelQuery():
		= "cancelQuery";
	public static final String METHOD_getNextRecord									// getNextRecord(int):
		= "getNextRecord";
	public static final String METHOD_getRowByRowNumbers							// getRowByRowNumbers(String):
	= "getRowByRowNumbers";
	public static final String METHOD_getRowByRowNumber								// getRowByRowNumber(String):
	= "getRowByRowNumber";
	public static final String METHOD_generalList									// generalList(SqlSelectQuery):
		= "generalList";
	public static final String METHOD_getDatasourceProperties						// getDatasourceProperties(String):
		= "getDatasourceProperties";
	public static final String METHOD_getMmdFieldMap									// getMmdFieldMap():
		= "getMmdFieldMap";
	public static final String METHOD_remakeSequenceTable							// remakeSequenceTable():
		= "remakeSequenceTable";
	/*
	 * クライアントから処理要求するメソッド }
	 */
	
	/**
	 * リモートメソッドクラス。<br>
	 */
	public static enum Method implements RmiRemoteMethod {
		/**
		 * checkDatasource is exposed through this enum rather than a string constant, and its
		 * constant name matches the method name.
		 */
		checkDatasource,
		;
		@Override
		public String getMethodName() {
			// The enum constant's name doubles as the remote method name, so renaming a constant
			// also renames the remote call.
			return name();
		}
	}
	
	/**
	 * コンストラクター。<br>
	 */
	public ScfDatabaseRMO() {
		// Turns on the object-pool flag inherited from RmiAbstractRMO.
		this.objectPoolEnabled = true;
	}

	/**
	 * テーブル定義部を取得。<br>
	 * 
	 * @param rmoArg [i &amp; o]RMO引数<br>
	 */
	public void getTableHeader(RmiRmoArgument rmoArg) throws Exception {
		// A missing handle is an error here, while cancelQuery only logs a warning for the same
		// case.
		final String handleId = rmoArg.getRequest().getDataAsString();
		ScfHandle handle = ScfServerContainer.getInstance().getHandleManager().getHandle(handleId);
		if (handle == null) {
			final String msg = "handle '" + handleId + "' is not found.";
			throw new Exception(msg);
		}
		// Only the first resource on the handle is used; a resource of neither known type leaves
		// the response untouched.
		final ScfHandleResource handleResource = handle.getHandleResource(0);
		if (ScfSqlHandleResource.class.isAssignableFrom(handleResource.getClass())) {
			final ScfSqlHandleResource sqlHandleResource = (ScfSqlHandleResource) handleResource;
			getTableHeaderByQueryTask(rmoArg, handle, sqlHandleResource);
		} else if (ScfTableHandleResource.class.isAssignableFrom(handleResource.getClass())) {
			final ScfTableHandleResource tableHandleResource = (ScfTableHandleResource) handleResource;
			getTableHeaderByTableModelTask(rmoArg, handle, tableHandleResource);
		}
	}

	/**
	 * テーブル定義部を取得(ScfQueryTask)。<br>
	 * 
	 * @param rmoArg    [i  ]RMO引数<br>
	 * @param handle    [i  ]ハンドル<br>
	 * @param sqlHandleResource [i  ]SQLハンドルリソース<br>
	 */
	private void getTableHeaderByQueryTask(RmiRmoArgument rmoArg, ScfHandle handle, final ScfSqlHandleResource sqlHandleResource) throws Exception {
		final RmiRespons rmiRes = rmoArg.getRespons();
		// The response is marked not-OK first, so an early return or exception leaves it in that
		// state.
		ScfSqlUtil.setOk(rmiRes, false);
		final ScfQueryTask queryTask = sqlHandleResource.queryTask;
		int tryCnt = 0;
		// Polls the task every 100 ms; the loop ends only when the task reports a throwable, is
		// cancelled, or produces a non-null result.
		while (true) {
			tryCnt ++;
			// An Exception is rethrown as it is, while any other Throwable, such as an Error, is
			// wrapped in a new Exception.
			if (queryTask.getThrowable() != null) {
				if (queryTask.getThrowable() instanceof Exception) {
					final Exception exception = (Exception) queryTask.getThrowable();
					throw exception;
				}
				throw new Exception(queryTask.getThrowable());
			}
			// Cancellation is checked before the result, so a cancelled task returns whatever
			// result it holds under the "result" key and sends no header.
			if (queryTask.canceled) {
				this.getLogger().debug("queryTask.result=" + queryTask.result);
				rmiRes.putData("result", queryTask.result);
				return;
			}
			if (queryTask.result != null) {
				break;
			}
			Thread.sleep(100);
		}
		
		// A SELECT yields a result set and an update statement yields a count, so the response
		// carries either column definitions or an update count.
		if (queryTask.result instanceof ResultSet) {
			final SqlResultSet rs = (SqlResultSet) queryTask.result;
			// Stores the session, result set and columns on the resource; getNextRecord and the
			// row-number methods read from this stored state later.
			sqlHandleResource.setDBResource(queryTask.dtsSession, rs, queryTask.tableColumnList);
			ScfSqlUtil.setRespons(queryTask.dtsSession.getSqlContext(), rmiRes, handle, queryTask.tableColumnList, queryTask.tableContext, rs);
		} else if (queryTask.result instanceof Number) {
			final Number updateCount = (Number) queryTask.result;
			ScfSqlUtil.setRespons(rmiRes, handle, Long.valueOf(updateCount.longValue()));
		}
	}

	/**
	 * テーブル定義部を取得(ScfTableModelTask)。<br>
	 * 
	 * @param rmoArg    [i  ]RMO引数<br>
	 * @param handle    [i  ]ハンドル<br>
	 * @param tableHandleResource [i  ]テーブルハンドルリソース<br>
	 */
	private void getTableHeaderByTableModelTask(RmiRmoArgument rmoArg, ScfHandle handle, final ScfTableHandleResource tableHandleResource) throws Exception {
		final RmiRespons rmiRes = rmoArg.getRespons();
		// Adds a false flag as the first data item before the header is known.
		rmiRes.addData(false);
		final ScfTableModelTask tableModelTask = (ScfTableModelTask) tableHandleResource.tmpObject;
		int tryCnt = 0;
		// The table-model task counts as finished once its column list is non-null; its throwable
		// is always wrapped.
		while (true) {
			tryCnt ++;
			if (tableModelTask.getThrowable() != null) {
				throw new Exception(tableModelTask.getThrowable());
			}
			if (tableModelTask.tableColumnList != null) {
				break;
			}
			Thread.sleep(100);
		}
		// Copies the model and context onto the resource so the TableModel variant of
		// getNextRecord can page through it.
		tableHandleResource.tableModel = tableModelTask.tableModel;
		tableHandleResource.tableContext = tableModelTask.tableContext;
		ScfSqlUtil.setRespons(rmiRes, handle, tableModelTask.tableColumnList, tableModelTask.tableContext);
	}

	/**
	 * クエリをキャンセル。<br>
	 * ハンドルを削除。<br>
	 * 
	 * @param rmoArg [i &amp; o]RMO引数<br>
	 */
	public void cancelQuery(RmiRmoArgument rmoArg) throws Exception {
		final String handleId = rmoArg.getRequest().getDataAsString();
		ScfHandle handle = ScfServerContainer.getInstance().getHandleManager().getHandle(handleId);
		// An unknown handle is only logged, so cancelling an already removed handle does not fail.
		if (handle == null) {
			String msg = "handle '" + handleId + "' is not found.";
			this.getLogger().warning(msg);
			return;
		}
		final ScfHandleResource handleResource = handle.getHandleResource(0);
		// Handles backed by a table model have nothing to cancel and are ignored.
		if (ScfSqlHandleResource.class.isAssignableFrom(handleResource.getClass())) {
			final ScfSqlHandleResource sqlHandleResource = (ScfSqlHandleResource) handleResource;
			cancelQuery(sqlHandleResource);
		}
	}

	/**
	 * クエリをキャンセル。<br>
	 * 
	 * @param sqlHandleResource [i &amp; o]SQLハンドルリソース<br>
	 */
	public void cancelQuery(ScfSqlHandleResource sqlHandleResource) throws Exception {
		final ScfQueryTask queryTask = sqlHandleResource.queryTask;
		if (queryTask == null) {
			this.getLogger().warning("queryTask=" + queryTask);
			return;
		}
		// Cancellation needs a live statement; without one this method throws after the null-task
		// check.
		if (queryTask.stmt != null) {
			try {
				this.getLogger().info("stmt canceling... hashCode=" + queryTask.stmt.hashCode());
				// A failed cancel is logged and does not stop the cleanup that follows.
				queryTask.stmt.cancel();
				this.getLogger().info("stmt canceled. hashCode=" + queryTask.stmt.hashCode());
			} catch (Exception ex) {
				final String msg = ex.getMessage() + " Statement.cancel() にて例外";
				this.getLogger().error(msg);
			}
			// The statement is closed and cleared even if cancel failed, so a second call finds no
			// statement and throws.
			queryTask.stmt.close();
			queryTask.stmt = null;
			if (queryTask.dtsSession != null) {
				try {
					queryTask.dtsSession.desturuct();
				} catch (SQLException ex) {
					this.getLogger().error(ex);
				}
			} else {
				final String msg = "queryTask.dtsSession is null.";
				this.getLogger().warning(msg);
			}
			if (queryTask.dtsSessionForWord != null) {
				try {
					queryTask.dtsSessionForWord.desturuct();
				} catch (SQLException ex) {
					this.getLogger().error(ex);
				}
			} else {
				final String msg = "queryTask.dtsSessionFowWord is null.";
				this.getLogger().warning(msg);
			}
			// The handle is removed last, after both sessions have been released.
			queryTask.removeHandle();
		} else {
			// Thrown only when the task exists but has no statement.
			final String msg = "stmt is null.";
			throw new Exception(msg);
		}
	}

	/**
	 * 行取得。<br>
	 * 
	 * @param tableColumnList [i  ]テーブル列情報<br>
	 * @param rs              [i  ]結果セット<br>
	 * @param valueList       [   ]行の値リスト。最初は空リスト。<br>
	 */
	public void getRow(List<BcTableColumn> tableColumnList, SqlResultSet rs, List valueList) throws Exception {
		final ResultSetMetaData rsmd = rs.getMetaData();
		// The column count comes from the result-set metadata, so tableColumnList needs at least
		// that many entries, in the same order.
		for (int i = 0; i < rsmd.getColumnCount(); i ++) {
			final BcTableColumn tableColumn = tableColumnList.get(i);
			// JDBC column indexes start at 1, hence i + 1; each value is read using the matching
			// column definition.
			final Object value = SqlUtil.getValue(rs, i + 1, tableColumn);
			valueList.add(value);
		}
	}

	/**
	 * 次行を取得。<br>
	 * 
	 * @param rmoArg [i &amp; o]RMO引数<br>
	 */
	public void getNextRecord(RmiRmoArgument rmoArg) throws Exception {
		final String handleId = rmoArg.getRequest().getDataAsString();
		// 要求レコード数(0なら全件)
		final int reqRecCnt = rmoArg.getRequest().getDataAsNumber().intValue();

		final ScfHandle handle = ScfServerContainer.getInstance().getHandleManager().getHandle(handleId, true);
		final ScfHandleResource handleResource = handle.getHandleResource(0);
		
		// Dispatches on the resource type to the ResultSet or TableModel overload; other types add
		// no data.
		if (ScfSqlHandleResource.class.isAssignableFrom(handleResource.getClass())) {
			final ScfSqlHandleResource sqlHandleResource = (ScfSqlHandleResource) handleResource;
			getNextRecord(rmoArg, handle, sqlHandleResource, reqRecCnt);
		} else if (ScfTableHandleResource.class.isAssignableFrom(handleResource.getClass())) {
			final ScfTableHandleResource tableHandleResource = (ScfTableHandleResource) handleResource;
			getNextRecord(rmoArg, handle, tableHandleResource, reqRecCnt);
		}
	}

	/**
	 * 次行を取得(ResultSet)。<br>
	 * 
	 * @param rmoArg         [i  ]RMO引数<br>
	 * @param handle         [i  ]ハンドル<br>
	 * @param sqlHandleResource [i  ]SQLハンドルリソース<br>
	 * @param reqRecCnt      [i  ]要求レコード数<br>
	 */
	public void getNextRecord(RmiRmoArgument rmoArg, ScfHandle handle, ScfSqlHandleResource sqlHandleResource, int reqRecCnt) throws Exception {
		final SqlResultSet rs = sqlHandleResource.getResultSet();
		final List<BcTableColumn> tableColumnList = sqlHandleResource.getTableColumnList();
		final ScfQueryTask queryTask = sqlHandleResource.queryTask;
		// A cancelled query cannot be paged; the exception message carries the flag and the task's
		// result.
		if (queryTask != null && queryTask.canceled) {
			throw new Exception("canceled=" + queryTask.canceled + " " + queryTask.result);
		}
		// A request count of zero means all remaining rows; a negative count makes the ArrayList
		// constructor throw here.
		final List<List> rowList = new ArrayList<List>(reqRecCnt);
		// Stops once the requested number of rows is collected or the cursor runs out; with a
		// count of zero only the cursor ends it.
		while (reqRecCnt <= 0 || rowList.size() < reqRecCnt) {
			if (!rs.next()) {
				break;
			}
			// rowCount is kept across calls, so the row limit applies to the whole query, not to
			// one page.
			sqlHandleResource.rowCount ++;
			// The row past the limit has already been consumed by next() but is not returned; for
			// example, with a limit of 100 the 101st row ends the loop.
			if (queryTask != null && queryTask.rowLimit > 0) {
				if (sqlHandleResource.rowCount > queryTask.rowLimit) {
					break;
				}
			}
			final List row = new ArrayList();
			// A resolver, when set, builds the row itself from the session and cursor instead of
			// the column-based getRow.
			if (sqlHandleResource.sqlHandleResolver != null) {
				sqlHandleResource.sqlHandleResolver.getCurrentRow(sqlHandleResource.getdtsSession(), rs, row);
			} else {
				getRow(tableColumnList, rs, row);
			}
			rowList.add(row);
		}
		// End of data is reported when fewer rows came back than requested, for example 30 rows
		// for a request of 50; a full page of exactly 50 reports not ended, and the next call then
		// returns an empty list marked ended.
		if (reqRecCnt <= 0 || rowList.size() < reqRecCnt) {
			rmoArg.getRespons().putData("eod", BcConstants.Existence.TRUE.value);	// end of data
		} else {
			rmoArg.getRespons().putData("eod", BcConstants.Existence.FALSE.value);
		}
		rmoArg.getRespons().putData("tb_rl", rowList);
	}

	/**
	 * 次行を取得(TableModel)。<br>
	 * 
	 * @param rmoArg         [i  ]RMO引数<br>
	 * @param handle         [i  ]ハンドル<br>
	 * @param tableHandleResource [i  ]テーブルハンドルリソース<br>
	 * @param reqRecCnt      [i  ]要求レコード数<br>
	 */
	public void getNextRecord(RmiRmoArgument rmoArg, ScfHandle handle, ScfTableHandleResource tableHandleResource, int reqRecCnt) throws Exception {
		final List<List> rowList = new ArrayList<List>(reqRecCnt);
		final BcTableModel tableModel = tableHandleResource.tableModel;
		// rowSeq holds the index of the last row sent and is advanced before reading; with 5 rows,
		// rowSeq at 1 and a request of 2, rows 2 and 3 are sent and end of data is false.
		while (tableHandleResource.rowSeq < tableModel.getRowCount() - 1 && 
			   (reqRecCnt <= 0 || rowList.size() < reqRecCnt)) {
			tableHandleResource.rowSeq ++;
			List row = tableModel.getRow(tableHandleResource.rowSeq);
			rowList.add(row);
		}
		// Same end-of-data rule as the ResultSet variant, so a page exactly as long as the request
		// is not marked ended.
		if (reqRecCnt <= 0 || rowList.size() < reqRecCnt) {
			rmoArg.getRespons().putData("eod", BcConstants.Existence.TRUE.value);	// end of data
		} else {
			rmoArg.getRespons().putData("eod", BcConstants.Existence.FALSE.value);
		}
		rmoArg.getRespons().putData("tb_rl", rowList);
	}

	/**
	 * 指定の行番号の行を取得。<br>
	 * 
	 * @param rmoArg [i  ]RMO引数<br>
	 */
	public void getRowByRowNumbers(RmiRmoArgument rmoArg) throws Exception {
		final String handleId = rmoArg.getRequest().getDataAsString();
		// 行番号(カンマ区切り)
		final String rowNumbers = rmoArg.getRequest().getDataAsString();

		final ScfHandle handle = ScfServerContainer.getInstance().getHandleManager().getHandle(handleId, true);
		final ScfHandleResource handleResource = handle.getHandleResource(0);
		
		final ScfSqlHandleResource sqlHandleResource = (ScfSqlHandleResource) handleResource;
		final SqlResultSet rs = sqlHandleResource.getResultSet();
		// The handle ID and the comma-separated row numbers are read from the request in that
		// order; a string "3,7" returns two rows in that order.
		final String[] rowNumberArray = rowNumbers.split(BcStringUtil.COMMA_STR);
		final List<List> rowList = new ArrayList<List>();
		for (int i = 0; i < rowNumberArray.length; i ++) {
			// A blank or non-numeric entry, such as the empty one in "3,,7", makes parseInt throw
			// NumberFormatException and aborts the whole request.
			Integer rowNumber = Integer.parseInt(rowNumberArray[i]);
			// Row numbers are JDBC absolute positions, starting at 1, and each call moves the
			// cursor of the handle's result set.
			rs.absolute(rowNumber);
			final List row = new ArrayList();
			getRow(sqlHandleResource.getTableColumnList(), rs, row);
			rowList.add(row);
		}
		rmoArg.getRespons().addData(rowList);
	}

	/**
	 * 指定の行番号の行を取得。<br>
	 * 
	 * @param rmoArg [i  ]RMO引数<br>
	 */
	public void getRowByRowNumber(RmiRmoArgument rmoArg) throws Exception {
		final String handleId = rmoArg.getRequest().getDataAsString();
		// 行番号
		final Integer rowNumber = rmoArg.getRequest().getDataAsInteger();

		final ScfHandle handle = ScfServerContainer.getInstance().getHandleManager().getHandle(handleId, true);
		final ScfHandleResource handleResource = handle.getHandleResource(0);
		
		final ScfSqlHandleResource sqlHandleResource = (ScfSqlHandleResource) handleResource;
		final SqlResultSet rs = sqlHandleResource.getResultSet();
		// Same positioning as getRowByRowNumbers, but for one row, which is added to the response
		// as a single list.
		rs.absolute(rowNumber);
		final List row = new ArrayList();
		getRow(sqlHandleResource.getTableColumnList(), rs, row);
		rmoArg.getRespons().addData(row);	// テーブル要素をクライアントサイドに返す
	}

	/**
	 * テーブルモデル一覧取得。<br>
	 * 
	 * @param rmoArg [i & o]RMO引数<br>
	 */
	public void generalList(RmiRmoArgument rmoArg) throws Exception {
		final String datasourceName = rmoArg.getRequest().getDataAsString();
		final Object sqlObj = rmoArg.getRequest().getData();
		// A new session is opened for the named datasource on each call and handed to the query
		// task.
		final DtsSession dtsSessionWk = DtsSessionFactoryManegaer.getInstance().createSession(datasourceName, this);
		// Any CharSequence is sent as raw SQL text; no column names are set in this branch.
		if (CharSequence.class.isAssignableFrom(sqlObj.getClass())) {
			final ScfQueryTask queryTask = ScfSqlUtil.createQueryTask(rmoArg, dtsSessionWk);
			queryTask.query = sqlObj.toString();
			ScfSqlUtil.generalListNew(queryTask, this);
		} else if (SqlSelectQuery.class.isAssignableFrom(sqlObj.getClass())) {
			final ScfQueryTask queryTask = ScfSqlUtil.createQueryTask(rmoArg, dtsSessionWk);
			final SqlSelectQuery selectQuery = (SqlSelectQuery) sqlObj;
			final SqlContext sqlContextWk = dtsSessionWk.getSqlContext();
			queryTask.tableColumnNameList = selectQuery.getSelectColumnList();
			queryTask.query = sqlContextWk.buildSelectQuery(selectQuery);
			ScfSqlUtil.generalListNew(queryTask, this);
		} else {
			final String msg = BcMessageCreator.getInstance().bindMessage(
				Scf3Words.getInstance().MSG_オブジェクト_0_はサポート対象外です, sqlObj);
			throw new Exception(msg);
		}
	}

	/**
	 * データソースプロパティ取得。<br>
	 * 
	 * @param rmoArg [i & o]RMO引数<br>
	 */
	public void getDatasourceProperties(RmiRmoArgument rmoArg) throws Exception {
		final String datasourceName = rmoArg.getRequest().getDataAsString();
		final DtsSessionFactory sessionFactory = DtsSessionFactoryManegaer.getInstance().getSessionFactory(datasourceName);
		// An unknown datasource answers with null data instead of an error.
		if (sessionFactory == null) {
			rmoArg.getRespons().addData(null);
			return;
		}
		// Assumes the connection manager is the DtsConnectionManagerImpl implementation, which
		// exposes the properties.
		final DtsConnectionManagerImpl connectionManager = (DtsConnectionManagerImpl) sessionFactory.getConnectionManager(); 
		final Properties dtsProps = connectionManager.getDataSourceProperties();
		rmoArg.getRespons().addData(dtsProps);
	}

	/**
	 * MMDフィールドマップ取得。<br>
	 * <h3>戻り値</h3>
	 * <li>0: フィールドMap
	 * <li>1: 単語Map
	 * <li>2: 言語コードリスト
	 * 
	 * @param rmoArg [i & o]RMO引数<br>
	 */
	@SuppressWarnings("unchecked")
	public void getMmdFieldMap(RmiRmoArgument rmoArg) throws Exception {
		final String datasourceName = rmoArg.getRequest().getDataAsString();
		BcLogUtil.debug("datasourceName=" + datasourceName);
		final DtsSessionFactory sessionFactory = DtsSessionFactoryManegaer.getInstance().getSessionFactory(datasourceName);
		// The three items go out in a fixed order, which the client reads by position: field map,
		// word map, then language codes.
		rmoArg.getRespons().addData(sessionFactory.mmdFieldMap);
		final DtsWordManagerImpl wordManager = (DtsWordManagerImpl) sessionFactory.wordManager;
		rmoArg.getRespons().addData(wordManager.wordMap);
		rmoArg.getRespons().addData(wordManager.langCodeList);
	}

	/**
	 * 既存の全ての物理開発的採番のテーブルをもう一度作り直す。<br>
	 * 
	 * @param rmoArg [i & o]RMO引数<br>
	 */
	public void remakeSequenceTable(RmiRmoArgument rmoArg) throws Exception {
		final DtsSession dtsSession = rmoArg.getDtsSession(this);
		// The session comes from the RMO argument, and the rebuild is delegated to the sequence
		// DAO with its flag set to true.
		OrmSequenceDAO.getInstance().conpareNumber(dtsSession, true);
	}

	/**
	 * DataSourceへの接続チェック。<br>
	 * 
	 * @param rmoArg [i & o]RMO引数<br>
	 */
	public void checkDatasource(RmiRmoArgument rmoArg) throws Exception {
		final BcLogger logger = getLogger();
		// Checks every registered session factory in turn; an exception from one stops the checks
		// for the rest.
		for (Map.Entry<String, DtsSessionFactory> mapEntry : DtsSessionFactoryManegaer.getInstance().getSessionFactoryMap().entrySet()) {
			checkDatasource(mapEntry.getValue(), logger);
		}
	}

	/**
	 * DataSourceへの接続チェック。<br>
	 * 
	 * @param sessionFactory [i  ]セッションファクトリ
	 * @param logger         [i  ]ロガー
	 * @return String        空文字列
	 */
	public String checkDatasource(DtsSessionFactory sessionFactory, BcLogger logger) throws Exception {
		final StringBuilder sb = new StringBuilder();
		logger.debug("Session Factory Name=" + sessionFactory.getName());
		final DtsConnectionManagerImpl connectionManagerImpl = (DtsConnectionManagerImpl) sessionFactory.getConnectionManager();
		logger.debug("URL=" + connectionManagerImpl.getJdbcUrl());
		// Validation uses this object's logger; the StringBuilder is never appended to, so the
		// returned string is empty.
		connectionManagerImpl.validation(false, getLogger());
		return sb.toString();
	}

}
