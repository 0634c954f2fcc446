/*
 * Reads Access result sets: getObject returns character columns through getString and turns
 * SMALLINT values into Short via BcNumberUtil. Any conversion failure is wrapped in an
 * SQLException. Lookups by name go through findColumn, so both paths convert alike.
 */
package ext.lib.sql;

import ext.base.core.BcNumberUtil;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;

public class SqlResultSet_Access extends SqlResultSet {
	public SqlResultSet_Access(ResultSet rs, SqlStatement sqlStatement) {
		super(rs, sqlStatement);
	}

	@Override
	public Object getObject(int columnIndex) throws SQLException {
		ResultSetMetaData rsmd = getMetaData();
		Object value = null;
		switch(rsmd.getColumnType(columnIndex)) {
			case Types.CHAR:
			case Types.VARCHAR:
			case Types.LONGVARCHAR:
				value = getString(columnIndex);
				break;
			default:
				value = super.getObject(columnIndex);
				break;
		}
        // Checked after the switch, on the value the superclass returned.
        if (rsmd.getColumnType(columnIndex) == Types.SMALLINT) {
        	try {
	        	value = BcNumberUtil.toShort((Number)value);
        	} catch(Exception ex) {
				throw new SQLException(ex);
        	}
        }
		return value;
	}

	@Override
	public Object getObject(String columnName) throws SQLException {
		return getObject(findColumn(columnName));
	}
}
