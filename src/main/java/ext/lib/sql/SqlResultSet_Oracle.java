/*
 * Adapts Oracle result sets: each string read passes through BcStringUtil.endTrim, and getObject
 * routes character and national character columns through that getString. NUMERIC columns whose
 * precision equals the INTEGER data size of SqlContext_Oracle come back as int, others as
 * BigDecimal. Name lookups resolve through findColumn, so they behave the same.
 */
package ext.lib.sql;

import ext.base.core.BcStringUtil;
import ext.lib.sql.context.SqlContext_Oracle;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;

public class SqlResultSet_Oracle extends SqlResultSet {
	public SqlResultSet_Oracle(ResultSet rs, SqlStatement sqlStatement) {
		super(rs, sqlStatement);
	}

	@Override
	public String getString(int columnIndex) throws SQLException {
		return BcStringUtil.endTrim(super.getString(columnIndex));
	}
	
	@Override
	public String getString(String columnName) throws SQLException {
		return getString(findColumn(columnName));
	}
	
	@Override
	public Object getObject(int columnIndex) throws SQLException {
		ResultSetMetaData rsmd = getMetaData();
		Object value = null;
		switch(rsmd.getColumnType(columnIndex)) {
			case Types.CHAR:
			case Types.VARCHAR:
			case Types.LONGVARCHAR:
			case Types.NCHAR:
			case Types.NVARCHAR:
			case Types.LONGNVARCHAR:
				value = getString(columnIndex);
				break;
			case Types.NUMERIC:
				{
					BigDecimal bigDecimal = getBigDecimal(columnIndex);
					// A SQL NULL leaves value null instead of reaching intValue.
					if (bigDecimal != null) {
						int precision = rsmd.getPrecision(columnIndex);
						// intValue drops any fraction and keeps only the low 32 bits, so this path
						// expects INTEGER-sized columns to hold whole values in int range.
						if (precision == SqlContext_Oracle.DataSize.INTEGER.precision) {
							value = bigDecimal.intValue();
						} else {
							value = bigDecimal;
						}
					}
					break;
				}
			default:
				value = super.getObject(columnIndex);
				break;
		}
		return value;
	}

	@Override
	public Object getObject(String columnName) throws SQLException {
		return getObject(findColumn(columnName));
	}
}
