/*
 * Oracle variant of SqlStatement whose only change is a convertQuery override stripping the AS
 * keyword from query text.
 */
package ext.lib.sql;

import ext.lib.sql.context.SqlContext;

import java.sql.SQLException;
import java.sql.Statement;

public class SqlStatement_Oracle
		extends SqlStatement
{

	public SqlStatement_Oracle(SqlConnection sqlConn, Statement stmt, SqlContext con) {
		super(sqlConn, stmt, con);
	}


	@Override
	protected String convertQuery(String query) throws SQLException {
		// Only uppercase, space-surrounded " AS " matches, so "x AS y" becomes "x y" while " as "
		// is untouched.
		return query.replace(" AS ", " ");
	}

}
