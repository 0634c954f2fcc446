/*
 * One WHERE condition, made up of a formula string, a logical connector and a list of child
 * elements.
 */
package ext.lib.sql.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SqlWhereElement implements Serializable {
	private static final long serialVersionUID = -3367016240389042574L;
	/**
	 * Stays null until setLogical_AND or setLogical_OR stores "AND" or "OR".
	 */
	protected String logical;
	protected String formula;

	public String getLogical() {
		return logical;
	}

	public void setLogical_AND() {
		logical = "AND";
	}

	public void setLogical_OR() {
		logical = "OR";
	}

	public String getFormula() {
		return formula;
	}

	public void setFormula(String formula) {
		this.formula = formula;
	}

	public List<SqlWhereElement> whereElementList = new ArrayList<>();
}
