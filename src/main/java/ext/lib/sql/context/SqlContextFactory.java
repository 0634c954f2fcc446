package ext.lib.sql.context;

import ext.base.log.BcLoggableObject;
import ext.lib.sql.SqlConstants;
import ext.lib.sql.SqlConstants.DatabaseProduct;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * <h2>SQLコンテキスト ファクトリ</h2>
 * <p>
 * リレーショナルデータベースの各製品に対応した、製品固有の挙動の差異/操作の差異を吸収するための、オブジェクトを生成します。
 * <p>
 * 対応する製品は以下の種類となります。
 * <p>
 * <ul>
 * <li>H2</li>
 * <li>HSQLDB</li>
 * <li>Derby</li>
 * <li>PostgreSQL</li>
 * <li>MySQL</li>
 * <li>Oracle</li>
 * <li>SQL Server</li>
 * <li>Access</li>
 * <li>DB2</li>
 * <li>UCanAccess</li>
 * </ul>
 */
public class SqlContextFactory extends BcLoggableObject {
  /**
   * <h2>SQLコンテキスト登録情報</h2>
   * <p>
   * 生成済みの{@link SqlContext} を保持します。
   * <p>
   * 管理単位は、データベースの｢製品種別｣に基づく、シングルトンパターン(一つの種別につき、一つ)となります。
   */
  public static Map<String, SqlContext> sqlContextMap = new HashMap<>();

  /**
   * Only static members are used; no instance is ever created.
   */
  private SqlContextFactory() {
    // 処理なし
  }

  /**
   * JDBCなどが持つ"製品名語句"に対応する、{@link SqlConstants}で定義された製品種別を取得します。
   * <p>
   * 指定した"製品名語句"を、{@link DatabaseProduct} .productNameの接頭部分から検索/特定します。<br>
   * よって、部分的に、製品種別の固有性がないパターンを考慮して"製品名語句"を定義した場合、
   * 先に定義された製品種別が返されます。
   *
   * @param productName JDBCなどが保持する"製品名語句"
   * @return {@link SqlConstants}で定義された製品種別
   * @exception Exception 対応する製品種別が存在しない場合
   */
  public static DatabaseProduct getDatabaseProduct(
      final String productName
  ) throws Exception {
    // The search runs in enum declaration order, and the first case-insensitive prefix match wins.
    // If one constant's productName is a prefix of another's, the earlier constant is always
    // returned. A null productName throws NullPointerException here.
    for (final DatabaseProduct databaseProduct : DatabaseProduct.values()) {
      if (productName.toUpperCase().startsWith
          (databaseProduct.productName.toUpperCase())) {
        return databaseProduct;
      }
    }
    // Any name that matches no constant is rejected rather than mapped to a default.
    throw new SQLException(
        "Not suppoted. productName=" + productName);
  }

  /**
   * データベースの種別に対応した、{@link SqlContext} を生成します。
   *
   * @param databaseProduct データベースの種別
   * @return データベースの種別に対応した、{@link SqlContext}
   * @exception Exception {@link SqlContext} の生成時に例外が発生した場合
   */
  public static SqlContext createSqlContext(
      final DatabaseProduct databaseProduct
  ) throws Exception {
    // For a constant with no case below, this stays null, and the caller receives null.
    SqlContext sqlContext = null;
    switch (databaseProduct) {
      case H2:
        sqlContext = new SqlContext_H2(databaseProduct);
        break;
      case HSQLDB:
        sqlContext = new SqlContext_HSQLDB(databaseProduct);
        break;
      case Derby:
        sqlContext = new SqlContext_Derby(databaseProduct);
        break;
      case PostgreSQL:
        sqlContext = new SqlContext_PostgreSQL(databaseProduct);
        break;
      case MySQL:
        sqlContext = new SqlContext_MySQL(databaseProduct);
        break;
      case Oracle:
        sqlContext = new SqlContext_Oracle(databaseProduct);
        break;
      case SQLServer:
        sqlContext = new SqlContext_SQLServer(databaseProduct);
        break;
      case Access:
        sqlContext = new SqlContext_Access(databaseProduct);
        break;
      case DB2:
        sqlContext = new SqlContext_DB2(databaseProduct);
        break;
      case UCanAccess:
        sqlContext = new SqlContext_UCanAccess(databaseProduct);
        break;
      default:
    }
    return sqlContext;
  }

  /**
   * データベースの種別に対応した、{@link SqlContext} を取得します。
   * <p>
   * シングルトンパターンとして対応する、{@link SqlContext}は1データベース種別につき1つです。
   *
   * @param databaseProduct データベースの種別
   * @return データベースの種別に対応した、{@link SqlContext}
   * @exception Exception {@link SqlContext} の生成
   *            {@link #createSqlContext(DatabaseProduct)}にて発生した例外はそのまま通知されます。
   * @see #getSqlContext(int)
   * @see #getSqlContext(Connection)
   */
  public static SqlContext getSqlContext(
      final DatabaseProduct databaseProduct
  ) throws Exception {
    // The cache key is productName, not the enum constant. Constants that share a productName
    // therefore share one context. A null result is cached too, so get keeps returning null and
    // creation is retried on every call.
    SqlContext sqlContext = sqlContextMap.get(databaseProduct.productName);
    if (sqlContext == null) {
      sqlContext = createSqlContext(databaseProduct);
      sqlContextMap.put(databaseProduct.productName, sqlContext);
    }
    return sqlContext;
  }

  /**
   * 現在接続中の、データベースコネクションから得られる、データベース種別に対応した、{@link
   * SqlContext} を取得します。
   *
   * @param sqlConn SQLコネクション
   * @return データベースの種別に対応した、{@link SqlContext}
   * @exception Exception {@link SqlContext} の生成
   *            {@link #createSqlContext(DatabaseProduct)}にて発生した例外はそのまま通知されます。
   * @see #getSqlContext(DatabaseProduct)
   * @see #getSqlContext(int)
   */
  public static SqlContext getSqlContext(
      final Connection sqlConn
  ) throws Exception {
    // The driver's reported product name drives the prefix lookup, so an unrecognized driver name
    // fails in getDatabaseProduct.
    final String productName =
        sqlConn.getMetaData().getDatabaseProductName();
    final DatabaseProduct databaseProduct =
        getDatabaseProduct(productName);
    return getSqlContext(databaseProduct);
  }

  /**
   * 指定したデータベースの種別を示す、SQL用ID値に対応した、{@link SqlContext} を取得します。
   *
   * @param productId データベースの種別を示す、SQL用ID値
   * @return ID値が示すデータベースの種別に対応した、{@link SqlContext}
   * @exception Exception {@link SqlContext} の生成
   *            {@link #createSqlContext(DatabaseProduct)}にて発生した例外はそのまま通知されます。
   * @see #getSqlContext(Connection)
   * @see #getSqlContext(DatabaseProduct)
   */
  public static SqlContext getSqlContext(
      final int productId
  ) throws Exception {
    final DatabaseProduct databaseProduct =
        DatabaseProduct.getById(productId);
    return getSqlContext(databaseProduct);
  }
}
