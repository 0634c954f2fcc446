/*
 * Wraps a pooled JDBC connection so that clients use it through the standard Connection interface
 * while a DtsConnectionManager keeps control of its life. Nearly every Connection method forwards
 * to sqlConn2, which init points at the connection given to the constructor after switching
 * auto-commit off. Prepared and callable statements are wrapped, given this connection's query
 * timeout, logger and long-query threshold, and recorded in statementList. close hands the wrapper
 * back to the manager without closing anything; only desturuct closes the underlying connection
 * and clears both references, after which isClosed reports true.
 */
package ext.lib.sql;

import ext.base.log.BcLoggableObject;
import ext.lib.datasource.DtsConnectionManager;
import ext.lib.sql.context.SqlContext;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

/**
 * getLogger comes from BcLoggableObject, and its logger is passed on to every statement built by
 * createSqlPreparedStatement and createSqlCallableStatement.
 */
public class SqlConnection extends
		BcLoggableObject implements Connection {

	/**
	 * The connection received by the constructor; getConnection returns it directly and desturuct
	 * closes it.
	 */
	private Connection sqlConn1;
	/**
	 * Target of every forwarding method: init sets it to sqlConn1 and desturuct sets it to null,
	 * so null means closed for isClosed and close. Forwarding methods need it non-null, so they
	 * may be used only between init and desturuct.
	 */
	private Connection sqlConn2;

	private SqlContext sqlContext;

	private DtsConnectionManager connectionManager;	// 管理者
	private Long createTime;			// 接続生成時間
	/**
	 * Copied into each prepared or callable statement when it is created, so a later change
	 * reaches only statements created afterwards; init sets it to 0.
	 */
	private int queryTimeout;			// クエリタイムアウト時間(s)
	private long lendingTimeout;		// 貸し出しタイムアウト時間(ms)
	private Long lendingStartTime;  	// 貸し出し時間を記録する。
	private Long lendingTimeoutTime;	// 貸し出しタイムアウト時間を記録する。

	public int maxUsage = 2;
	public int usage;					// 使用回数

	/**
	 * Copied into new prepared and callable statements in the same way as queryTimeout, but init
	 * does not reset it.
	 */
	public long longQueryTime;			// クエリ時間(ミリ秒)。これ以上の時間を要したクエリは 警告込みで記録する。

	private Object owner;					// 接続を使用しているクライアント。(呼び出し元オブジェクト)
	/**
	 * Holds each SqlPreparedStatement and SqlCallableStatement built here, in creation order;
	 * within this class, entries leave only through removeStatement or when init clears the list.
	 */
	public List<SqlStatement> statementList = new ArrayList<SqlStatement>();	// ステートメント実行集合体

	/**
	 * コンストラクタ
	 * @param sqlConn マスタ(プール)側の接続。この接続を通じて実際のクエリを實行する。
	 * @throws Exception
	 */
	public SqlConnection(
			Connection sqlConn,
			SqlContext sqlContext,
			DtsConnectionManager connectionManager) throws Exception {

		// Only sqlConn1 is stored before init; sqlConn2 stays null until init runs, so if
		// setAutoCommit fails the driver's exception escapes the constructor.
		this.sqlConn1 = sqlConn;
		this.sqlContext = sqlContext;
		this.connectionManager = connectionManager;

		init();
	}

	/**
	 * SQLステートメントを作成する。
	 */
	public SqlStatement createStatement() throws SQLException
	{
		SqlStatement	stmt2 = null;

		// The plain Statement is wrapped by the SqlContext rather than by
		// createSqlPreparedStatement, so the timeout, logger and list registration done there are
		// not applied in this method.
		Statement stmt1 = this.sqlConn2.createStatement();
		stmt2 = this.sqlContext.createStatement(this, stmt1);
		return stmt2;
	}

	/**
	 * SQL事前コンパイルステートメントを作成する。
	 */
	public SqlPreparedStatement prepareStatement(String sql) throws SQLException
	{
		SqlPreparedStatement ppst2 = null;

		// The driver prepares the SQL first; if that throws, no wrapper is built and nothing is
		// added to statementList.
		PreparedStatement ppst1 = this.sqlConn2.prepareStatement(sql);
		ppst2 = createSqlPreparedStatement(ppst1);

		return ppst2;
	}

	public SqlCallableStatement prepareCall(String sql) throws SQLException
	{
		SqlCallableStatement	callableStmt2 = null;

		CallableStatement callableStmt1 = this.sqlConn2.prepareCall(sql);
		callableStmt2 = createSqlCallableStatement(callableStmt1);
		return callableStmt2;
	}

	public String nativeSQL(String sql) throws SQLException
	{
		return this.sqlConn2.nativeSQL(sql);
	}

	public void setAutoCommit(boolean autoCommit) throws SQLException
	{
		this.sqlConn2.setAutoCommit(autoCommit);
	}

	public boolean getAutoCommit() throws SQLException
	{
		return this.sqlConn2.getAutoCommit();
	}

	public void commit() throws SQLException
	{
		// Takes this object's monitor, the same lock desturuct holds, so a commit cannot run while
		// desturuct is closing and clearing the connection.
		synchronized (this)
		{
			this.sqlConn2.commit();
		}
	}

	public void rollback() throws SQLException
	{
		synchronized (this)
		{
			// Same monitor as commit and desturuct; the savepoint overload of rollback below takes
			// no lock.
			this.sqlConn2.rollback();
		}
	}

	/**
	 * コネクションをクローズする。
	 * 実際にはコネクションをプールへ返却する。
	 */
	public void close() throws SQLException
	{
		// A non-null sqlConn2 means the wrapper is still live, so it goes back to the connection
		// manager and the underlying connection stays open. Any exception from returnConnection is
		// rethrown as an SQLException with the original as its cause.
		if(this.sqlConn2 != null)
		{
			try
			{
				this.connectionManager.returnConnection(this);
			}
			catch (Exception ex)
			{
				throw new SQLException(ex);
			}
		}
		else
		{
			// Reached after desturuct: a repeated close only logs a warning with this object's
			// hash code and does not throw.
			getLogger().warning(new StringBuilder("Connection flag is already closed. hashCode=").append(hashCode()).toString());
		}
	}

	public boolean isClosed() throws SQLException
	{
		// Answers from the wrapper's own state, sqlConn2 being null, without asking the driver.
		if(this.sqlConn2 == null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public DatabaseMetaData getMetaData() throws SQLException
	{
		return this.sqlConn2.getMetaData();
	}

	public void setReadOnly(boolean readOnly) throws SQLException
	{
		this.sqlConn2.setReadOnly(readOnly);
	}

	public boolean isReadOnly() throws SQLException
	{
		return this.sqlConn2.isReadOnly();
	}

	public void setCatalog(String catalog) throws SQLException
	{
		this.sqlConn2.setCatalog(catalog);
	}

	public String getCatalog() throws SQLException
	{
		return this.sqlConn2.getCatalog();
	}

	public void setTransactionIsolation(int level) throws SQLException
	{
		this.sqlConn2.setTransactionIsolation(level);
	}

	public int getTransactionIsolation() throws SQLException
	{
		return this.sqlConn2.getTransactionIsolation();
	}

	public SQLWarning getWarnings() throws SQLException
	{
		return this.sqlConn2.getWarnings();
	}

	public void clearWarnings() throws SQLException
	{
		this.sqlConn2.clearWarnings();
	}

	public SqlStatement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException
	{
		SqlStatement	stmt2 = null;

		Statement stmt1 = this.sqlConn2.createStatement(resultSetType, resultSetConcurrency);
		stmt2 = this.sqlContext.createStatement(this, stmt1);
		return stmt2;
	}

	public SqlPreparedStatement prepareStatement(String sql,
			int resultSetType,
			int resultSetConcurrency) throws SQLException
	{
		SqlPreparedStatement ppst2 = null;

		PreparedStatement ppst1 = this.sqlConn2.prepareStatement(sql,
																														resultSetType,
																														resultSetConcurrency);
		ppst2 = createSqlPreparedStatement(ppst1);

		return ppst2;
	}

	public SqlCallableStatement prepareCall(String sql,
			int resultSetType,
			int resultSetConcurrency) throws SQLException
	{
		SqlCallableStatement	callableStmt2 = null;

		CallableStatement callableStmt1 = this.sqlConn2.prepareCall(sql,
																																resultSetType,
																																resultSetConcurrency);
		callableStmt2 = createSqlCallableStatement(callableStmt1);
		return callableStmt2;
	}

	public Map<String, Class<?>> getTypeMap() throws SQLException
	{
		return this.sqlConn2.getTypeMap();
	}

	public void setTypeMap(Map<String, Class<?>> map) throws SQLException
	{
		this.sqlConn2.setTypeMap(map);
	}

	public void setHoldability(int holdability) throws SQLException
	{
		this.sqlConn2.setHoldability(holdability);
	}

	public int getHoldability() throws SQLException
	{
		return this.sqlConn2.getHoldability();
	}

	public Savepoint setSavepoint() throws SQLException
	{
		return this.sqlConn2.setSavepoint();
	}

	public Savepoint setSavepoint(String name) throws SQLException
	{
		return this.sqlConn2.setSavepoint(name);
	}

	public void rollback(Savepoint savepoint) throws SQLException
	{
		this.sqlConn2.rollback(savepoint);
	}

	public void releaseSavepoint(Savepoint savepoint) throws SQLException
	{
		this.sqlConn2.releaseSavepoint(savepoint);
	}

	public SqlStatement createStatement(int resultSetType,
			int resultSetConcurrency, int resultSetHoldability)
			throws SQLException
	{
		SqlStatement	stmt2 = null;

		Statement stmt1 = this.sqlConn2.createStatement(resultSetType,
																										resultSetConcurrency,
																										resultSetHoldability);
		stmt2 = this.sqlContext.createStatement(this, stmt1);
		return stmt2;
	}

	public SqlPreparedStatement prepareStatement(String sql,
			int resultSetType,
			int resultSetConcurrency,
			int resultSetHoldability) throws SQLException
	{
		SqlPreparedStatement ppst2 = null;

		PreparedStatement ppst1 = this.sqlConn2.prepareStatement(sql,
																														resultSetType,
																														resultSetConcurrency,
																														resultSetHoldability);
		ppst2 = createSqlPreparedStatement(ppst1);

		return ppst2;
	}

	/**
	 * Declared to return CallableStatement, but like the other prepareCall overloads it returns
	 * the SqlCallableStatement built by createSqlCallableStatement.
	 */
	public CallableStatement prepareCall(String sql,
			int resultSetType,
			int resultSetConcurrency,
			int resultSetHoldability) throws SQLException
	{
		SqlCallableStatement	callableStmt2 = null;

		CallableStatement callableStmt1 = this.sqlConn2.prepareCall(sql,
																																resultSetType,
																																resultSetConcurrency,
																																resultSetHoldability);
		callableStmt2 = createSqlCallableStatement(callableStmt1);
		return callableStmt2;
	}

	public SqlPreparedStatement prepareStatement(String sql, int autoGeneratedKeys) throws SQLException {

		SqlPreparedStatement ppst2 = null;

		PreparedStatement ppst1 = this.sqlConn2.prepareStatement(sql,
				autoGeneratedKeys);
		ppst2 = createSqlPreparedStatement(ppst1);

		return ppst2;

	}

	public SqlPreparedStatement prepareStatement(String sql, int[] columnIndexes) throws SQLException {

		SqlPreparedStatement ppst2 = null;

		PreparedStatement ppst1 = this.sqlConn2.prepareStatement(sql,
				columnIndexes);
		ppst2 = createSqlPreparedStatement(ppst1);

		return ppst2;

	}

	public SqlPreparedStatement prepareStatement(String sql, String[] columnNames) throws SQLException {

		SqlPreparedStatement ppst2 = null;

		PreparedStatement ppst1 = this.sqlConn2.prepareStatement(sql,
				columnNames);
		ppst2 = createSqlPreparedStatement(ppst1);

		return ppst2;

	}

	public String getClientInfo(String name) throws SQLException
	{
		return this.sqlConn2.getClientInfo(name);
	}

	public Properties getClientInfo() throws SQLException
	{
		return this.sqlConn2.getClientInfo();
	}

	public void setClientInfo(String name, String value) throws SQLClientInfoException
	{
		this.sqlConn2.setClientInfo(name, value);
	}

	public void setClientInfo(Properties properties) throws SQLClientInfoException
	{
		this.sqlConn2.setClientInfo(properties);
	}

	public Blob createBlob() throws SQLException
	{
		return this.sqlConn2.createBlob();
	}

	public Clob createClob() throws SQLException
	{
		return this.sqlConn2.createClob();
	}

	public NClob createNClob() throws SQLException
	{
		return this.sqlConn2.createNClob();
	}

	public SQLXML createSQLXML() throws SQLException
	{
		return this.sqlConn2.createSQLXML();
	}

	public Array createArrayOf(String typeName, Object[] elements) throws SQLException
	{
		return this.sqlConn2.createArrayOf(typeName, elements);
	}

	public Struct createStruct(String typeName, Object[] attributes) throws SQLException
	{
		return this.sqlConn2.createStruct(typeName, attributes);
	}

	public boolean isValid(int timeout) throws SQLException
	{
		// Starts false, so a closed wrapper or a failed validation query both yield false.
		boolean isValid = false;

		// 接続繋がっているかチェック
		if(!isClosed())
		{
			// ドライバがvalidationをサポートしているか判断する。サポートしていない場合、検証クエリを実行する。
			if(this.sqlContext.isSupported(SqlContext.Function.statementIsClosed))
			{
				// When the SqlContext reports SqlContext.Function.statementIsClosed as supported,
				// the driver's own isValid decides, with the timeout passed through unchanged.
				return this.sqlConn2.isValid(timeout);
			}
			else
			{
				try
				{
					// Otherwise the context's validation query runs through SqlUtil.execute on
					// this wrapper; any exception is logged and leaves the result false, and the
					// timeout argument plays no part on this path.
					Object respons = SqlUtil.execute(this, sqlContext.getValidationQuery());
					getLogger().debug(new StringBuilder("isValid:respons=").append(respons).toString());

					isValid = true;
				}
				catch (Exception ex)
				{
					getLogger().error(ex);
				}
			}
		}
		return isValid;
	}

	public boolean isWrapperFor(Class<?> iface) throws SQLException
	{
		return this.sqlConn2.isWrapperFor(iface);
	}

	public <T> T unwrap(Class<T> iface) throws SQLException
	{
		return this.sqlConn2.unwrap(iface);
	}

	public void setSchema(String schema) throws SQLException
	{
		this.sqlConn2.setSchema(schema);
	}

	public String getSchema() throws SQLException
	{
		return this.sqlConn2.getSchema();
	}

	public void abort(Executor executor) throws SQLException
	{
		this.sqlConn2.abort(executor);
	}

	public void setNetworkTimeout(Executor executor, int milliseconds) throws SQLException
	{
		this.sqlConn2.setNetworkTimeout(executor, milliseconds);
	}

	public int getNetworkTimeout() throws SQLException
	{
		return this.sqlConn2.getNetworkTimeout();
	}

	/**
	 * パラメータの初期化
	 */
	public void init() throws Exception
	{
		// 自動コミットを OFF に設定
		this.sqlConn1.setAutoCommit(false);
		// Auto-commit is switched off before the alias is set, so if setAutoCommit throws,
		// sqlConn2 keeps its previous value.
		this.sqlConn2 = this.sqlConn1;

		// タイムアウトの初期化
		setQueryTimeout(0);
		// Resets the per-loan state only; createTime, longQueryTime, usage and maxUsage keep their
		// values.
		setLendingTimeout(0L);
		setLendingStartTime(null);
		setLendingTimeoutTime(null);

		// 所有者の初期化
		setOwner(null);

		// ステートメントリストのクリア
		this.statementList.clear();
	}

	/**
	 * 接続の管理者を取得する。
	 * @return
	 */
	public DtsConnectionManager getConnectionManager()
	{
		return this.connectionManager;
	}

	public Connection getConnection()
	{
		// Returns the raw driver connection, bypassing the wrapper, so statements made on it are
		// not recorded in statementList; after desturuct it returns null.
		return this.sqlConn1;
	}

	/**
	 * 接続をクローズし、オブジェクトを破棄する。
	 */
	public synchronized void desturuct() throws SQLException
	{
		// The driver connection is closed before the references are cleared; if close throws, both
		// fields keep their values and isClosed still reports false.
		this.sqlConn1.close();
		this.sqlConn1 = null;
		this.sqlConn2 = null;
	}

	public SqlContext getSqlContext()
	{
		return sqlContext;
	}

	public Long getCreateTime()
	{
		return this.createTime;
	}

	public void setCreateTime(Long createTime)
	{
		this.createTime = createTime;
	}

	public int getQueryTimeout()
	{
		return queryTimeout;
	}

	public void setQueryTimeout(int queryTimeout)
	{
		this.queryTimeout = queryTimeout;
	}

	public long getLendingTimeout()
	{
		return lendingTimeout;
	}

	public void setLendingTimeout(long lendingTimeout)
	{
		this.lendingTimeout = lendingTimeout;
	}

	public Long getLendingStartTime()
	{
		return lendingStartTime;
	}

	public void setLendingStartTime(Long lendingStartTime)
	{
		this.lendingStartTime = lendingStartTime;
	}

	public Long getLendingTimeoutTime()
	{
		return lendingTimeoutTime;
	}

	public void setLendingTimeoutTime(Long lendingTimeoutTime)
	{
		this.lendingTimeoutTime = lendingTimeoutTime;
	}

	public Object getOwner()
	{
		return this.owner;
	}

	public void setOwner(Object owner)
	{
		this.owner = owner;
	}

	public long getLongQueryTime()
	{
		return this.longQueryTime;
	}

	public void setLongQueryTime(long longQueryTime)
	{
		this.longQueryTime = longQueryTime;
	}

	/**
	 * ステートメントの管理リストから削除する。
	 * @param statement
	 * @return
	 * @throws SQLException
	 */
	public boolean removeStatement(SqlStatement statement) throws SQLException
	{
		// List.remove matches by equals and removes only the first match; it returns false when
		// the statement is absent, for example after init has cleared the list.
		return this.statementList.remove(statement);
	}

	protected SqlPreparedStatement createSqlPreparedStatement(
			PreparedStatement ppst1)
		throws SQLException
	{
		// Settings are applied before registration, so a returned statement always carries this
		// connection's current query timeout, logger and long-query threshold; if setQueryTimeout
		// throws, the statement is neither registered nor returned.
		SqlPreparedStatement ppst2 = new SqlPreparedStatement(this, ppst1, this.sqlContext);
		ppst2.setQueryTimeout(getQueryTimeout());
		ppst2.setLogger(getLogger());
		ppst2.setLongQueryTime(this.longQueryTime);
		this.statementList.add(ppst2);	// 管理リストに登録する。

		return ppst2;
	}

	protected SqlCallableStatement createSqlCallableStatement(
			CallableStatement callableStmt1)
		throws SQLException
	{
		// Follows createSqlPreparedStatement for callable statements: the same three settings,
		// then registration in statementList.
		SqlCallableStatement callableStmt2 = new SqlCallableStatement(this, callableStmt1, this.sqlContext);
		callableStmt2.setQueryTimeout(getQueryTimeout());
		callableStmt2.setLogger(getLogger());
		callableStmt2.setLongQueryTime(this.longQueryTime);
		this.statementList.add(callableStmt2);	// 管理リストに登録する。

		return callableStmt2;
	}

}
