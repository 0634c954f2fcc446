/*
 * Mirrors every JDBCType constant as a SQLType that can be looked up by integer id, plus two
 * Oracle binary-float types that JDBCType lacks. Standard entries copy name, vendor and vendor
 * type number from their JDBCType, and getById maps a number back to a constant.
 */
package ext.lib.sql;

import java.sql.JDBCType;
import java.sql.SQLType;

public enum SqlType
		implements SQLType
{

	BIT(JDBCType.BIT),

	TINYINT(JDBCType.TINYINT),

	SMALLINT(JDBCType.SMALLINT),

	INTEGER(JDBCType.INTEGER),

	BIGINT(JDBCType.BIGINT),

	FLOAT(JDBCType.FLOAT),

	REAL(JDBCType.REAL),

	DOUBLE(JDBCType.DOUBLE),

	NUMERIC(JDBCType.NUMERIC),

	DECIMAL(JDBCType.DECIMAL),

	CHAR(JDBCType.CHAR),

	VARCHAR(JDBCType.VARCHAR),

	LONGVARCHAR(JDBCType.LONGVARCHAR),

	CLOB(JDBCType.CLOB),

	DATE(JDBCType.DATE),

	TIME(JDBCType.TIME),

	TIMESTAMP(JDBCType.TIMESTAMP),

	BINARY(JDBCType.BINARY),

	VARBINARY(JDBCType.VARBINARY),

	LONGVARBINARY(JDBCType.LONGVARBINARY),

	BLOB(JDBCType.BLOB),

	NULL(JDBCType.NULL),

	OTHER(JDBCType.OTHER),

	JAVA_OBJECT(JDBCType.JAVA_OBJECT),

	DISTINCT(JDBCType.DISTINCT),

	STRUCT(JDBCType.STRUCT),

	ARRAY(JDBCType.ARRAY),

	REF(JDBCType.REF),

	DATALINK(JDBCType.DATALINK),

	BOOLEAN(JDBCType.BOOLEAN),

	ROWID(JDBCType.ROWID),

	NCHAR(JDBCType.NCHAR),

	NVARCHAR(JDBCType.NVARCHAR),

	LONGNVARCHAR(JDBCType.LONGNVARCHAR),

	NCLOB(JDBCType.NCLOB),

	SQLXML(JDBCType.SQLXML),

	REF_CURSOR(JDBCType.REF_CURSOR),

	TIME_WITH_TIMEZONE(JDBCType.TIME_WITH_TIMEZONE),

	TIMESTAMP_WITH_TIMEZONE(JDBCType.TIMESTAMP_WITH_TIMEZONE),

	/**
	 * Oracle entries set id and vendor type number by hand, to 100 and 101.
	 */
	ORACLE_FLOAT(100, "BINARY_FLOAT(ORACLE)", "ORACLE", 100),

	ORACLE_DOUBLE(101, "BINARY_DOUBLE(ORACLE)", "ORACLE", 101);

	public final int	id;
	private final String	name;
	private final String	vendor;
	private final int		vendorTypeNumber;


	/**
	 * The vendor type number fills both id and vendorTypeNumber, so id equals the java.sql.Types
	 * code, e.g. INTEGER gets 4.
	 */
	private SqlType(JDBCType sqlType) {
		this(sqlType.getVendorTypeNumber(), sqlType.getName(), sqlType.getVendor(), sqlType.getVendorTypeNumber());
	}


	private SqlType(int id, String name, String vendor, int vendorTypeNumber) {
		this.id = id;
		this.name = name;
		this.vendor = vendor;
		this.vendorTypeNumber = vendorTypeNumber;
	}


	@Override
	public String getName() {
		return name;
	}


	@Override
	public String getVendor() {
		return vendor;
	}


	@Override
	public Integer getVendorTypeNumber() {
		return vendorTypeNumber;
	}


	/**
	 * Scans values() in declaration order and returns the first id match, so getById(4) gives
	 * INTEGER; unknown ids return null.
	 */
	public static SqlType getById(int id) {
		for (SqlType sqlType : SqlType.values()) {
			if (sqlType.id == id) {
				return sqlType;
			}
		}
		return null;
	}

}
