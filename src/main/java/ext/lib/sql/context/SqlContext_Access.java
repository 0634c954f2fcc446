/*
 * Adapts the shared SqlContext behaviour to a database reached through the JDBC-ODBC bridge
 * driver. It reports which JDBC features callers must avoid, maps MmdField SQL type ids to column
 * type names, and renders dialect SQL fragments such as TOP limits, MID, STR, Now() and
 * #-delimited date literals. convertSql rewrites DDL text written in another dialect. Static
 * helpers build and parse the driver URL, whose DBQ entry carries the file path, and set the
 * connection charset. The class declares no instance fields, so its overrides can be called in any
 * order.
 */
package ext.lib.sql.context;

import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogUtil;
import ext.base.mmd.MmdField;
import ext.base.mmd.MmdIndex;
import ext.base.mmd.MmdModel;
import ext.lib.sql.SqlConnection;
import ext.lib.sql.SqlConstants;
import ext.lib.sql.SqlDefinitionCondition;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlResultSet_Access;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.SqlUtil;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.JDBCType;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Calendar;
import java.util.Map;
import java.util.Properties;

public class SqlContext_Access extends SqlContext {

  public static final String DRIVER_CLASS_NAME = "sun.jdbc.odbc.JdbcOdbcDriver";
  /**
   * Returned as-is by getDriverClassNames, so the bridge driver is the only candidate class.
   */
  public static final String DRIVER_CLASS_NAMES[] = {DRIVER_CLASS_NAME, };
  public static final String URL_PREFIX = "jdbc:odbc:Driver";

  /**
   * Key for the file path inside the URL; createUrl writes it and extractDBQ searches for it.
   */
  public static final String DBQ = "DBQ";


  public SqlContext_Access(SqlConstants.DatabaseProduct databaseProduct) {
    super(databaseProduct);
  }

  @Override
  public boolean isSupported(Function function) {
    switch (function) {
      case connectionIsValid:
        return false;

      case statementIsClosed:
        return false;

      case queryTimeout:
        return false;

      case selectForUpdate:
        return false;

      case resultSetScroll:
        return false;

      case inputStreamAvailable:
        return false;

      default:
        return true;
    }
  }

  @Override
  public String[] getDriverClassNames() {
    return DRIVER_CLASS_NAMES;
  }


  /**
   * Left empty so that no isolation level is ever set on the connection.
   */
  @Override
  public void setTransactionIsolation(Connection sqlConn) throws Exception {
  }


  @Override
  public String func_substring(String columnName, int startIndex) throws Exception {
    // Passing -1 makes the three-argument form skip the length argument, so MID returns the rest
    // of the string.
    return func_substring(columnName, startIndex, -1);
  }

  @Override
  public String getEncoding() throws Exception {
    return "SJIS";
  }

  @Override
  protected void getTableMetadata(ResultSet rs, SqlTableMetadata tableMetadata) throws Exception {
    tableMetadata.TABLE_CAT = rs.getString("TABLE_CAT");
    tableMetadata.TABLE_SCHEM = rs.getString("TABLE_SCHEM");
    tableMetadata.TABLE_NAME = rs.getString("TABLE_NAME");
    tableMetadata.TABLE_TYPE = rs.getString("TABLE_TYPE");
    tableMetadata.REMARKS = rs.getString("REMARKS");
  }
  
  @Override
  public String type_NUMBER(MmdField mmdField, SqlDefinitionCondition definitionCondition) throws Exception {
    String definition = null;

    switch (mmdField.sqlTypeId) {
      case Types.BIGINT:
        definition = "MONEY";
        break;
        
      case Types.INTEGER:
        definition = "LONG";
        break;
        
      case Types.NUMERIC:
      case Types.DECIMAL:
        if (mmdField.dataSize <= 15) {
          definition = "MONEY(" + mmdField.dataSize + ", " + mmdField.decimalDigit + ")";
        }
        break;

      case Types.TINYINT:
      case Types.SMALLINT:
        definition = "INTEGER";
        break;

      case Types.FLOAT:
      case Types.REAL:
        definition = "SINGLE";
        break;

      case Types.DOUBLE:
        definition = "DOUBLE";
        break;

      default:
        break;
    }

    return definition;
  }

  @Override
  public String type_CHAR(MmdField mmdField, SqlDefinitionCondition definitionCondition) throws Exception {
    String definition = null;
  
    switch (mmdField.sqlTypeId) {
      case Types.CHAR:
        // Only widths up to 255 get CHAR(n); a wider CHAR leaves the definition null.
        if (mmdField.dataSize <= 255) {
          definition = "CHAR(" + mmdField.dataSize + ")";
        }
        break;

      case Types.LONGVARCHAR:
      case Types.VARCHAR:
      case Types.CLOB:
        definition = "TEXT";
        break;
        
      default:
        break;
    }

    return definition;
  }

  @Override
  public String type_TIME(MmdField mmdField, SqlDefinitionCondition definitionCondition) throws Exception {
    String definition = null;
    
    switch (mmdField.sqlTypeId) {
      case Types.DATE:
      case Types.TIME:
        // DATE and TIME use the superclass mapping; only TIMESTAMP is mapped to DATETIME here.
        definition = super.type_TIME(mmdField, definitionCondition);
        break;
        
      case Types.TIMESTAMP:
        definition = "DATETIME";
        break;
        
      default:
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
        definition = "BIT";
        break;
        
      default:
        break;
    }

    return definition;
  }

  @Override
  public String type_BINARY(MmdField mmdField, SqlDefinitionCondition definitionCondition) throws Exception {
    
    // Every field maps to LONGBINARY, whatever its type id.
    return "LONGBINARY";
  }
    
  @Override
  public void setNull_LONGVARBINARY(PreparedStatement ppst, int colmunIndex) throws Exception {
    // Tries each JDBCType in declaration order and stops at the first setNull call that does not
    // throw. Each attempt is logged as a warning and each failure as an error. If every attempt
    // fails, the method still returns normally.
    for (JDBCType jdbcType : JDBCType.values()) {
      try {
        getLogger().warning("colmunIndex=" + colmunIndex + " " + "jdbcType=" + jdbcType);
        ppst.setNull(colmunIndex, jdbcType.getVendorTypeNumber());
        break;
      }
      catch (Exception ex) {
        getLogger().error(ex);
      }
    }
  }
    
  @Override
  public void setNull_BLOB(PreparedStatement ppst, int colmunIndex) throws Exception {
    // Same trial loop as setNull_LONGVARBINARY, applied to BLOB parameters.
    for (JDBCType jdbcType : JDBCType.values()) {
      try {
        getLogger().warning("colmunIndex=" + colmunIndex + " " + "jdbcType=" + jdbcType);
        ppst.setNull(colmunIndex, jdbcType.getVendorTypeNumber());
        break;
      }
      catch (Exception ex) {
        getLogger().error(ex);
      }
    }
  }
    
  @Override
  public Object toJdbcValue(Object srcValue, int targetSqlTypeId) throws Exception {
    if (srcValue == null) {
      return null;
    }

    Class<?> javaClassType = srcValue.getClass();

    // Long values are bound as BigDecimal, so 42L becomes BigDecimal 42. Every other class goes to
    // the superclass conversion.
    if (Long.class.isAssignableFrom(javaClassType)) {
      return BigDecimal.valueOf(((Long)srcValue).longValue());
    }

    
    return super.toJdbcValue(srcValue, targetSqlTypeId);
  }

  @Override
  public String escapeEncode(String srcStr) throws Exception {
    StringBuilder sb = new StringBuilder();
    if (srcStr == null) {
      return sb.toString();
    }

    char curChar = '\0';
    for (int i = 0; i < srcStr.length(); i++) {
      curChar = srcStr.charAt(i);

      switch (curChar) {
      case '\'':
        sb.append('\'');
        sb.append(curChar);
        break;

      default:
        sb.append(curChar);
      }
    }

    return sb.toString();
  }

  @Override
  public String setLimit(String srcQuery, int limit, int offset) throws Exception {

    StringBuilder sb = new StringBuilder();

    if (limit > 0) {
      String tmpStr = srcQuery.toString().toUpperCase();
      int pos = tmpStr.indexOf("SELECT");
      sb.append(srcQuery.subSequence(0, pos + 6));
      sb.append(" TOP " + limit);
      sb.append(srcQuery.subSequence(pos + 6, srcQuery.length()));
    } else {
      sb.append(srcQuery);
    }

    // Any positive offset throws, even after the limit text has been built.
    if (offset > 0) {
      throw new Exception("not suported 'OFFSET'");
    }

    return sb.toString();
  }



  @Override
  public String getDateFormatForCondition() {
    return "MM-dd-yyyy";
  }
  
  @Override
  public String toCondition_timestamp(Calendar calendar) {
    // The timestamp format comes from the superclass getter; only the # delimiters are added here.
    return "#" + BcTimeUtil.toString(calendar, getTimestampFormatForCondition()) + "#";
  }
  
  @Override
  public String toCondition_datetime(Calendar calendar) {
    return "#" + BcTimeUtil.toString(calendar, getDateFormatForCondition()) + "#";
  }
  
  @Override
  public String toCondition_date(Calendar calendar) {
    return "#" + BcTimeUtil.toString(calendar, getDateFormatForCondition()) + "#";
  }
  
  
  @Override
  public int dropView(SqlConnection sqlConn, String viewName) throws Exception {
    // Views are dropped with DROP TABLE. The return value is the update count from
    // SqlUtil.executeUpdate.
    String sql = "DROP TABLE " + viewName;
    getLogger().info("sql=" + sql);

    return SqlUtil.executeUpdate(sqlConn, sql);
  }

  @Override
  public MmdModel convertReservedWord(MmdModel mmdModel) throws Exception {
    MmdModel mmdModel2 = (MmdModel)mmdModel.clone();
    for (int i = 0; i < mmdModel2.getFieldCount(); i++) {
      MmdField mmdField = mmdModel2.getField(i);
      if (BcStringUtil.equalsIgnoreCase(mmdField.columnName, "note")) {
        mmdField.columnName = "note_";
        mmdField.tableColumnName = BcStringUtil.replace(mmdField.tableColumnName, "note", "note_").toString();
      }
    }

    return mmdModel2;
  }
  
  @Override
  public String func_toChar(String columnName, String format) throws Exception {
    StringBuilder sb = new StringBuilder();

    sb.append("STR(");
    sb.append(columnName);
    
    int decimal = -1;
    int length  = -1;
    
    if (!BcStringUtil.isEmpty(format)) {
      String formatStr = format.toString();
      int idx = formatStr.indexOf('.');
      if (idx >= 0) {
        decimal = formatStr.substring(idx + 1).length();
      }
    }
    
    if (length > 0) {
      sb.append("," + length);
    }
    
    if (decimal > 0) {
      sb.append("," + decimal);
    }
    
    sb.append(")");

    return sb.toString();
  }
  
  @Override
  public String func_toChar(String columnName) throws Exception {
    return func_toChar(columnName, null);
  }
  
  @Override
  public String func_substring(String columnName, int startIndex, int length) throws Exception {
    StringBuilder sb = new StringBuilder();
    
    sb.append("MID(");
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
  public String func_clockTimestamp() throws Exception {
    return "Now()";
  }
  
  @Override
  public int truncateTable(SqlConnection sqlConn, String tableName) throws Exception {
    // Truncation is done by deleting all rows through deleteAllRow.
    return deleteAllRow(sqlConn, tableName);
  }

  @Override
  public MmdIndex getPrimaryKey(SqlConnection sqlConn, String tableName) throws Exception {
    return null;
  }

  @Override
  public String getPrimaryKeyName(SqlConnection sqlConn, String tableName) throws Exception {
    return null;
  }
  
  @Override
  public String convertSql(String srcSql, Map<String, String> paramMap, SqlContext baseSqlContext) throws Exception {
    BcLogUtil.debug("convertQuery:srcSql=" + srcSql);
    BcLogUtil.debug("convertQuery:paramMap=" + paramMap);

    StringBuilder sb = new StringBuilder(srcSql);
    sb = BcStringUtil.replace(sb, " BIGINT ", " MONEY ", false);
    sb = BcStringUtil.replace(sb, " CHARACTER(", " VARCHAR(", false);
    sb = BcStringUtil.replace(sb, " TEXT ", " LONGTEXT ", false);
    sb = BcStringUtil.replace(sb, " BYTEA ", " LONGBINARY ", false);
    
    sb = BcStringUtil.replace(sb, "DROP VIEW", "DROP TABLE", false);

    // A DROP INDEX statement gets " ON <table>" appended from the $TABLE_NAME entry. paramMap must
    // therefore be non-null whenever the SQL contains DROP INDEX.
    if (srcSql.toUpperCase().indexOf("DROP INDEX") >= 0) {
      String tableName = paramMap.get("$TABLE_NAME");
      if (!BcStringUtil.isEmpty(tableName)) {

        sb.append(" ON " + tableName);
      }
    }


    sb = BcStringUtil.replace(sb, "without time zone", "", false);
    sb = BcStringUtil.replace(sb, "USING btree", "", false);
    sb = BcStringUtil.replace(sb, "ALTER TABLE ONLY", "ALTER TABLE", false);



    sb = conv1(sb.toString(), "DECIMAL", "MONEY");

    return sb.toString();
  }
  
  @Override
  public SqlResultSet convToSqlResultSet(ResultSet rs, SqlStatement sqlStatement) throws SQLException {
    return new SqlResultSet_Access(rs, sqlStatement);
  }

  /**
   * Each pass finds " REP1(" ignoring case and replaces it, together with everything up to the
   * next ")", with " REP2". It repeats until none remain, so "a DECIMAL(10,2) b" becomes "a MONEY
   * b".
   */
  public StringBuilder conv1(String src, String rep1, String rep2) throws Exception {

    String tmpStr = src.toString();
    int idx1 = 0;
    while (true) {
      idx1 = tmpStr.toUpperCase().indexOf(" " + rep1 + "(");
      if (idx1 < 0) {
        return new StringBuilder(tmpStr);
      }
      StringBuilder sb = new StringBuilder();
      sb.append(tmpStr.substring(0, idx1));
      tmpStr = tmpStr.substring(idx1);

      int idx2 = tmpStr.indexOf(")");
      sb.append(" " + rep2);
      sb.append(tmpStr.substring(idx2 + 1));
      tmpStr = sb.toString();
    }
  }
  


  /**
   * Produces jdbc:odbc:Driver={Microsoft Access Driver (*.mdb)};DBQ=<filePath>, with the path
   * appended unescaped.
   */
  public static String createUrl(String filePath) throws Exception {
    StringBuilder sb = new StringBuilder();
    sb.append(URL_PREFIX + "=");
    sb.append("{Microsoft Access Driver (*.mdb)}");
    sb.append(";");
    sb.append(DBQ + "=");
    sb.append(filePath);

    return sb.toString();
  }

  public static String extractDBQ(String jdbcUrl) throws Exception {
    // Uses the first DBQ occurrence; a URL without it, or starting with it, yields null.
    int idx1 = jdbcUrl.indexOf(DBQ);

    if (idx1 <= 0) {
      return null;
    }

    // Trims the text after DBQ, then drops one character, the '=' written by createUrl. So
    // "...;DBQ=/data/a.mdb" yields "/data/a.mdb".
    String tmp1 = jdbcUrl.substring(idx1 + DBQ.length()).trim();

    String filePath = tmp1.substring(1);

    BcLogUtil.debug("filePath=" + filePath);

    return filePath;
  }

  public static void setProperty(Properties dtsProps) throws Exception {
    // Sets the same SJIS charset that getEncoding reports.
    dtsProps.setProperty("charSet", "SJIS");
  }
}
