/*
 * Wraps a JDBC CallableStatement so it can be passed wherever a CallableStatement is expected
 * while still being the SqlPreparedStatement built for the same SqlConnection and SqlContext. The
 * constructor gives the statement to the superclass and also keeps it here under its callable
 * type. Each method below forwards its arguments unchanged to that statement and returns its
 * result, with no checks, conversion or catching, so every SQLException reaches the caller exactly
 * as the driver raised it. Callers follow the usual JDBC order: register OUT parameters, execute,
 * then read them back.
 */
package ext.lib.sql;

import ext.lib.sql.context.SqlContext;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;

/**
 * CallableStatement wrapper that delegates to the wrapped statement.
 *
 */
public class SqlCallableStatement extends SqlPreparedStatement implements CallableStatement {
	/**
	 * This is the object also given to the superclass, kept with its CallableStatement type so the
	 * callable-only calls below need no cast. It is assigned once, in the constructor, and this
	 * class never reassigns it.
	 */
	protected CallableStatement callableStmt;

	public SqlCallableStatement(
			final SqlConnection sqlConn
			, final CallableStatement execCallableStmt
			, final SqlContext sqlContext) {
		// The superclass and this field both receive the same driver statement. A null statement
		// is not rejected here and would only fail, with a NullPointerException, at the first call
		// forwarded below.
		super(sqlConn, execCallableStmt, sqlContext);
		this.callableStmt = execCallableStmt;
	}

	/**
	 * JDBC parameter indexes start at 1. Each OUT or INOUT parameter must be registered with its
	 * java.sql.Types code before execution, or the getters below cannot read it.
	 */
	@Override
	public void registerOutParameter(int parameterIndex, int sqlType) throws SQLException {
		callableStmt.registerOutParameter(parameterIndex, sqlType);
	}

	@Override
	public void registerOutParameter(int parameterIndex, int sqlType, int scale) throws SQLException {
		callableStmt.registerOutParameter(parameterIndex, sqlType, scale);
	}

	@Override
	public boolean wasNull() throws SQLException {
		return callableStmt.wasNull();
	}

	@Override
	public String getString(int parameterIndex) throws SQLException {
		return callableStmt.getString(parameterIndex);
	}

	@Override
	public boolean getBoolean(int parameterIndex) throws SQLException {
		return callableStmt.getBoolean(parameterIndex);
	}

	@Override
	public byte getByte(int parameterIndex) throws SQLException {
		return callableStmt.getByte(parameterIndex);
	}

	@Override
	public short getShort(int parameterIndex) throws SQLException {
		return callableStmt.getShort(parameterIndex);
	}

	/**
	 * For example, an OUT INTEGER holding NULL comes back as 0 here, and wasNull() then returns
	 * true.
	 */
	@Override
	public int getInt(int parameterIndex) throws SQLException {
		return callableStmt.getInt(parameterIndex);
	}

	@Override
	public long getLong(int parameterIndex) throws SQLException {
		return callableStmt.getLong(parameterIndex);
	}

	@Override
	public float getFloat(int parameterIndex) throws SQLException {
		return callableStmt.getFloat(parameterIndex);
	}

	@Override
	public double getDouble(int parameterIndex) throws SQLException {
		return callableStmt.getDouble(parameterIndex);
	}

	/**
	 * The interface still requires this deprecated overload, so it is forwarded as is. The
	 * single-argument getBigDecimal further down keeps the value's own scale instead.
	 */
	@Override
	@Deprecated
	public BigDecimal getBigDecimal(int parameterIndex, int scale) throws SQLException {
		return callableStmt.getBigDecimal(parameterIndex, scale);
	}

	@Override
	public byte[] getBytes(int parameterIndex) throws SQLException {
		return callableStmt.getBytes(parameterIndex);
	}

	@Override
	public Date getDate(int parameterIndex) throws SQLException {
		return callableStmt.getDate(parameterIndex);
	}

	@Override
	public Time getTime(int parameterIndex) throws SQLException {
		return callableStmt.getTime(parameterIndex);
	}

	@Override
	public Timestamp getTimestamp(int parameterIndex) throws SQLException {
		return callableStmt.getTimestamp(parameterIndex);
	}

	/**
	 * The driver picks the Java type from the parameter's SQL type. The Map overload below looks
	 * up user-defined types in the given type map instead.
	 */
	@Override
	public Object getObject(int parameterIndex) throws SQLException {
		return callableStmt.getObject(parameterIndex);
	}

	@Override
	public BigDecimal getBigDecimal(int parameterIndex) throws SQLException {
		return callableStmt.getBigDecimal(parameterIndex);
	}

	@Override
	public Object getObject(int parameterIndex, Map<String, Class<?>> map) throws SQLException {
		return callableStmt.getObject(parameterIndex, map);
	}

	@Override
	public Ref getRef(int parameterIndex) throws SQLException {
		return callableStmt.getRef(parameterIndex);
	}

	@Override
	public Blob getBlob(int parameterIndex) throws SQLException {
		return callableStmt.getBlob(parameterIndex);
	}

	@Override
	public Clob getClob(int parameterIndex) throws SQLException {
		return callableStmt.getClob(parameterIndex);
	}

	@Override
	public Array getArray(int parameterIndex) throws SQLException {
		return callableStmt.getArray(parameterIndex);
	}

	/**
	 * The Calendar overloads let the driver build the value in that calendar's time zone when the
	 * database stores none. The plain overloads use the JVM's default zone.
	 */
	@Override
	public Date getDate(int parameterIndex, Calendar cal) throws SQLException {
		return callableStmt.getDate(parameterIndex, cal);
	}

	@Override
	public Time getTime(int parameterIndex, Calendar cal) throws SQLException {
		return callableStmt.getTime(parameterIndex, cal);
	}

	@Override
	public Timestamp getTimestamp(int parameterIndex, Calendar cal) throws SQLException {
		return callableStmt.getTimestamp(parameterIndex, cal);
	}

	/**
	 * The typeName overload is for user-defined and REF parameters, and it takes the fully
	 * qualified SQL type name.
	 */
	@Override
	public void registerOutParameter(int paramIndex, int sqlType, String typeName) throws SQLException {
		callableStmt.registerOutParameter(paramIndex, sqlType, typeName);
	}

	/**
	 * The name-based overloads identify a parameter by the name declared in the stored procedure
	 * instead of by its position.
	 */
	@Override
	public void registerOutParameter(String parameterName, int sqlType) throws SQLException {
		callableStmt.registerOutParameter(parameterName, sqlType);
	}

	@Override
	public void registerOutParameter(String parameterName, int sqlType, int scale) throws SQLException {
		callableStmt.registerOutParameter(parameterName, sqlType, scale);
	}

	@Override
	public void registerOutParameter(String parameterName, int sqlType, String typeName) throws SQLException {
		callableStmt.registerOutParameter(parameterName, sqlType, typeName);
	}

	@Override
	public URL getURL(int parameterIndex) throws SQLException {
		return callableStmt.getURL(parameterIndex);
	}

	/**
	 * The setters that take a parameter name are CallableStatement additions. Index-based setters
	 * are not overridden in this class and are inherited from the superclass.
	 */
	@Override
	public void setURL(String parameterName, URL val) throws SQLException {
		callableStmt.setURL(parameterName, val);
	}

	/**
	 * The SQL type code is needed so the driver can bind a typed NULL, for example Types.VARCHAR.
	 */
	@Override
	public void setNull(String parameterName, int sqlType) throws SQLException {
		callableStmt.setNull(parameterName, sqlType);
	}

	@Override
	public void setBoolean(String parameterName, boolean x) throws SQLException {
		callableStmt.setBoolean(parameterName, x);
	}

	@Override
	public void setByte(String parameterName, byte x) throws SQLException {
		callableStmt.setByte(parameterName, x);
	}

	@Override
	public void setShort(String parameterName, short x) throws SQLException {
		callableStmt.setShort(parameterName, x);
	}

	@Override
	public void setInt(String parameterName, int x) throws SQLException {
		callableStmt.setInt(parameterName, x);
	}

	@Override
	public void setLong(String parameterName, long x) throws SQLException {
		callableStmt.setLong(parameterName, x);
	}

	@Override
	public void setFloat(String parameterName, float x) throws SQLException {
		callableStmt.setFloat(parameterName, x);
	}

	@Override
	public void setDouble(String parameterName, double x) throws SQLException {
		callableStmt.setDouble(parameterName, x);
	}

	@Override
	public void setBigDecimal(String parameterName, BigDecimal x) throws SQLException {
		callableStmt.setBigDecimal(parameterName, x);
	}

	@Override
	public void setString(String parameterName, String x) throws SQLException {
		callableStmt.setString(parameterName, x);
	}

	@Override
	public void setBytes(String parameterName, byte[] x) throws SQLException {
		callableStmt.setBytes(parameterName, x);
	}

	@Override
	public void setDate(String parameterName, Date x) throws SQLException {
		callableStmt.setDate(parameterName, x);
	}

	@Override
	public void setTime(String parameterName, Time x) throws SQLException {
		callableStmt.setTime(parameterName, x);
	}

	@Override
	public void setTimestamp(String parameterName, Timestamp x) throws SQLException {
		callableStmt.setTimestamp(parameterName, x);
	}

	/**
	 * The int-length stream setters tell the driver how many bytes or characters to read from the
	 * stream. The overloads further down take a long length, or no length at all.
	 */
	@Override
	public void setAsciiStream(String parameterName, InputStream x, int length) throws SQLException {
		callableStmt.setAsciiStream(parameterName, x, length);
	}

	@Override
	public void setBinaryStream(String parameterName, InputStream x, int length) throws SQLException {
		callableStmt.setBinaryStream(parameterName, x, length);
	}

	/**
	 * For DECIMAL and NUMERIC targets, scale is the number of digits after the decimal point. For
	 * InputStream and Reader values, it is the length of the data.
	 */
	@Override
	public void setObject(String parameterName, Object x, int targetSqlType, int scale) throws SQLException {
		callableStmt.setObject(parameterName, x, targetSqlType, scale);
	}

	@Override
	public void setObject(String parameterName, Object x, int targetSqlType) throws SQLException {
		callableStmt.setObject(parameterName, x, targetSqlType);
	}

	/**
	 * With no target type, the driver infers the SQL type from the Java class of x.
	 */
	@Override
	public void setObject(String parameterName, Object x) throws SQLException {
		callableStmt.setObject(parameterName, x);
	}

	@Override
	public void setCharacterStream(String parameterName, Reader reader, int length) throws SQLException {
		callableStmt.setCharacterStream(parameterName, reader, length);
	}

	@Override
	public void setDate(String parameterName, Date x, Calendar cal) throws SQLException {
		callableStmt.setDate(parameterName, x, cal);
	}

	@Override
	public void setTime(String parameterName, Time x, Calendar cal) throws SQLException {
		callableStmt.setTime(parameterName, x, cal);
	}

	@Override
	public void setTimestamp(String parameterName, Timestamp x, Calendar cal) throws SQLException {
		callableStmt.setTimestamp(parameterName, x, cal);
	}

	/**
	 * The typeName variant binds a NULL of a user-defined or REF type, which the type code alone
	 * cannot name.
	 */
	@Override
	public void setNull(String parameterName, int sqlType, String typeName) throws SQLException {
		callableStmt.setNull(parameterName, sqlType, typeName);
	}

	/**
	 * The name-based getters read OUT parameters that were registered through the
	 * registerOutParameter(String, ...) overloads above.
	 */
	@Override
	public String getString(String parameterName) throws SQLException {
		return callableStmt.getString(parameterName);
	}

	@Override
	public boolean getBoolean(String parameterName) throws SQLException {
		return callableStmt.getBoolean(parameterName);
	}

	@Override
	public byte getByte(String parameterName) throws SQLException {
		return callableStmt.getByte(parameterName);
	}

	@Override
	public short getShort(String parameterName) throws SQLException {
		return callableStmt.getShort(parameterName);
	}

	/**
	 * As with the index getters, a NULL reads as 0, so check wasNull afterwards.
	 */
	@Override
	public int getInt(String parameterName) throws SQLException {
		return callableStmt.getInt(parameterName);
	}

	@Override
	public long getLong(String parameterName) throws SQLException {
		return callableStmt.getLong(parameterName);
	}

	@Override
	public float getFloat(String parameterName) throws SQLException {
		return callableStmt.getFloat(parameterName);
	}

	@Override
	public double getDouble(String parameterName) throws SQLException {
		return callableStmt.getDouble(parameterName);
	}

	@Override
	public byte[] getBytes(String parameterName) throws SQLException {
		return callableStmt.getBytes(parameterName);
	}

	@Override
	public Date getDate(String parameterName) throws SQLException {
		return callableStmt.getDate(parameterName);
	}

	@Override
	public Time getTime(String parameterName) throws SQLException {
		return callableStmt.getTime(parameterName);
	}

	@Override
	public Timestamp getTimestamp(String parameterName) throws SQLException {
		return callableStmt.getTimestamp(parameterName);
	}

	@Override
	public Object getObject(String parameterName) throws SQLException {
		return callableStmt.getObject(parameterName);
	}

	@Override
	public BigDecimal getBigDecimal(String parameterName) throws SQLException {
		return callableStmt.getBigDecimal(parameterName);
	}

	/**
	 * Entries in the map direct user-defined SQL types to the Java classes the driver should build
	 * for them.
	 */
	@Override
	public Object getObject(String parameterName, Map<String, Class<?>> map) throws SQLException {
		return callableStmt.getObject(parameterName, map);
	}

	@Override
	public Ref getRef(String parameterName) throws SQLException {
		return callableStmt.getRef(parameterName);
	}

	/**
	 * The returned Blob comes straight from the driver and is not wrapped.
	 */
	@Override
	public Blob getBlob(String parameterName) throws SQLException {
		return callableStmt.getBlob( parameterName);
	}

	@Override
	public Clob getClob(String parameterName) throws SQLException {
		return callableStmt.getClob(parameterName);
	}

	@Override
	public Array getArray(String parameterName) throws SQLException {
		return callableStmt.getArray(parameterName);
	}

	@Override
	public Date getDate(String parameterName, Calendar cal) throws SQLException {
		return callableStmt.getDate(parameterName, cal);
	}

	@Override
	public Time getTime(String parameterName, Calendar cal) throws SQLException {
		return callableStmt.getTime(parameterName, cal);
	}

	@Override
	public Timestamp getTimestamp(String parameterName, Calendar cal) throws SQLException {
		return callableStmt.getTimestamp(parameterName, cal);
	}

	@Override
	public URL getURL(String parameterName) throws SQLException {
		return callableStmt.getURL(parameterName);
	}

	/**
	 * RowId values are likewise returned exactly as the driver produces them, whether the
	 * parameter is named by index or by name.
	 */
	@Override
	public RowId getRowId(int parameterIndex) throws SQLException {
		return callableStmt.getRowId(parameterIndex);
	}

	@Override
	public RowId getRowId(String parameterName) throws SQLException {
		return callableStmt.getRowId(parameterName);
	}

	@Override
	public void setRowId(String parameterName, RowId x) throws SQLException {
		callableStmt.setRowId(parameterName, x);
	}

	/**
	 * With no length given, the driver reads the stream until its end.
	 */
	@Override
	public void setAsciiStream(String parameterName, InputStream x) throws SQLException {
		callableStmt.setAsciiStream(parameterName, x);
	}

	@Override
	public void setAsciiStream(String parameterName, InputStream x, long length) throws SQLException {
		callableStmt.setAsciiStream(parameterName, x, length);
	}

	@Override
	public void setBinaryStream(String parameterName, InputStream x) throws SQLException {
		callableStmt.setBinaryStream(parameterName, x);
	}

	@Override
	public void setBinaryStream(String parameterName, InputStream x, long length) throws SQLException {
		callableStmt.setBinaryStream(parameterName, x, length);
	}

	/**
	 * One overload takes an existing Blob, and the two below take a raw InputStream, with or
	 * without a length.
	 */
	@Override
	public void setBlob(String parameterName, Blob x) throws SQLException {
		callableStmt.setBlob(parameterName, x);
	}

	@Override
	public void setBlob(String parameterName, InputStream inputStream) throws SQLException {
		callableStmt.setBlob(parameterName, inputStream);
	}

	@Override
	public void setBlob(String parameterName, InputStream inputStream, long length) throws SQLException {
		callableStmt.setBlob(parameterName, inputStream, length);
	}

	/**
	 * This returns a Reader over a character OUT parameter, so large text does not have to be
	 * materialised as one String.
	 */
	@Override
	public Reader getCharacterStream(int parameterIndex) throws SQLException {
		return callableStmt.getCharacterStream(parameterIndex);
	}

	@Override
	public Reader getCharacterStream(String parameterName) throws SQLException {
		return callableStmt.getCharacterStream(parameterName);
	}

	@Override
	public void setCharacterStream(String parameterName, Reader reader) throws SQLException {
		callableStmt.setCharacterStream(parameterName, reader);
	}

	@Override
	public void setCharacterStream(String parameterName, Reader reader, long length) throws SQLException {
		callableStmt.setCharacterStream(parameterName, reader, length);
	}

	@Override
	public void setClob(String parameterName, Clob x) throws SQLException {
		callableStmt.setClob(parameterName, x);
	}

	@Override
	public void setClob(String parameterName, Reader reader) throws SQLException {
		callableStmt.setClob(parameterName, reader);
	}

	@Override
	public void setClob(String parameterName, Reader reader, long length) throws SQLException {
		callableStmt.setClob(parameterName, reader, length);
	}

	/**
	 * The N-prefixed methods from here on serve the national character types NCHAR, NVARCHAR,
	 * LONGNVARCHAR and NCLOB.
	 */
	@Override
	public Reader getNCharacterStream(int parameterIndex) throws SQLException {
		return callableStmt.getNCharacterStream(parameterIndex);
	}

	@Override
	public Reader getNCharacterStream(String parameterName) throws SQLException {
		return callableStmt.getNCharacterStream(parameterName);
	}

	@Override
	public void setNCharacterStream(String parameterName, Reader value) throws SQLException {
		callableStmt.setNCharacterStream(parameterName, value);
	}

	@Override
	public void setNCharacterStream(String parameterName, Reader value, long length) throws SQLException {
		callableStmt.setNCharacterStream(parameterName, value, length);
	}

	@Override
	public NClob getNClob(int parameterIndex) throws SQLException {
		return callableStmt.getNClob(parameterIndex);
	}

	@Override
	public NClob getNClob(String parameterName) throws SQLException {
		return callableStmt.getNClob(parameterName);
	}

	@Override
	public void setNClob(String parameterName, NClob value) throws SQLException {
		callableStmt.setNClob(parameterName, value);
	}

	@Override
	public void setNClob(String parameterName, Reader reader) throws SQLException {
		callableStmt.setNClob(parameterName, reader);
	}

	@Override
	public void setNClob(String parameterName, Reader reader, long length) throws SQLException {
		callableStmt.setNClob(parameterName, reader, length);
	}

	@Override
	public String getNString(int parameterIndex) throws SQLException {
		return callableStmt.getNString(parameterIndex);
	}

	@Override
	public String getNString(String parameterName) throws SQLException {
		return callableStmt.getNString(parameterName);
	}

	@Override
	public void setNString(String parameterName, String value) throws SQLException {
		callableStmt.setNString(parameterName, value);
	}

	/**
	 * SQLXML parameters are passed through in both directions as the driver's own objects.
	 */
	@Override
	public SQLXML getSQLXML(int parameterIndex) throws SQLException {
		return callableStmt.getSQLXML(parameterIndex);
	}

	@Override
	public SQLXML getSQLXML(String parameterName) throws SQLException {
		return callableStmt.getSQLXML(parameterName);
	}

	@Override
	public void setSQLXML(String parameterName, SQLXML xmlObject) throws SQLException {
		callableStmt.setSQLXML(parameterName, xmlObject);
	}

	/**
	 * The driver converts the value to the requested class and throws SQLException when it does
	 * not support that conversion.
	 */
	@Override
	public <T> T getObject(int parameterIndex, Class<T> type) throws SQLException {
		return callableStmt.getObject(parameterIndex, type);
	}

	/**
	 * This is the same conversion as the overload above, with the parameter addressed by its
	 * declared name.
	 */
	@Override
	public <T> T getObject(String parameterName, Class<T> type) throws SQLException {
		return callableStmt.getObject(parameterName, type);
	}
	
}
