/*
 * Runs a script of SQL statements, read from a Reader or InputStream, against a SqlConnection one
 * statement at a time. An inner SqlStatementVisitor parses the script and calls back visitQuery
 * for each statement and visitComment for each comment. A comment naming $TABLE_NAME stores its
 * value in paramMap, which is then passed to SqlContext.convertSql for the statements that follow.
 * Each statement is prepared, bound with the same params and executed. The last result, a
 * ResultSet or an update count, is kept in response and returned by execute.
 */
package ext.lib.sql;

import ext.base.core.BcConstants;
import ext.base.core.BcStringUtil;
import ext.base.io.BcStreamUtil;
import ext.base.log.BcLoggableObject;
import ext.base.log.BcLogger;
import ext.lib.sql.context.SqlContext;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class SqlExecutor extends BcLoggableObject {
	private SqlConnection sqlConn;
	private SqlContext sqlContext;
	public boolean iqnoreException;

	public SqlContext baseSqlContext;

	private InnerStatementVisitor statementVisitor = new InnerStatementVisitor();
	private Object[] params;
	/**
	 * Result of the most recent statement; visitQuery closes an earlier ResultSet before replacing
	 * it.
	 */
	private Object response;

	private SqlCommentParser commentParser = new SqlCommentParser();
	private Map<String, String> paramMap = new HashMap<>();

	public static final String PARAM_tableName = "$TABLE_NAME";

	@Override
	public void setLogger(BcLogger logger) {
		super.setLogger(logger);
		// The null check covers a call made before field initializers run, such as one from a
		// superclass constructor.
		if (statementVisitor != null) {
			statementVisitor.setLogger(logger);
		}
	}

	public Object execute(SqlConnection sqlConn,
		SqlContext sqlContext,
		Reader reader,
		Object... params)
	throws Exception
	{
		this.sqlConn = sqlConn;
		this.sqlContext = sqlContext;
		this.params = params;
		statementVisitor.parse(reader);
		return response;
	}

	public Object execute(SqlConnection sqlConn,
		SqlContext sqlContext,
		InputStream is,
		Charset charset,
		Object... params)
	throws Exception
	{
		try {
			// The BOM is skipped only when the charset name is exactly "UTF-8"; for example,
			// "UTF-16" is read unchanged.
			if (charset.name().equals("UTF-8")) {
				is = BcStreamUtil.skipBom(is);
			}
			Reader reader = new BufferedReader(new InputStreamReader(is, charset));
			return execute(sqlConn, sqlContext, reader, params);
		} catch(Exception ex) {
			throw ex;
		} finally {
			// The stream is closed whether parsing succeeds or throws, so the caller's stream is
			// always consumed.
			is.close();
		}
	}

	public Object execute(SqlConnection sqlConn,
		SqlContext sqlContext,
		InputStream is,
		Object... params)
	throws Exception
	{
		return execute(sqlConn, sqlContext, is, BcConstants.charset, params);
	}

	public ResultSet executeQuery(SqlConnection sqlConn,
		SqlContext sqlContext,
		Reader reader,
		Object... params)
	throws Exception
	{
		return (ResultSet)execute(sqlConn, sqlContext, reader, params);
	}

	public ResultSet executeQuery(SqlConnection sqlConn,
		SqlContext sqlContext,
		InputStream is,
		Object... params)
	throws Exception
	{
		return (ResultSet)execute(sqlConn, sqlContext, is, params);
	}

	public int executeUpdate(SqlConnection sqlConn,
		SqlContext sqlContext,
		Reader reader,
		Object... params)
	throws Exception
	{
		Object result = execute(sqlConn, sqlContext, reader, params);
		// A null response, from an empty script, a query rejected by acceptQuery or an ignored
		// SQLException, is reported as 0 rows.
		return result == null ? 0 : (Integer)result;
	}

	public int executeUpdate(SqlConnection sqlConn,
		SqlContext sqlContext,
		InputStream is,
		Object... params)
	throws Exception
	{
		Object result = execute(sqlConn, sqlContext, is, params);
		return result == null ? 0 : (Integer)result;
	}

	class InnerStatementVisitor extends SqlStatementVisitor {
		@Override
		protected void visitStatement(String statement) throws Exception {
			SqlExecutor.this.visitQuery(statement);
		}

		@Override
		protected void visitComment(String comment) throws Exception {
			SqlExecutor.this.visitComment(comment);
		}
	}

	protected void visitQuery(String query) throws Exception {
		getLogger().info("visitQuery:query="+query);
		// Only the last statement's result is returned, so earlier ResultSets are closed here;
		// closeOnCompletion then closes their statements too.
		if (response instanceof ResultSet) {
			((ResultSet) response).close();
		}
		response = null;
		try {
			response = visitQuery_L2(query);
		} catch (SQLException ex) {
			getLogger().debug("iqnoreException="+iqnoreException);
			getLogger().error(ex);
			// When iqnoreException is set, the error is only logged, response stays null and the
			// script goes on with the next statement.
			if (!iqnoreException) {
				throw ex;
			}
		} catch(Exception ex) {
			throw ex;
		}
	}

	protected Object visitQuery_L2(String query) throws Exception {
		Object response = null;
		int paramIndex = -1;
		String queryWk = sqlContext.convertSql(query, paramMap, baseSqlContext).toString();
		queryWk = convertQuery(queryWk, paramMap);
		if (!BcStringUtil.equals(query, queryWk)) {
			query = queryWk;
		}
		if (!acceptQuery(query)) {
			getLogger().warning(queryWk);
			return null;
		}
		PreparedStatement ppst = sqlConn.prepareStatement(query);
		try {
			if (params != null) {
				// Every statement is bound with all params at positions 1..n. For example, params
				// {5, "a"} give setObject(1, 5) and setObject(2, "a").
				for(int i = 0; i < params.length; i++) {
					paramIndex++;
					ppst.setObject(i + 1, params[paramIndex]);
				}
			}
			// A true result means a ResultSet. The statement must stay open until that set is
			// read, hence closeOnCompletion instead of close.
			if (ppst.execute()) {
				ppst.closeOnCompletion();
				response = ppst.getResultSet();
			} else {
				response = ppst.getUpdateCount();
				ppst.close();
			}
		} catch (Exception ex) {
			ppst.close();
			throw ex;
		}
		return response;
	}

	protected void visitComment(String comment) throws Exception {
		getLogger().debug("comment="+comment);
		commentParser.parse(comment);
		String name = commentParser.nameBuf.toString();
		String value = commentParser.valueBuf.toString();
		// Names are matched ignoring case; comments with any other name are ignored. The value
		// stays in paramMap for later statements.
		if (BcStringUtil.equalsIgnoreCase(name, PARAM_tableName)) {
			paramMap.put(PARAM_tableName, value);
		}
	}

	/**
	 * Hook for subclasses; by default the query is returned unchanged.
	 */
	public String convertQuery(String query, Map<String, String> paramMap) throws Exception {
		return query;
	}

	/**
	 * Hook for subclasses; returning false skips the query and logs it as a warning.
	 */
	public boolean acceptQuery(String query) throws Exception {
		return true;
	}
}
