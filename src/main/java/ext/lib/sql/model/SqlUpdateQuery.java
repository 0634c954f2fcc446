/*
 * Models an UPDATE with a target table and a list of set clauses, on top of the inherited WHERE
 * handling.
 */
package ext.lib.sql.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SqlUpdateQuery extends SqlWherecQuery implements Serializable {
	private static final long serialVersionUID = 1398604564521069414L;
	public String tableName;
	protected List<SqlSetClause> setClauseList = new ArrayList<>();

	public List<SqlSetClause> getSetClauseList() {
		return setClauseList;
	}

	public void addSetClause(SqlSetClause setClause) {
		setClauseList.add(setClause);
	}

	@Override
	public boolean usingTable(String tableName) {
		// The target table must match exactly, ignoring case, before the WHERE formulas are
		// searched; set clauses are not examined.
		return (this.tableName != null && this.tableName.equalsIgnoreCase(tableName)) || super.usingTable(tableName);
	}
}
