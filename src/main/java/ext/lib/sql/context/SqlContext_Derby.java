/*
 * Adapts the shared SqlContext to embedded Derby. It supplies the embedded driver class and
 * upper-cases table and column names before the base class looks up a column's SQL type. It also
 * fixes the date-time pattern used in conditions and offers a static shutdown helper. shutdown
 * builds a jdbc:derby: URL carrying shutdown=true, treats the SQLException that Derby raises on a
 * successful shutdown as normal completion, and rethrows any other state.
 */
package ext.lib.sql.context;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.lib.sql.SqlConnection;
import ext.lib.sql.SqlConstants;

import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * 
 * Derby
 *   データベース生成やシャットダウン、ストアドのサポート状況も確認しておく
 */
public
class SqlContext_Derby
  extends SqlContext {

  static public final String DRIVER_CLASS_NAME = "org.apache.derby.jdbc.EmbeddedDriver";
  static public final String[] DRIVER_CLASS_NAMES = { DRIVER_CLASS_NAME, };

  public final int VARCHAR_MAX = 32672;

  static final public
  String URL_PREFIX = "jdbc:derby:";
  /**
   * Appended after ';' in a Derby URL, this attribute turns the connect call into a shutdown
   * request.
   */
  static public final String shutdown_true = "shutdown=true";
  static public final String SQL_STATE_XJ004 = "XJ004";
  static public final String SQL_STATE_XJ015 = "XJ015";
  static public final String SQL_STATE_08006 = "08006";

  /*******************************************************************
   * Construction
   ******************************************************************/
  public
  SqlContext_Derby(SqlConstants.DatabaseProduct databaseProduct) {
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
   * Public methods
   ******************************************************************/
  /**
   * テーブル名とカラム名は大文字にする
   */
  @Override
  public
  int getSqlType(SqlConnection sqlConn, String tableName, String columnName)
    throws Exception {
    // Derby stores unquoted identifiers in upper case in its catalog, so a lookup for "users"/"id"
    // must ask the base class for "USERS"/"ID".
    String tableName2 = tableName.toUpperCase();
    String columnName2 = columnName.toUpperCase();
    int sqlType = super.getSqlType( sqlConn, tableName2, columnName2 );
    return sqlType;
  }

  /**
   * {@inheritDoc}
   * -- todo -- Prepared Statement でのクエリー作成が必要 -- 未確認 --
   */
  @Override
  public
  String setLimit(String srcSql, int limit, int offset)
    throws Exception {
    return srcSql;
  }

  @Override
  public
  String getDateTimeFormatForCondition() {
    return "yyyy-MM-dd HH:mm:ss";
  }

  /*******************************************************************
   * Static public methods
   ******************************************************************/
  static public
  void shutdown(String dir)
    throws Exception {

    try {
      String url = null;
      // An empty dir targets the whole Derby system rather than one database; dir "db/test"
      // instead gives "jdbc:derby:db/test;shutdown=true".
      if (BcStringUtil.isEmpty(dir)) {
        url = "jdbc:derby:;shutdown=true";
      } else {
        url = URL_PREFIX + dir + ";" + shutdown_true;
      }
      BcLogUtil.debug("shutdown:url=" + url);
      DriverManager.getConnection(url);
    } catch (SQLException ex) {
      BcLogUtil.debug("ex.getSQLState()=" + ex.getSQLState());
      // Derby reports success by throwing. A system-wide shutdown expects XJ015 and a
      // single-database shutdown expects 08006; any other state is rethrown.
      String successState = null;
      if (BcStringUtil.isEmpty(dir)) {
        successState = SQL_STATE_XJ015;
      } else {
        successState = SQL_STATE_08006;
      }
      if (BcStringUtil.equals(ex.getSQLState(), successState)) {
        // 正常終了
        BcLogUtil.debug("正常終了");
      } else {
        throw ex;
      }
    }

  }
}
