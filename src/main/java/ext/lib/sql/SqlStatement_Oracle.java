/*
 * Rewrites queries for Oracle by dropping the AS keyword before aliases; all other behaviour comes
 * from SqlStatement.
 */
package ext.lib.sql;

import ext.lib.sql.context.SqlContext;

import java.sql.SQLException;
import java.sql.Statement;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SqlStatement_Oracle
		extends SqlStatement
{

	public SqlStatement_Oracle(SqlConnection sqlConn, Statement stmt, SqlContext con) {
		super(sqlConn, stmt, con);
	}


	/** 別名の AS (文字列リテラル, CAST の型, WITH 句と CREATE ... AS SELECT の AS は残す) */
	private static final Pattern ALIAS_AS = Pattern.compile("('[^']*')| AS (?!SELECT\\b|WITH\\b)(?=[\\w\"$#]+(\\s|,|$))");

	@Override
	protected String convertQuery(String query) throws SQLException {
		// Quoted literals match group 1 and are written back unchanged; otherwise " AS " becomes
		// one space, so "SELECT a AS b FROM t" yields "SELECT a b FROM t".
		return ALIAS_AS.matcher(query).replaceAll(m -> m.group(1) != null ? Matcher.quoteReplacement(m.group(1)) : " ");
	}

}
