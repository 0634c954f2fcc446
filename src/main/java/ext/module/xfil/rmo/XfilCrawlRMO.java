/*
 * Serves the remote crawl calls: fileCrawl1 queues one crawl unit per supplied entity on the
 * server's crawl queue, fileCrawl2 records a new crawl for a stored crawler and runs an
 * XfilFileCrawlTask on its own thread, deleteMissing removes the entities a crawl left missing
 * along with their thumbnails, and list builds a SELECT over the crawl table for a generic list.
 * The query helpers parseCondition, getFromClause, setColumnNameList and setOrderByPhrase each
 * fill one part of the same SqlSelectQuery, all keyed on the tableName field, before list renders
 * the SQL.
 */
package ext.module.xfil.rmo;

import ext.base.util.BcCollectionUtil;
import ext.base.util.BcCsvUtil;
import ext.base.util.BcInputValidator;
import ext.base.util.BcResult;
import ext.base.util.BcWords;
import ext.lib.datasource.DtsSession;
import ext.lib.rmi.common.RmiRemoteMethod;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSelectQuery;
import ext.lib.sql.model.SqlWhereElement;
import ext.lib.task.TskCallableUnit;
import ext.lib.task.TskTaskManager;
import ext.module.xfil.common.XfilCaptureUtil;
import ext.module.xfil.common.XfilConstants;
import ext.module.xfil.common.XfilUtil;
import ext.module.xfil.common.XfilWords;
import ext.module.xfil.dao.XfilCrawlDAO;
import ext.module.xfil.dao.XfilCrawlerDAO;
import ext.module.xfil.dao.XfilUriEntityDAO;
import ext.module.xfil.model.XfilAnalysisCondition;
import ext.module.xfil.model.XfilCrawl;
import ext.module.xfil.model.XfilCrawler;
import ext.module.xfil.model.XfilFileCrawlUnit;
import ext.module.xfil.model.XfilUriEntity;
import ext.module.xfil.model.XfilVideoCaptureCondition;
import ext.module.xfil.model.XfilVideoCaptureParameter;
import ext.module.xfil.server.XfilFileCrawlTask;
import ext.module.xfil.server.XfilServerUtil;
import ext.scf3.rmo.ScfSqlUtil;
import ext.scf3.server.ScfQueryTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class XfilCrawlRMO extends RmiAbstractRMO {

  /**
   * getMethodName returns the constant's own name, which matches the public method of this class
   * that the constant stands for.
   */
  public enum Method implements RmiRemoteMethod {
    fileCrawl1, fileCrawl2, deleteMissing, list;
    @Override
    public String getMethodName() {
      return name();
    }
  };

  /**
   * クローリング開始1
   * @param rmoArg
   * @throws Exception
   */
  public void fileCrawl1(RmiRmoArgument rmoArg) throws Exception {

    // The request's data items are read in a fixed order: entity list, overwrite flag, extension
    // CSV, then capture parameter; the suppression covers the unchecked cast of the first item.
    @SuppressWarnings("unchecked")

    List<XfilUriEntity> uriEntityList = (List<XfilUriEntity>) rmoArg.getRequest().getData();

    boolean overWrirte = rmoArg.getRequest().getDataAsBoolean();
    String fileExtention = rmoArg.getRequest().getDataAsString();
    XfilVideoCaptureParameter videoCaptureParameter = (XfilVideoCaptureParameter) rmoArg.getRequest().getData();

    getLogger().info("fileCrawl:uriEntityList.size()=" + uriEntityList.size());

    // Each entity becomes its own crawl unit with a fresh XfilCrawl, while all units share the
    // overwrite flag and the one capture parameter object; the CSV is parsed again for each unit,
    // so "jpg,mp4" gives every unit its own two-item list.
    for (int i = 0; i < uriEntityList.size(); i++) {

      XfilUriEntity uriEntity = uriEntityList.get(i);
      getLogger().info("uriEntity.name=" + uriEntity.name);

      XfilFileCrawlUnit crawlUnit = new XfilFileCrawlUnit();

      crawlUnit.crawl = new XfilCrawl();
      crawlUnit.uriEntity = uriEntity;
      crawlUnit.overwrirte = overWrirte;

      crawlUnit.fileExtentionList = BcCsvUtil.parseCsvRow(fileExtention, false);

      crawlUnit.videoCaptureParameter = videoCaptureParameter;

      XfilServerUtil.getInstance().crawlQueue.offer(crawlUnit);
    }

    // The service starts only after the whole list is queued, and it still starts when the list is
    // empty.
    XfilServerUtil.getInstance().startService2();
  }

  /**
   * クローリング開始2
   * @param rmoArg
   * @throws Exception
   */
  public void fileCrawl2(RmiRmoArgument rmoArg) throws Exception {

    long entityId = rmoArg.getRequest().getDataAsLong();

    // On success this session is not closed here but handed to the task below; each failure path
    // in this method destructs it instead.
    DtsSession dtsSessionWk = XfilServerUtil.getInstance().createDtsSession(this);

    XfilCrawler crawler = null;
    XfilCrawl crawl = null;

    BcResult result = new BcResult();

    try {
      crawler = (XfilCrawler) XfilCrawlerDAO.getInstance().getById(dtsSessionWk, entityId);

      // A crawler may have only one crawl in progress; any processing crawl for it produces an
      // is-running error instead of a new crawl.
      List<XfilCrawl> processingList = XfilCrawlDAO.getInstance().getList_processing(dtsSessionWk, crawler.id);

      getLogger().info("fileCrawl2:processingList.size()=" + processingList.size());

      if (BcCollectionUtil.isEmpty(processingList)) {

        getLogger().info("fileCrawl2:crawler.id=" + crawler.id);

        crawl = new XfilCrawl();
        crawl.crawlerId = crawler.id;

        // The commit comes before the task starts, so the crawl row is stored before any crawling
        // work begins.
        XfilCrawlDAO.getInstance().putEntity(dtsSessionWk, crawl);
        dtsSessionWk.commit();

      } else {

        String msg = BcInputValidator.getInstance().$_is_running(XfilWords.getInstance().crawlerId + "=" + crawler.id);

        result.addError(msg);
      }

    } catch (Exception ex) {
      // The session is destructed before the original exception is rethrown; if destructing fails,
      // that second exception is thrown in place of the first.
      try {
        dtsSessionWk.desturuct();
      } catch (Exception ex2) {
        throw ex2;
      }
      throw ex;
    }

    // The result goes into the response whether or not it holds an error, so the caller receives
    // the is-running message.
    rmoArg.getRespons().addData(result);

    // After an is-running error the session is released here and no task is started.
    if (result.hasError()) {
      dtsSessionWk.desturuct();
      return;
    }

    XfilFileCrawlTask task = new XfilFileCrawlTask();

    task.setLogger(XfilServerUtil.getInstance().createLogger("File Crawl Task"));

    task.dtsSessionWk = dtsSessionWk;

    task.uriEntitydao = XfilUriEntityDAO.getInstance(XfilConstants.TableName.xfil_entity.name());

    task.crawler = crawler;
    task.crawl = crawl;
    // The extension list and capture settings come from the stored crawler row, not from the
    // request as in fileCrawl1.
    task.fileExtentionList = BcCsvUtil.parseCsvRow(crawler.fileExtention, false);

    XfilVideoCaptureCondition videoCaptureCondition = XfilCaptureUtil.convVideoCaptureCondition(crawler);
    task.videoCaptureParameter = XfilCaptureUtil.convert(videoCaptureCondition);

    // Each call gets its own pool; shutdown right after submit accepts no more work but lets the
    // submitted task run to completion, and the future kept on the task is what the task manager
    // tracks.
    ExecutorService executorService = Executors.newCachedThreadPool();
    task.future = executorService.submit(task);
    executorService.shutdown();

    TskCallableUnit callableUnit = new TskCallableUnit(task, task.future);

    TskTaskManager.getInstance().addCallableUnit(callableUnit);
  }

  /**
   * クロールで所在不明となったエンティティとそのサムネイルを削除する。
   * @param rmoArg
   * @throws Exception
   */
  public void deleteMissing(RmiRmoArgument rmoArg) throws Exception {

    long crawlId = rmoArg.getRequest().getDataAsLong();

    getLogger().info("deleteCrawl:.crawlId=" + crawlId);

    BcResult result = new BcResult();

    // Try-with-resources closes the session on every path, after the response data has been added.
    try (DtsSession dtsSessionWk = XfilServerUtil.getInstance().createDtsSession(this)) {

      XfilCrawl crawl = (XfilCrawl) XfilCrawlDAO.getInstance().getById(dtsSessionWk, crawlId);

      if (crawl != null) {

        XfilUriEntityDAO uriEntityDAO = XfilServerUtil.getInstance().getUriEntityDAO();

        long indexGroupId = -1;
        // Mode.missing together with the crawl id limits the list to this crawl's entities; the
        // remaining filters are passed as -1, null or false.
        List<XfilUriEntity> missingList = uriEntityDAO.getList(dtsSessionWk, //
            XfilUriEntityDAO.Mode.missing, -1, indexGroupId, crawl.id, null, null, null, -1, false);

        getLogger().info("所在不明数=" + missingList.size());

        for (int i = 0; i < missingList.size(); i++) {

          XfilUriEntity uriEntity = missingList.get(i);

          // Thumbnails go before the row, and a commit follows each row, so deletions already made
          // stay in place if a later entity fails.
          XfilUtil.deleteTthumbnails(uriEntity);

          int deleteCnt = uriEntityDAO.deleteByCrawlId(dtsSessionWk, crawl.id, uriEntity.id, true);
          dtsSessionWk.commit();

          getLogger().debug("deleteCnt=" + deleteCnt);

        }

        dtsSessionWk.commit();

      } else {
        // An unknown crawl id gives an error result rather than an exception.
        result.addError(BcWords.getInstance().Target_object_does_not_exist);
      }

      rmoArg.getRespons().addData(result);
    }
  }

  /**
   * キャプチャ条件チェック
   * @param dtsSessionMain
   * @param captureParam
   * @return
   * @throws Exception
   */
  public BcResult check(DtsSession dtsSessionMain, XfilVideoCaptureParameter captureParam) throws Exception {

    // Both validations always run and their messages are merged into one result, so errors from
    // the core condition and from the capture parameter reach the caller together; the same result
    // is returned whether or not it holds errors.
    BcResult result = new BcResult();

    // システムコア条件に合致してるかどうかのチェック
    BcResult coreValidationResult = XfilServerUtil.getInstance().validateCapturingCondition(dtsSessionMain);
    result.addResult(coreValidationResult);

    // サムネイルキャプチャ条件に合致してるかどうかのチェック
    coreValidationResult = XfilServerUtil.getInstance().validateCapturingCondition(captureParam);
    result.addResult(coreValidationResult);

    if (result.hasError()) {
      return result;
    }

    return result;
  }

  /** テーブル名 */
  String tableName = XfilConstants.TableName.xfil_crawl.name();

  /**
   * クローリングリスト取得
   * @param rmoArg
   * @throws Exception
   */
  @SuppressWarnings("deprecation")
  public void list(RmiRmoArgument rmoArg) throws Exception {

    // 抽出条件を取得する。
    XfilAnalysisCondition analysisCondition = (XfilAnalysisCondition) rmoArg.getRequest().getData();

    // DB接続情報を作成する。

    DtsSession dtsSession = XfilServerUtil.getInstance().createDtsSession(this);
    SqlContext sqlContext = dtsSession.getSqlContext();

    ScfQueryTask queryTask = ScfSqlUtil.createQueryTask(rmoArg, dtsSession);

    // SELECT文の修飾オブジェクトを作成する。
    SqlSelectQuery selectQuery = new SqlSelectQuery();

    // 抽出条件を作成する。
    parseCondition(dtsSession, selectQuery, analysisCondition);

    // The parts are filled in this order: WHERE elements, FROM clause, column list, ORDER BY;
    // buildSelectQuery then renders them all into one SQL string.
    getFromClause(selectQuery, analysisCondition, tableName);

    setColumnNameList(sqlContext, selectQuery, analysisCondition);

    // ORDER BY句を作成する。
    setOrderByPhrase(selectQuery);

    // SELECT文を作成する。
    queryTask.query = sqlContext.buildSelectQuery(selectQuery);
    // Along with the SQL, the query task gets the column list and the WHERE elements, and its
    // table context is titled with the crawl list word.
    queryTask.tableColumnNameList = selectQuery.getSelectColumnList();
    queryTask.tableContext.setConditionList(selectQuery.getConditionList());
    queryTask.tableContext.title = XfilWords.getInstance().crawlList.toPlain();

    ScfSqlUtil.generalListNew(queryTask, this);
  }

  /**
   * 抽出条件を解析し、WHERE句の要素を追加する。
   * @param dtsSession セッション
   * @param selectQuery SELECT文修飾オブジェクト
   * @param analysisCondition 抽出条件
   */
  public void parseCondition(DtsSession dtsSession, SqlSelectQuery selectQuery, XfilAnalysisCondition analysisCondition) throws Exception {

    // Every filter is ANDed and added only when its value is positive; a crawlerId of 0 or less,
    // or both bounds of a period at 0 or less, adds no element.
    SqlContext sqlContext = dtsSession.getSqlContext();

    //クローラーID
    if (analysisCondition.crawlerId > 0) {

      SqlWhereElement whereElement = new SqlWhereElement();
      whereElement.setLogical_AND();
      // For example, a crawlerId of 7 gives the formula "xfil_crawl.crawler_id = 7".
      whereElement.setFormula(tableName + ".crawler_id" + " = " + analysisCondition.crawlerId);
      selectQuery.addWhereElement(whereElement);
    }

    //登録期間
    if (//
    (analysisCondition.registrationPeriodStart > 0) //
        || (analysisCondition.registrationPeriodEnd > 0) //
    ) {

      // Either bound alone turns the filter on; both bounds, including a non-positive one, go to
      // toCondition_period_date, which builds the range on add_date_time.
      SqlWhereElement whereElement = new SqlWhereElement();
      whereElement.setLogical_AND();
      whereElement.setFormula(//
          sqlContext.toCondition_period_date(//
              tableName + ".add_date_time" //
              , analysisCondition.registrationPeriodStart, analysisCondition.registrationPeriodEnd)//
      );

      selectQuery.addWhereElement(whereElement);
    }

    // クローﾙ期間
    if (//
    (analysisCondition.crawｌPeriodStart > 0) //
        || (analysisCondition.crawｌPeriodEnd > 0) //
    ) {

      // Same rule as the registration period, but it filters on the crawl's start_timestamp.
      SqlWhereElement whereElement = new SqlWhereElement();
      whereElement.setLogical_AND();
      whereElement.setFormula(//
          sqlContext.toCondition_period_date(//
              tableName + ".start_timestamp"//
              , analysisCondition.crawｌPeriodStart, analysisCondition.crawｌPeriodEnd)//
      );

      selectQuery.addWhereElement(whereElement);
    }

  }

  public void setColumnNameList(SqlContext sqlContext, SqlSelectQuery selectQuery, XfilAnalysisCondition analysisCondition)
      throws Exception {

    // カーソル構造のテーブル列名定義を作成する。
    List<String> selectColumnNameList = new ArrayList<>();

    // The column order sets the cursor layout: id, crawler_id, start_timestamp, end_timestamp,
    // status_id, note_; the names are appended to whatever the select list already holds.
    selectColumnNameList.add(sqlContext.createTableColumnName(tableName, "id"));
    selectColumnNameList.add(sqlContext.createTableColumnName(tableName, "crawler_id"));
    
    //基本情報
    selectColumnNameList.add(sqlContext.createTableColumnName(tableName, "start_timestamp"));
    selectColumnNameList.add(sqlContext.createTableColumnName(tableName, "end_timestamp"));
    selectColumnNameList.add(sqlContext.createTableColumnName(tableName, "status_id"));
    selectColumnNameList.add(sqlContext.createTableColumnName(tableName, "note_"));

    selectQuery.getSelectColumnList().addAll(selectColumnNameList);
  }

  /**
   * FROM句を作成する。
   *
   * @param selectQuery      SELECT文修飾オブジェクト
   * @param analysisCondition 抽出条件
   * @param tableName        基準テーブル名
   */
  public void getFromClause(SqlSelectQuery selectQuery, XfilAnalysisCondition analysisCondition, String tableName) throws Exception {

    selectQuery.getFromClause();

    StringBuilder sb = new StringBuilder();

    // This uses the tableName parameter, not the field; list passes the field, which gives
    // "xfil_crawl LEFT JOIN xfil_crawler ON xfil_crawler.id = xfil_crawl.crawler_id", and the left
    // join keeps crawls whose crawler row is absent.
    sb.append(tableName);

    sb.append(" LEFT JOIN xfil_crawler ON xfil_crawler.id = " + tableName + ".crawler_id");

    selectQuery.setFromClause(sb.toString());
  }

  /**
   * ORDER BY句を作成する。
   *
   * @param selectQuery SELECT文修飾オブジェクト
   */
  public void setOrderByPhrase(SqlSelectQuery selectQuery) {

    // Rows come back sorted on the crawl table's id column, with no direction given here.
    selectQuery.getOrderByList().add(tableName + ".id");
  }

}
