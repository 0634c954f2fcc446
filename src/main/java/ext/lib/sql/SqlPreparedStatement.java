/*
 * Wraps a JDBC PreparedStatement so it can be handed out as a SqlStatement that also carries its
 * SqlConnection and SqlContext. The wrapped statement goes to the SqlStatement constructor and is
 * also kept here. Each PreparedStatement method in this class forwards straight to it with the
 * same arguments. Only executeQuery adds behaviour: its ResultSet comes back wrapped in a
 * SqlResultSet that refers to this wrapper. Parameter indexes follow JDBC and start at 1.
 */
package ext.lib.sql;

import ext.lib.sql.context.SqlContext;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;

public class SqlPreparedStatement extends SqlStatement implements PreparedStatement {
	/**
	 * The same object given to the superclass, kept typed as PreparedStatement so the parameter
	 * methods can reach it.
	 */
	private PreparedStatement preStmt;

	public SqlPreparedStatement(SqlConnection sqlConn, PreparedStatement preStmt, SqlContext sqlContext) {
		super(sqlConn, preStmt, sqlContext);
		this.preStmt = preStmt;
	}

	@Override
	public SqlResultSet executeQuery() throws SQLException {
		try {
			// The driver's ResultSet is wrapped with this wrapper as its statement, using the
			// generic SqlResultSet rather than a database-specific subclass.
			return new SqlResultSet(preStmt.executeQuery(), this);
		} catch (SQLException ex) {
			throw ex;
		}
	}

	@Override
	public int executeUpdate() throws SQLException {
		try {
			// Returns the driver's row count as is; an SQLException passes through unchanged.
			return preStmt.executeUpdate();
		} catch (SQLException ex) {
			throw ex;
		}
	}

	@Override
	public void setNull(int parameterIndex, int sqlType) throws SQLException {
		// sqlType is a java.sql.Types code telling the driver which column type the null stands
		// for.
		preStmt.setNull(parameterIndex, sqlType);		
	}

	@Override
	public void setBoolean(int parameterIndex, boolean x) throws SQLException {
		preStmt.setBoolean(parameterIndex, x);
	}

	@Override
	public void setByte(int parameterIndex, byte x) throws SQLException {
		preStmt.setByte(parameterIndex, x);
	}

	@Override
	public void setShort(int parameterIndex, short x) throws SQLException {
		preStmt.setShort(parameterIndex, x);
	}

	@Override
	public void setInt(int parameterIndex, int x) throws SQLException {
		preStmt.setInt(parameterIndex, x);
	}

	@Override
	public void setLong(int parameterIndex, long x) throws SQLException {
		preStmt.setLong(parameterIndex, x);
	}

	@Override
	public void setFloat(int parameterIndex, float x) throws SQLException {
		preStmt.setFloat(parameterIndex, x);
	}

	@Override
	public void setDouble(int parameterIndex, double x) throws SQLException {
		preStmt.setDouble(parameterIndex, x);
	}

	@Override
	public void setBigDecimal(int parameterIndex, BigDecimal x)	throws SQLException {
		preStmt.setBigDecimal(parameterIndex, x);
	}

	@Override
	public void setString(int parameterIndex, String x) throws SQLException {
		// The typed setters pass each value straight through, with no conversion or trimming.
		preStmt.setString(parameterIndex, x);
	}

	@Override
	public void setBytes(int parameterIndex, byte[] x) throws SQLException {
		preStmt.setBytes(parameterIndex, x);
	}

	@Override
	public void setDate(int parameterIndex, Date x) throws SQLException {
		preStmt.setDate(parameterIndex, x);
	}

	@Override
	public void setTime(int parameterIndex, Time x) throws SQLException {
		preStmt.setTime(parameterIndex, x);
	}

	@Override
	public void setTimestamp(int parameterIndex, Timestamp x) throws SQLException {
		preStmt.setTimestamp(parameterIndex, x);
	}

	@Override
	public void setAsciiStream(int parameterIndex, InputStream x, int length) throws SQLException {
		// The setters that take a length tell the driver how many bytes or characters to read from
		// the stream.
		preStmt.setAsciiStream(parameterIndex, x, length);
	}

	@Override
	@Deprecated
	public void setUnicodeStream(int parameterIndex, InputStream x, int length) throws SQLException {
		// Still declared by the PreparedStatement interface, so it has to be implemented; it
		// forwards like the others.
		preStmt.setUnicodeStream(parameterIndex, x, length);
	}

	@Override
	public void setBinaryStream(int parameterIndex, InputStream x, int length) throws SQLException {
		preStmt.setBinaryStream(parameterIndex, x, length);
	}

	@Override
	public void clearParameters() throws SQLException {
		// Clears the values bound on the wrapped statement, so the next execution needs every
		// parameter set again.
		preStmt.clearParameters();
	}

	@Override
	public void setObject(int parameterIndex, Object x, int targetSqlType, int scale) throws SQLException {
		// targetSqlType is a java.sql.Types code; scale gives the digits after the decimal point
		// for DECIMAL and NUMERIC targets.
		preStmt.setObject(parameterIndex, x, targetSqlType, scale);
	}

	@Override
	public void setObject(int parameterIndex, Object x, int targetSqlType) throws SQLException {
		preStmt.setObject(parameterIndex, x, targetSqlType);
	}

	@Override
	public void setObject(int parameterIndex, Object x) throws SQLException {
		preStmt.setObject(parameterIndex, x);
	}

	@Override
	public boolean execute() throws SQLException {
		// Returns true when the first result is a ResultSet; unlike executeQuery, nothing is
		// wrapped here.
		return preStmt.execute();
	}

	@Override
	public void addBatch() throws SQLException {
		// Adds the parameters bound so far to the wrapped statement's batch.
		preStmt.addBatch();
	}

	@Override
	public void setCharacterStream(int parameterIndex, Reader reader, int length) throws SQLException {
		preStmt.setCharacterStream(parameterIndex, reader, length);
	}

	@Override
	public void setRef(int i, Ref x) throws SQLException {
		preStmt.setRef(i, x);
	}

	@Override
	public void setBlob(int i, Blob x) throws SQLException {
		preStmt.setBlob(i, x);
	}

	@Override
	public void setClob(int i, Clob x) throws SQLException {
		preStmt.setClob(i, x);
	}

	@Override
	public void setArray(int i, Array x) throws SQLException {
		preStmt.setArray(i, x);
	}

	@Override
	public ResultSetMetaData getMetaData() throws SQLException {
		// Describes the columns the statement would return, as reported by the driver's statement.
		return preStmt.getMetaData();
	}

	@Override
	public void setDate(int parameterIndex, Date x, Calendar cal) throws SQLException {
		// The Calendar supplies the time zone used to build the value, as in the setTime and
		// setTimestamp overloads that take one.
		preStmt.setDate(parameterIndex, x, cal);
	}

	@Override
	public void setTime(int parameterIndex, Time x, Calendar cal) throws SQLException {
		preStmt.setTime(parameterIndex, x, cal);
	}

	@Override
	public void setTimestamp(int parameterIndex, Timestamp x, Calendar cal) throws SQLException {
		preStmt.setTimestamp(parameterIndex, x, cal);
	}

	@Override
	public void setNull(int paramIndex, int sqlType, String typeName) throws SQLException {
		// typeName names the user-defined or REF type the null stands for.
		preStmt.setNull(paramIndex, sqlType, typeName);
	}

	@Override
	public void setURL(int parameterIndex, URL x) throws SQLException {
		preStmt.setURL(parameterIndex, x);
	}

	@Override
	public ParameterMetaData getParameterMetaData() throws SQLException {
		// Reports the count and types of the placeholders as the driver sees them.
		return preStmt.getParameterMetaData();
	}

	@Override
	public void setRowId(int parameterIndex, RowId x) throws SQLException {
		preStmt.setRowId(parameterIndex, x);
	}

	@Override
	public void setBlob(int parameterIndex, InputStream inputStream) throws SQLException {
		// Overloads without a length let the driver read the stream to its end.
		preStmt.setBlob(parameterIndex, inputStream);
	}

	@Override
	public void setAsciiStream(int parameterIndex, InputStream x) throws SQLException {
		preStmt.setAsciiStream(parameterIndex, x);
	}

	@Override
	public void setAsciiStream(int parameterIndex, InputStream x, long length) throws SQLException {
		preStmt.setAsciiStream(parameterIndex, x, length);
	}

	@Override
	public void setBinaryStream(int parameterIndex, InputStream x)
			throws SQLException {
		preStmt.setBinaryStream(parameterIndex, x);		
	}

	@Override
	public void setBinaryStream(int parameterIndex, InputStream x, long length)
			throws SQLException {
		preStmt.setBinaryStream(parameterIndex, x, length);		
	}

	@Override
	public void setBlob(int parameterIndex, InputStream inputStream, long length) throws SQLException {
		preStmt.setBlob(parameterIndex, inputStream, length);
	}

	@Override
	public void setCharacterStream(int parameterIndex, Reader reader)
			throws SQLException {
		preStmt.setCharacterStream(parameterIndex, reader);		
	}

	@Override
	public void setCharacterStream(int parameterIndex, Reader reader,
			long length) throws SQLException {
		preStmt.setCharacterStream(parameterIndex, reader, length);
	}

	@Override
	public void setClob(int parameterIndex, Reader reader) throws SQLException {
		preStmt.setClob(parameterIndex, reader);
	}

	@Override
	public void setClob(int parameterIndex, Reader reader, long length) throws SQLException {
		preStmt.setClob(parameterIndex, reader, length);
	}

	@Override
	public void setNCharacterStream(int parameterIndex, Reader value)
			throws SQLException {
		// The N-prefixed setters bind national character data.
		preStmt.setNCharacterStream(parameterIndex, value);
	}

	@Override
	public void setNCharacterStream(int parameterIndex, Reader value,
			long length) throws SQLException {
		preStmt.setNCharacterStream(parameterIndex, value, length);
	}

	@Override
	public void setNClob(int parameterIndex, NClob value) throws SQLException {
		preStmt.setNClob(parameterIndex, value);
	}

	@Override
	public void setNClob(int parameterIndex, Reader reader, long length)
			throws SQLException {
		preStmt.setNClob(parameterIndex, reader, length);
	}

	@Override
	public void setNClob(int parameterIndex, Reader reader) throws SQLException {
		preStmt.setNClob(parameterIndex, reader);
	}

	@Override
	public void setNString(int parameterIndex, String value)
			throws SQLException {
		preStmt.setNString(parameterIndex, value);
	}

	@Override
	public void setSQLXML(int parameterIndex, SQLXML xmlObject) throws SQLException {
		// Binds an SQLXML value, forwarded like the rest.
		preStmt.setSQLXML(parameterIndex, xmlObject);
	}

}
