/*
 * Adapts PostgreSQL result sets: strings pass through BcStringUtil.endTrim, and getObject returns
 * character columns via that getString and SMALLINT columns as Short via BcNumberUtil. Name
 * lookups go through findColumn, so both forms behave alike.
 */
package ext.lib.sql;

import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;

public class SqlResultSet_PostgreSQL extends SqlResultSet {
	public SqlResultSet_PostgreSQL(ResultSet rs, SqlStatement sqlStatement) {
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
				value = getString(columnIndex);
				break;
			case Types.SMALLINT:
	        	try {
		        	// The superclass value is converted, and any failure, a non-Number value
		        	// included, is rethrown as SQLException with its cause kept.
		        	value = BcNumberUtil.toShort((Number)super.getObject(columnIndex));
	        	} catch(Exception ex) {
					throw new SQLException(ex);
	        	}
	        	break;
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
