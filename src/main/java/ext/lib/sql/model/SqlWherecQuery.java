/*
 * Base for queries with a WHERE part, keeping formula elements and BcConditionElement conditions
 * in separate lists that callers read and change directly.
 */
package ext.lib.sql.model;

import ext.base.util.BcConditionElement;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SqlWherecQuery extends SqlAbstractQuery implements Serializable {
	private static final long serialVersionUID = 9089323190957605551L;
	protected List<SqlWhereElement> whereElementList = new ArrayList<>();
	protected List<BcConditionElement> conditionList = new ArrayList<>();

	public List<SqlWhereElement> getWhereElementList() {
		return whereElementList;
	}

	public void addWhereElement(SqlWhereElement whereElement) {
		whereElementList.add(whereElement);
	}

	public List<BcConditionElement> getConditionList() {
		return conditionList;
	}

	public void addCondition(BcConditionElement condition) {
		conditionList.add(condition);
	}

	@Override
	public boolean usingTable(String tableName) {
		// Only top-level formulas are searched, case-insensitively and as substrings;
		// conditionList and the nested element lists are ignored, and every formula must be
		// non-null.
		for (int i = 0; i < whereElementList.size(); i++) {
			SqlWhereElement whereClauseElement = whereElementList.get(i);
			if (whereClauseElement.getFormula().toLowerCase().indexOf(tableName.toLowerCase()) >= 0) {
				return true;
			}
		}
		return false;
	}
}
