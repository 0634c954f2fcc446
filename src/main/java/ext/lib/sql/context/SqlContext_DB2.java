/*
 * Adapts SqlContext to DB2 through the IBM JCC driver. It supplies the driver class and default
 * port, an escape table for string literals, DB2 column types for numeric and binary fields, and
 * SQL fragments for paging and substrings. Anything not overridden uses the SqlContext behaviour.
 */
package ext.lib.sql.context;

import ext.base.core.BcUnicode.Unicode;
import ext.base.mmd.MmdField;
import ext.lib.sql.SqlConstants;
import ext.lib.sql.SqlDefinitionCondition;

import java.sql.Types;
import java.util.HashMap;
import java.util.Map;

public class SqlContext_DB2 extends SqlContext {

	public static final String DRIVER_CLASS_NAME = "com.ibm.db2.jcc.DB2Driver";
	public static final String DRIVER_CLASS_NAMES[] = { DRIVER_CLASS_NAME };
	public static final int PORT_DEFAULT = 50000;

	/**
	 * Built lazily on the first getEscapeCharacterMap call and reused afterwards.
	 */
	private Map<Character, String> escapeCharacterMap;

	public SqlContext_DB2(SqlConstants.DatabaseProduct databaseProduct) {
		super(databaseProduct);
	}

	/**
	 * Only scrollable result sets are reported as unsupported.
	 */
	@Override
	public boolean isSupported(Function function) {
		switch (function) {
		case resultSetScroll:
			return false;

		default:
			return true;
		}
	}

	@Override
	public String[] getDriverClassNames() {
		return DRIVER_CLASS_NAMES;
	}

	@Override
	public int getDefaultPort() {
		return PORT_DEFAULT;
	}

	/**
	 * Maps backspace, tab, line feed, form feed and carriage return to a backslash followed by the
	 * same character, and an apostrophe to two apostrophes. No other character has an entry.
	 */
	@Override
	public Map<Character, String> getEscapeCharacterMap() {
		if (escapeCharacterMap == null) {
			escapeCharacterMap = new HashMap<>();

			escapeCharacterMap.put(Unicode.BS.char_, Unicode.reverseSolidus.char_ + "" + Unicode.BS.char_);
			escapeCharacterMap.put(Unicode.HT.char_, Unicode.reverseSolidus.char_ + "" + Unicode.HT.char_);
			escapeCharacterMap.put(Unicode.LF.char_, Unicode.reverseSolidus.char_ + "" + Unicode.LF.char_);
			escapeCharacterMap.put(Unicode.FF.char_, Unicode.reverseSolidus.char_ + "" + Unicode.FF.char_);
			escapeCharacterMap.put(Unicode.CR.char_, Unicode.reverseSolidus.char_ + "" + Unicode.CR.char_);

			escapeCharacterMap.put(Unicode.apostrophe.char_, Unicode.apostrophe.char_ + "" + Unicode.apostrophe.char_);
		}

		return escapeCharacterMap;
	}

	/**
	 * TINYINT becomes SMALLINT. DECIMAL or NUMERIC become DECIMAL(p, s) only for precision 1 to 31
	 * and scale up to 30, otherwise null; e.g. size 12 with 2 digits gives DECIMAL(12, 2). Other
	 * types use the superclass mapping.
	 */
	@Override
	public String type_NUMBER(MmdField mmdField, SqlDefinitionCondition definitionCondition) throws Exception {
		String definition = null;
		
		switch (mmdField.sqlTypeId) {
		case Types.TINYINT:
			definition = "SMALLINT";
			break;

		case Types.DECIMAL:
		case Types.NUMERIC:
			if ((mmdField.dataSize < 1) || (mmdField.dataSize > 31) || (mmdField.decimalDigit > 30)) {
				break;
			}

			definition = "DECIMAL(" + mmdField.dataSize + ", " + mmdField.decimalDigit + ")";
			break;

		default:
			definition = super.type_NUMBER(mmdField, definitionCondition);
			break;
		}

		return definition;
	}

	/**
	 * All four binary type ids map to BLOB; any other type yields null.
	 */
	@Override
	public String type_BINARY(MmdField mmdField, SqlDefinitionCondition definitionCondition) throws Exception {
		String definition = null;
		
		switch (mmdField.sqlTypeId) {
		case Types.VARBINARY:
		case Types.LONGVARBINARY:
		case Types.BLOB:
		case Types.BINARY:
			definition = "BLOB";
			break;
			
		default:
			break;
		}

		return definition;
	}

	/**
	 * Appends LIMIT and OFFSET clauses only for positive values, so select * from t with limit 10
	 * and offset 20 becomes select * from t LIMIT 10 OFFSET 20.
	 */
	@Override
	public String setLimit(String srcSql, int limit, int offset) throws Exception {
		StringBuilder sb = new StringBuilder(srcSql.length() + 20);
		sb.append(srcSql);

		if (limit > 0) {
			sb.append(" LIMIT " + limit);
		}

		if (offset > 0) {
			sb.append(" OFFSET " + offset);
		}
		return sb.toString();
	}

	/**
	 * Builds SUBSTR(column[,start][,length]), omitting arguments that are not positive. The
	 * two-argument overload passes -1, so no length is written.
	 */
	@Override
	public String func_substring(String columnName, int startIndex, int length) throws Exception {
		StringBuilder sb = new StringBuilder();
		sb.append("SUBSTR(");
		sb.append(columnName);
		if (startIndex > 0) {
			sb.append("," + startIndex);
		}
		if (length > 0) {
			sb.append("," + length);
		}
		sb.append(")");

		return sb.toString();
	}

	@Override
	public String func_substring(String columnName, int startIndex) throws Exception {
		return func_substring(columnName, startIndex, -1);
	}

}
