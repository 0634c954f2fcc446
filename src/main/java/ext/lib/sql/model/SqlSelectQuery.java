/*
 * Holds the parts of a SELECT statement as strings and lists, and reports whether a table is
 * referenced in its FROM clause, its select columns or the inherited WHERE formulas.
 */
package ext.lib.sql.model;

import ext.base.core.BcStringUtil;
import ext.lib.sql.SqlUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SqlSelectQuery extends SqlWherecQuery implements Serializable {
	private static final long serialVersionUID = 4385849596998189201L;
	protected List<String> selectColumnList = new ArrayList<>();
	protected List<String> groupByColumnList = new ArrayList<>();
	protected String fromClause;
	public List<SqlWhereElement> havingElementList = new ArrayList<>();
	protected List<String> orderByList = new ArrayList<>();
	/**
	 * One direction flag covers the whole order-by list.
	 */
	protected boolean isDesc;
	public int rowLimit;
	public int rowOffset;
	public boolean isForUpdate = false;
	public String note;

	public List<String> getSelectColumnList() {
		return selectColumnList;
	}

	public void addSelectColumn(String selectColumn) {
		selectColumnList.add(selectColumn);
	}

	public List<String> getGroupByColumnList() {
		return groupByColumnList;
	}

	public String getFromClause() {
		if (fromClause == null) {
			return null;
		} else {
			return fromClause.toString();
		}
	}

	public void setFromClause(String fromClause) {
		this.fromClause = fromClause;
	}

	public String getMainTableName() {
		// Returns the text after " AS ", found case-insensitively, so "orders AS o" gives "o";
		// without " AS " the whole clause comes back. fromClause must be set before this is
		// called.
		int pos = fromClause.toString().toUpperCase().indexOf(" AS ");
		if (pos < 0) {
			return fromClause.toString();
		} else {
			return fromClause.toString().substring(pos+4).trim();
		}
	}

	public List<String> getOrderByList() {
		return orderByList;
	}

	public boolean isDesc() {
		return isDesc;
	}

	public void setDesc(boolean isDesc) {
		this.isDesc = isDesc;
	}

	@Override
	public boolean usingTable(String tableName) {
		// Matching is a case-insensitive substring search, so a name contained in a longer table
		// name also matches; the group-by, having and order-by lists are not checked.
		if (fromClause != null && fromClause.toLowerCase().indexOf(tableName.toLowerCase()) >= 0) {
			return true;
		}
		for (int i = 0; i < selectColumnList.size(); i++) {
			String columnName = selectColumnList.get(i);
			if (BcStringUtil.equalsIgnoreCase(tableName, SqlUtil.extractTableName(columnName))) {
				return true;
			}
		}
		return super.usingTable(tableName);
	}
}
