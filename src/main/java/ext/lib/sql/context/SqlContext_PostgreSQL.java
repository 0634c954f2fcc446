/*
 * Supplies the PostgreSQL variant of SqlContext. It covers the driver class and default port,
 * column type definitions derived from MmdField metadata, literal and LIKE escaping, and timestamp
 * format strings. It also builds SQL fragments such as TO_NUMBER, COALESCE, regex replace and
 * DECODE for binary literals. Callers take these fragments and definitions and splice them into
 * their own statements; only dropIndex runs a statement itself, through SqlUtil.executeUpdate. The
 * escape map is built lazily on first request and then reused, and query results are wrapped as
 * SqlResultSet_PostgreSQL.
 */
package ext.lib.sql.context;

import ext.base.core.BcStringUtil;
import ext.base.core.BcUnicode;
import ext.base.log.BcLogUtil;
import ext.base.mmd.MmdField;
import ext.lib.sql.SqlConnection;
import ext.lib.sql.SqlConstants;
import ext.lib.sql.SqlDefinitionCondition;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlResultSet_PostgreSQL;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.SqlUtil;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.codec.binary.Hex;

/**
 * PostgreSQL
 */
public class SqlContext_PostgreSQL extends SqlContext {
	public static final String DRIVER_CLASS_NAME = "org.postgresql.Driver";
	public static enum RegexFrag {
		/** case insensitive */
		i,
		/** replace all occurrences */
		g,
	}
	public static final String[] DRIVER_CLASS_NAMES = {
		"org.postgresql.Driver"
	};
	public static final int PORT_DEFAULT = 5432;

	/**
	 * Evaluates to 1073741824 - 1000 = 1073740824; type_CHAR maps text sizes above 65535 up to
	 * this bound to TEXT.
	 */
	public final long SIZE_1GB = (long)Math.pow(1024,3) - 1000;

	/**
	 * Built on the first getEscapeCharacterMap call and cached for the life of this context.
	 */
	private Map<Character, String> escapeCharacterMap;

	// ******************************************************
	// constructor
	// ******************************************************
	public SqlContext_PostgreSQL(SqlConstants.DatabaseProduct databaseProduct) throws Exception {
		super(databaseProduct);
	}

	// ******************************************************
	// template method
	// ******************************************************
	@Override
	public String[] getDriverClassNames() {
		return DRIVER_CLASS_NAMES;
	}

	@Override
	public int getDefaultPort() {
		return PORT_DEFAULT;
	}

	/**
	 * true のとき ' と " は二重化してエスケープし、
	 * false のときはバックスラッシュでエスケープする
	 */
	boolean NO_BACKSLASH_ESCAPES = true;
	/**
	 * Matches the six-digit fractional suffix used by getTimestampFormatForUpdate.
	 */
	public static final String NANO = "ffffff";

	@Override
	public Map<Character, String> getEscapeCharacterMap() {
		// NO_BACKSLASH_ESCAPES is consulted only here, on the first build, so changing it after
		// the map exists has no effect.
		if ( escapeCharacterMap == null ) {
			escapeCharacterMap = new HashMap<Character, String>();
			// Each control character maps to a backslash followed by the same character, whichever
			// quoting mode is chosen below.
			escapeCharacterMap.put( BcUnicode.Unicode.BS.char_, String.valueOf(BcUnicode.Unicode.reverseSolidus.char_) + BcUnicode.Unicode.BS.char_ );
			escapeCharacterMap.put( BcUnicode.Unicode.HT.char_, String.valueOf(BcUnicode.Unicode.reverseSolidus.char_) + BcUnicode.Unicode.HT.char_ );
			escapeCharacterMap.put( BcUnicode.Unicode.LF.char_, String.valueOf(BcUnicode.Unicode.reverseSolidus.char_) + BcUnicode.Unicode.LF.char_ );
			escapeCharacterMap.put( BcUnicode.Unicode.FF.char_, String.valueOf(BcUnicode.Unicode.reverseSolidus.char_) + BcUnicode.Unicode.FF.char_ );
			escapeCharacterMap.put( BcUnicode.Unicode.CR.char_, String.valueOf(BcUnicode.Unicode.reverseSolidus.char_) + BcUnicode.Unicode.CR.char_ );

			if ( NO_BACKSLASH_ESCAPES ) {
				escapeCharacterMap.put( BcUnicode.Unicode.quotationMark.char_,  String.valueOf(BcUnicode.Unicode.quotationMark.char_) + BcUnicode.Unicode.quotationMark.char_ );
				escapeCharacterMap.put( BcUnicode.Unicode.apostrophe.char_	, String.valueOf(BcUnicode.Unicode.apostrophe.char_) + BcUnicode.Unicode.apostrophe.char_ );
			}
			else {
				escapeCharacterMap.put( BcUnicode.Unicode.quotationMark.char_,  String.valueOf(BcUnicode.Unicode.reverseSolidus.char_) + BcUnicode.Unicode.quotationMark.char_ );
				escapeCharacterMap.put( BcUnicode.Unicode.apostrophe.char_	, String.valueOf(BcUnicode.Unicode.reverseSolidus.char_) + BcUnicode.Unicode.apostrophe.char_ );
			}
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
			// Precision above 1000 leaves definition null, so the method returns null; e.g.
			// dataSize 10 with decimalDigit 2 gives NUMERIC(10, 2).
			if ( mmdField.dataSize <= 1000 ) {
				definition = "NUMERIC(" + mmdField.dataSize + ", " + mmdField.decimalDigit + ")";
			}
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
		case Types.NCHAR:
			definition = "CHARACTER(" + mmdField.dataSize + ")";
			break;

		case Types.VARCHAR:
		case Types.LONGVARCHAR:
		case Types.NVARCHAR:
		case Types.LONGNVARCHAR:
		case Types.CLOB:
		case Types.NCLOB:
			// Sizes up to 65535 keep a bounded VARCHAR and sizes up to SIZE_1GB become TEXT.
			// Larger sizes, or any type not listed, return null; e.g. dataSize 70000 gives TEXT.
			if ( mmdField.dataSize <= 65535 ) {
				definition = "VARCHAR(" + mmdField.dataSize + ")";
			}
			else if ( mmdField.dataSize <= SIZE_1GB ) {
				definition = "TEXT";
			}
			break;
		}
		return definition;
	}

	@Override
	public String type_BINARY(MmdField mmdField, SqlDefinitionCondition definitionCondition) throws Exception {
		// Every binary type maps to BYTEA regardless of the field's size.
		return "BYTEA";
	}

	@Override
	public void setNull_BLOB(PreparedStatement ppst, int colmunIndex) throws Exception {
		// Null BLOB parameters are bound with the LONGVARBINARY type code.
		ppst.setNull(colmunIndex, Types.LONGVARBINARY);
	}

	// ******************************************************
	// type timestamp
	// ******************************************************
	@Override
	public String getTimestampFormatForUpdate() {
		return "yyyy/MM/dd HH:mm:ss.ffffff";
	}

	@Override
	public String getTimestampFormatForCondition() {
		// Conditions compare timestamps at the same six-digit fractional precision used for
		// updates.
		return getTimestampFormatForUpdate();
	}

	@Override
	public String getDateTimeFormatForCondition() {
		return "yyyy/MM/dd HH:mm:ss";
	}

	@Override
	public String getDateFormatForCondition() {
		return "yyyy/MM/dd";
	}

	// ******************************************************
	// drop
	// ******************************************************
	@Override
	public int dropIndex(SqlConnection sqlConn, String tableName, String indexName) throws Exception {
		// The index is addressed by name alone; tableName does not enter the statement.
		String query = "DROP INDEX " + indexName;
		BcLogUtil.info("query=" + query);
		return SqlUtil.executeUpdate(sqlConn, query);
	}

	// ******************************************************
	// other member
	// ******************************************************
	@Override
	public StringBuilder toNumber(String columnName, int length) throws Exception {
		StringBuilder sb = new StringBuilder();
		sb.append("TO_NUMBER(");
		sb.append(columnName);
		sb.append(",");
		// The mask is built from '9' repeated for the requested length, e.g. length 5 gives
		// TO_NUMBER(col,'99999').
		sb.append( "'" + BcStringUtil.fill('9', length) + "'" );
		sb.append(")");

		return sb;
	}

	@Override
	public String func_clockTimestamp() throws Exception {
		return "clock_timestamp()";
	}

	@Override
	public String func_statementTimestamp() throws Exception {
		return "statement_timestamp()";
	}

	@Override
	public String func_transactionTimestamp() throws Exception {
		return "transaction_timestamp()";
	}

	@Override
	public String func_coalesce(String... values) throws Exception {
		return "COALESCE(" + BcStringUtil.toCsv(true, values) + ")";
	}

	@Override
	public String func_replace_regexp(String src, String regexp, String replacement) throws Exception {
		// Quotes the pattern and the replacement, adds the g flag so every match is replaced, then
		// hands the four quoted pieces to the four-argument overload.
		return func_replace_regexp(
				src,
				BcStringUtil.singleQuotation(regexp),
				BcStringUtil.singleQuotation(replacement),
				BcStringUtil.singleQuotation(RegexFrag.g.name())
		);
	}

	/*
	 * LIKE の特殊文字 % と _ を \\ を前置してエスケープする
	 */
	@Override
	public String escapeForPatternMatch(String pattern) throws Exception {
		StringBuilder sb = new StringBuilder();
		// Trace: input 10% yields 10, then two backslash characters, then %. Every other
		// character, including a backslash already present, is copied unchanged.
		for ( int i = 0; i < pattern.length(); i++ ) {
			char curChar = pattern.charAt(i);
			switch ( curChar ) {
			case '%':
			case '_':
				sb.append('\\');	// \の機能をオフにするためにエスケープする
				sb.append('\\');	// \の機能をオフにする
				sb.append(curChar);	// 特殊文字を置き換える
				break;

			default:
				sb.append(curChar);
				break;
			}
		}
		return sb.toString();
	}

	@Override
	public String convertSql(String srcSql, Map<String, String> paramMap, SqlContext baseSqlContext) throws Exception {
		StringBuilder sb = new StringBuilder(srcSql);
		// The leading space means only DECIMAL preceded by a space is rewritten, e.g. "x
		// DECIMAL(5,2)" becomes "x NUMERIC(5,2)".
		sb = BcStringUtil.replace(sb, " DECIMAL", " NUMERIC", false);
		return sb.toString();
	}

	@Override
	public SqlResultSet convToSqlResultSet(ResultSet rs, SqlStatement sqlStatement) throws SQLException {
		return new SqlResultSet_PostgreSQL(rs, sqlStatement);
	}

	@Override
	public String createBinaryInsert(byte[] bytes) throws Exception {
		// Bytes are inlined as lowercase hex text, e.g. {0x0A, 0xFF} produces DECODE('0aff',
		// 'HEX').
		String hex = new String(Hex.encodeHex(bytes));
		return "DECODE(" + BcStringUtil.singleQuotation(hex) + ", 'HEX')";
	}

}
