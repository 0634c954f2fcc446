/*
 * Supplies the SQL Server variant of SqlContext. It covers the driver and port, read-committed
 * isolation, table metadata reading, and column type definitions bounded by SQL Server size
 * limits. It also handles escaping for literals and LIKE patterns, TOP-based row limiting and
 * SUBSTRING fragments. Several type methods return null when a field's type or size has no
 * mapping, so callers must handle a missing definition. Model conversions work on a clone of the
 * given MmdModel, renaming the column note and turning TINYINT into SMALLINT for another product.
 * The escape map is built once on first request, and results are wrapped as
 * SqlResultSet_SQLServer.
 */
package ext.lib.sql.context;

import ext.base.core.BcStringUtil;
import ext.base.core.BcUnicode;
import ext.base.mmd.MmdField;
import ext.base.mmd.MmdModel;
import ext.lib.sql.SqlConnection;
import ext.lib.sql.SqlConstants;
import ext.lib.sql.SqlDefinitionCondition;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlResultSet_SQLServer;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.SqlUtil;

import java.sql.Connection;
import java.sql.JDBCType;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.HashMap;
import java.util.Map;

public class SqlContext_SQLServer extends SqlContext {
	public static final String DRIVER_CLASS_NAME = "com.microsoft.sqlserver.jdbc.SQLServerDriver";
	public static final String[] DRIVER_CLASS_NAMES = {
		"com.microsoft.sqlserver.jdbc.SQLServerDriver"
	};
	public static final int PORT_DEFAULT = 1433;

	/**
	 * 2^31 - 1 = 2147483647; the same bound caps the sizes accepted for VARCHAR(MAX),
	 * NVARCHAR(MAX), TEXT and VARBINARY(MAX).
	 */
	public final long varcharSizeMax = (long)Math.pow(2,31) - 1;
	/**
	 * 2^30 - 1 = 1073741823, the NCLOB bound for NTEXT.
	 */
	public final long ntextSizeMax = (long)Math.pow(2,30) - 1;
	public final long nvarcharSizeMax = (long)Math.pow(2,31) - 1;
	public final long textSizeMax = (long)Math.pow(2,31) - 1;
	public final long varbinarySizeMax = (long)Math.pow(2,31) - 1;

	private Map<Character, String> escapeCharacterMap;

	// ******************************************************
	// constructor
	// ******************************************************
	public SqlContext_SQLServer(SqlConstants.DatabaseProduct databaseProduct) throws Exception {
		super(databaseProduct);
	}

	// ******************************************************
	// template method
	// ******************************************************
	@Override
	public boolean isSupported(Function function) {
		// Only selectForUpdate is reported unsupported; every other Function returns true.
		switch (function) {
		case selectForUpdate:
			return false;	// SELECT ... FOR UPDATE は使えない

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

	@Override
	public void setTransactionIsolation(Connection sqlConn) throws Exception {
		// Applied to each connection passed in, setting it to READ COMMITTED.
		sqlConn.setTransactionIsolation( Connection.TRANSACTION_READ_COMMITTED );
	}

	@Override
	protected void getTableMetadata(ResultSet rs, SqlTableMetadata tableMetadata) throws Exception {
		// Reads the five columns by label from the current row, so rs must already be positioned
		// on a row that carries these labels.
		tableMetadata.TABLE_CAT = rs.getString("TABLE_CAT");
		tableMetadata.TABLE_SCHEM = rs.getString("TABLE_SCHEM");
		tableMetadata.TABLE_NAME = rs.getString("TABLE_NAME");
		tableMetadata.TABLE_TYPE = rs.getString("TABLE_TYPE");
		tableMetadata.REMARKS = rs.getString("REMARKS");
	}

	@Override
	public Map<Character, String> getEscapeCharacterMap() {
		if ( escapeCharacterMap == null ) {
			escapeCharacterMap = new HashMap<Character, String>();
			// Control characters map to themselves and so pass through unescaped. Only the
			// apostrophe is altered, by doubling, and the quotation mark has no entry.
			escapeCharacterMap.put( BcUnicode.Unicode.BS.char_, String.valueOf(BcUnicode.Unicode.BS.char_) );
			escapeCharacterMap.put( BcUnicode.Unicode.HT.char_, String.valueOf(BcUnicode.Unicode.HT.char_) );
			escapeCharacterMap.put( BcUnicode.Unicode.LF.char_, String.valueOf(BcUnicode.Unicode.LF.char_) );
			escapeCharacterMap.put( BcUnicode.Unicode.FF.char_, String.valueOf(BcUnicode.Unicode.FF.char_) );
			escapeCharacterMap.put( BcUnicode.Unicode.CR.char_, String.valueOf(BcUnicode.Unicode.CR.char_) );

			escapeCharacterMap.put( BcUnicode.Unicode.apostrophe.char_	, String.valueOf(BcUnicode.Unicode.apostrophe.char_) + BcUnicode.Unicode.apostrophe.char_ );
		}
		return escapeCharacterMap;
	}

	@Override
	public String type_NUMBER(MmdField mmdField, SqlDefinitionCondition definitionCondition) throws Exception {

		String definition = null;
		switch (mmdField.sqlTypeId) {
		case Types.TINYINT:
			definition = "SMALLINT";
			break;

		case Types.NUMERIC:
		case Types.DECIMAL:
			// precision must be a value from 1 through 38
			if ( mmdField.dataSize >= 1 && mmdField.dataSize <= 38 && mmdField.decimalDigit >= 0 && mmdField.decimalDigit <= mmdField.dataSize ) {
				definition = "NUMERIC(" + mmdField.dataSize + ", " + mmdField.decimalDigit + ")";
			}
			break;

		case Types.FLOAT:
		case Types.DOUBLE:
			// The size suffix comes from SqlUtil.toSizeStr for both FLOAT and DOUBLE.
			definition = "FLOAT" + SqlUtil.toSizeStr( mmdField.dataSize );
			break;

		default:
			definition = super.type_NUMBER(mmdField, definitionCondition);
			break;
		}
		return definition;
	}

	@Override
	public String type_CHAR(MmdField mmdField, SqlDefinitionCondition definitionCondition) throws Exception {

		String definition = null;
		switch (mmdField.sqlTypeId) {
		case Types.CHAR:
			// char型は8000まで
			if ( mmdField.dataSize <= 8000 ) {
				definition = "CHAR(" + mmdField.dataSize + ")";
			}
			break;

		case Types.NCHAR:
			// nchar型は4000まで
			if ( mmdField.dataSize <= 4000 ) {
				definition = "NCHAR(" + mmdField.dataSize + ")";
			}
			break;

		case Types.VARCHAR:
		case Types.LONGVARCHAR:
			// Up to 8000 keeps the given length, up to varcharSizeMax becomes VARCHAR(MAX), and
			// anything larger returns null; e.g. dataSize 9000 gives VARCHAR(MAX).
			if ( mmdField.dataSize <= 8000 ) {
				definition = "VARCHAR(" + mmdField.dataSize + ")";
			}
			else if ( mmdField.dataSize <= varcharSizeMax ) {
				definition = "VARCHAR(MAX)";
			}
			break;

		case Types.NVARCHAR:
		case Types.LONGNVARCHAR:
			// Same scheme with a 4000 cutoff; e.g. dataSize 5000 gives NVARCHAR(MAX).
			if ( mmdField.dataSize <= 4000 ) {
				definition = "NVARCHAR(" + mmdField.dataSize + ")";
			}
			else if ( mmdField.dataSize <= nvarcharSizeMax ) {
				definition = "NVARCHAR(MAX)";
			}
			break;

		case Types.CLOB:
			if ( mmdField.dataSize <= textSizeMax ) {
				definition = "TEXT";
			}
			break;

		case Types.NCLOB:
			if ( mmdField.dataSize <= ntextSizeMax ) {
				definition = "NTEXT";
			}
			break;
		}

		return definition;
	}

	@Override
	public String type_TIME(MmdField mmdField, SqlDefinitionCondition definitionCondition) throws Exception {
		String definition = null;
		switch (mmdField.sqlTypeId) {
		case Types.TIMESTAMP:
			// Timestamps map to DATETIME2; all other time types use the inherited mapping.
			definition = "DATETIME2";
			break;

		default:
			definition = super.type_TIME(mmdField, definitionCondition);
			break;
		}
		return definition;
	}

	@Override
	public String type_BIT_BOOLEAN(MmdField mmdField, SqlDefinitionCondition definitionCondition) throws Exception {
		String definition = null;
		switch (mmdField.sqlTypeId) {
		case Types.BIT:
		case Types.BOOLEAN:
			// Both BIT and BOOLEAN become BIT; any other type returns null.
			definition = "BIT";
			break;
		}
		return definition;
	}

	/**
	 * <p>
	 * binary(n)、varbinary(n) は8000byteまで、<br/>
	 * それより大きい可変長データは varbinary(max) にする。<br/>
	 * </p>
	 */
	@Override
	public String type_BINARY(MmdField mmdField, SqlDefinitionCondition definitionCondition) throws Exception {
		String definition = null;
		switch (mmdField.sqlTypeId) {
		case Types.BINARY:
			// Fixed-length binary has no MAX form here, so sizes above 8000 return null.
			if ( mmdField.dataSize <= 8000 ) {
				definition = "BINARY" + SqlUtil.toSizeStr( mmdField.dataSize );
			}
			break;

		case Types.VARBINARY:
		case Types.LONGVARBINARY:
		case Types.BLOB:
			if ( mmdField.dataSize <= 8000 ) {
				// データが8000byte以内の場合はvarbinaryに入れる
				definition = "VARBINARY" + SqlUtil.toSizeStr( mmdField.dataSize );
			}
			else if ( mmdField.dataSize <= varbinarySizeMax ) {
				// For example, dataSize 10000 gives VARBINARY(MAX); sizes above varbinarySizeMax
				// return null.
				definition = "VARBINARY(MAX)";
			}
			break;
		}
		return definition;
	}

	@Override
	public void setNull_LONGVARBINARY(PreparedStatement ppst, int colmunIndex) throws Exception {
		// Tries each JDBCType in enum declaration order and logs a warning per attempt. The break
		// keeps the first type whose setNull call does not throw.
		for ( JDBCType jdbcType : JDBCType.values() ) {
			try {
				getLogger().warning( "colmunIndex="  + colmunIndex + " jdbcType=" + jdbcType );
				ppst.setNull(colmunIndex, jdbcType.getVendorTypeNumber());
			}
			catch (Exception e) {
				continue;
			}
			break;
		}
	}

	@Override
	public void setNull_BLOB(PreparedStatement ppst, int colmunIndex) throws Exception {
		// Same trial loop as setNull_LONGVARBINARY: the null is bound with the first type the
		// driver accepts.
		for ( JDBCType jdbcType : JDBCType.values() ) {
			try {
				getLogger().warning( "colmunIndex="  + colmunIndex + " jdbcType=" + jdbcType );
				ppst.setNull(colmunIndex, jdbcType.getVendorTypeNumber());
			}
			catch (Exception e) {
				continue;
			}
			break;
		}
	}

	@Override
	public MmdModel convertModelMetaData(MmdModel srcMmdModel, SqlContext dstSqlContext) throws Exception {
		// Fields are changed on the clone; when both contexts share a product, the clone is
		// returned untouched.
		MmdModel dstMmdModel = (MmdModel)srcMmdModel.clone();

		if ( getDatabaseProduct() == dstSqlContext.getDatabaseProduct() ) {
			return dstMmdModel;
		}

		for ( int i = 0; i < dstMmdModel.getFieldCount(); i++ ) {
			MmdField mmdField = dstMmdModel.getField(i);

			switch ( mmdField.sqlTypeId ) {
			case Types.TINYINT:
				// For another product, TINYINT fields become SMALLINT with dataSize 16; other
				// types keep their settings.
				mmdField.sqlTypeId = Types.SMALLINT;
				mmdField.dataSize = 16;
				break;

			}
		}
		return dstMmdModel;
	}

	@Override
	public String setLimit(String srcSql, int limit, int offset) throws Exception {
		StringBuilder sb = new StringBuilder(srcSql.length() + 20);

		// A limit of zero or less leaves the SQL as given.
		if ( limit > 0 ) {
			String tmpStr = srcSql.toString().toUpperCase();
			// Finds the first SELECT case-insensitively and inserts TOP right after its six
			// letters, e.g. limit 10 turns "select a from t" into "select TOP 10 a from t".
			int index = tmpStr.indexOf("SELECT");

			sb.append( srcSql.subSequence(0, index + 6) );
			sb.append( " TOP " + limit );
			sb.append( srcSql.subSequence(index + 6, srcSql.length()) );
		}
		else {
			sb.append( srcSql );
		}

		// A positive offset throws after the SQL is built, since only TOP is emitted.
		if ( offset > 0 ) {
			throw new Exception("not suported 'OFFSET'");
		}

		return sb.toString();
	}

	@Override
	public String getDateFormatForCondition() {
		return "yyyy/MM/dd";
	}

	@Override
	public int dropView(SqlConnection sqlConn, String viewName) throws Exception {
		// Logged through getLogger, then executed; returns the int that SqlUtil.executeUpdate
		// reports.
		String query = "DROP VIEW " + viewName;
		getLogger().info(  "query=" + query );
		return SqlUtil.executeUpdate(sqlConn, query);
	}

	@Override
	public MmdModel convertReservedWord(MmdModel mmdModel) throws Exception {
		MmdModel mmdModel2 = (MmdModel)mmdModel.clone();

		for ( int i = 0; i < mmdModel2.getFieldCount(); i++ ) {
			MmdField mmdField = mmdModel2.getField(i);

			// A column named note in any letter case is renamed note_, and the same replacement is
			// applied to tableColumnName.
			if( BcStringUtil.equalsIgnoreCase(mmdField.columnName, "note") ) {
				mmdField.columnName = "note_";
				mmdField.tableColumnName = BcStringUtil.replace(mmdField.tableColumnName , "note", "note_").toString();
			}
		}

		return mmdModel2;
	}

	@Override
	public String escapeForPatternMatch(String pattern) throws Exception {
		StringBuilder sb = new StringBuilder(pattern.length()+20);
		for ( int i = 0; i < pattern.length(); i++ ) {
			char curChar = pattern.charAt(i);
			// Each of %, _ and [ is wrapped in brackets so it matches literally, e.g. 50% becomes
			// 50[%] and a[b becomes a[[]b.
			switch ( curChar ) {
			case '%':
			case '_':
			case '[':
				sb.append('[');			// 先頭
				sb.append(curChar);		// 特殊文字
				sb.append(']');		// 末尾
				break;

			default:
				sb.append(curChar);
				break;
			}
		}
		return sb.toString();
	}

	@Override
	public String func_substring(String columnName, int startIndex, int length) throws Exception {
		StringBuilder sb = new StringBuilder();
		sb.append("SUBSTRING(");
		sb.append(columnName);
		sb.append("," + startIndex);
		// A length of zero or less omits the third argument. For example, (name, 2, 3) gives
		// SUBSTRING(name,2,3) and (name, 2, -1) gives SUBSTRING(name,2).
		if ( length > 0 ) {
			sb.append("," + length);
		}
		sb.append(")");

		return sb.toString();
	}

	@Override
	public String func_substring(String columnName, int startIndex) throws Exception {
		// Passes -1 so the length argument is left out.
		return func_substring(columnName, startIndex, -1);
	}

	@Override
	public SqlResultSet convToSqlResultSet(ResultSet rs, SqlStatement sqlStatement) throws SQLException {
		// Wraps rows in the SQL Server result set type, which carries the statement along.
		return new SqlResultSet_SQLServer(rs, sqlStatement);
	}

}
