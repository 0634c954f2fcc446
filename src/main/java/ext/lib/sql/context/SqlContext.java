/*
 * Holds the dialect-specific SQL behaviour for one database product, with defaults written in
 * generic SQL. It reads JDBC catalog metadata into MmdModel, MmdField and MmdIndex objects. From
 * those models and from SqlUpdateQuery, SqlSelectQuery and SqlWhereElement trees it builds DDL,
 * DML and SELECT text. It builds condition fragments for strings, numbers, dates and periods, and
 * it converts values in both directions between field objects and JDBC parameters or results.
 * Subclasses change the dialect by overriding individual methods. The mutable state is the lazily
 * built table-name cache, the escape map, the validation settings and the indent string, all kept
 * per instance.
 */
package ext.lib.sql.context;

import ext.base.core.BcBooleanUtil;
import ext.base.core.BcConstants;
import ext.base.core.BcInteger;
import ext.base.core.BcLangUtil;
import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.core.BcUnicode;
import ext.base.io.BcStreamTransmitter;
import ext.base.io.BcStreamUtil;
import ext.base.log.BcLoggableObject;
import ext.base.log.BcLogger;
import ext.base.mmd.MmdField;
import ext.base.mmd.MmdIndex;
import ext.base.mmd.MmdIndexElement;
import ext.base.mmd.MmdModel;
import ext.base.mmd.MmdUtil;
import ext.base.util.BcCollectionUtil;
import ext.base.util.BcObjectConvertor;
import ext.lib.sql.SqlConnection;
import ext.lib.sql.SqlConstants;
import ext.lib.sql.SqlDefinitionCondition;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.model.SqlSelectQuery;
import ext.lib.sql.model.SqlSetClause;
import ext.lib.sql.model.SqlUpdateQuery;
import ext.lib.sql.model.SqlWhereElement;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.CharArrayReader;
import java.io.CharArrayWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.codec.binary.Hex;

/**
 * The only abstract method is getDriverClassNames. Every other method is a working default that a
 * product-specific subclass may override. Logging goes through getLogger from BcLoggableObject.
 */
public abstract class SqlContext extends BcLoggableObject {
  
  /**
   * These are the selectors for the termMode argument of toCondition_period_date and
   * toCondition_period_yyyyMMdd(HHmm). Any value other than 2 or 3 falls through the switch
   * default and is handled like TERM_MODE_1.
   */
  public static final int TERM_MODE_1 = 1;
  public static final int TERM_MODE_2 = 2;
  public static final int TERM_MODE_3 = 3;
  
  /**
   * These are the capability flags queried through isSupported. Within this class only
   * resultSetScroll is checked, in createStatementForScroll.
   */
  public static enum Function {
    connectionIsValid,
    statementIsClosed,
    queryTimeout,
    selectForUpdate,
    resultSetScroll,
    inputStreamAvailable,
  }
  
  public static enum RegexFrag {
    i,
    c,
    n,
    m,
  }
  
  /**
   * Fixed at construction and exposed only through getDatabaseProduct; no setter exists.
   */
  private SqlConstants.DatabaseProduct databaseProduct;
  
  public SqlContext(SqlConstants.DatabaseProduct databaseProduct) {
    this.databaseProduct = databaseProduct;
  }
  
  /**
   * The base answers true for every Function. An override that returns false for resultSetScroll
   * makes createStatementForScroll fall back to a forward-only statement.
   */
  public boolean isSupported(Function function) {
    return true;
  }
  
  public SqlConstants.DatabaseProduct getDatabaseProduct() {
    return databaseProduct;
  }
  
  public abstract String[] getDriverClassNames();
  
  /**
   * -1 means no default port is known for this product; subclasses return a real port.
   */
  public int getDefaultPort() {
    return -1;
  }

  /**
   * Every connection prepared through this context uses READ COMMITTED unless a subclass chooses
   * another level.
   */
  public void setTransactionIsolation(Connection sqlConn) throws Exception {
    sqlConn.setTransactionIsolation(Connection.TRANSACTION_READ_COMMITTED);
  }

  /**
   * Wraps a raw JDBC Statement and copies the query timeout from the connection manager, this
   * context's logger and the connection's long-query threshold onto the wrapper. It then appends
   * the wrapper to the connection's statementList, so each statement made here is recorded on its
   * connection.
   */
  public SqlStatement createStatement(SqlConnection sqlConnection, Statement statement) throws SQLException {
    SqlStatement sqlStatement = new SqlStatement(sqlConnection, statement, this);
    sqlStatement.setQueryTimeout(sqlConnection.getConnectionManager().getQueryTimeout());
    sqlStatement.setLogger(getLogger());
    sqlStatement.setLongQueryTime(sqlConnection.getLongQueryTime());
    sqlConnection.statementList.add(sqlStatement);
    return sqlStatement;
  }

  public SqlStatement createStatementForScroll(SqlConnection sqlConnection) throws SQLException {
    SqlStatement stmt = null;
    // Scroll-sensitive, read-only cursors that survive commits are requested only when the
    // capability is reported; otherwise a warning is logged and a forward-only cursor is used
    // instead.
    if (isSupported(Function.resultSetScroll)) {
      stmt = sqlConnection.createStatement(
          ResultSet.TYPE_SCROLL_SENSITIVE, 
          ResultSet.CONCUR_READ_ONLY,
          ResultSet.HOLD_CURSORS_OVER_COMMIT);
    } else {
      getLogger().warning("Scroll is not supported.");
      stmt = sqlConnection.createStatement(
          ResultSet.TYPE_FORWARD_ONLY, 
          ResultSet.CONCUR_READ_ONLY);
    }
    // In both branches the normal timeout is replaced by the scroll-specific one. The connection's
    // lending timeout is also changed, so opening a scroll statement alters the state of the whole
    // connection and not only the statement.
    stmt.setQueryTimeout(sqlConnection.getConnectionManager().getQueryTimeoutForScroll());
    sqlConnection.setLendingTimeout(sqlConnection.getConnectionManager().getLendingTimeoutForScroll());
    return stmt;
  }

  /**
   * copyRow uses this charset name to decode LONGVARCHAR source bytes. Overrides change how text
   * columns are read when copying.
   */
  public String getEncoding() throws Exception {
    return "UTF-8";
  }
  
  /**
   * Runs DatabaseMetaData.getTables with the given catalog, schema pattern, name pattern and
   * types, and turns each returned row into a SqlTableMetadata through getTableMetadata(ResultSet,
   * ...). The result set is closed by try-with-resources even if a row fails. Per JDBC, null
   * catalog or schema arguments do not narrow the search, and a null tableTypes accepts every
   * type.
   */
  public List<SqlTableMetadata> getTableMetadataList(
      SqlConnection sqlConn,
      String catalogName, 
      String schemaNamePattern,
      String tableNamePattern,
      String[] tableTypes
      ) throws Exception {
    List<SqlTableMetadata> tableMetadataList = new ArrayList<>();
    try (ResultSet rs = sqlConn.getMetaData().getTables(
        catalogName, 
        schemaNamePattern, 
        tableNamePattern, 
        tableTypes
        )) {
      
      while (rs.next()) {
        SqlTableMetadata tableMetadata = new SqlTableMetadata();
        getTableMetadata(rs, tableMetadata);
        tableMetadataList.add(tableMetadata);
      }
    }
    return tableMetadataList;
  }

  public List<SqlTableMetadata> getTableMetadataList(
      SqlConnection sqlConn, 
      String tableNamePattern,
      String[] tableTypes
      ) throws Exception {
    // Narrows the lookup to the connection's current catalog and schema, so tables in other
    // schemas are not returned.
    return getTableMetadataList(
        sqlConn, 
        sqlConn.getCatalog(), 
        sqlConn.getSchema(), 
        tableNamePattern, 
        tableTypes);
  }
  
  public SqlTableMetadata getTableMetadata(
      SqlConnection sqlConn,
      String tableNamePattern) throws Exception {
    List<SqlTableMetadata> tableMetadataList = 
        getTableMetadataList(sqlConn, tableNamePattern, null);
    // Passing null table types means a view is found as well as a table. createModelMetaData
    // relies on this to detect views, and it reads the result's TABLE_TYPE without a null check.
    return BcCollectionUtil.getFirst(tableMetadataList);
  }

  /**
   * Copies only the columns the driver actually returned, found by name through ResultSetMetaData.
   * Drivers that leave out optional getTables columns such as TYPE_CAT or REF_GENERATION therefore
   * do not make rs.getString fail, and those fields keep their defaults.
   */
  protected void getTableMetadata(
      ResultSet rs, 
      SqlTableMetadata tableMetadata
      ) throws Exception {
    ResultSetMetaData rsmd = rs.getMetaData();
    for (int i = 0; i < rsmd.getColumnCount(); i++) {
      // ResultSetMetaData columns are 1-based, so the loop index is shifted by one.
      int colmunIndex = i + 1;
      String columnName = rsmd.getColumnName(colmunIndex);
      if ("TABLE_CAT".equals(columnName)) {
        tableMetadata.TABLE_CAT = rs.getString("TABLE_CAT");
      } else if ("TABLE_SCHEM".equals(columnName)) {
        tableMetadata.TABLE_SCHEM = rs.getString("TABLE_SCHEM");
      } else if ("TABLE_NAME".equals(columnName)) {
        tableMetadata.TABLE_NAME = rs.getString("TABLE_NAME");
      } else if ("TABLE_TYPE".equals(columnName)) {
        tableMetadata.TABLE_TYPE = rs.getString("TABLE_TYPE");
      } else if ("REMARKS".equals(columnName)) {
        tableMetadata.REMARKS = rs.getString("REMARKS");
      } else if ("TYPE_CAT".equals(columnName)) {
        tableMetadata.TYPE_CAT = rs.getString("TYPE_CAT");
      } else if ("TYPE_SCHEM".equals(columnName)) {
        tableMetadata.TYPE_SCHEM = rs.getString("TYPE_SCHEM");
      } else if ("TYPE_NAME".equals(columnName)) {
        tableMetadata.TYPE_NAME = rs.getString("TYPE_NAME");
      } else if ("SELF_REFERENCING_COL_NAME".equals(columnName)) {
        tableMetadata.SELF_REFERENCING_COL_NAME = rs.getString("SELF_REFERENCING_COL_NAME");
      } else if ("REF_GENERATION".equals(columnName)) {
        tableMetadata.REF_GENERATION = rs.getString("REF_GENERATION");
      }
    }
  }
  
  /**
   * The filter is a Java regular expression applied with matches(), so it must cover the whole
   * name. It is not a SQL LIKE pattern. For example "m_.*" keeps "m_user" but not "xm_user".
   * getTables itself is called with a null name pattern, and a null or empty pattern keeps every
   * name.
   */
  public List<String> getTableNameList(SqlConnection sqlConn,
      String tableNamePattern,
      String ... tableTypes) throws Exception {
    Pattern pattern = null;
    if (!BcStringUtil.isEmpty(tableNamePattern)) {
      pattern = Pattern.compile(tableNamePattern);
    }
    List<String> tableNameList = new ArrayList<>();
    try (ResultSet rs = sqlConn.getMetaData().getTables(
        sqlConn.getCatalog(), 
        sqlConn.getSchema(),
        null,
        tableTypes)) {
      while (rs.next()) {
        String tableName = rs.getString("TABLE_NAME");
        boolean hit = true;
        if (pattern != null) {
          Matcher matcher = pattern.matcher(tableName);
          hit = matcher.matches();
        }
        if (hit) {
          tableNameList.add(tableName);
        }
      }
    }
    return tableNameList;
  }

  public List<String> getTableNameList(SqlConnection sqlConn,
      String namePattern) throws Exception {
    // Only objects of TableType.TABLE are listed; views come from getViewNameList.
    return getTableNameList(sqlConn, namePattern, SqlConstants.TableType.TABLE.name());
  }

  public List<String> getTableNameList(SqlConnection sqlConn) throws Exception {
    return getTableNameList(sqlConn, null);
  }

  public List<String> getViewNameList(SqlConnection sqlConn,
      String namePattern) throws Exception {
    return getTableNameList(sqlConn, namePattern, SqlConstants.TableType.VIEW.name());
  }

  public List<String> getViewNameList(SqlConnection sqlConn) throws Exception {
    return getViewNameList(sqlConn, null);
  }

  /**
   * A lower-case name to real name cache built on the first tableNameToDB call from every table in
   * every catalog and schema. It is never rebuilt, so a table created afterwards is missing from
   * it, and tableNameToDB then returns the caller's spelling unchanged.
   */
  protected Map<String, String> tableNameMap;

  /**
   * Maps a name in any letter case to the spelling stored in the catalog. For example "Users"
   * becomes "USERS" when the catalog stores "USERS". When two tables differ only by case, the one
   * read last wins. A null tableName throws NullPointerException from toLowerCase.
   */
  public String tableNameToDB(SqlConnection sqlConn, String tableName) throws Exception {
    if (tableNameMap == null) {
      tableNameMap = new HashMap<>();
      try (ResultSet rs = sqlConn.getMetaData().getTables(
          null, // catalog
          null, // schemaPattern
          null, // tableNamePattern
          null // types
          )) {
        while (rs.next()) {
          String tmpStr = rs.getString("TABLE_NAME");
          tableNameMap.put(tmpStr.toLowerCase(), tmpStr);
        }
      }
    }
    String resValue = tableNameMap.get(tableName.toLowerCase());
    if (BcStringUtil.isEmpty(resValue)) {
      resValue = tableName;
    }
    return resValue;
  }
  
  /**
   * Builds an MmdModel from catalog metadata: table remarks, then one MmdField per column, then
   * (optionally) indexes and the primary key name. Metadata is looked up with the catalog spelling
   * from tableNameToDB, but modelName and tableName keep the caller's spelling. An empty name
   * throws before any query runs.
   */
  public MmdModel createModelMetaData(SqlConnection sqlConn, String tableName, boolean doGetKey) throws Exception {
    if (BcStringUtil.isEmpty(tableName)) {
      throw new Exception("Table name is null.");
    }

    MmdModel mmdModel = new MmdModel();
    String dbTableName = tableNameToDB(sqlConn, tableName);
    
    SqlTableMetadata tableMetadata = getTableMetadata(sqlConn, dbTableName);
    // Views have no keys to read, so key loading is switched off for them whatever the caller
    // asked for.
    if (SqlConstants.TableType.VIEW.value.equals(tableMetadata.TABLE_TYPE)) {
      doGetKey = false;
    }

    try (ResultSet rs = sqlConn.getMetaData().getColumns(
        null,
        null,
        dbTableName, 
        null)) {
      mmdModel.modelName = tableName;
      mmdModel.tableName = tableName;
      mmdModel.note = tableMetadata.REMARKS;
      while(rs.next()) {
        MmdField mmdField = new MmdField();
        // TABLE_NAME
        String tableNameTmp = rs.getString("TABLE_NAME");
        // getColumns takes a LIKE pattern, so a name containing '_' or '%' can match other tables.
        // Reading stops at the first row whose TABLE_NAME differs from the requested name,
        // ignoring case, and the columns after it are not added.
        if (!tableName.equalsIgnoreCase(tableNameTmp)) {
          break;
        }
        
        // COLUMN_NAME
        mmdField.columnName = rs.getString("COLUMN_NAME");
        // ORDINAL_POSITION
        mmdField.ordinalPosition = rs.getInt("ORDINAL_POSITION");
        // IS_NULLABLE
        String isNullable = rs.getString("IS_NULLABLE");
        // The JDBC IS_NULLABLE text is parsed by BcBooleanUtil and stored as a short flag.
        // createColumnTypeDefinition later compares this flag with
        // BcConstants.Existence.TRUE.value to decide on NOT NULL.
        mmdField.nullable = BcBooleanUtil.toShort(BcBooleanUtil.parseBoolean(isNullable));
        // DATA_TYPE
        mmdField.sqlTypeId = rs.getInt("DATA_TYPE");
        // COLUMN_SIZE
        mmdField.dataSize = rs.getInt("COLUMN_SIZE");
        // DATA_TYPE_CLASS
        mmdField.dataClass = SqlUtil.toJavaType(mmdField.sqlTypeId);
        
        // DECIMAL_DIGITS is recorded only for numeric classes that are not floating point, such as
        // BigDecimal, because it is meaningful as a scale only there; float and double fields keep
        // their default.
        if (Number.class.isAssignableFrom(mmdField.dataClass)) {
          if (!BcNumberUtil.isFloatingaPointClass(mmdField.dataClass)) {
            MmdUtil.setDecimalPosition(mmdField, rs.getInt("DECIMAL_DIGITS"));
          }
        }

        // REMARKS
        mmdField.note = rs.getString("REMARKS");
        
        mmdModel.setField(mmdField);
      }
    }

    //
    // Index
    //
    if (doGetKey) {
      // Every index reported by getKeyList is added to the model. primaryIndexName is then set
      // separately from the primary-key metadata, which is how getPrimaryIndex later tells the
      // primary index apart.
      List<MmdIndex> mmdIndexList = getKeyList(sqlConn, tableName, mmdModel);
      for (int i = 0; i < mmdIndexList.size(); i++) {
        MmdIndex mmdIndex = mmdIndexList.get(i);
        mmdModel.addIndex(mmdIndex);
      }
      mmdModel.primaryIndexName = getPrimaryKeyName(sqlConn, tableName);
    }

    return mmdModel;
  }

  public MmdModel createModelMetaData(SqlConnection sqlConn, String tableName) throws Exception {
    return createModelMetaData(sqlConn, tableName, true);
  }
  
  /**
   * Returns null when the table has no primary key. Otherwise it returns one MmdIndex named from
   * the first row's PK_NAME. Each column is placed at KEY_SEQ - 1, so the element order follows
   * the key definition whatever order the driver returns rows in. For example KEY_SEQ 2 lands in
   * slot 1.
   */
  public MmdIndex getPrimaryKey(SqlConnection sqlConn, String tableName) throws Exception {
    String dbTableName = tableNameToDB(sqlConn, tableName);
    // Primary Key
    MmdIndex mmdIndex = null;
    try (ResultSet rs = sqlConn.getMetaData().getPrimaryKeys(
        null,
        null,
        dbTableName)) {
      while(rs.next()) {
        if (mmdIndex == null) {
          mmdIndex = new MmdIndex();
          mmdIndex.name = rs.getString("PK_NAME");
        }
        MmdIndexElement indexElement = new MmdIndexElement();
        indexElement.columnName = rs.getString("COLUMN_NAME");
        short keySeq = rs.getShort("KEY_SEQ");
        BcCollectionUtil.setElement(mmdIndex.indexElementList, keySeq - 1, indexElement);
      }
    }
    return mmdIndex;
  }
  
  /**
   * All rows of a primary key carry the same PK_NAME, so keeping the value from the last row is
   * enough. The result is null when no primary key exists.
   */
  public String getPrimaryKeyName(SqlConnection sqlConn, String tableName) throws Exception {
    String dbTableName = tableNameToDB(sqlConn, tableName);
    // Primary Key
    String primaryKeyName = null;
    try (ResultSet rs = sqlConn.getMetaData().getPrimaryKeys(
        null,
        null,
        dbTableName)) {
      while(rs.next()) {
        primaryKeyName = rs.getString("PK_NAME");
        getLogger().debug("getPrimaryKeyName:primaryKeyName=" + primaryKeyName);
      }
    }
    return primaryKeyName;
  }
  
  /**
   * Turns getIndexInfo rows into one MmdIndex per index name. A new index starts whenever
   * INDEX_NAME differs from the previous row's name, which assumes the rows of one index come
   * together; JDBC orders them by NON_UNIQUE, TYPE, INDEX_NAME and ORDINAL_POSITION. For example
   * rows ix_a(c1), ix_a(c2), ix_b(c3) give two indexes with two and one elements.
   */
  public List<MmdIndex> getKeyList(SqlConnection sqlConn, String tableName, MmdModel mmdModel) throws Exception {
    List<MmdIndex> mmdIndexList = new ArrayList<>();
    
    String dbTableName = tableNameToDB(sqlConn, tableName);
    
    MmdIndex mmdIndex = null;
    try (ResultSet rs = sqlConn.getMetaData().getIndexInfo(
        sqlConn.getCatalog(), 
        sqlConn.getSchema(),
        dbTableName, // table
        false, // unique
        false // approximate
        )) {
      String indexNamePre = null;
      while(rs.next()) {
        // INDEX_NAME
        String indexName = rs.getString("INDEX_NAME");
        // Statistic rows carry a null INDEX_NAME and are skipped. Skipping them also leaves
        // indexNamePre untouched, so the grouping is not broken.
        if (BcStringUtil.isEmpty(indexName)) {
          continue;
        }
        if (!indexName.equals(indexNamePre)) {
          if (mmdIndex != null) {
            mmdIndexList.add(mmdIndex);
          }
          mmdIndex = new MmdIndex();
          mmdIndex.name = indexName;
        }
        MmdIndexElement indexElement = new MmdIndexElement();
        // COLUMN_NAME
        indexElement.columnName = rs.getString("COLUMN_NAME");
        // ORDINAL_POSITION
        indexElement.ordinalPosition = rs.getShort("ORDINAL_POSITION");
        // NON_UNIQUE
        boolean nonUnique = rs.getBoolean("NON_UNIQUE");
        // This is overwritten on every row of the index, which is harmless because NON_UNIQUE is
        // the same across the rows of one index.
        mmdIndex.isUnique = !nonUnique;
        // ASC_OR_DESC
        String ascOrDesc = rs.getString("ASC_OR_DESC");
        // Only "A" counts as ascending; "D" and a null value (sorting not supported) both leave
        // the element marked descending.
        indexElement.isAscending = BcStringUtil.equals(ascOrDesc, "A");
        
        getLogger().debug(
            " indexName=" + indexName + 
            " columnName=" + indexElement.columnName + 
            " ordinalPosition=" + indexElement.ordinalPosition + 
            " nonUnique=" + nonUnique +
            " isAsc=" + indexElement.isAscending
            );
        
        // ORDINAL_POSITION is 1-based, so position 1 goes to slot 0.
        BcCollectionUtil.setElement(mmdIndex.indexElementList, indexElement.ordinalPosition - 1, indexElement);
        indexNamePre = indexName;
      }
    }
    // The index being built when the rows run out is still pending, so it is flushed here;
    // otherwise the last index would be lost.
    if (mmdIndex != null) {
      mmdIndexList.add(mmdIndex);
    }
    return mmdIndexList;
  }

  /**
   * getSqlType passes table and column names through this before calling getColumns. The base
   * lower-cases them, so it matches only catalogs that store names in lower case, and an override
   * can choose another case rule. Null passes through.
   */
  public String reformForMetadata(String objectName) throws Exception {
    if (objectName == null) {
      return null;
    }
    return objectName.toLowerCase();
  }
  
  /**
   * Returns the java.sql.Types code from the first matching column row. Because getColumns treats
   * both names as patterns, a wildcard character can match a different column. When nothing
   * matches, an exception naming both reformed names is thrown.
   */
  public int getSqlType(SqlConnection sqlConn, String tableName, String columnName) throws Exception {
    String dbTableName = reformForMetadata(tableName);
    String dbColumnName = reformForMetadata(columnName);
    try (ResultSet rs = sqlConn.getMetaData().getColumns(
        sqlConn.getCatalog(), 
        sqlConn.getSchema(),
        dbTableName, 
        dbColumnName)) {
      if (rs.next()) {
        return rs.getInt("DATA_TYPE");
      }
      throw new Exception("not found tableName=" + dbTableName + " columnName=" + dbColumnName);
    }
  }
  
  /**
   * Runs one metadata query per column, in list order, so the returned codes line up index by
   * index with columnNameList. The first unknown column aborts the whole call with getSqlType's
   * exception.
   */
  public List<Integer> getSqlTypeList(SqlConnection sqlConn, String tableName, List<String> columnNameList) throws Exception {
    List<Integer> sqlTypeList = new ArrayList<>();
    for (int i = 0; i < columnNameList.size(); i++) {
      String columnName = columnNameList.get(i);
      int sqlType = getSqlType(sqlConn, tableName, columnName);
      sqlTypeList.add(sqlType);
    }
    return sqlTypeList;
  }

  /**
   * Built lazily on first use. The base maps the apostrophe to two apostrophes, the standard SQL
   * way to put a quote inside a string literal. Overrides can return a map with more entries,
   * which escapeEncode then applies.
   */
  private Map<Character, String> escapeCharacterMap;

  public Map<Character, String> getEscapeCharacterMap() {
    if (escapeCharacterMap == null) {
      escapeCharacterMap = new HashMap<>();
      escapeCharacterMap.put(
          BcUnicode.Unicode.apostrophe.char_, 
          "" + BcUnicode.Unicode.apostrophe.char_ + BcUnicode.Unicode.apostrophe.char_
          );
    }
    return escapeCharacterMap;
  }
  
  /**
   * Replaces each character found in getEscapeCharacterMap with its mapped text and copies all
   * others unchanged. For example O'Brien becomes O''Brien. Null input returns null rather than
   * "NULL".
   */
  public String escapeEncode(String srcStr) throws Exception {
    if (srcStr == null) {
      return null;
    }
    StringBuilder sb = new StringBuilder();
    Map<Character, String> escapeCharacterMap = getEscapeCharacterMap();
    for (int i = 0; i < srcStr.length(); i++) {
      char aChar = srcStr.charAt(i);
      String replacement = escapeCharacterMap.get(aChar);
      if (replacement == null) {
        sb.append(aChar);
      } else {
        sb.append(replacement);
      }
    }
    return sb.toString();
  }
  
  /**
   * A null reader or a non-positive length binds SQL NULL, so empty text is stored as NULL, not as
   * an empty string.
   */
  public void set_LONGVARCHAR(
      PreparedStatement ppst,
      int colmunIndex,
      Reader reader,
      int dataSize
      ) throws Exception {
    if (reader != null) {
      if (dataSize > 0) {
        ppst.setCharacterStream(colmunIndex, reader, dataSize);
      } else {
        ppst.setNull(colmunIndex, Types.LONGVARCHAR);
      }
    } else {
      ppst.setNull(colmunIndex, Types.LONGVARCHAR);
    }
  }
  
  /**
   * The whole Reader is copied into memory in 1024-character chunks so that its exact length is
   * known for setCharacterStream with a length. An empty reader therefore ends up as NULL through
   * the size check in the four-argument overload.
   */
  public void set_LONGVARCHAR(
      PreparedStatement ppst,
      int colmunIndex,
      Reader reader
      ) throws Exception {
    if (reader != null) {
      CharArrayWriter charArrayWriter = new CharArrayWriter();
      BcStreamUtil.transmit(reader, charArrayWriter, 1024);
      CharArrayReader charArrayReader = new CharArrayReader(charArrayWriter.toCharArray());
      set_LONGVARCHAR(ppst, colmunIndex, charArrayReader, charArrayWriter.size());
    } else {
      ppst.setNull(colmunIndex, Types.LONGVARCHAR);
    }
  }

  public void set_LONGVARCHAR(
      PreparedStatement ppst,
      int colmunIndex,
      String charSequence
      ) throws Exception {
    // Null and empty strings both bind NULL; any other text is wrapped in a CharArrayReader so it
    // goes through the same length-based binding.
    if (!BcStringUtil.isEmpty(charSequence)) {
      CharArrayWriter charArrayWriter = new CharArrayWriter();
      charArrayWriter.append(charSequence);
      CharArrayReader charArrayReader = new CharArrayReader(charArrayWriter.toCharArray());
      set_LONGVARCHAR(ppst, colmunIndex, charArrayReader, charArrayWriter.size());
    } else {
      ppst.setNull(colmunIndex, Types.LONGVARCHAR);
    }
  }
  
  /**
   * Copies the whole stream into memory with streamTransmitter to learn its length, closes the
   * input stream itself, and binds the bytes with that length. Zero bytes or a null stream bind
   * NULL through setNull_LONGVARBINARY, which subclasses can override.
   */
  public void set_LONGVARBINARY(
      PreparedStatement ppst,
      int colmunIndex,
      InputStream is
      ) throws Exception {
    if (is != null) {
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      streamTransmitter.transmit(is, baos);
      is.close();
      ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
      if (baos.size() > 0) {
        ppst.setBinaryStream(colmunIndex, bais, baos.size());
      } else {
        setNull_LONGVARBINARY(ppst, colmunIndex);
      }
    } else {
      setNull_LONGVARBINARY(ppst, colmunIndex);
    }
  }
  
  public void setNull_LONGVARBINARY(PreparedStatement ppst, int colmunIndex) throws Exception {
    ppst.setNull(colmunIndex, Types.LONGVARBINARY);
  }
  
  public void setNull_BLOB(PreparedStatement ppst, int colmunIndex) throws Exception {
    ppst.setNull(colmunIndex, Types.BLOB);
  }

  /**
   * Null binds setNull with the given type code. Any other value first goes through toJdbcValue
   * and is then bound with setObject without a target type, so sqlTypeId affects only the
   * conversion. On a bind failure the converted value's class and text are logged before the
   * exception is rethrown.
   */
  public void setPreStmtValue(PreparedStatement ppst, int columnIndex, int sqlTypeId, Object value) throws Exception {
    if (value == null) {
      ppst.setNull(columnIndex, sqlTypeId);
    } else {
      Object jdbcValue = toJdbcValue(value, sqlTypeId);
      try {
        ppst.setObject(columnIndex, jdbcValue);
      } catch (Exception ex) {
        getLogger().error("setPreStmtValue:" + 
          "value.getClass()=" + jdbcValue.getClass().getName() +
          " value=" + jdbcValue
          );
        throw ex;
      }
    }
  }
  
  public void setPreStmtValue(PreparedStatement ppst, BcInteger columnIndex, int sqlTypeId, Object value) throws Exception {
    // The counter is incremented before use, so a BcInteger starting at 0 binds parameter 1 first,
    // and later calls number the parameters one after another.
    columnIndex.value++;
    setPreStmtValue(ppst, columnIndex.value, sqlTypeId, value);
  }

  /**
   * The two lists are parallel. Parameter i + 1 gets sqlTypeIdList[i] and valueList[i], because
   * JDBC parameters are 1-based. A value list shorter than the type list throws
   * IndexOutOfBoundsException part way through binding.
   */
  public void setPreStmtValues(PreparedStatement ppst, List<Integer> sqlTypeIdList, List<Object> valueList) throws Exception {
    for (int i = 0; i < sqlTypeIdList.size(); i++) {
      setPreStmtValue(ppst, i + 1, sqlTypeIdList.get(i), valueList.get(i));
    }
  }

  /**
   * The base returns a clone of the source model with no type mapping; subclasses override this to
   * adapt a model read through another context.
   */
  public MmdModel convertModelMetaData(MmdModel srcMmdModel, SqlContext sqlContext) throws Exception {
    MmdModel dstMmdModel = (MmdModel) srcMmdModel.clone();
    return dstMmdModel;
  }
  
  @SuppressWarnings({ "rawtypes", "unchecked" })
  public Object toJdbcValue(Object srcValue, int targetSqlTypeId) throws Exception {
    if (srcValue == null) {
      return null;
    }
    Class srcClass = srcValue.getClass();
    Object dstValue = srcValue;
    
    if (Character.class.isAssignableFrom(srcClass) ||
        char.class.isAssignableFrom(srcClass)) {
      dstValue = srcValue.toString();
    } else if (Timestamp.class.isAssignableFrom(srcClass) ||
        Date.class.isAssignableFrom(srcClass) ||
        Time.class.isAssignableFrom(srcClass)) {
      dstValue = srcValue;
    } else if (Calendar.class.isAssignableFrom(srcClass)) {
      Calendar calendar = (Calendar)srcValue;
      dstValue = new Timestamp(calendar.getTimeInMillis());
    } else if (java.util.Date.class.isAssignableFrom(srcClass)) {
      java.util.Date date = (java.util.Date)srcValue;
      dstValue = new Date(date.getTime());
    }
    return dstValue;
  }
  
  @SuppressWarnings({ "rawtypes" })
  public Object toFieldValue(Object jdbcValue, Class dstClass) throws Exception {
    if (jdbcValue == null) {
      return null;
    }
    Class srcClass = jdbcValue.getClass();
    if (srcClass.equals(dstClass)) {
      return jdbcValue;
    }

    Object fieldValue = null;
    if (Timestamp.class.isAssignableFrom(srcClass)) {
      Timestamp timestamp = (Timestamp) jdbcValue;
      fieldValue = BcTimeUtil.toCalendar(timestamp.getTime());
    } else if (Time.class.isAssignableFrom(srcClass)) {
      Time time = (Time) jdbcValue;
      fieldValue = BcTimeUtil.toCalendar(time.getTime());
    } else if (Date.class.isAssignableFrom(srcClass)) {
      Date date = (Date) jdbcValue;
      fieldValue = new java.util.Date(date.getTime());
    } else if (Clob.class.isAssignableFrom(srcClass)) {
      Clob clob = (Clob) jdbcValue;
      fieldValue = clob.getSubString(1, (int) clob.length());
    } else if (Blob.class.isAssignableFrom(srcClass)) {
      Blob blob = (Blob) jdbcValue;
      if (!BcLangUtil.isByteArray(dstClass)) {
        // Blob content is offered only as bytes; asking for any other class fails with a message
        // of the form "source class -> target class".
        throw new Exception(srcClass.getName() + " -> " + dstClass.getName());
      }
      byte[] bytes = BcStreamUtil.readWithClose(blob.getBinaryStream());
      fieldValue = bytes;
    } else {
      fieldValue = BcObjectConvertor.getInstance().convert(jdbcValue, dstClass);
    }
    return fieldValue;
  }
  
  /**
   * The copier used by set_LONGVARBINARY to buffer stream content in memory; it is shared by all
   * calls on this context.
   */
  private BcStreamTransmitter streamTransmitter = new BcStreamTransmitter();

  /**
   * The prefix placed before each continuation line of the select list and the ORDER BY list in
   * buildSelectQuery and buildOrderBy.
   */
  public String indent = " ";

  @SuppressWarnings("rawtypes")
  public String toSet(Object value) throws Exception {
    if (value == null) {
      return "NULL";
    }
    Class valueClass = value.getClass();
    String str = null;

    if (CharSequence.class.isAssignableFrom(valueClass)) {
      CharSequence charSequence = (CharSequence) value;
      str = BcStringUtil.singleQuotation(escapeEncode(charSequence.toString()));
    } else if (Calendar.class.isAssignableFrom(valueClass)) {
      Calendar calendar = (Calendar) value;
      str = BcStringUtil.singleQuotation(BcTimeUtil.toString(calendar, getDateTimeFormatForrUpdate()));
    } else if (java.util.Date.class.isAssignableFrom(valueClass)) {
      java.util.Date date = (java.util.Date) value;
      Calendar calendar = BcTimeUtil.createCalendar();
      calendar.setTimeInMillis(date.getTime());
      str = BcStringUtil.singleQuotation(BcTimeUtil.toString(calendar, getDateTimeFormatForrUpdate()));
    } else {
      str = value.toString();
    }
    return str;
  }
  
  public String getValidationQuery() {
    return validationQuery;
  }
  public void setValidationQuery(String validationQuery) {
    this.validationQuery = validationQuery;
  }
  /**
   * This query and the timeout below are plain settings kept on the context; the values shown are
   * the defaults until the setters are called.
   */
  private String validationQuery = "SELECT 1";
  
  public int getValidationTimeout() {
    return validationTimeout;
  }
  public void setValidationTimeout(int validationTimeout) {
    this.validationTimeout = validationTimeout;
  }
  private int validationTimeout = 3;

  /**
   * The func_ methods return SQL fragments with the column name or expression inserted verbatim,
   * so callers pass already valid identifiers or expressions.
   */
  public String func_trim(String columnName) throws Exception {
    StringBuilder sb = new StringBuilder();
    sb.append("TRIM(");
    sb.append(columnName);
    sb.append(")");
    return sb.toString();
  }
  
  public String func_length(String columnName) throws Exception {
    StringBuilder sb = new StringBuilder();
    sb.append("LENGTH(");
    sb.append(columnName);
    sb.append(")");
    return sb.toString();
  }

  /**
   * The format is appended after a comma exactly as given, so the caller supplies its quotes. For
   * example ("d", "'YYYY'") gives TOCHAR(d,'YYYY'). A null or empty format leaves just TOCHAR(d).
   */
  public String func_toChar(String columnName, String format) throws Exception {
    StringBuilder sb = new StringBuilder();
    sb.append("TOCHAR(");
    sb.append(columnName);
    if (!BcStringUtil.isEmpty(format)) {
      sb.append("," + format);
    }
    sb.append(")");
    return sb.toString();
  }

  public String func_toChar(String columnName) throws Exception {
    return func_toChar(columnName, null);
  }
  
  /**
   * Non-positive arguments are left out: ("c", 2, 3) gives SUBSTR(c,2,3) and ("c", 2) gives
   * SUBSTR(c,2). With startIndex 0 and length 3 the result is SUBSTR(c,3), because only the length
   * is appended.
   */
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

  public String func_substring(String columnName, int startIndex) throws Exception {
    return func_substring(columnName, startIndex, -1);
  }

  /**
   * Equals 1,000,000,000. type_CHAR and type_BINARY use it as the size limit when choosing a
   * column type.
   */
  public static final long SIZE_10e9 = (long)Math.pow(10, 9);
  
  public String func_sum(String columnName) throws Exception {
    StringBuilder sb = new StringBuilder();
    sb.append("SUM(");
    sb.append(columnName);
    sb.append(")");
    return sb.toString();
  }

  /**
   * In the base, clock, statement and transaction timestamps all map to CURRENT_TIMESTAMP; a
   * subclass can give each its own function.
   */
  public String func_clockTimestamp() throws Exception {
    return "CURRENT_TIMESTAMP";
  }
  
  public String func_statementTimestamp() throws Exception {
    return func_clockTimestamp();
  }

  public String func_transactionTimestamp() throws Exception {
    return func_clockTimestamp();
  }
  
  public String func_coalesce(String ... values) throws Exception {
    return "COALESCE(" + BcStringUtil.toCsv(true, values) + ")";
  }

  /**
   * Inserts all three arguments verbatim, so they may be column expressions or pre-quoted
   * literals; func_replace is the variant that quotes and escapes plain text.
   */
  public String func_replace2(String src, String search, String replacement) throws Exception {
    StringBuilder sb = new StringBuilder();
    sb.append("REPLACE(");
    sb.append(src);
    sb.append(", ");
    sb.append(search);
    sb.append(", ");
    sb.append(replacement);
    sb.append(")");
    return sb.toString();
  }
  
  /**
   * Quotes and escapes both texts. For example ("name", "'", "x") gives REPLACE(name, '''', 'x').
   */
  public String func_replace(String src, String search, String replacement) throws Exception {
    return func_replace2(
        src, 
        BcStringUtil.singleQuotation(escapeEncode(search)),
        BcStringUtil.singleQuotation(escapeEncode(replacement)));
  }
  
  /**
   * The flags text is appended verbatim after a comma when present; the product decides how it is
   * read.
   */
  public String func_replace_regexp(String src, String regexp, String replacement, String flags) throws Exception {
    StringBuilder sb = new StringBuilder();
    sb.append("REGEXP_REPLACE(");
    sb.append(src);
    sb.append(", ");
    sb.append(regexp);
    sb.append(", ");
    sb.append(replacement);
    if (!BcStringUtil.isEmpty(flags)) {
      sb.append(", ");
      sb.append(flags);
    }
    sb.append(")");
    return sb.toString();
  }

  public String func_replace_regexp(String src, String regexp, String replacement) throws Exception {
    // Wraps the pattern and replacement as escaped string literals and passes no flags, so only
    // the three-argument REGEXP_REPLACE form is produced.
    return func_replace_regexp(
        src,
        BcStringUtil.singleQuotation(escapeEncode(regexp)),
        BcStringUtil.singleQuotation(escapeEncode(replacement)),
        null);
  }

  /**
   * Builds REPLACE(src, space, '') using BcStringUtil.SPACE_STR. When isFullWidth is true it wraps
   * that in a second REPLACE for BcUnicode.FULLWIDTH_SPACE_STR, so both kinds of space are removed
   * in one expression.
   */
  public String funk_deleteSpace(String src, boolean isFullWidth) throws Exception {
    String formula1 = func_replace2(
        src,
        BcStringUtil.singleQuotation(BcStringUtil.SPACE_STR),
        "''"
        );
    if (isFullWidth) {
      return func_replace2(
          formula1,
          BcStringUtil.singleQuotation(BcUnicode.FULLWIDTH_SPACE_STR),
          "''"
          );
    } else {
      return formula1;
    }
  }

  /**
   * Produces "CONSTRAINT name PRIMARY KEY (a, b)" followed by lineSep, with the columns in
   * indexElementList order. When the model has no primary index the result is an empty string,
   * which createCreateTableQuery treats as nothing to add.
   */
  public String createCreateTableQuery_primaryKey(MmdModel mmdModel, String lineSep) throws Exception {
    StringBuilder sb = new StringBuilder();
    MmdIndex primaryKey = mmdModel.getPrimaryIndex();
    if (primaryKey != null) {
      sb.append("CONSTRAINT");
      sb.append(" " + primaryKey.name);
      sb.append(" PRIMARY KEY");
      sb.append(" (");
      for (int i = 0; i < primaryKey.indexElementList.size(); i++) {
        MmdIndexElement indexElement = primaryKey.indexElementList.get(i);
        if (i > 0) {
          sb.append(", ");
        }
        sb.append(indexElement.columnName);
      }
      sb.append(")");
      sb.append(lineSep);
    }
    return sb.toString();
  }
  
  /**
   * Builds one phrase per field through createColumnPhrase and skips fields whose type yields no
   * definition. Returns null when no field produced a phrase. With lineSep "\n", fields id
   * (INTEGER, not nullable) and flag (BIT, nullable) give "CREATE TABLE t\n ( id INTEGER NOT
   * NULL\n  ,flag BOOLEAN\n )".
   */
  public String createCreateTableQuery(
      MmdModel mmdModel,
      boolean includePrimaryKey,
      SqlDefinitionCondition definitionCondition,
      String lineSep
      ) throws Exception {
    List<String> phraseList = new ArrayList<>();
    for (int i = 0; i < mmdModel.getFieldCount(); i++) {
      MmdField mmdField = mmdModel.getField(i);
      String phrase = createColumnPhrase(mmdField, definitionCondition);
      if (!BcStringUtil.isEmpty(phrase)) {
        phraseList.add(phrase);
      }
    }
    if (BcCollectionUtil.isEmpty(phraseList)) {
      return null;
    }
    StringBuilder sb = new StringBuilder();
    sb.append("CREATE TABLE ");
    sb.append(mmdModel.tableName);
    sb.append(lineSep);
    sb.append(" (");
    for (int i = 0; i < phraseList.size(); i++) {
      String phrase = phraseList.get(i);
      if (i == 0) {
        sb.append(" ");
      } else {
        sb.append("  ,");
      }
      sb.append(phrase);
      sb.append(lineSep);
    }
    // The primary key constraint is added only when every field produced a phrase, so the
    // constraint can never name a column that was left out of the table.
    if (includePrimaryKey && (mmdModel.getFieldCount() == phraseList.size())) {
      String primaryKeyQuery = createCreateTableQuery_primaryKey(mmdModel, lineSep);
      if (!BcStringUtil.isEmpty(primaryKeyQuery)) {
        sb.append("  ,");
        sb.append(primaryKeyQuery);
      }
    }
    sb.append(" )");
    return sb.toString();
  }
  
  public String createCreateTableQuery(
      MmdModel mmdModel,
      boolean includePrimaryKey,
      SqlDefinitionCondition definitionCondition
      ) throws Exception {
    return createCreateTableQuery(mmdModel, includePrimaryKey, definitionCondition, BcStringUtil.lineSeparator);
  }

  /**
   * Returns "columnName definition", or null when the type has no definition, which tells the
   * caller to skip the column.
   */
  public String createColumnPhrase(
      MmdField mmdField,
      SqlDefinitionCondition definitionCondition
      ) throws Exception {
    String definition = createColumnTypeDefinition(mmdField, definitionCondition);
    if (BcStringUtil.isEmpty(definition)) {
      return null;
    }
    StringBuilder sb = new StringBuilder();
    sb.append(mmdField.columnName);
    sb.append(" ");
    sb.append(definition);
    return sb.toString();
  }

  /**
   * Dispatches on the JDBC type code to the type_ family, which subclasses override per dialect.
   * Codes not listed, such as ARRAY, produce null and drop the column. NOT NULL is appended
   * whenever the field's nullable flag is anything other than Existence.TRUE.value.
   */
  public String createColumnTypeDefinition(MmdField mmdField, SqlDefinitionCondition definitionCondition) throws Exception {
    String definition = null;
    switch (mmdField.sqlTypeId) {
    case Types.CHAR:
    case Types.VARCHAR:
    case Types.LONGVARCHAR:
    case Types.NCHAR:
    case Types.NVARCHAR:
    case Types.LONGNVARCHAR:
    case Types.CLOB:
      definition = type_CHAR(mmdField, definitionCondition);
      break;
    case Types.BIT:
    case Types.BOOLEAN:
      definition = type_BIT_BOOLEAN(mmdField, definitionCondition);
      break;
    case Types.NUMERIC:
    case Types.DECIMAL:
    case Types.INTEGER:
    case Types.SMALLINT:
    case Types.TINYINT:
    case Types.BIGINT:
    case Types.REAL:
    case Types.FLOAT:
    case Types.DOUBLE:
      definition = type_NUMBER(mmdField, definitionCondition);
      break;
    case Types.BINARY:
    case Types.VARBINARY:
    case Types.LONGVARBINARY:
    case Types.BLOB:
      definition = type_BINARY(mmdField, definitionCondition);
      break;
    case Types.DATE:
    case Types.TIME:
    case Types.TIMESTAMP:
      definition = type_TIME(mmdField, definitionCondition);
      break;
    }
    if (!BcStringUtil.isEmpty(definition) && mmdField.nullable != BcConstants.Existence.TRUE.value) {
      definition += " NOT NULL";
    }
    return definition;
  }
  
  public String type_NUMBER(MmdField mmdField, SqlDefinitionCondition definitionCondition) throws Exception {
    String definition = null;
    switch (mmdField.sqlTypeId) {
    case Types.TINYINT:
      definition = "TINYINT";
      break;
    case Types.BIGINT:
      definition = "BIGINT";
      break;
    case Types.NUMERIC:
    case Types.DECIMAL:
      // Precision and scale come from the field. For example dataSize 10 and decimalDigit 2 give
      // NUMERIC(10, 2).
      definition = "NUMERIC(" + mmdField.dataSize + ", " + mmdField.decimalDigit + ")";
      break;
    case Types.INTEGER:
      definition = "INTEGER";
      break;
    case Types.SMALLINT:
      definition = "SMALLINT";
      break;
    case Types.REAL:
    case Types.FLOAT:
      definition = "REAL";
      break;
    case Types.DOUBLE:
      definition = "DOUBLE PRECISION";
      break;
    }
    return definition;
  }

  public String type_CHAR(MmdField mmdField, SqlDefinitionCondition definitionCondition) throws Exception {
    String definition = null;
    switch (mmdField.sqlTypeId) {
    case Types.CHAR:
    case Types.NCHAR:
      // Fixed-length CHAR columns larger than 10^9 are declared as varying instead, because a
      // fixed column of that size is not declared here.
      if (mmdField.dataSize > SIZE_10e9) {
        definition = "CHARACTER VARYING" + SqlUtil.toSizeStr(mmdField.dataSize);
      } else {
        definition = "CHARACTER(" + mmdField.dataSize + ")";
      }
      break;
    case Types.VARCHAR:
    case Types.NVARCHAR:
    case Types.LONGVARCHAR:
    case Types.LONGNVARCHAR:
      definition = "CHARACTER VARYING" + SqlUtil.toSizeStr(mmdField.dataSize);
      break;
    case Types.CLOB:
    case Types.NCLOB:
      StringBuilder sb = new StringBuilder();
      sb.append("CLOB");
      // A CLOB size is written only when positive, so a 0 size gives a bare CLOB.
      if (mmdField.dataSize > 0) {
        sb.append("(" + mmdField.dataSize + ")");
      }
      definition = sb.toString();
      break;
    }
    return definition;
  }

  public String type_TIME(MmdField mmdField, SqlDefinitionCondition definitionCondition) throws Exception {
    String definition = null;
    switch (mmdField.sqlTypeId) {
    case Types.DATE:
      definition = "DATE";
      break;
    case Types.TIME:
      definition = "TIME";
      break;
    case Types.TIMESTAMP:
      definition = "TIMESTAMP";
      break;
    }
    return definition;
  }

  public String type_BIT_BOOLEAN(MmdField mmdField, SqlDefinitionCondition definitionCondition) throws Exception {
    String definition = null;
    switch (mmdField.sqlTypeId) {
    case Types.BIT:
    case Types.BOOLEAN:
      definition = "BOOLEAN";
      break;
    }
    return definition;
  }

  public String type_BINARY(MmdField mmdField, SqlDefinitionCondition definitionCondition) throws Exception {
    String definition = null;
    switch (mmdField.sqlTypeId) {
    case Types.BINARY:
      // Binary sizes above 10^9 give no definition. The column is then skipped, and
      // createCreateTableQuery also leaves out the primary key. BLOB below has no such limit.
      if (mmdField.dataSize <= SIZE_10e9) {
        definition = "BINARY" + SqlUtil.toSizeStr(mmdField.dataSize);
      }
      break;
    case Types.VARBINARY:
    case Types.LONGVARBINARY:
      if (mmdField.dataSize <= SIZE_10e9) {
        definition = "BINARY VARYING" + SqlUtil.toSizeStr(mmdField.dataSize);
      }
      break;
    case Types.BLOB:
      definition = "BLOB" + SqlUtil.toSizeStr(mmdField.dataSize);
      break;
    }
    return definition;
  }

  /**
   * Logs the generated statement through the supplied logger, not this context's own logger, and
   * returns the driver's update count.
   */
  public int createTable(
      SqlConnection sqlConn, 
      MmdModel mmdModel, 
      boolean includePrimaryKey,
      SqlDefinitionCondition definitionCondition,
      BcLogger logger
      ) throws Exception {
    String query = createCreateTableQuery(mmdModel, includePrimaryKey, definitionCondition);
    logger.info("query=" + query);
    int cnt = SqlUtil.executeUpdate(sqlConn, query);
    return cnt;
  }
  
  public int createIndex(
      SqlConnection sqlConn, 
      MmdModel mmdModel,
      BcLogger logger
      ) throws Exception {
    int cnt = 0;
    try (SqlStatement stmt = sqlConn.createStatement()) {
      // Creates each index of the model in map iteration order and sums the update counts. The
      // primary index is skipped by name, ignoring case, because the table's PRIMARY KEY
      // constraint already provides it.
      for (Map.Entry<String, MmdIndex> mapEntry : mmdModel.indexMap.entrySet()) {
        MmdIndex mmdIndex = mapEntry.getValue();
        if ((mmdModel.getPrimaryIndex() != null) &&
            (mmdIndex.name.equalsIgnoreCase(mmdModel.getPrimaryIndex().name))) {
          // プライマリインデックスは除く
          continue;
        }
        cnt += createIndex(sqlConn, mmdModel, mmdIndex, logger);
      }
    }
    return cnt;
  }

  public int dropTable(
      SqlConnection sqlConn, 
      String tableName
      ) throws Exception {
    String query = "DROP TABLE " + tableName;
    getLogger().info("query=" + query);
    return SqlUtil.executeUpdate(sqlConn, query);
  }

  /**
   * Emits "CREATE [UNIQUE] INDEX name ON table( a, b )" with the columns in indexElementList
   * order. The isAscending flag of the elements is not written into the statement.
   */
  public String createCreateIndexQuery(MmdModel mmdModel, MmdIndex mmdIndex) throws Exception {
    StringBuilder sb = new StringBuilder();
    if (mmdIndex.isUnique) {
      sb.append("CREATE UNIQUE INDEX ");
    } else {
      sb.append("CREATE INDEX ");
    }
    sb.append(mmdIndex.name);
    sb.append(" ON ");
    sb.append(mmdModel.tableName);
    sb.append("(");
    for (int i = 0; i < mmdIndex.indexElementList.size(); i++) {
      MmdIndexElement indexElement = mmdIndex.indexElementList.get(i);
      if (i == 0) {
        sb.append(" ");
      } else {
        sb.append(", ");
      }
      sb.append(indexElement.columnName);
    }
    sb.append(" )");
    return sb.toString();
  }
  
  public int createIndex(
      SqlConnection sqlConn, 
      MmdModel mmdModel,
      MmdIndex mmdIndex,
      BcLogger logger
      ) throws Exception {
    String query = createCreateIndexQuery(mmdModel, mmdIndex);
    logger.info("query=" + query);
    return SqlUtil.executeUpdate(sqlConn, query);
  }
  
  public int dropIndex(SqlConnection sqlConn, String tableName, String indexName) throws Exception {
    // The base uses the "DROP INDEX name ON table" form; subclasses override it for products that
    // need another syntax.
    String query = "DROP INDEX " + indexName + " ON " + tableName;
    return SqlUtil.executeUpdate(sqlConn, query);
  }
  
  public int addColumn(SqlConnection sqlConn, 
      String tableName, 
      String columnName, 
      String dataType) throws Exception {
    String query = "ALTER TABLE " + tableName
        + " ADD COLUMN " + columnName + " " + dataType;
    return SqlUtil.executeUpdate(sqlConn, query);
  }
  
  public int dropColumn(SqlConnection sqlConn, 
      String tableName, 
      String columnName) throws Exception {
    String query = "ALTER TABLE " + tableName
        + " DROP COLUMN " + columnName;
    return SqlUtil.executeUpdate(sqlConn, query);
  }

  public String createCreateViewSql(String viewName, String selectQuery) throws Exception {
    StringBuilder sb = new StringBuilder();
    sb.append("CREATE VIEW ");
    sb.append(viewName);
    sb.append(" AS ");
    sb.append(selectQuery);
    return sb.toString();
  }
  
  public int createView(SqlConnection sqlConn, String viewName, String selectQuery) throws Exception {
    String query = createCreateViewSql(viewName, selectQuery);
    return SqlUtil.executeUpdate(sqlConn, query);
  }

  public int dropView(SqlConnection sqlConn, String viewName) throws Exception {
    String query = "DROP VIEW " + viewName;
    return SqlUtil.executeUpdate(sqlConn, query);
  }

  public int dropFunction(SqlConnection sqlConn, String functionName) throws Exception {
    String query = "DROP FUNCTION " + functionName;
    return SqlUtil.executeUpdate(sqlConn, query);
  }

  public int truncateTable(SqlConnection sqlConn, String tableName) throws Exception {
    String query = "TRUNCATE TABLE " + tableName;
    return SqlUtil.executeUpdate(sqlConn, query);
  }
  
  /**
   * Truncates the tables one at a time in argument order; the first failure stops the loop and
   * leaves the rest untouched.
   */
  public void truncateTables(SqlConnection sqlConn, String ... tableNames) throws Exception {
    for (int i = 0; i < tableNames.length; i++) {
      truncateTable(sqlConn, tableNames[i]);
    }
  }

  /**
   * Unlike truncateTable this is an ordinary DELETE, so it returns the number of rows removed.
   */
  public int deleteAllRow(SqlConnection sqlConn, String tableName) throws Exception {
    String query = "DELETE FROM " + tableName;
    return SqlUtil.executeUpdate(sqlConn, query);
  }

  public boolean existIndex(
      SqlConnection sqlConn,
      String tableName,
      String indexName) throws Exception {
    // TABLE_CAT String => table catalog (may be null)
    // TABLE_SCHEM String => table schema (may be null)
    // TABLE_NAME String => table name
    // NON_UNIQUE boolean => Can index values be non-unique. false when TYPE is tableIndexStatistic
    // INDEX_QUALIFIER String => index catalog (may be null); null when TYPE is tableIndexStatistic
    // INDEX_NAME String => index name; null when TYPE is tableIndexStatistic
    // TYPE short => index type:
    // tableIndexStatistic - this identifies table statistics that are returned in conjuction with a table's index descriptions
    // tableIndexClustered - this is a clustered index
    // tableIndexHashed - this is a hashed index
    // tableIndexOther - this is some other style of index
    // ORDINAL_POSITION short => column sequence number within index; zero when TYPE is tableIndexStatistic
    // COLUMN_NAME String => column name; null when TYPE is tableIndexStatistic
    // ASC_OR_DESC String => column sort sequence, "A" => ascending, "D" => descending, may be null if sort sequence is not supported; null when TYPE is tableIndexStatistic
    // CARDINALITY int => When TYPE is tableIndexStatistic, then this is the number of rows in the table; otherwise, it is the number of unique values in the index.
    // PAGES int => When TYPE is tableIndexStatisic then this is the number of pages used for the table, otherwise it is the number of pages used for the current index.
    // FILTER_CONDITION String => Filter condition, if any. (may be null)
    boolean bool = false;
    // The table name goes to getIndexInfo as given, without tableNameToDB, so it must already
    // match the catalog spelling. Index names are compared ignoring case, and rows with an empty
    // INDEX_NAME (statistic rows) are skipped.
    try (ResultSet rs = sqlConn.getMetaData().getIndexInfo(
        sqlConn.getCatalog(), 
        sqlConn.getSchema(),
        tableName,
        false,
        false
        )) {
      String indexName2;
      while(rs.next()) {
        rs.getString("TABLE_CAT");
        rs.getString("TABLE_SCHEM");
        rs.getString("TABLE_NAME");
        rs.getBoolean("NON_UNIQUE");
        rs.getString("INDEX_QUALIFIER"); 
        indexName2 = rs.getString("INDEX_NAME"); 
        rs.getShort("TYPE"); 
        rs.getShort("ORDINAL_POSITION"); 
        rs.getString("COLUMN_NAME");  
        rs.getString("ASC_OR_DESC");
        rs.getInt("CARDINALITY");
        rs.getInt("PAGES");
        rs.getString("FILTER_CONDITION");
        if (BcStringUtil.isEmpty(indexName2)) {
          continue;
        }
        if (indexName2.equalsIgnoreCase(indexName)) {
          bool = true;
          break;
        }
      }
    }
    return bool;
  }
  
  public boolean existIndex(
      SqlConnection sqlConn,
      String indexName
      ) throws Exception {
    // 他のテーブルと重複するインデックス名は存在しないこと
    boolean bool = false;
    // Checks every TABLE-type table in the current catalog and schema with one getIndexInfo query
    // each, and stops at the first table that has the name. Views are not searched.
    List<String> tableNameList = getTableNameList(sqlConn);
    for (int i = 0; i < tableNameList.size(); i++) {
      String tableName = tableNameList.get(i);
      bool = existIndex(sqlConn, tableName, indexName);
      if (bool) {
        break;
      }
    }
    return bool;
  }

  /**
   * A leaf element contributes its formula, and a group contributes its children built recursively
   * with parentheses enabled. Every element after the first (index > 0) is preceded by its own
   * logical operator, so the first element's operator is never written. A leaf with an empty
   * formula contributes nothing.
   */
  public String buildWhereClause(SqlWhereElement whereElement, int index, String lineSep) throws Exception {
    StringBuilder sb = new StringBuilder();

    if (BcCollectionUtil.isEmpty(whereElement.whereElementList)) {
      if (!BcStringUtil.isEmpty(whereElement.getFormula())) {
        if (index > 0) {
          sb.append(whereElement.getLogical());
          sb.append(" ");
        }
        sb.append(whereElement.getFormula());
      }
    } else {
      if (index > 0) {
        sb.append(whereElement.getLogical());
        sb.append(" ");
      }
      sb.append(buildWhereClause(whereElement.whereElementList, true, lineSep));
    }
    
    return sb.toString();
  }
  
  /**
   * Joins the elements with single spaces. For example a=1 followed by b=2 with logical OR gives
   * "a=1 OR b=2". Parentheses are added only when parentheses is requested and there are at least
   * two elements, so a nested group with one element is not wrapped. An empty collection gives an
   * empty string.
   */
  public String buildWhereClause(Collection<SqlWhereElement> whereElementCollection, boolean parentheses, String lineSep) throws Exception {
    StringBuilder sb = new StringBuilder();
    int index = -1;
    for (SqlWhereElement whereElement : whereElementCollection) {
      index++;
      if (!BcStringUtil.isEmpty(sb)) {
        sb.append(BcUnicode.Unicode.SPACE.char_);
      }
      sb.append(buildWhereClause(whereElement, index, lineSep));
    }
    if (parentheses) {
      if (index > 0) {
        sb.insert(0, "(");
        sb.append(")");
      }
    }
    return sb.toString();
  }

  public String buildWhereClause(Collection<SqlWhereElement> whereElementCollection, String lineSep) throws Exception {
    return buildWhereClause(whereElementCollection, false, lineSep);
  }
  
  public String buildWhereClause(Collection<SqlWhereElement> whereElementCollection) throws Exception {
    return buildWhereClause(whereElementCollection, BcStringUtil.lineSeparator);
  }

  /**
   * Appends LIMIT and OFFSET at the end, leaving out non-positive values. For example ("SELECT *
   * FROM t", 10, 20) gives "SELECT * FROM t LIMIT 10 OFFSET 20". Dialects that page differently
   * override this, since buildSelectQuery sends the whole statement through it.
   */
  public String setLimit(
      String srcSql,
      int limit,
      int offset
      ) throws Exception {
    StringBuilder sb = new StringBuilder();
    sb.append(srcSql);
    if (limit > 0) {
      sb.append(" LIMIT " + limit);
    }
    if (offset > 0) {
      sb.append(" OFFSET " + offset);
    }
    return sb.toString();
  }
  
  public String setLimit(
      String srcSql,
      int limit
      ) throws Exception {
    return setLimit(srcSql, limit, 0);
  }
  
  /**
   * @param columnName
   * @param length
   * @return varchar型をint型にキャストする式
   * @throws Exception
   */
  public StringBuilder toNumber(String columnName, int length) throws Exception {
    StringBuilder sb = new StringBuilder();
    sb.append("CONVERT(");
    sb.append(columnName);
    sb.append(", INT)");
    return sb;
  }
  
  /**
   * Appends condition2 to condition1, putting " logical " between them only when condition1
   * already holds text. For example an empty builder plus "a=1" gives "a=1", and then AND with
   * "b=2" gives "a=1 AND b=2". A null or empty condition2 leaves the builder unchanged.
   */
  public void margeCondition(StringBuilder condition1,
      String logical,
      String  condition2
      ) throws Exception {
    if (condition2 == null) {
      return;
    }
    if (BcStringUtil.isEmpty(condition2.toString())) {
      return;
    }
    if (!BcStringUtil.isEmpty(condition1)) {
      condition1.append(" ");
      condition1.append(logical);
      condition1.append(" ");
    }
    condition1.append(condition2);
  }

  public boolean isOperatorEquals(String operator) {
    // The operator is trimmed first, so " = " counts as equality; a null operator throws
    // NullPointerException.
    return operator.trim().equals("=");
  }

  public String isNull() {
    return "Is NULL";
  }
  
  public String isNotNull() {
    return "Is Not NULL";
  }

  /**
   * Returns the text that follows a column name. A null value becomes " Is NULL" for "=" and " Is
   * Not NULL" for any other operator, including ">". Numbers are appended unquoted, so ("=", 5)
   * gives "=5". Strings and all other values are rendered by toSet, which quotes and escapes text.
   */
  public String toCondition(
      String operator,
      Object value) throws Exception {
    if (value == null) {
      if (isOperatorEquals(operator)) {
        return " " + isNull();
      } else {
        return " " + isNotNull();
      }
    }
    @SuppressWarnings("rawtypes")
    Class valueClass = value.getClass();
    if (Number.class.isAssignableFrom(valueClass)) {
      return toCondition_number(operator, (Number) value);
    } else if (CharSequence.class.isAssignableFrom(valueClass)) {
      return toCondition_string(operator, value.toString());
    } else {
      return operator + toSet(value);
    }
  }
  
  public String toCondition_string(String operator, String value) throws Exception {
    if (value != null) {
      return operator + toSet(value);
    } else {
      if (isOperatorEquals(operator)) {
        return " " + isNull();
      } else {
        return " " + isNotNull();
      }
    }
  }

  /**
   * exactMatch gives "=" or "<>" followed by a quoted literal. Every other match kind goes to
   * toPatternMatch(patternMatch, value), which always yields a positive LIKE whatever isEquals
   * says. A null value gives the IS NULL or IS NOT NULL form chosen by isEquals.
   */
  public String toCondition_string(SqlConstants.PatternMatch patternMatch, boolean isEquals, String value) throws Exception {
    if (value != null) {
      if (SqlConstants.PatternMatch.exactMatch == patternMatch) {
        if (isEquals) {
          return "=" + toSet(value);
        } else {
          return "<>" + toSet(value);
        }
      } else {
        return toPatternMatch(patternMatch, value);
      }
    } else {
      if (isEquals) {
        return " " + isNull();
      } else {
        return " " + isNotNull();
      }
    }
  }

  public String toCondition_number(String operator, Number number) throws Exception {
    if (number != null) {
      return operator + number.toString();
    } else {
      if (isOperatorEquals(operator)) {
        return " " + isNull();
      } else {
        return " " + isNotNull();
      }
    }
  }
  
  /**
   * Tests that one value lies between two columns: numeric 5 gives "(start <= 5 AND end >= 5)",
   * while non-numeric values are escaped and quoted first. A null value with isNumber true throws
   * NullPointerException.
   */
  public String toCondition_between1(String columnName1, String columnName2, Object value, boolean isNumber) throws Exception {
    StringBuilder sb = new StringBuilder();
    String tmpStr = null;
    if (isNumber) {
      tmpStr = value.toString();
    } else {
      tmpStr = BcStringUtil.singleQuotation(escapeEncode(BcStringUtil.toString(value)));
    }
    sb.append("(" + columnName1 + " <= " + tmpStr + " AND " + columnName2 + " >= " + tmpStr + ")");
    return sb.toString();
  }
  
  /**
   * Each bound is optional: a null bound leaves out its side, and two null bounds give an empty
   * string. The bounds are inserted with string concatenation, so they must already be valid SQL
   * numbers.
   */
  public String toCondition_between_number(String columnName, Object number1, Object number2) throws Exception {
    StringBuilder sb = new StringBuilder();
    if (number1 != null) {
      margeCondition(sb, "AND", columnName + " >= " + number1);
    }
    if (number2 != null) {
      margeCondition(sb, "AND", columnName + " <= " + number2);
    }
    return sb.toString();
  }

  /**
   * Empty or null bounds are left out. For example ("c", "a", "m") gives "c >= 'a' AND c <= 'm'",
   * with the texts escaped and quoted through toCondition_string.
   */
  public String toCondition_between_string(String columnName, String str1, String str2) throws Exception {
    StringBuilder sb = new StringBuilder();
    if (!BcStringUtil.isEmpty(str1)) {
      margeCondition(sb, "AND", columnName + toCondition_string(" >= ", str1));
    }
    if (!BcStringUtil.isEmpty(str2)) {
      margeCondition(sb, "AND", columnName + toCondition_string(" <= ", str2));
    }
    return sb.toString();
  }

  /**
   * These pattern pieces are put together by the getXxxFormat methods below; the resulting
   * patterns are handed to BcTimeUtil.toString.
   */
  public static final String yyyyMMdd = "yyyy-MM-dd";
  public static final String HHmmss = "HH:mm:ss";
  public static final String yyyYMMdd_HHmmss = yyyyMMdd + " " + HHmmss;
  public static final String NANO = "fffffffff";

  /**
   * Formats with the condition timestamp pattern and wraps the text in single quotes; the calendar
   * must not be null.
   */
  public String toCondition_timestamp(Calendar calendar) {
    String tmpStr = BcTimeUtil.toString(calendar, getTimestampFormatForCondition());
    return BcStringUtil.singleQuotation(tmpStr);
  }
  
  public String toCondition_datetime(Calendar calendar) {
    String tmpStr = BcTimeUtil.toString(calendar, getDateTimeFormatForCondition());
    return BcStringUtil.singleQuotation(tmpStr);
  }
  
  public String toCondition_date(Calendar calendar) {
    String tmpStr = BcTimeUtil.toString(calendar, getDateFormatForCondition());
    return BcStringUtil.singleQuotation(tmpStr);
  }
  
  /**
   * Full precision: date, time and the fractional part. The base uses the same pattern for
   * conditions; the datetime patterns below stop at seconds.
   */
  public String getTimestampFormatForUpdate() {
    return yyyyMMdd + " " + HHmmss + "." + NANO;
  }

  public String getTimestampFormatForCondition() {
    return getTimestampFormatForUpdate();
  }

  /**
   * toSet uses this pattern for every Calendar and java.util.Date literal, so it sets the
   * precision of values written into UPDATE and INSERT text.
   */
  public String getDateTimeFormatForrUpdate() {
    return yyyYMMdd_HHmmss;
  }

  public String getDateTimeFormatForCondition() {
    return yyyYMMdd_HHmmss;
  }

  public String getDateFormatForCondition() {
    return yyyyMMdd;
  }

  /**
   * A null calendar matches rows where the column is NULL rather than producing an invalid
   * comparison.
   */
  public String toCondition_timestamp(String columnName, Calendar calendar) throws Exception {
    if (calendar != null) {
      return columnName + "=" + toCondition_timestamp(calendar);
    } else {
      return columnName + " " + isNull();
    }
  }
  
  public String toCondition_date(String columnName, Calendar calendar) throws Exception {
    if (calendar != null) {
      return columnName + "=" + toCondition_date(calendar);
    } else {
      return columnName + " " + isNull();
    }
  }

  /**
   * Both ends are inclusive and either can be null; the result is wrapped in parentheses, and two
   * nulls give an empty string.
   */
  public String toCondition_period_datetime(String columnName,
      Calendar datetime1,
      Calendar datetime2
      ) throws Exception {
    StringBuilder sb = new StringBuilder();
    if ((datetime1 == null) && (datetime2 == null)) {
      return sb.toString();
    }
    
    if (datetime1 != null) {
      sb.append(columnName + " >= " + toCondition_datetime(datetime1));
    }
    if (datetime2 != null) {
      if (datetime1 != null) {
        sb.append(" AND ");
        sb.append(columnName + " <= " + toCondition_datetime(datetime2));
      } else {
        sb.append(columnName + " <= " + toCondition_datetime(datetime2));
      }
    }
    sb.insert(0, "(");
    sb.append(")");
    return sb.toString();
  }
  
  /**
   * date型を対象とした期間チェックなので、yyyyMMdd1とyyyyMMdd2は同じとき年月日＋「]こみで
   * OK。
   * @param columnName
   * @param date1
   * @param date2
   * @return
   * @throws Exception
   */
  public String toCondition_period_date(String columnName,
      Calendar date1,
      Calendar date2
      ) throws Exception {
    StringBuilder sb = new StringBuilder();
    if ((date1 == null) && (date2 == null)) {
      return sb.toString();
    }
    
    if (date1 != null) {
      Calendar tmpCalendar1 = (Calendar)date1.clone();
      BcTimeUtil.initTimeField(tmpCalendar1);
      sb.append(columnName + " >= " + toCondition_datetime(tmpCalendar1));
    }
    if (date2 != null) {
      Calendar tmpCalendar2 = (Calendar)date2.clone();
      tmpCalendar2.add(Calendar.DATE, 1);
      BcTimeUtil.initTimeField(tmpCalendar2);
      if (date1 != null) {
        sb.append(" AND ");
      }
      sb.append(columnName + " < " + toCondition_datetime(tmpCalendar2));
    }
    sb.insert(0, "(");
    sb.append(")");
    return sb.toString();
  }
  /**
   * Converts the two yyyyMMdd integers with BcTimeUtil.toCalendar and applies the same
   * day-granular rules as the Calendar overload.
   */
  public String toCondition_period_date(String columnName,
      int yyyyMMdd1,
      int yyyyMMdd2
      ) throws Exception {
    Calendar calendar1 = BcTimeUtil.toCalendar(yyyyMMdd1);
    Calendar calendar2 = BcTimeUtil.toCalendar(yyyyMMdd2);
    return toCondition_period_date(columnName, calendar1, calendar2);
  }
  
  /**
   * termMode:
   * 1: 1つの欄で条件指定
   * 2: 2つの欄で完全包含
   * 3: 2つの欄がつぎつぎ
   * date型用
   * nullable: true - 指定期間外で無限定。1 <= 2の意味になる。
   *             尚、むやみにtrueにすると誤判定のもとになるので注意。
   * @param columnName1
   * @param columnName2
   * @param calendar1
   * @param calendar2
   * @param termMode
   * @param nullable コラム２にnull値もマッチさせる。
   * @return
   * @throws Exception
   */
  public String toCondition_period_date(String columnName1,
      String columnName2,
      Calendar calendar1,
      Calendar calendar2,
      int termMode,
      boolean nullable
      ) throws Exception {
    StringBuilder sb = new StringBuilder();
    if ((calendar1 == null) && (calendar2 == null)) {
      return sb.toString();
    }
    switch (termMode) {
    case TERM_MODE_1:
    default:
      sb.append(toCondition_period_date(columnName1, calendar1, calendar2));
      sb.append(" OR ");
      sb.append(toCondition_period_date(columnName2, calendar1, calendar2));
      sb.append(" OR ");
      sb.append(toCondition_between_date(columnName1, columnName2, calendar1, nullable));
      sb.append(" OR ");
      sb.append(toCondition_between_date(columnName1, columnName2, calendar2, nullable));
      break;
    case TERM_MODE_2:
      sb.append("(");
      sb.append(toCondition_period_date(columnName1, calendar1, calendar2));
      sb.append(" AND ");
      sb.append(toCondition_period_date(columnName2, calendar1, calendar2));
      sb.append(")");
      break;
    case TERM_MODE_3:
      if (calendar1 != null) {
        Calendar calendar1Tmp = (Calendar)calendar1.clone();
        BcTimeUtil.initTimeField(calendar1Tmp);
        sb.append(columnName1 + " >= " + toCondition_datetime(calendar1Tmp));
      }
      if (calendar2 != null) {
        Calendar calendar2Tmp = (Calendar)calendar2.clone();
        calendar2Tmp.add(Calendar.DATE, 1);
        BcTimeUtil.initTimeField(calendar2Tmp);
        if (calendar1 != null) {
          sb.append(" AND ");
        }
        sb.append(columnName2 + " < " + toCondition_datetime(calendar2Tmp));
      }
      break;
    }
    sb.insert(0, "(");
    sb.append(")");
    return sb.toString();
  }
  
  /**
   * @param columnName1
   * @param yyyyMMddHHmm1
   * @param yyyyMMddHHmm2
   * @return
   */
  public String toCondition_period_yyyyMMddHHmm(String columnName1,
      long yyyyMMddHHmm1,
      long yyyyMMddHHmm2
      ) throws Exception {
    StringBuilder sb = new StringBuilder();
    if (yyyyMMddHHmm1 > 0) {
      sb.append(columnName1 + ">=" + yyyyMMddHHmm1);
    }
    if (yyyyMMddHHmm2 > 0) {
      if (sb.length() > 0) {
        sb.append(" AND ");
      }
      sb.append(columnName1 + "<=" + yyyyMMddHHmm2);
    }
    if (sb.length() > 0) {
      sb.insert(0, "(");
      sb.append(")");
    }
    return sb.toString();
  }
  
  /**
   * termMode:
   * 1: 1つの欄で条件指定
   * 2: 2つの欄で完全包含
   * 3: 2つの欄がつぎつぎ
   * @param columnName1
   * @param columnName2
   * @param yyyyMMddHHmm1
   * @param yyyyMMddHHmm2
   * @param termMode
   * @return
   */
  public String toCondition_period_yyyyMMddHHmm(String columnName1,
      String columnName2,
      Long yyyyMMddHHmm1,
      Long yyyyMMddHHmm2,
      int termMode
      ) throws Exception {
    StringBuilder sb = new StringBuilder();
    if ((yyyyMMddHHmm1 == null) && (yyyyMMddHHmm2 == null)) {
      return sb.toString();
    }
    switch (termMode) {
    case TERM_MODE_1:
    default:
      if ((yyyyMMddHHmm1 != null) && (yyyyMMddHHmm1 > 0)) {
        // 0は特別扱い無限定。
        sb.append(
            "(" + columnName1 + "<=" + yyyyMMddHHmm1 + 
            " AND (" + 
            columnName2 + ">=" + yyyyMMddHHmm1 + " OR " + columnName2 + "=" + 0 + 
            "))");
        if ((yyyyMMddHHmm2 != null) && (yyyyMMddHHmm2 > 0)) {
          sb.append(" OR ");
          sb.append("(" + columnName1 + ">=" + yyyyMMddHHmm1 + " AND " + columnName1 + "<=" + yyyyMMddHHmm2 + ")");
          sb.append(" OR ");
          sb.append("(" + columnName2 + ">=" + yyyyMMddHHmm1 + " AND " + columnName2 + "<=" + yyyyMMddHHmm2 + ")");
        } else {
          sb.append(" OR ");
          sb.append("(" + columnName1 + ">=" + yyyyMMddHHmm1 + " AND " + columnName2 + "=" + 0 + ")");
        }
      } else {
        if ((yyyyMMddHHmm2 != null) && (yyyyMMddHHmm2 > 0)) {
          sb.append("(" + columnName1 + "<=" + yyyyMMddHHmm2 + ")");
          sb.append(" AND ");
          sb.append("(" + columnName2 + "<=" + yyyyMMddHHmm2 + " OR " + columnName2 + "=" + 0 + ")");
        }
      }
      break;
    case TERM_MODE_2:
      sb.append("(");
      // Mode 2 puts both columns inside [v1, v2]; both Long values are concatenated directly, so
      // this mode expects both bounds to be given.
      sb.append(columnName1 + ">=" + yyyyMMddHHmm1 + " AND " + columnName1 + "<=" + yyyyMMddHHmm2);
      sb.append(" AND ");
      sb.append(columnName2 + ">=" + yyyyMMddHHmm1 + " AND " + columnName2 + "<=" + yyyyMMddHHmm2);
      sb.append(")");
      break;
    case TERM_MODE_3:
      //
      // 期間を含む間隔指定。
      //
      sb.append("(");
      // Mode 3 matches records whose stored interval contains the whole requested period: the
      // start column on or before v1 and the end column on or after v2.
      sb.append(columnName1 + "<=" + yyyyMMddHHmm1 + " AND " + columnName2 + ">=" + yyyyMMddHHmm2);
      sb.append(")");
      break;
    }
    sb.insert(0, "(");
    sb.append(")");
    return sb.toString();
  }
  
  /**
   * @param columnName1
   * @param columnName2
   * @param yyyyMMdd1
   * @param yyyyMMdd2
   * @param termMode
   * @return
   */
  public String toCondition_period_yyyyMMdd(String columnName1,
      String columnName2,
      int yyyyMMdd1,
      int yyyyMMdd2,
      int termMode
      ) throws Exception {
    StringBuilder sb = new StringBuilder();
    if ((yyyyMMdd1 <= 0) && (yyyyMMdd2 <= 0)) {
      return sb.toString();
    }
    switch (termMode) {
    case TERM_MODE_1:
    default:
      if (yyyyMMdd1 > 0) {
        // 0は特別扱い無限定。
        sb.append(
            "(" + columnName1 + "<=" + yyyyMMdd1 + 
            " AND (" + 
            columnName2 + ">=" + yyyyMMdd1 + " OR " + columnName2 + "=" + 0 + 
            "))");
        if (yyyyMMdd2 > 0) {
          sb.append(" OR ");
          sb.append("(" + columnName1 + ">=" + yyyyMMdd1 + " AND " + columnName1 + "<=" + yyyyMMdd2 + ")");
          sb.append(" OR ");
          sb.append("(" + columnName2 + ">=" + yyyyMMdd1 + " AND " + columnName2 + "<=" + yyyyMMdd2 + ")");
        } else {
          sb.append(" OR ");
          sb.append("(" + columnName1 + ">=" + yyyyMMdd1 + " AND " + columnName2 + "=" + 0 + ")");
        }
      } else {
        if (yyyyMMdd2 > 0) {
          sb.append("(" + columnName1 + "<=" + yyyyMMdd2 + ")");
          sb.append(" AND ");
          sb.append("(" + columnName2 + "<=" + yyyyMMdd2 + " OR " + columnName2 + "=" + 0 + ")");
        }
      }
      break;
    case TERM_MODE_2:
      sb.append("(");
      sb.append(columnName1 + ">=" + yyyyMMdd1 + " AND " + columnName1 + "<=" + yyyyMMdd2);
      sb.append(" AND ");
      sb.append(columnName2 + ">=" + yyyyMMdd1 + " AND " + columnName2 + "<=" + yyyyMMdd2);
      sb.append(")");
      break;
    case TERM_MODE_3:
      //
      // 期間を含む間隔指定。
      //
      sb.append("(");
      sb.append(columnName1 + "<=" + yyyyMMdd1 + " AND " + columnName2 + ">=" + yyyyMMdd2);
      sb.append(")");
      break;
    }
    sb.insert(0, "(");
    sb.append(")");
    return sb.toString();
  }
  
  /**
   * Equal bounds become a single equality such as "c = 5". Otherwise the present bounds form an
   * inclusive range, so (c, 5, 9) gives "(c >= 5 AND c <= 9)" and (c, 0, 9) gives "(c <= 9)". Two
   * absent bounds give an empty string.
   */
  public String toCondition_period_yyyyMMdd(String columnName,
      int yyyyMMdd1,
      int yyyyMMdd2
      ) throws Exception {
    StringBuilder sb = new StringBuilder();
    if ((yyyyMMdd1 <= 0) && (yyyyMMdd2 <= 0)) {
      return sb.toString();
    }
    
    if (yyyyMMdd1 == yyyyMMdd2) {
      sb.append(columnName + " = " + yyyyMMdd1);
    } else {
      sb.insert(0, "(");
      if (yyyyMMdd1 > 0) {
        sb.append(columnName + " >= " + yyyyMMdd1);
      }
      if (yyyyMMdd2 > 0) {
        if (yyyyMMdd1 > 0) {
          sb.append(" AND ");
        }
        sb.append(columnName + " <= " + yyyyMMdd2);
      }
      sb.append(")");
    }
    return sb.toString();
  }

  /**
   * Tests whether the stored period [columnName1, columnName2] overlaps [yyyyMMdd1, yyyyMMdd2]:
   * start <= requested end and end >= requested start. An absent bound (zero or less) drops its
   * half, and two absent bounds give an empty string. In text mode each number is padded to eight
   * characters and quoted, for example 12345 becomes '00012345', so string comparison orders the
   * values the same way as numeric comparison.
   */
  public String periodOverlap_yyyyMMdd(String columnName1,
      String columnName2,
      int yyyyMMdd1,
      int yyyyMMdd2,
      boolean isText
      ) throws Exception {
    StringBuilder sb = new StringBuilder();
    String date1wk = null;
    String date2wk = null;
    if (isText) {
      // 引数が数値型、コラムがTEXT型なときこちらを使う
      int length = 8;
      date1wk = BcStringUtil.fillPrefix(Integer.valueOf(yyyyMMdd1), length, '0');
      date1wk = BcStringUtil.singleQuotation(date1wk).toString();
      date2wk = BcStringUtil.fillPrefix(Integer.valueOf(yyyyMMdd2), length, '0');
      date2wk = BcStringUtil.singleQuotation(date2wk).toString();
    } else {
      // 引数が数値型、コラムも数値型なときこちらを使う
      date1wk = Integer.toString(yyyyMMdd1);
      date2wk = Integer.toString(yyyyMMdd2);
    }
    if ((yyyyMMdd1 > 0) && (yyyyMMdd2 > 0)) {
      sb.append("(" + columnName1 + " <= " + date2wk + " AND " + columnName2 + " >= " + date1wk + ")");
    } else if ((yyyyMMdd1 > 0) && (yyyyMMdd2 <= 0)) {
      sb.append(columnName2 + " >= " + date1wk);
    } else if ((yyyyMMdd1 <= 0) && (yyyyMMdd2 > 0)) {
      sb.append(columnName1 + " <= " + date2wk);
    }
    return sb.toString();
  }

  public String periodOverlap_yyyyMMdd(String columnName1,
      String columnName2,
      int yyyyMMdd1,
      int yyyyMMdd2) throws Exception {
    return periodOverlap_yyyyMMdd(columnName1, columnName2, yyyyMMdd1, yyyyMMdd2, false);
  }

  public String periodOverlap_yyyyMMdd_text(String columnName1,
      String columnName2,
      int yyyyMMdd1,
      int yyyyMMdd2) throws Exception {
    return periodOverlap_yyyyMMdd(columnName1, columnName2, yyyyMMdd1, yyyyMMdd2, true); 
  }
  
  /**
   * Tests that a point in time lies within [columnName1, columnName2]. With isNullable a NULL
   * start column counts as open toward the past and a NULL end column as open toward the future,
   * giving three ORed cases; without it only the plain inclusive test is produced. The whole
   * result is wrapped in parentheses.
   */
  public String toCondition_between_datetime(
      String columnName1, 
      String columnName2, 
      Calendar calendar, 
      boolean isNullable
      ) throws Exception {
    StringBuilder sb = new StringBuilder();
    if (isNullable) {
      sb.append("(");
      sb.append(columnName1 + " " + isNull());
      sb.append(" AND ");
      sb.append(columnName2 + " >= " + toCondition_datetime(calendar));
      sb.append(")");
      sb.append(" OR ");
      sb.append("(");
      sb.append(columnName1 + " <= " + toCondition_datetime(calendar));
      sb.append(" AND ");
      sb.append(columnName2 + " " + isNull());
      sb.append(")");
      sb.append(" OR ");
      sb.append("(");
      sb.append(columnName1 + " <= " + toCondition_datetime(calendar));
      sb.append(" AND ");
      sb.append(columnName2 + " >= " + toCondition_datetime(calendar));
      sb.append(")");
    } else {
      sb.append(columnName1 + " <= " + toCondition_datetime(calendar));
      sb.append(" AND ");
      sb.append(columnName2 + " >= " + toCondition_datetime(calendar));
    }
    sb.insert(0, "(");
    sb.append(")");
    return sb.toString();
  }

  /**
   * Null gives an empty string. Otherwise a clone of the calendar is passed through
   * BcTimeUtil.initTimeField, so the caller's calendar is not modified, and the between test is
   * built at that day point.
   */
  public String toCondition_between_date(
      String columnName1, 
      String columnName2, 
      Calendar calendar, 
      boolean nullable
      ) throws Exception {
    StringBuilder sb = new StringBuilder();
    if (calendar == null) {
      return sb.toString();
    }

    Calendar dateCalendar = (Calendar)calendar.clone();
    BcTimeUtil.initTimeField(dateCalendar);
    return toCondition_between_datetime(columnName1, columnName2, dateCalendar, nullable);
  }

  /**
   * Compares a combined expression year*10^4+month with yyyyMMdd * 10^4 + HHmm computed in Java as
   * a long. For example yyyyMMdd 12345 with HHmm 930 gives 123450930. Both ends are inclusive.
   */
  public String toCondition_period_year_month(String yearColumnName, String monthColumnName,
      int yyyyMMdd1, short HHmm1, int yyyyMMdd2, short HHmm2) throws Exception {
    StringBuilder sb = new StringBuilder();
    sb.append("(");
    sb.append("(" + yearColumnName + "*10^4+" + monthColumnName + ")" + " >= " + "" + (yyyyMMdd1 * (long)Math.pow(10, 4) + HHmm1));
    sb.append(" AND ");
    sb.append("(" + yearColumnName + "*10^4+" + monthColumnName + ")" + " <= " + "" + (yyyyMMdd2 * (long)Math.pow(10, 4) + HHmm2));
    sb.append(")");
    return sb.toString();
  }

  /**
   * AND binds tighter than OR, so each half reads "same year and month in range, or a later
   * (earlier) year". For example year1 = 1 with month1 = 4 accepts year 1 from month 4 onward and
   * every year after 1. The two halves are ANDed.
   */
  public String toCondition_period_year_month(String yearColumnName, String monthColumnName,
      int year1, int month1, int year2, int month2) throws Exception {
    StringBuilder sb = new StringBuilder();
    sb.append("((");
    sb.append(yearColumnName + "=" + year1 + " AND " + monthColumnName + ">=" + month1
        + " OR " + yearColumnName + ">" + year1);
    sb.append(") AND (");
    sb.append(yearColumnName + "=" + year2 + " AND " + monthColumnName + "<=" + month2
        + " OR " + yearColumnName + "<" + year2);
    sb.append("))");
    return sb.toString();
  }

  /**
   * Produces "c = true" for equality and "c IS NOT false" otherwise; the boolean is written with
   * Boolean.toString.
   */
  public String toCondition_boolean(String columnName, boolean bool, boolean isEquals) throws Exception {
    StringBuilder sb = new StringBuilder();
    sb.append(columnName);
    if (isEquals) {
      sb.append(" = ");
    } else {
      sb.append(" IS NOT ");
    }
    sb.append(Boolean.toString(bool));
    return sb.toString();
  }

  /**
   * Gives " LIKE LOWER('pattern')" or " NOT LIKE LOWER('pattern')" to append after a column
   * expression; only the pattern side is lower-cased, so the caller applies LOWER to the column.
   * Apostrophes are escaped, but % and _ inside the pattern keep their wildcard meaning.
   */
  public String toPatternMatch(boolean isEquals, String pattern) throws Exception {
    StringBuilder sb = new StringBuilder();
    if (!isEquals) {
      sb.append(" NOT");
    }
    sb.append(" LIKE ");
    // 大文字小文字は無視
    sb.append("LOWER(" + BcStringUtil.singleQuotation(escapeEncode(pattern)) + ")");
    return sb.toString();
  }
  
  public String toPatternMatch(String pattern) throws Exception {
    return toPatternMatch(true, pattern);
  }

  /**
   * partialMatch wraps the pattern as %p%, forwardMatch gives p% and backwardMatch gives %p.
   * exactMatch or any other value throws IllegalArgumentException, so exact comparisons must go
   * through toCondition_string.
   */
  public String toPatternMatch(SqlConstants.PatternMatch patternMatch, String pattern) throws Exception {
    if (SqlConstants.PatternMatch.partialMatch == patternMatch) {
      return toPatternMatch(BcStringUtil.PERCENT_STR + pattern + BcStringUtil.PERCENT_STR);
    } else if (SqlConstants.PatternMatch.forwardMatch == patternMatch) {
      return toPatternMatch(pattern + BcStringUtil.PERCENT_STR);
    } else if (SqlConstants.PatternMatch.backwardMatch == patternMatch) {
      return toPatternMatch(BcStringUtil.PERCENT_STR + pattern);
    }
    throw new IllegalArgumentException("patternMatch=" + patternMatch);
  }
  
  public String escapeForPatternMatch(String pattern) throws Exception {
    // 現状はエスケープせずにそのまま返す
    StringBuilder sb = new StringBuilder(pattern);
    return sb.toString();
  }
  
  public String toKeyword(String keyword) throws Exception {
    return toPatternMatch(BcStringUtil.PERCENT_STR + keyword + BcStringUtil.PERCENT_STR);
  }
  
  /**
   * Builds a forward match per keyword joined by OR, for example "c LIKE LOWER('a%') OR c LIKE
   * LOWER('b%')". No parentheses are added, so callers wrap the result before ANDing it with other
   * conditions. A null element throws NullPointerException, and an empty list gives an empty
   * string.
   */
  public String toKeywordTop(String columnName, List<Object> keywordList) throws Exception {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < keywordList.size(); i++) {
      if (i > 0) {
        sb.append(" OR ");
      }
      Object keyStr = keywordList.get(i);
      sb.append(columnName +
          toPatternMatch(keyStr.toString() + BcStringUtil.PERCENT_STR));
    }
    return sb.toString();
  }
  
  public String toKeywordTop(String columnName, Object keyword) throws Exception {
    List<Object> keywordList = new ArrayList<>();
    keywordList.add(keyword);
    return toKeywordTop(columnName, keywordList);
  }
  
  /**
   * A plain <> is not true when either side is NULL, so two extra branches catch rows where
   * exactly one column is NULL. Rows where both are NULL still count as not different.
   */
  public String toCondition_differentValue(String columnName1, String columnName2) throws Exception {
    StringBuilder sb = new StringBuilder();
    sb.append("(");
    
    // 値が違う
    sb.append("(" + columnName1 + " <> " + columnName2 + ")");
    sb.append(" OR ");
    
    // コラム１だけ値がある
    sb.append("(" + columnName1 + " Is Not Null AND " + columnName2 + " Is Null)");
    sb.append(" OR ");
    
    // コラム２だけ値がある
    sb.append("(" + columnName1 + " Is Null AND " + columnName2 + " Is Not Null)");

    sb.append(")");
    return sb.toString();
  }
  
  /**
   * The column, table and where clause are inserted verbatim; only the binary content is bound, as
   * parameter 1, with the given length. Without a where clause every row is updated. Returns the
   * update count.
   */
  public int putBinary(
      SqlConnection sqlConn,
      String tableName,
      String columnName,
      String whereClause,
      InputStream is,
      int length) throws Exception {
    StringBuilder sb = new StringBuilder();
    sb.append("UPDATE " + tableName + " SET " + columnName + "=" + ('?'));
    if (!BcStringUtil.isEmpty(whereClause)) {
      sb.append(" WHERE " + whereClause);
    }
    try (PreparedStatement ppst = sqlConn.prepareStatement(sb.toString())) {
      ppst.setBinaryStream(1, is, length);
      return ppst.executeUpdate();
    }
  }
  
  /**
   * Hex.encodeHex produces lower-case digits, so bytes 0x0A and 0xFF become the quoted literal
   * '0x0aff'. The result is a quoted string, not a bare hex number.
   */
  public String createBinaryInsert(byte[] bytes) throws Exception {
    String hex = new String(Hex.encodeHex(bytes));
    return BcStringUtil.singleQuotation(
      "0x" + hex
      );
  }
  
  /**
   * Renders each value with toSet in iteration order, so null elements become NULL and strings
   * become quoted literals.
   */
  public List<String> toSetList(Collection valueCollection) throws Exception {
    List<String> setList = new ArrayList<>();
    for (Object value : valueCollection) {
      setList.add(toSet(value));
    }
    return setList;
  }
  
  public String createColumnNameCsv(MmdModel mmdModel) throws Exception {
    List<String> columnNameList = MmdUtil.toColumnNameList(mmdModel);
    return BcStringUtil.toCsv(columnNameList, true);
  }

  public String toEnumeration(Collection stringCollection) throws Exception {
    return BcStringUtil.marge(stringCollection, BcStringUtil.COMMA_STR);
  }
  
  /**
   * Joins the column names and the already rendered values with ", ". For example table t, columns
   * a and b, values ? and ?, and lineSep "" give "INSERT INTO t (a, b) VALUES (?, ?)".
   * createInsertQueryForPrepareStatement(MmdModel) passes a null lineSep here and relies on
   * BcStringUtil.toStringNotNull.
   */
  public String createInsertQuery(
      String tableName,
      List columnNameList, 
      List<? extends CharSequence> textValueList,
      String lineSep) throws Exception {
    StringBuilder sb = new StringBuilder();
    String lineSep2 = BcStringUtil.toStringNotNull(lineSep);
    sb.append("INSERT INTO " + tableName);
    sb.append(lineSep2);
    sb.append(" (");
    sb.append(BcStringUtil.marge(columnNameList, ", "));
    sb.append(")");
    sb.append(lineSep2);
    sb.append(" VALUES");
    sb.append(lineSep2);
    sb.append(" (");
    sb.append(BcStringUtil.marge(textValueList, ", "));
    sb.append(")");
    return sb.toString();
  }

  /**
   * @param setClauseCollection
   * @param withNumber 数値付きの引数文字列にする
   * @return
   * @throws Exception
   */
  public List<String> createValueListForPrepareStatement(
      Collection<SqlSetClause> setClauseCollection,
      boolean withNumber) throws Exception {
    List<String> valueList = new ArrayList<>();
    int index = 0;
    for (SqlSetClause setClause : setClauseCollection) {
      index++;
      if (BcStringUtil.isEmpty(setClause.function)) {
        StringBuilder sb = new StringBuilder();
        sb.append('?');
        if (withNumber) {
          sb.append(Integer.toString(index));
        }
        valueList.add(sb.toString());
      } else {
        valueList.add(setClause.function.toString());
      } 
    }
    return valueList;
  }
  
  /**
   * createInsertQuery()の補助メソッド
   * @param setClauseCollection
   * @return
   * @throws Exception
   */
  public List<String> createValueListForPrepareStatement(
      Collection<SqlSetClause> setClauseCollection
      ) throws Exception {
    return createValueListForPrepareStatement(setClauseCollection, false);
  }
  
  /**
   * Every model column becomes a placeholder in model column order, so values must be bound in
   * MmdUtil.toColumnNameList order starting at parameter 1.
   */
  public String createInsertQueryForPrepareStatement(MmdModel mmdModel, String lineSep, boolean withNumber) throws Exception {
    List<String> columnNameList = MmdUtil.toColumnNameList(mmdModel);
    List<SqlSetClause> setClauseList = new ArrayList<>();
    for (int i = 0; i < columnNameList.size(); i++) {
      String columnName = columnNameList.get(i);
      SqlSetClause setClause = new SqlSetClause(columnName, null);
      setClauseList.add(setClause);
    }
    List<String> textValueList = createValueListForPrepareStatement(setClauseList, withNumber);
    return createInsertQuery(mmdModel.tableName, columnNameList, textValueList, lineSep);
  }
  
  public String createInsertQueryForPrepareStatement(MmdModel mmdModel) throws Exception {
    return createInsertQueryForPrepareStatement(mmdModel,  null, false);
  }
  
  /**
   * The two lists are parallel, and every value is rendered as a literal by toSet. The where
   * clause is appended verbatim; without one, every row is updated.
   */
  public String createUpdateQuery(String tableName, 
      List columnNameList, 
      List valueList, 
      String whereClause) throws Exception {
    StringBuilder sb = new StringBuilder();
    sb.append("UPDATE " + tableName + " SET ");
    for (int i = 0; i < columnNameList.size(); i++) {
      if (i > 0) {
        sb.append(", ");
      }
      sb.append(columnNameList.get(i) + "=" + toSet(valueList.get(i)));
    }
    if (!BcStringUtil.isEmpty(whereClause)) {
      sb.append(" WHERE " + whereClause);
    }
    return sb.toString();
  }

  public List<String> toColumnNameList(Collection<SqlSetClause> setClauseCollection) throws Exception {
    List<String> columnNameList = new ArrayList<>();
    for (SqlSetClause setClause: setClauseCollection) {
      columnNameList.add(setClause.columnName);
    }
    return columnNameList;
  }

  /**
   * Clauses without a function contribute toSet of their value; clauses with a function contribute
   * the function text unquoted.
   */
  public List<String> toTextValueList(Collection<SqlSetClause> setClauseCollection) throws Exception {
    List<String> valueList = new ArrayList<>();
    for (SqlSetClause setClause: setClauseCollection) {
      if (BcStringUtil.isEmpty(setClause.function)) {
        valueList.add(toSet(setClause.value));
      } else {
        valueList.add(setClause.function.toString());
      }
    }
    return valueList;
  }

  public String buildInsertQuery(SqlUpdateQuery updateQuery, String lineSep) throws Exception {
    List<String> columnNameList = toColumnNameList(updateQuery.getSetClauseList());
    List<String> textValueList = toTextValueList(updateQuery.getSetClauseList());
    return createInsertQuery(updateQuery.tableName, columnNameList, textValueList, lineSep);
  }

  public String buildInsertQuery(SqlUpdateQuery updateQuery) throws Exception {
    return buildInsertQuery(updateQuery, BcStringUtil.lineSeparator);
  }

  /**
   * Placeholders are unnumbered, and function clauses have none, so the values are bound in
   * set-clause order and the function clauses are skipped.
   */
  public String buildInsertQueryForPrepareStatement(SqlUpdateQuery updateQuery) throws Exception {
    List<String> columnNameList = toColumnNameList(updateQuery.getSetClauseList());
    List<String> textValueList = createValueListForPrepareStatement(updateQuery.getSetClauseList());
    return createInsertQuery(updateQuery.tableName, columnNameList, textValueList, BcStringUtil.lineSeparator);
  }

  /**
   * Lays out "UPDATE t", "  SET", then one line per clause, with the first one space-indented and
   * the others comma-led, followed by the where clause. In prepared mode each non-function clause
   * becomes ?, so parameters follow set-clause order. The where clause is built from formulas and
   * gets no placeholders from this method.
   */
  public String buildUpdateQuery(SqlUpdateQuery updateQuery, String lineSep, boolean isPreparedStatement) throws Exception {
    StringBuilder sb = new StringBuilder();
    sb.append("UPDATE ");
    sb.append(updateQuery.tableName);
    sb.append(lineSep);
    sb.append("  SET");
    sb.append(lineSep);
    for (int i = 0; i < updateQuery.getSetClauseList().size(); i++) {
      SqlSetClause setClause = updateQuery.getSetClauseList().get(i);
      sb.append("    ");
      if (i == 0) {
        sb.append(" ");
      } else {
        sb.append(",");
      }
      sb.append(setClause.columnName);
      sb.append(" = ");
      if (BcStringUtil.isEmpty(setClause.function)) {
        if (isPreparedStatement) {
          sb.append("?");
        } else {
          sb.append(toSet(setClause.value));
        }
      } else {
        sb.append(setClause.function);
      }
      sb.append(lineSep);
    }
    String whereClause = buildWhereClause(updateQuery.getWhereElementList(), lineSep);
    if (!BcStringUtil.isEmpty(whereClause)) {
      sb.append(" WHERE " + whereClause);
    }
    sb.append(lineSep);
    return sb.toString();
  }

  public String buildUpdateQuery(SqlUpdateQuery updateQuery, boolean isPreparedStatement) throws Exception {
    return buildUpdateQuery(updateQuery, BcStringUtil.lineSeparator, isPreparedStatement);
  }

  public String buildUpdateQuery(SqlUpdateQuery updateQuery) throws Exception {
    return buildUpdateQuery(updateQuery, BcStringUtil.lineSeparator, false);
  }

  public String buildUpdateQueryForPrepareStatement(SqlUpdateQuery updateQuery) throws Exception {
    return buildUpdateQuery(updateQuery, BcStringUtil.lineSeparator, true);
  }

  /**
   * With an empty where list the statement has no WHERE and deletes every row of the table.
   */
  public String buildDeleteQuery(SqlUpdateQuery updateQuery, String lineSep) throws Exception {
    StringBuilder sb = new StringBuilder();
    sb.append("DELETE FROM ");
    sb.append(updateQuery.tableName);
    String whereClause = buildWhereClause(updateQuery.getWhereElementList(), lineSep);
    if (!BcStringUtil.isEmpty(whereClause)) {
      sb.append(lineSep);
      sb.append(" WHERE " + whereClause);
    }
    sb.append(lineSep);
    return sb.toString();
  }
  
  public String buildDeleteQuery(SqlUpdateQuery updateQuery) throws Exception {
    return buildDeleteQuery(updateQuery, BcStringUtil.lineSeparator);
  }

  /**
   * Lays out SELECT, the select list one item per line led by indent and a comma, then FROM,
   * WHERE, GROUP BY, HAVING and ORDER BY. Paging is applied by passing the whole statement through
   * setLimit, so an override of setLimit can rewrite the entire query. rowOffset is used only when
   * rowLimit is positive. FOR UPDATE comes last.
   */
  public String buildSelectQuery(SqlSelectQuery selectQuery, String lineSep) throws Exception {
    StringBuilder sb = new StringBuilder();
    sb.append("SELECT ");
    sb.append(lineSep);
    sb.append(indent);
    sb.append(BcStringUtil.marge(
        selectQuery.getSelectColumnList(), 
        lineSep + indent + ", "));
    sb.append(lineSep);
    sb.append("FROM ");
    sb.append(selectQuery.getFromClause());
    if (!BcCollectionUtil.isEmpty(selectQuery.getWhereElementList())) {
      String whereClause = buildWhereClause(selectQuery.getWhereElementList(), lineSep);
      if (!BcStringUtil.isEmpty(whereClause)) {
        sb.append(lineSep);
        sb.append("WHERE ");
        sb.append(whereClause);
      }
    }
    if (!BcCollectionUtil.isEmpty(selectQuery.getGroupByColumnList())) {
      sb.append(lineSep);
      sb.append("GROUP BY ");
      sb.append(BcStringUtil.marge(selectQuery.getGroupByColumnList(), ", "));
    }
    if (!BcCollectionUtil.isEmpty(selectQuery.getGroupByColumnList())) {
      sb.append(lineSep);
      String havingClause = buildWhereClause(selectQuery.havingElementList, lineSep);
      if (!BcStringUtil.isEmpty(havingClause)) {
        sb.append("HAVING ");
        sb.append(havingClause);
      }
    }
    if (!BcCollectionUtil.isEmpty(selectQuery.getOrderByList())) {
      sb.append(lineSep);
      sb.append(buildOrderBy(selectQuery.getOrderByList(), lineSep));
    }
    if (selectQuery.rowLimit > 0) {
      sb.append(lineSep);
      String newSql = setLimit(sb.toString(), selectQuery.rowLimit, selectQuery.rowOffset);
      BcStringUtil.clear(sb);
      sb.append(newSql);
    }
    if (selectQuery.isForUpdate) {
      sb.append(lineSep);
      sb.append("FOR UPDATE");
    }
    return sb.toString();
  }

  public String buildSelectQuery(SqlSelectQuery selectQuery) throws Exception {
    return buildSelectQuery(selectQuery, BcStringUtil.lineSeparator);
  }

  /**
   * Selects every model column in model order from mmdModel.tableName, with no WHERE clause.
   */
  public String createSelectQuery(MmdModel mmdModel) throws Exception {
    String columnNameCsv = createColumnNameCsv(mmdModel);
    StringBuilder sb = new StringBuilder();
    sb.append("SELECT " + columnNameCsv + " FROM " + mmdModel.tableName);
    return sb.toString();
  }

  /**
   * The returned text already begins with lineSep, and later items are led by lineSep, indent and
   * a comma, for example "\n ORDER BY a\n , b". An empty list gives an empty string.
   */
  public String buildOrderBy(
      List<String> orderByList,
      String lineSep) throws Exception {
    StringBuilder sb = new StringBuilder();
    if (BcCollectionUtil.isEmpty(orderByList)) {
      return sb.toString();
    }
    
    sb.append(lineSep);
    sb.append(" ORDER BY ");
    sb.append(BcStringUtil.marge(orderByList, lineSep + indent + ", "));
    return sb.toString();
  }

  /**
   * Returns 0 if the driver returns no row; the table name is inserted verbatim.
   */
  public long getRowCount(SqlConnection sqlConn, String tableName) throws Exception {
    String query = "SELECT COUNT(*) FROM " + tableName;
    long cnt = 0;
    try (SqlStatement stmt = sqlConn.createStatement()) {
      try (ResultSet rs = stmt.executeQuery(query)) {
        if (rs.next()) {
          cnt = rs.getLong(1);
        }
      }
    }
    return cnt;
  }

  public Object beginTransaction(SqlConnection sqlConnection) throws Exception {
    Object res = SqlUtil.execute(sqlConnection, "BEGIN");
    return res;
  }

  /**
   * The transaction id is escaped and quoted, so an apostrophe inside it does not end the literal.
   * The prepared, commit and rollback commands all use the same quoting.
   */
  public Object prepareTransaction(SqlConnection sqlConn, String transactionId) throws Exception {
    String query = "PREPARE TRANSACTION '" + escapeEncode(transactionId) + "'";
    Object res = SqlUtil.execute(sqlConn, query);
    return res;
  }

  public Object commitPrepared(SqlConnection sqlConn, String transactionId) throws Exception {
    String query = "COMMIT PREPARED '" + escapeEncode(transactionId) + "'";
    Object res = SqlUtil.execute(sqlConn, query);
    return res;
  }

  public Object rollbackPrepared(SqlConnection sqlConn, String transactionId) throws Exception {
    String query = "ROLLBACK PREPARED '" + escapeEncode(transactionId) + "'";
    Object res = SqlUtil.execute(sqlConn, query);
    return res;
  }

  /**
   * The qualified-name format comes from MmdUtil.createTableColumnName, called with false as its
   * third argument.
   */
  public String createTableColumnName(String tableName, String columnName) throws Exception {
    return MmdUtil.createTableColumnName(tableName, columnName, false);
  }

  /**
   * Appends " AS alias" to the qualified column name built by the two-argument overload.
   */
  public String createTableColumnName(
      String tableName, 
      String columnName, 
      String alias) throws Exception {
    StringBuilder sb = new StringBuilder();
    sb.append(createTableColumnName(tableName, columnName));
    sb.append(" AS ");
    sb.append(alias);
    return sb.toString();
  }

  /**
   * エイリアス名は省略可能
   * @param sqlConn
   * @param tableName
   * @param alias
   * @return
   * @throws Exception
   */
  public List<String> createTableColumnNameList(
      SqlConnection sqlConn,
      String tableName,
      String alias) throws Exception {
    List<String> tableColumnNameList = new ArrayList<>();
    try (ResultSet rs = sqlConn.getMetaData().getColumns(null, null, tableName, null)) {
      while (rs.next()) {
        if (BcStringUtil.isEmpty(alias)) {
          tableColumnNameList.add(createTableColumnName(tableName, rs.getString("COLUMN_NAME")));
        } else {
          tableColumnNameList.add(createTableColumnName(alias, rs.getString("COLUMN_NAME")));
        }
      }
    }
    return tableColumnNameList;
  }

  /**
   * Extracts the select list by lower-casing the whole query and taking the text between the first
   * "select" and the first "from", so the returned names are lower case. The list is split on
   * commas. A lone "*" is replaced by the table's catalog columns, qualified by the alias found
   * after " as " when there is one.
   */
  public List<String> createSelectColumnList(SqlConnection sqlConn, String query) throws Exception {
    // SQLクエリーからコラム名リストを抜き出す
    String lowerQuery = query.toString().toLowerCase();
    int pos1 = lowerQuery.indexOf("select");
    int pos2 = lowerQuery.indexOf("from");
    String columns = lowerQuery.substring(pos1 + 6, pos2).trim();
    List<String> columnNameList = BcStringUtil.stringTokenize(columns, ",", false, true);
    if ((columnNameList.size() == 1) &&
        columnNameList.get(0).equals("*")) {
      // from [TABLE_NAME] as [ALIAS_NAME]
      String remainder = lowerQuery.toString().substring(pos2 + 4).trim();
      int pos3 = remainder.indexOf(' ');
      String tableName = (pos3 >= 0) ? remainder.substring(0, pos3) : remainder;
      String asName = null;
      String asPart = lowerQuery.toString().substring(Math.max(pos3, 0));
      int pos4 = asPart.indexOf(" as ");
      if (pos4 >= 0) {
        asName = asPart.substring(pos4 + 4).trim();
        int spacePos = asName.indexOf(' ');
        if (spacePos >= 0) {
          asName = asName.substring(0, spacePos);
        }
      }
      columnNameList = createTableColumnNameList(sqlConn, tableName, asName);
    }
    return columnNameList;
  }
  
  /**
   * 配列をカンマ区切りの列挙にする
   * @param isNumber
   * @param value
   * @return
   * @throws Exception
   */
  public String toCommaEnumeration(boolean isNumber, Object value) throws Exception {
    int length = Array.getLength(value);
    List<String> strList = new ArrayList<>();
    for (int i = 0; i < length; i++) {
      Object item = Array.get(value, i);
      String str = null;
      if (item != null) {
        String encoded = escapeEncode(item.toString());
        if (isNumber) {
          str = encoded;
        } else {
          str = BcStringUtil.singleQuotation(encoded);
        }
      } else {
        str = "NULL";
      }
      strList.add(str);
    }
    return BcStringUtil.toCsv(strList, true);
  }

  public String numberToCommaEnumeration(Object value) throws Exception {
    return toCommaEnumeration(true, value);
  }

  public String stringToCommaEnumeration(String ... value) throws Exception {
    return toCommaEnumeration(false, value);
  }

  // COALESCE(val1, val2, ...)
  public StringBuilder coalesce(String ... values) throws Exception {
    StringBuilder sb = new StringBuilder();
    sb.append("coalesce(");
    for (int i = 0; i < values.length; i++) {
      if (i > 0) {
        sb.append(", ");
      }
      sb.append(values[i]);
    }
    sb.append(")");
    return sb;
  }

  /**
   * Concatenates the columns with ||, wrapping each in coalesce(col, '') because in SQL
   * concatenating a NULL gives NULL. The separator is inserted verbatim between columns, so
   * ("'-'", a, b) gives "coalesce(a, '') || '-' || coalesce(b, '')".
   */
  public StringBuilder margeColumn(
      String sep,
      String ... columnNames) throws Exception {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < columnNames.length; i++) {
      if (i > 0) {
        sb.append(" || ");
        if (!BcStringUtil.isEmpty(sep)) {
          sb.append(sep);
          sb.append(" || ");
        }
      }
      sb.append(coalesce(columnNames[i], "''"));
    }
    return sb;
  }

  /**
   * The numeric yyyyMMdd column is first formatted as text with TO_CHAR and the pattern
   * '99999999', then parsed with the YYYYMMDD pattern; yyyyMMddToDate follows the same two steps
   * with TO_DATE.
   */
  public String yyyyMMddToTimestamp(String columnName) throws Exception {
    String tmp = "TO_CHAR(" + columnName + ", '99999999')";
    return "TO_TIMESTAMP(" + tmp + ", 'YYYYMMDD')";
  }
  
  public String yyyyMMddToCahrYYYYMM(String columnName) throws Exception {
    String tmp = yyyyMMddToTimestamp(columnName);
    return "TO_CHAR(" + tmp + ", 'YYYYMM')";
  }
  
  public String yyyyMMddToDate(String columnName) throws Exception {
    String tmp = "TO_CHAR(" + columnName + ", '99999999')";
    return "TO_DATE(" + tmp + ", 'YYYYMMDD')";
  }

  // yyyyMMdd数値のコラムをタイムスタンプにしてmonthヶ月加算する式
  public String yyyyMMddAddMonth(String columnName, int month) throws Exception {
    StringBuilder sb = new StringBuilder();
    sb.append(yyyyMMddToTimestamp(columnName));
    sb.append(" + '" + month + " months'");
    return sb.toString();
  }
  
  /**
   * Adds one month, truncates to the first day of that month and then steps back one day, which
   * lands on the last day of the column's own month whatever its length.
   */
  public String timestampToEndOfMonth(String columnName) throws Exception {
    return "DATE_TRUNC('month', "
        + columnName 
        + " + '1 months') "
        + "+ '-1 days'";
  }

  public String getWildCard() throws Exception {
    return BcStringUtil.PERCENT_STR;
  }
  
  public String toLineComment(CharSequence comment) {
    return "-- " + BcStringUtil.toStringNotNull(comment);
  }
  
  public String toInlineComment(String comment) {
    return "/* " + BcStringUtil.toStringNotNull(comment) + " */";
  }
  
  /**
   * The base returns a clone with no renaming, so callers always receive a separate model;
   * dialects with reserved-word conflicts override this.
   */
  public MmdModel convertReservedWord(MmdModel mmdModel) throws Exception {
    MmdModel clonedModel = (MmdModel)mmdModel.clone();
    return clonedModel;
  }
  
  /**
   * The base returns the query unchanged and ignores paramMap and baseSqlContext; subclasses
   * override it to translate SQL written for another context.
   */
  public String convertSql(String query, Map<String, String> paramMap, SqlContext baseSqlContext) throws Exception {
    return query;
  }
  
  /**
   * Returns column 1 of the first row, or defaultVal when there is no row. A row holding SQL NULL
   * returns null, not the default. The WHERE keyword is always written, so wherePhrase must not be
   * empty.
   */
  public String getString(SqlConnection sqlConn,
      String tableName,
      String columnName,
      String wherePhrase,
      String defaultVal) throws Exception {
    String resStr = defaultVal;
    String query = 
        "SELECT " + columnName +
        " FROM " + tableName +
        " WHERE " + wherePhrase;
    try (SqlStatement stmt = sqlConn.createStatement()) {
      try (ResultSet rs = stmt.executeQuery(query)) {
        if (rs.next()) {
          resStr = rs.getString(1);
        }
      }
    }
    return resStr;
  }
  
  /**
   * Compares names ignoring case and returns the first matching position, or -1 when there is
   * none.
   */
  public int getIndex(List<String> columnNameList, String columnName1) {
    for (int i = 0; i < columnNameList.size(); i++) {
      String listColumnName = columnNameList.get(i);
      if (BcStringUtil.equalsIgnoreCase(columnName1, listColumnName)) {
        return i;
      }
    }
    return -1;
  }
  
  /**
   * Copies one column of the current source row into a destination parameter. The receiver acts as
   * the source context: its getEncoding decodes LONGVARCHAR bytes and its toJdbcValue converts the
   * default case. dstSqlContext does the binding, so the destination's overrides apply.
   * LONGVARBINARY and LONGVARCHAR are fully buffered by the destination's set_ methods, while BLOB
   * and CLOB are streamed without a length.
   */
  public void copyRow(
      ResultSet srcRs, int srcColumnIndex, // 1オリジン
      SqlContext dstSqlContext,
      PreparedStatement dstPpst, int dstColumnIndex,  // 1オリジン
      int dstSqlTypeId, // ターゲット列のSQL型
      MmdField dstMmdField,
      BcLogger logger
      ) throws Exception {
    ResultSetMetaData rsmd1 = srcRs.getMetaData();
    int srcSqlTypeId = rsmd1.getColumnType(srcColumnIndex);
    switch (srcSqlTypeId) {
    case Types.LONGVARBINARY:
      // バイナリ内容はbyte[]にせずにInputStreamで処理する。
      InputStream inputStream = srcRs.getBinaryStream(srcColumnIndex);
      dstSqlContext.set_LONGVARBINARY(dstPpst, dstColumnIndex, inputStream);
      break;
    case Types.LONGVARCHAR:
      // テキスト内容はencodingを指定してReaderで処理する。
      InputStream inputStream2 = srcRs.getBinaryStream(srcColumnIndex);
      InputStreamReader inputStreamReader = new InputStreamReader(inputStream2, getEncoding());
      dstSqlContext.set_LONGVARCHAR(dstPpst, dstColumnIndex, inputStreamReader);
      break;
    case Types.BLOB:
      // バイナリ内容はbyte[]にせずにInputStreamで処理する。
      Blob blob = srcRs.getBlob(srcColumnIndex);
      dstPpst.setBinaryStream(dstColumnIndex, blob.getBinaryStream());
      break;
    case Types.CLOB:
      Clob clob = srcRs.getClob(srcColumnIndex);
      dstPpst.setCharacterStream(dstColumnIndex, clob.getCharacterStream());
      break;
    default:
      Object value = srcRs.getObject(srcColumnIndex);
      // The value is converted twice: once here by the source context and again inside the
      // destination's setPreStmtValue by its own toJdbcValue.
      value = toJdbcValue(value, dstSqlTypeId);
      dstSqlContext.setPreStmtValue(dstPpst, dstColumnIndex, dstSqlTypeId, value);
      break;
    }
  }
  
  public SqlResultSet convToSqlResultSet(ResultSet rs, SqlStatement sqlStatement) throws SQLException {
    return new SqlResultSet(rs, sqlStatement);
  }

  /**
   * Scans every object type (tables and views) in the current catalog and schema and compares
   * names ignoring case, so the check does not depend on how the catalog stores case.
   */
  public boolean existTable(SqlConnection sqlConn,
      String objectName) throws Exception {
    boolean exist = false;
    try (ResultSet rs = sqlConn.getMetaData().getTables(
        sqlConn.getCatalog(), 
        sqlConn.getSchema(),
        null, // tableNamePattern
        null // types
        )){
      while (rs.next()) {
        String tableName = rs.getString("TABLE_NAME");
        if (tableName.equalsIgnoreCase(objectName)) {
          exist = true;
          break;
        }
      }
    }
    return exist;
  }

  /**
   * The names go to getColumns unchanged and act as LIKE patterns, so their case must match the
   * catalog and a '_' can match any character; any returned row counts as existing.
   */
  public boolean existColumn(SqlConnection sqlConn,
      CharSequence tableName,
      CharSequence columnName) throws Exception {
    boolean exist = false;
    try (ResultSet rs = sqlConn.getMetaData().getColumns(
        sqlConn.getCatalog(), 
        sqlConn.getSchema(),
        tableName.toString(),
        columnName.toString()
        )) {
      if (rs.next()) {
        exist = true;
      }
    }
    return exist;
  }

  /**
   * Copies columnName1 into columnName2 on every row, since there is no WHERE, and returns the
   * number of rows updated.
   */
  public int copyColumn(SqlConnection sqlConn,
      String tableName,
      String columnName1,
      String columnName2) throws Exception {
    String query = 
        "UPDATE " + tableName +
        " SET " + columnName2 + " = " + columnName1;
    return SqlUtil.executeUpdate(sqlConn, query);
  }

  /**
   * Changes a column's type, and optionally its name, through the scratch column temp_field. The
   * steps are: add temp_field, copy the data, drop the original, add the new column, copy back,
   * drop the scratch column. The original must be dropped before the new column is added so the
   * same name can be reused. A failure part way leaves the earlier steps applied, including
   * temp_field. The return value is the row count of the copy back.
   */
  public int remakeColumn(SqlConnection sqlConn,
      String tableName, 
      String columnName1,
      String columnName2,
      String dataType) throws Exception {
    String tmpColumnName = "temp_field";
    if (BcStringUtil.isEmpty(columnName2)) {
      columnName2 = columnName1;
    }
    addColumn(sqlConn, tableName, tmpColumnName, dataType);
    copyColumn(sqlConn, tableName, columnName1, tmpColumnName);
    dropColumn(sqlConn, tableName, columnName1);
    addColumn(sqlConn, tableName, columnName2, dataType);
    int cnt = copyColumn(sqlConn, tableName, tmpColumnName, columnName2);
    dropColumn(sqlConn, tableName, tmpColumnName);
    return cnt;
  }

  /**
   * Keeps the column name and changes only its type, by passing null as the new name.
   */
  public int remakeColumn(SqlConnection sqlConn,
      String tableName, 
      String columnName1,
      String dataType) throws Exception {
    return remakeColumn(sqlConn, tableName, columnName1, null, dataType);
  }

}
