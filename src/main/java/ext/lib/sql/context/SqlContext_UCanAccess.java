/*
 * Access context for the UCanAccess JDBC driver, supplying the driver class name and a builder for
 * its connection URL.
 */
package ext.lib.sql.context;

import ext.lib.sql.SqlConstants;

public class SqlContext_UCanAccess extends SqlContext_Access {
	public static final String DRIVER_CLASS_NAME = "net.ucanaccess.jdbc.UcanaccessDriver";
	public static final String[] DRIVER_CLASS_NAMES = { DRIVER_CLASS_NAME };
	public SqlContext_UCanAccess(SqlConstants.DatabaseProduct productName){
		super(productName);
	}
	public static String createJdbcUrl(final CharSequence filePath) throws Exception {
		StringBuilder sb = new StringBuilder();
		sb.append("jdbc:ucanaccess:///");
		sb.append(filePath);
		return sb.toString();
	}
}
