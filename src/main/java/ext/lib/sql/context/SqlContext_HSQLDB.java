/*
 * Adapts SqlContext to HSQLDB. It names the driver class, reports SELECT ... FOR UPDATE as
 * unsupported, fixes the timestamp and date patterns used in generated SQL, and appends
 * LIMIT/OFFSET clauses for paging.
 */
package ext.lib.sql.context;

import ext.lib.sql.SqlConstants;

/**
 * HSQLDB
 *
 */
public
class SqlContext_HSQLDB
  extends SqlContext {

  static public final String DRIVER_CLASS_NAME = "org.hsqldb.jdbcDriver";
  static public final String[] DRIVER_CLASS_NAMES = { DRIVER_CLASS_NAME, };

  /*******************************************************************
   * Construction
   ******************************************************************/
  public
  SqlContext_HSQLDB(SqlConstants.DatabaseProduct databaseProduct) {
    super( databaseProduct );
  }

  /*******************************************************************
   * Properties
   ******************************************************************/
  @Override
  public
  String[] getDriverClassNames() {
    return DRIVER_CLASS_NAMES;
  }

  /*******************************************************************
   * Override methods
   ******************************************************************/
  @Override
  public
  boolean isSupported(Function function) {
    // Every function except selectForUpdate is reported as supported, so callers checking this
    // before generating a locking SELECT will skip it here.
    boolean isSupported = true;
    switch (function) {
    case selectForUpdate:
      isSupported = false;
      break;
    }
    return isSupported;
  }

  /*******************************************************************
   * Public methods
   ******************************************************************/
  /**
   * {@inheritDoc}
   */
  @Override
  public
  String getTimestampFormatForUpdate() {
    // Timestamps written in updates carry no fractional seconds under this pattern.
    return "yyyy-MM-dd HH:mm:ss";
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public
  String getDateFormatForCondition() {
    return "yyyy-MM-dd";
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public
  String setLimit(String srcSql, int limit, int offset)
    throws Exception {
    StringBuilder sb = new StringBuilder(srcSql.length() + 20);
    sb.append(srcSql);
    // A limit or offset of zero or less leaves that clause out; limit 20, offset 40 gives "...
    // LIMIT 20 OFFSET 40".
    if (limit > 0) {
      sb.append(" LIMIT ").append(limit);
    }
    if (offset > 0) {
      sb.append(" OFFSET ").append(offset);
    }
    return sb.toString();
  }

}
