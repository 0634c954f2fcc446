/*
 * Serves remote requests on import contexts, the recorded history of import runs. It can delete or
 * fetch one context by id, fetch the newest, fetch the one matching a file's last-modified time,
 * and list all of them as a table. Each method reads its inputs from the request, delegates to the
 * ImptImportContextDAO singleton on the request's DtsSession, and adds the result to the response.
 */
package ext.module.impt.rmo;

import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.sql.model.SqlSelectQuery;
import ext.module.impt.dao.ImptImportContextDAO;
import ext.module.impt.model.ImptImportContext;
import ext.scf3.rmo.ScfSqlUtil;

import java.util.Calendar;

public class ImptImportContextRMO extends RmiAbstractRMO {

  /**
   * インポートコンテキストを削除する。
   * 
   * @param rmoArg
   * @throws Exception
   */
  public void deleteImportContext(RmiRmoArgument rmoArg) throws Exception {
    // The id arrives as a Number and is truncated to int by intValue.
    int importContextId = rmoArg.getRequest().getDataAsNumber().intValue();

    int cnt = ImptImportContextDAO.getInstance().deleteImportContext(
        rmoArg.getDtsSession(this), importContextId);

    // The response carries the deletion count returned by the DAO.
    rmoArg.getRespons().addData(cnt);
  }

  /**
   * インポートコンテキストを取得する。
   * 
   * @param rmoArg
   * @throws Exception
   */
  public void getImportContext(RmiRmoArgument rmoArg) throws Exception {
    int importId = rmoArg.getRequest().getDataAsNumber().intValue();

    ImptImportContext importContext = ImptImportContextDAO.getInstance()
      .getImportContext(rmoArg.getDtsSession(this), importId);

    // The response carries whatever the DAO returns for this id.
    rmoArg.getRespons().addData(importContext);
  }

  /**
   * 一番新しい取込歴を取得する。
   * 
   * @param rmoArg
   * @throws Exception
   */
  public void getImportContextNewest(RmiRmoArgument rmoArg) throws Exception {

    ImptImportContext importContext = ImptImportContextDAO.getInstance()
      .getImportContextNewest(rmoArg.getDtsSession(this));

    rmoArg.getRespons().addData(importContext);
  }

  /**
   * オブジェクト最終更新日時に対する取込歴を取得する。
   * 
   * @param rmoArg
   * @throws Exception
   */
  public void getImportContextByLastModified(RmiRmoArgument rmoArg)
      throws Exception {

    // Reads the last-modified time and then a size value, in that order, from the request. The
    // lookup matches on the last-modified time.
    Calendar lastModified = rmoArg.getRequest().getDataAsCalendar();
    long size = rmoArg.getRequest().getDataAsLong();

    ImptImportContext importContext = ImptImportContextDAO.getInstance()
      .getImportContextByLastModified(rmoArg.getDtsSession(this),
          lastModified);

    rmoArg.getRespons().addData(importContext);
  }

  // 一覧系

  public void importContextList(RmiRmoArgument rmoArg) throws Exception {

    // Builds the history table query over the fifteen listed columns, sorted by id in ascending
    // order. ScfSqlUtil.generalList then runs it for this request.
    SqlSelectQuery selectQuery = new SqlSelectQuery();
    selectQuery.addSelectColumn("impt_import_context.id");
    selectQuery.addSelectColumn("impt_import_context.source_url");
    selectQuery.addSelectColumn("impt_import_context.source_preserve_url");
    selectQuery.addSelectColumn("impt_import_context.file_last_modified");
    selectQuery.addSelectColumn("impt_import_context.file_size");
    selectQuery.addSelectColumn("impt_import_context.define_file_name");
    selectQuery.addSelectColumn("impt_import_context.start_time");
    selectQuery.addSelectColumn("impt_import_context.end_time");
    selectQuery.addSelectColumn("impt_import_context.process_mode_id");
    selectQuery.addSelectColumn("impt_import_context.start_data_no");
    selectQuery.addSelectColumn("impt_import_context.end_data_no");
    selectQuery.addSelectColumn("impt_import_context.complete_row");
    selectQuery.addSelectColumn("impt_import_context.user_id");
    selectQuery.addSelectColumn("impt_import_context.name");
    selectQuery.addSelectColumn("impt_import_context.note_");
    selectQuery.setFromClause("impt_import_context");

    selectQuery.getOrderByList().add("id");

    ScfSqlUtil.generalList(rmoArg, selectQuery);
  }
}
