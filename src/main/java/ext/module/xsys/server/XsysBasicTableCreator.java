/*
 * Creates the base tables for schema version 1 through the session's JDBC connection. update
 * dispatches on the version number, and only version 1 does any work. The tables are a placeholder
 * table, a version table keyed by version_id with update start and end timestamps, and a sequence
 * table keyed by sequence name with a number and a lock flag.
 */
package ext.module.xsys.server;

import ext.base.log.BcLoggableObject;
import ext.lib.datasource.DtsSession;

public class XsysBasicTableCreator extends BcLoggableObject {
  /**
   * Any version other than 1 falls through the switch and does nothing.
   */
  public void update(DtsSession dtsSession, int version) throws Exception {
    switch (version) {
      case 1:
        sv1(dtsSession);
    }

  }
  /**
   * Creates the tables in a fixed order, each as its own statement; an exception from one stops
   * the later ones from being created.
   */
  void sv1(DtsSession dtsSession) throws Exception {
    dtsSession.getSqlContext();

    sv1_1(dtsSession);

    sv1_2(dtsSession);

    sv1_3(dtsSession);
  }

  /**
   * Prepended to every table and constraint name, giving for example frwk_version and
   * frwk_version__k01.
   */
  String prefix = "frwk";

  // Placeholder table with a single dummy column
  void sv1_1(DtsSession dtsSession) throws Exception {
    String sql = (new StringBuilder()).append("CREATE TABLE ")
      .append(this.prefix)
      .append("____________________")
      .append(" (dumy VARCHAR(1))")
      .toString();
    XsysDatasourceUpdater.executeUpdate(dtsSession.getConnection(), sql);
  }
  void sv1_2(DtsSession dtsSession) throws Exception {
    // Holds one row per version_id, recording when that version's update started and ended.
    String sql = (new StringBuilder()).append("CREATE TABLE ").append(this.prefix)
      .append("_version (")
      .append(" version_id INTEGER")
      .append(",update_start_timestamp DATETIME")
      .append(",update_end_timestamp DATETIME")
      .append(",CONSTRAINT ").append(this.prefix).append("_version__k01 PRIMARY KEY (version_id)")
      .append(")")
      .toString();
    XsysDatasourceUpdater.executeUpdate(dtsSession.getConnection(), sql);
  }
  void sv1_3(DtsSession dtsSession) throws Exception {
    // Holds one row per sequence name, which is up to 80 characters long and serves as the primary
    // key.
    String sql = (new StringBuilder()).append("CREATE TABLE ").append(this.prefix)
      .append("_sequence_number (")
      .append(" sequence_name VARCHAR(80)")
      .append(",sequence_number BIGINT")
      .append(",lock_flag SMALLINT")
      .append(",CONSTRAINT ").append(this.prefix).append("_sequence_number__k01 PRIMARY KEY (sequence_name)")
      .append(")")
      .toString();
    XsysDatasourceUpdater.executeUpdate(dtsSession.getConnection(), sql);
  }
}
