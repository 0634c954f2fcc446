package ext.lib.sql.model;

import java.io.Serializable;

/**
 * INSERT/UPDATE の SET 句の 1 要素（列名 = 値）。<br>
 * function が空でない場合は、値の代わりに関数（例：現在時刻）を使う。
 */
public class SqlSetClause implements Serializable {
	private static final long serialVersionUID = 4178531690248815061L;
	/** 列名 */
	public String columnName;
	/** 値 */
	public Object value;
	/** 値の代わりに使う関数 */
	public String function;

	public SqlSetClause(String columnName, Object value) {
		this.columnName = columnName;
		this.value = value;
	}
}
