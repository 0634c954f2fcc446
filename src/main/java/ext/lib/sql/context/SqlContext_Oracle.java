/*
 * Oracle dialect of SqlContext. It turns the JDBC type id and sizes in MmdField metadata into
 * Oracle column type strings, converts values between JDBC and field form, appends OFFSET/FETCH
 * paging to queries, and builds connection URLs and hex binary literals. When a size is over the
 * limit a type_* branch checks, that method returns null and leaves the result to the caller. When
 * a model is copied to another product, convertModelMetaData narrows integral NUMERIC/DECIMAL
 * fields to SMALLINT, INTEGER or BIGINT. The escape map is built on the first call to
 * getEscapeCharacterMap and then kept in an instance field.
 */
package ext.lib.sql.context;

import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.core.BcUnicode;
import ext.base.mmd.MmdField;
import ext.base.mmd.MmdModel;
import ext.base.util.BcSIUnitUtil;
import ext.lib.sql.SqlConstants;
import ext.lib.sql.SqlDefinitionCondition;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlResultSet_Oracle;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.SqlType;
import ext.lib.sql.SqlUtil;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.codec.binary.Hex;

/**
 * OracleのSqlContext
 */
public class SqlContext_Oracle extends SqlContext
{
	public static final String	DRIVER_CLASS_NAME	= "oracle.jdbc.driver.OracleDriver";

	public static final String	DRIVER_CLASS_NAMES[]	= {
															DRIVER_CLASS_NAME
														};

	/** デフォルトポート */
	public static final int PORT_DEFAULT = 1521;

	/**
	 * Decimal digit counts that type_NUMBER uses for integer JDBC types. For example, INTEGER's 10
	 * gives "NUMBER(10, 0)".
	 */
	public enum DataSize{
		TINYINT(3), SMALLINT(5), INTEGER(10), BIGINT(19), REAL(23), DOUBLE(49);

		public final int precision;

		private DataSize(int precision)
		{
			this.precision = precision;
		}
	}

	/**
	 * 2 KiB, which is 2048 bytes. type_BINARY emits RAW(n) up to this size and BLOB above it.
	 */
	final long		rawSizeMax		= BcSIUnitUtil.binaryByteLong(2.0, BcSIUnitUtil.BinaryByteUnit.KiB);
	final long		longRawSizeMax	= BcSIUnitUtil.binaryByteLong(2.0, BcSIUnitUtil.BinaryByteUnit.GiB) - 1;
	/**
	 * 44 GiB minus one byte. This is the largest size type_BINARY maps to BLOB. Anything larger
	 * gives null.
	 */
	final long		blobSizeMax		= BcSIUnitUtil.binaryByteLong(44.0, BcSIUnitUtil.BinaryByteUnit.GiB) - 1;

	public SqlContext_Oracle(SqlConstants.DatabaseProduct databaseProduct) throws Exception
	{
		super(databaseProduct);
		// Oracle needs a FROM clause on every SELECT, so the validation query reads from the
		// one-row dual table.
		setValidationQuery("SELECT 1 FROM dual");
	}

	@Override
	public boolean isSupported(Function function)
	{
		// Starts at true, so any feature not listed below counts as supported. The listed cases
		// turn it off.
		boolean flg = true;
		switch( function )
		{
		case connectionIsValid:
			flg = false;
			break;

		case statementIsClosed:
			flg = false;
			break;

		case queryTimeout:
			flg = false;
			break;

		case selectForUpdate:
			flg = false;
			break;
			
		case resultSetScroll:
			flg = false;
			break;

		case inputStreamAvailable:
			flg = false;
			break;

		default:
			break;
		}
		return flg;
	}

	@Override
	public String[] getDriverClassNames()
	{
		return DRIVER_CLASS_NAMES;
	}

	/**
	 * デフォルトポート
	 */
	@Override
	public int getDefaultPort()
	{
		return PORT_DEFAULT;
	}

	private Map<Character, String>	escapeCharacterMap;

	@Override
	public Map<Character, String> getEscapeCharacterMap()
	{
		// Built on the first call and reused after that. Callers get the same map instance each
		// time.
		if( escapeCharacterMap == null )
		{
			escapeCharacterMap = new HashMap<Character, String>();
			// Control characters are escaped with a backslash prefix. The apostrophe is doubled
			// instead, so ' becomes '' as SQL literal rules require.
			escapeCharacterMap.put(BcUnicode.Unicode.BS.char_  , BcUnicode.Unicode.reverseSolidus.char_ + "" + BcUnicode.Unicode.BS.char_);
			escapeCharacterMap.put(BcUnicode.Unicode.HT.char_  , BcUnicode.Unicode.reverseSolidus.char_ + "" + BcUnicode.Unicode.HT.char_);
			escapeCharacterMap.put(BcUnicode.Unicode.LF.char_  , BcUnicode.Unicode.reverseSolidus.char_ + "" + BcUnicode.Unicode.LF.char_);
			escapeCharacterMap.put(BcUnicode.Unicode.FF.char_  , BcUnicode.Unicode.reverseSolidus.char_ + "" + BcUnicode.Unicode.FF.char_);
			escapeCharacterMap.put(BcUnicode.Unicode.CR.char_  , BcUnicode.Unicode.reverseSolidus.char_ + "" + BcUnicode.Unicode.CR.char_);
			escapeCharacterMap.put(BcUnicode.Unicode.apostrophe.char_ , BcUnicode.Unicode.apostrophe.char_ + "" + BcUnicode.Unicode.apostrophe.char_);
		}
		return escapeCharacterMap;
	}

	@Override
	public String type_NUMBER(MmdField mmdField, SqlDefinitionCondition definitionCondition) throws Exception
	{
		String typeSrc = null;
		switch( mmdField.sqlTypeId )
		{
		case Types.NUMERIC:
		case Types.DECIMAL:
			// Precision is capped at 38. For example, dataSize 12 with decimalDigit 2 gives
			// "NUMBER(12, 2)", while dataSize 40 gives null.
			if( mmdField.dataSize <= 38 )
				typeSrc = ("NUMBER(" + mmdField.dataSize + ", " + mmdField.decimalDigit + ")" );
			break;

		case Types.TINYINT:
			typeSrc = create_NUMBER(DataSize.TINYINT.precision, 0);
			break;
		case Types.SMALLINT:
			typeSrc = create_NUMBER(DataSize.SMALLINT.precision, 0);
			break;
		case Types.INTEGER:
			typeSrc = create_NUMBER(DataSize.INTEGER.precision, 0);
			break;
		case Types.BIGINT:
			typeSrc = create_NUMBER(DataSize.BIGINT.precision, 0);
			break;

		// REAL and FLOAT share the 32-bit BINARY_FLOAT type.
		case Types.REAL:
		case Types.FLOAT:
			typeSrc = "BINARY_FLOAT";
			break;
		case Types.DOUBLE:
			typeSrc = "BINARY_DOUBLE";
			break;
		}
		return typeSrc;
	}

	public String create_NUMBER(int precision, int scale) throws Exception
	{
		// Produces a comma-space form. create_NUMBER(1, 0) gives "NUMBER(1, 0)".
		return String.format("NUMBER(%d, %d)", precision, scale);
	}

	@Override
	public String type_CHAR(MmdField mmdField, SqlDefinitionCondition definitionCondition) throws Exception
	{
		String typeSrc = null;
		switch(mmdField.sqlTypeId )
		{
		case Types.CHAR:
			// CHAR and NCHAR are accepted up to 2000. A larger size gives null.
			if( mmdField.dataSize <= 2000 )
				typeSrc = "CHAR(" + mmdField.dataSize + ")";
			break;

		case Types.VARCHAR:
		case Types.LONGVARCHAR:
			// Up to 4000 the result is VARCHAR2 with the size text from SqlUtil.toSizeStr. Above
			// that it falls back to LONG.
			if( mmdField.dataSize <= 4000 )
				typeSrc = "VARCHAR2" + SqlUtil.toSizeStr(mmdField.dataSize);
			else if( mmdField.dataSize <= Integer.MAX_VALUE )
				typeSrc = "LONG";
			break;

		case Types.NCHAR:
			if( mmdField.dataSize <= 2000 )
				typeSrc = "NCHAR(" + mmdField.dataSize + ")";
			break;

		case Types.NVARCHAR:
		case Types.LONGNVARCHAR:	
			if( mmdField.dataSize <= 4000 )
				typeSrc = "NVARCHAR2" + SqlUtil.toSizeStr(mmdField.dataSize);
			else if( mmdField.dataSize <= Integer.MAX_VALUE )
				typeSrc = "LONG";
			break;

		case Types.CLOB:
		case Types.NCLOB:
			if( mmdField.dataSize <= Integer.MAX_VALUE )
				typeSrc = "CLOB";
			break;
		}
		return typeSrc;
	}

	@Override
	public String type_TIME(MmdField mmdField, SqlDefinitionCondition definitionCondition) throws Exception
	{
		String typeSrc = null;
		switch(mmdField.sqlTypeId )
		{
		case Types.DATE:
		case Types.TIME:
			// DATE and TIME both map to Oracle DATE. TIMESTAMP uses the base class mapping.
			typeSrc = "DATE";
			break;

		case Types.TIMESTAMP:
			typeSrc = super.type_TIME(mmdField, definitionCondition);
			break;

		}
		return typeSrc;
	}

	@Override
	public String type_BIT_BOOLEAN(MmdField mmdField, SqlDefinitionCondition definitionCondition) throws Exception
	{
		String typeSrc = null;
		switch( mmdField.sqlTypeId )
		{
		case Types.BIT:
		case Types.BOOLEAN:
			// There is no boolean column here, so BIT and BOOLEAN are stored as a one-digit
			// NUMBER.
			typeSrc = create_NUMBER(1, 0);
			break;
		}
		return typeSrc;
	}

	@Override
	public String type_BINARY(MmdField mmdField, SqlDefinitionCondition definitionCondition) throws Exception
	{
		String typeSrc = null;
		// For example, 1000 bytes gives RAW plus the size text, and 5000 bytes gives BLOB.
		if( mmdField.dataSize <= rawSizeMax )
			typeSrc = "RAW" + SqlUtil.toSizeStr(mmdField.dataSize);
		else if( mmdField.dataSize <= blobSizeMax )
			typeSrc = "BLOB";

		return typeSrc;
	}

	@Override
	public Object toJdbcValue(Object srcValue, int sqlTypeId) throws Exception
	{
		if( srcValue == null )
			return null;

		Class    srcClass = srcValue.getClass();
		Object dstValue = srcValue;

		// A BigDecimal with scale 0 is narrowed by digit count: up to 4 becomes short, up to 9
		// becomes int, up to 18 becomes long. For example, 123456 has 6 digits and becomes an
		// Integer. Fractional or wider values stay BigDecimal.
		if( BigDecimal.class.isAssignableFrom(srcClass) == true )
		{
			BigDecimal bigDecimal = (BigDecimal)srcValue;
			if( bigDecimal.scale() == 0 )
			{
				if( bigDecimal.precision() <= 4 )
					dstValue = bigDecimal.shortValue();
				else if( bigDecimal.precision() <= 9 )
					dstValue = bigDecimal.intValue();
				else if( bigDecimal.precision() <= 18 )
					dstValue = bigDecimal.longValue();
			}
		}
		else if( oracle.sql.TIMESTAMP.class.isAssignableFrom(srcClass) == true )
		{
			oracle.sql.TIMESTAMP oracleTimestamp = (oracle.sql.TIMESTAMP)srcValue;
			// Converted to a Calendar from epoch milliseconds, so any precision finer than a
			// millisecond is dropped. In this branch sqlTypeId is not consulted.
			Timestamp timestamp = oracleTimestamp.timestampValue();
			java.util.Calendar calendar = BcTimeUtil.toCalendar(timestamp.getTime());
			dstValue = calendar;
		}
		else
		{
			dstValue = super.toJdbcValue(srcValue, sqlTypeId);
		}

		return dstValue;
	}

	@Override
	public MmdModel convertModelMetaData(MmdModel srcMmdModel, SqlContext dstSqlContext) throws Exception
	{
		// All edits below work on the object returned by clone(). When source and target products
		// match, that clone comes back unchanged.
		MmdModel dstMmdModel = (MmdModel)srcMmdModel.clone();
		if( getDatabaseProduct() == dstSqlContext.getDatabaseProduct() )
			return dstMmdModel;

		for( int i=0; i<dstMmdModel.getFieldCount(); i++ )
		{
			MmdField mmdField = dstMmdModel.getField(i);
			//Oracle以外のDBMSではnumeric/decimal型もあるので必ず桁をみたほうがよい
			getLogger().info("SqlContext_Oracle#convertModelMetaData:sqlTypeId=" + mmdField.sqlTypeId);

			// The switch runs on the SqlType looked up for the field's JDBC id.
			SqlType sqlType = SqlType.getById(mmdField.sqlTypeId);
			switch( sqlType )
			{
			case NUMERIC:
			case DECIMAL:
				//小数部桁が無いとみなす
				if( mmdField.decimalDigit == 0 )
				{
					if( mmdField.dataSize <= 4 )
					{
						//shortに変換
						mmdField.sqlTypeId = Types.SMALLINT;
						mmdField.dataSize  = 16;
					}
					else if( mmdField.dataSize <= 9 )
					{
						//intに変換
						mmdField.sqlTypeId = Types.INTEGER;
						mmdField.dataSize  = 32;
					}
					else if( mmdField.dataSize <= 18 )
					{
						//longに変換
						mmdField.sqlTypeId = Types.BIGINT;
						mmdField.dataSize  = 64;
					}
				}
				break;

			// The Oracle binary float and double types become standard FLOAT (32 bits) and DOUBLE
			// (64 bits).
			case ORACLE_FLOAT:
				mmdField.sqlTypeId = Types.FLOAT;
				mmdField.dataSize  = 32;
				break;

			case ORACLE_DOUBLE:
				mmdField.sqlTypeId = Types.DOUBLE;
				mmdField.dataSize  = 64;
				break;

			default:
				break;
			}
		}
		return dstMmdModel;
	}

	@Override
	public String setLimit(String srcQuery, int limit, int offset) throws Exception
	{
		StringBuilder sb = new StringBuilder();
		sb.append(srcQuery);
		// A value of zero or less leaves out its clause. OFFSET comes before FETCH because Oracle
		// syntax requires it. For example, limit 10 with offset 20 appends " OFFSET 20 ROWS FETCH
		// NEXT 10 ROWS ONLY".
		if( offset > 0 )
			sb.append(" OFFSET " + offset + " ROWS");
		if( limit > 0 )
			sb.append(" FETCH NEXT " + limit + " ROWS ONLY");
		return sb.toString();
	}

	@Override
	public Object toFieldValue(Object jdbcValue, Class toClass) throws Exception
	{
		if( jdbcValue == null )
			return null;

		Class    fromClass  = jdbcValue.getClass();
		Object fieldValue = null;

		// Only Oracle TIMESTAMP is handled here, and toClass is ignored for it. Every other type
		// goes to the base conversion.
		if( oracle.sql.TIMESTAMP.class.isAssignableFrom(fromClass) == true )
		{
			oracle.sql.TIMESTAMP oracleTimestamp = (oracle.sql.TIMESTAMP)jdbcValue;
			Timestamp timestamp = oracleTimestamp.timestampValue();
			java.util.Calendar calendar = BcTimeUtil.toCalendar(timestamp.getTime());
			fieldValue = calendar;
		}
		else
		{
			fieldValue = super.toFieldValue(jdbcValue, toClass);
		}
		return fieldValue;
	}

	@Override
	public SqlResultSet convToSqlResultSet(ResultSet rs, SqlStatement sqlStatement) throws SQLException
	{
		// Wraps the JDBC result set so that reads use the Oracle-specific result set class.
		return new SqlResultSet_Oracle(rs, sqlStatement);
	}

	@Override
	public String createBinaryInsert(byte[] bytes) throws Exception
	{
		// The bytes become hex digits, and the quoted text is wrapped in HEXTORAW. For example,
		// bytes 0x0A, 0xFF encode to "0aff".
		String hex = new String(Hex.encodeHex(bytes));
		return "HEXTORAW(" + BcStringUtil.singleQuotation(hex) + ")";
	}

	public static String cretaeUrl(String hostName, int port, String databaseName ) throws Exception
	{
		//接続URLは以下の形式
		//jdbc:oracle:thin:@//localhost:1521/XE11
		StringBuilder sb = new StringBuilder();
		sb.append("jdbc:oracle:thin:@//");
		sb.append(hostName);
		// A port of zero or less falls back to 1521. For example, ("db", 0, "XE") gives
		// jdbc:oracle:thin:@//db:1521/XE.
		if( port <= 0 )
			port = SqlContext_Oracle.PORT_DEFAULT;
		sb.append(":" + port);
		sb.append("/");
		sb.append(databaseName);
		return sb.toString();
	}
}
