/*
 * Adapts SqlContext to H2. It returns the H2 driver class, upper-cases object names for metadata
 * lookups, appends LIMIT/OFFSET to queries and rewrites SQL text before it is run. convertSql
 * strips or replaces three clause fragments so H2 accepts DDL written in that form. The static
 * cretaeUrl helpers assemble jdbc:h2 URLs from a Protocol prefix, a database name and optional
 * flags.
 */
package ext.lib.sql.context;

import ext.base.core.BcStringUtil;
import ext.lib.sql.SqlConstants;

import java.util.Map;

import org.h2.api.Interval;

/**
 * H2
 */
public
class SqlContext_H2
  extends SqlContext {

  static public final String DRIVER_CLASS_NAME = "org.h2.Driver";

  static public
  enum Protocol {
    /**
     * Each constant carries the URL prefix that cretaeUrl puts before the database name.
     */
    file("jdbc:h2:file:"), mem("jdbc:h2:mem:"), tcp("jdbc:h2:tcp:");

    public final String value;

    private Protocol(String value) {
      this.value = value;
    }
  }

  static public final String[] DRIVER_CLASS_NAMES = { DRIVER_CLASS_NAME, };

  /*******************************************************************
   * Construction
   ******************************************************************/
  public
  SqlContext_H2(SqlConstants.DatabaseProduct databaseProduct) {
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
  @Override
  public
  String reformForMetadata(String objectName)
    throws Exception {

    // Null passes through unchanged; any other name is upper-cased, so "users" becomes "USERS" to
    // match how H2 reports unquoted names.
    if (objectName == null) {
      return null;
    }
    return objectName.toUpperCase();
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
    // A value of zero or less omits its clause, so limit 10, offset 0 gives "... LIMIT 10", and
    // limit 0, offset 5 gives "... OFFSET 5".
    if (limit > 0) {
      sb.append(" LIMIT ").append(limit);
    }
    if (offset > 0) {
      sb.append(" OFFSET ").append(offset);
    }
    return sb.toString();
  }

  @Override
  public
  String convertSql(String srcSql, Map<String, String> paramMap,
		    SqlContext baseSqlContext)
    throws Exception {
    StringBuilder newSql = new StringBuilder(srcSql);
    // Each replacement works on the result of the previous one. "timestamp without time zone"
    // loses its suffix, "USING btree" index clauses vanish, and "ALTER TABLE ONLY" loses ONLY.
    newSql = BcStringUtil.replace(newSql, "without time zone", "", false);
    newSql = BcStringUtil.replace(newSql, "USING btree", "", false);
    newSql = BcStringUtil.replace(newSql, "ALTER TABLE ONLY", "ALTER TABLE", false);
    return newSql.toString();
  }

  @Override
  public
  Object toFieldValue(Object jdbcValue, Class toClass)
    throws Exception {
    Object fieldValue;
    if (jdbcValue == null) {
      fieldValue = null;
    } else {
      Class fromClass = jdbcValue.getClass();
      fieldValue = null;
      if (Interval.class.isAssignableFrom( fromClass )) {
	Interval interval = (Interval) jdbcValue;
	// java.time.Periodをサポート?
      } else {
	fieldValue = super.toFieldValue( jdbcValue, toClass );
      }
    }
    return fieldValue;
  }

  /*******************************************************************
   * Static public methods
   ******************************************************************/
  static public
  String cretaeUrl(Protocol protocol, String databaseName, boolean ifExists, boolean dbCloseOnExit)
    throws Exception {
    StringBuilder sb = new StringBuilder();
    sb.append(protocol.value);
    sb.append(databaseName);
    // IFEXISTS=TRUEを指定するとデータベースファイルが存在しない場合にエラーとなる。
    if (ifExists) {
      // Flags are appended only when true, so cretaeUrl(file, "data/app", true, true) yields
      // "jdbc:h2:file:data/app;IFEXISTS=true;DB_CLOSE_ON_EXIT=true".
      sb.append(";IFEXISTS=").append(ifExists);
    }
    if (dbCloseOnExit) {
      sb.append(";DB_CLOSE_ON_EXIT=").append(dbCloseOnExit);
    }
    return sb.toString();
  }

  static public
  String cretaeUrlFile(String dbPath)
    throws Exception {
    // With both flags set, a file database opened here must already exist and is closed when the
    // JVM exits.
    return cretaeUrl( Protocol.file, dbPath, true, true );
  }

}
