package ext.rydeen.script;

import ext.appfw.common.AfbApplication;
import ext.base.core.BcConstants;
import ext.base.core.BcLangUtil;
import ext.base.core.BcStringUtil;
import ext.base.event.BcEventHandler;
import ext.base.io.BcFileUtil;
import ext.base.log.BcLoggableObject;
import ext.base.log.BcLogger;
import ext.base.mmd.MmdIndex;
import ext.base.mmd.MmdModel;
import ext.base.util.BcReaderThread_0;
import ext.base.util.BcResult;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.lib.fx.FxPlatform;
import ext.lib.script.SrpUtil;
import ext.lib.sql.SqlConnection;
import ext.lib.sql.SqlDefinitionCondition;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.task.TskCallableUnit;
import ext.lib.task.TskTaskEvent;
import ext.lib.task.TskTaskManager;
import ext.module.xdts.common.XdtsConstants;
import ext.module.xdts.dao.XdtsProfileDAO;
import ext.module.xdts.model.XdtsProcessCondition;
import ext.module.xdts.model.XdtsProfile;
import ext.module.xdts.server.XdtsServerUtil;
import ext.module.xdts.server.XdtsSessionFactoryManager;
import ext.scf4.fx.TmpMonitorPane;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import javax.script.Invocable;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineFactory;
import javax.script.ScriptEngineManager;

/**
 * スクリプトヘルパー/ Script helper.
 */
public class ScriptHelper extends BcLoggableObject {
    /**
     * ホルダー/ Singleton hoder
     * 
     * 
     */
    private static final class SingletonHolder {
        /**
         * Created on first getInstance call; the class-loading rules of the JVM make this
         * initialization thread-safe without locking.
         */
        private static final ScriptHelper instance = new ScriptHelper();
    }

    /**
     * ＳＱＬコネクションのリスト/ SQl　connection list
     */
    private List<SqlConnection> sqlConnectionList = new ArrayList<SqlConnection>();

    /**
     * 
     */
    private ScriptHelper() {

    }

    /**
     * インスタンノユニーク取得
     * 
     * @return　ラインスタンノ
     */
    public static ScriptHelper getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * コネクション取得/ get connection
     * 
     * @param dataSourceName データソース名/ Datasource name
     * @throws Exception 例外/ Exception
     */
    public SqlConnection getConnection(String dataSourceName) throws Exception {
        getLogger().info("getConnection:dataSourceName=" + dataSourceName);
        DtsSessionFactory dtsSessionFactoryMain = DtsSessionFactoryManegaer.getInstance()
                .getSessionFactory("main");
        // Only the main session is closed here. The profile is looked up by name in the "main"
        // data source, so the name must match a stored profile.
        try (DtsSession dtsSessionMain = dtsSessionFactoryMain.createSession(this)) {
            XdtsProfile profile = (XdtsProfile) XdtsProfileDAO.getInstance().getByName(dtsSessionMain, dataSourceName);
            getLogger().info("profile=" + profile);
            DtsSessionFactory dtsSessionFactoryWk = XdtsSessionFactoryManager.getInstance()
                    .createSessionFactory(profile);
            DtsSession dtsSessionWk = dtsSessionFactoryWk.createSession(this);
            SqlConnection sqlConn = dtsSessionWk.getConnection();
            getLogger().info("sqlConn=" + sqlConn);
            // Recorded so closeConnections can close it when the script ends. The work session is
            // left open because the returned connection comes from it.
            sqlConnectionList.add(sqlConn);
            return sqlConn;
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * コネクション/ Close connections
     * @throws Exception 例外
     */
    public void closeConnections() throws Exception {
        for (int i = 0; i < sqlConnectionList.size(); i++) {
            SqlConnection sqlConn = sqlConnectionList.get(i);
            // Closed entries stay in the list, so this check makes repeated calls skip them.
            if (sqlConn.isClosed() == false) {
                sqlConn.close();
                getLogger().info("Connection closed.hashCode=" + sqlConn.hashCode());
            }
        }
    }

    /**
     * 選択実行/ Execute select query.
     *
     * @param conn コネクション/ conenction
     * @param query クエリ/ query
     * @return 結果/ Result
     * @throws Exception
     */
    public SqlResultSet executeSelect(SqlConnection conn, String query) throws Exception {
        // The statement stays open because the returned result set reads through it. copyResultSet
        // later reaches the source connection through rs.getStatement().
        SqlStatement stmt = conn.createStatement();
        return stmt.executeQuery(query);
    }

    /**
     * 非選択実行/ Execute update
     *
     * @param conn コネクション/ connection
     * @param query　クエリ/ query
     * @return　件数
     * @throws Exception 例外/ Exception
     */
    public int executeUpdate(SqlConnection conn, String query) throws Exception {
        int cnt = 0;
        try {
            // A failed update is logged and yields 0 instead of an exception, so callers cannot
            // tell a failure from a statement that touched no rows.
            cnt = SqlUtil.executeUpdate(conn, query);
            getLogger().info("cnt=" + cnt);
        } catch (Exception ex) {
            getLogger().error(ex);
        }
        return cnt;
    }

    /**
     * テーブル存在有無をチェックします。/Exits table
     *
     * @param conn　コネクション/ connection
     * @param tableName　テーブル名/ table name
     * @return 結果/ Result
     * @throws Exception 例外/ Exception
     */
    public boolean existTable(SqlConnection conn, String tableName) throws Exception {
        SqlContext sqlContext = conn.getSqlContext();
        return sqlContext.existTable(conn, tableName);
    }

    /**
     * テーブル削除/ drop table
     *
     * @param conn　コネクション/ connection
     * @param tableName テーブル名/ table name
     * @return 件数/ Record count
     * @throws Exception 例外/ Exception
     */
    public int dropTable(SqlConnection conn, String tableName) throws Exception {
        SqlContext sqlContext = conn.getSqlContext();
        return sqlContext.dropTable(conn, tableName);
    }

    /**
     * テーブルトランケート/ Truncate table
     *
     * @param conn　コネクション/ connection
     * @param tableName テーブル名/ table name
     * @return 件数/ Record count
     * @throws Exception 例外/ Exception
     */
    public int truncateTable(SqlConnection conn, String tableName) throws Exception {
        SqlContext sqlContext = conn.getSqlContext();
        return sqlContext.truncateTable(conn, tableName);
    }

    /**
     * テーブルメタデータを取得します。/Create table model
     *
     * @param conn　コネクション/ connection
     * @param tableName　テーブル名/ table name
     * @return テーブルモデル/ Table model
     * @throws Exception 例外/ Exception
     */
    public MmdModel createModel(SqlConnection conn, String tableName) throws Exception {
        SqlContext sqlContext = conn.getSqlContext();
        MmdModel mmdModel = sqlContext.createModelMetaData(conn, tableName);
        return mmdModel;
    }

    /**
     * createModel.
     */
    public MmdModel createModel(SqlResultSet rs, String tableName) throws Exception {
        // Builds the model from result set metadata, so it also works for joins and computed
        // columns that have no single source table.
        return XdtsServerUtil.getInstance().createMmdModelForSelect(rs.getMetaData(), tableName);
    }

    /**
     * Convert
     * 
     * @param srcSqlContext ソースSQLコンテキスト/ source sql context
     * @param srcTableModel ソーステーブルモデル/ source table model
     * @param dstSqlContext 出力先SOLコンテキスト/ destination sql context
     * @return モデル/ Model
     * @throws Exception 例外/ Exception
     */
    public MmdModel convertModel(SqlContext srcSqlContext, MmdModel srcTableModel, SqlContext dstSqlContext)
            throws Exception {
        // Always uses the default definition condition; selectCopy_xxx uses the one carried by its
        // process condition instead.
        SqlDefinitionCondition definitionCondition = SqlDefinitionCondition.createDefault();
        return XdtsServerUtil.getInstance().createTablePre(srcSqlContext, srcTableModel, dstSqlContext,
                definitionCondition);
    }

    /**
     * createCreateTableQuery.
     *
     * @param sqlContext
     * @param mmdModel
     * @param includePrimaryKey
     * @return
     * @throws Exception
     */
    public String createCreateTableQuery(SqlContext sqlContext, MmdModel mmdModel, boolean includePrimaryKey)
            throws Exception {
        SqlDefinitionCondition definitionCondition = SqlDefinitionCondition.createDefault();
        return sqlContext.createCreateTableQuery(mmdModel, includePrimaryKey, definitionCondition);
    }

    /**
     * createCreateIndexQuery
     * 
     * @param sqlContext SQLコンテキスト
     * @param mmdModel モデル
     * @param mmdIndex インデックス定義
     * @return クエリ
     */
    public String createCreateIndexQuery(SqlContext sqlContext, MmdModel mmdModel, MmdIndex mmdIndex) throws Exception {
        return sqlContext.createCreateIndexQuery(mmdModel, mmdIndex);
    }

    /**
     * copyResultSet
     * 
     * @param rs 選択
     * @param dstConn　出力先コネクション
     * @param mmdModel モデル
     * @return 件数
     */
    public int copyResultSet(SqlResultSet rs, SqlConnection dstConn, MmdModel mmdModel) throws Exception {
        // A fresh condition is used, so the error file location is whatever its default
        // errorFilePath selects in createErrorWriter.
        XdtsProcessCondition processCondition = new XdtsProcessCondition();
        try (OutputStreamWriter errorWriter = createErrorWriter(processCondition)) {
            // With false, the first failing record ends the copy.
            boolean ignoreException = false;
            return XdtsServerUtil.getInstance().copyRecords_L5(rs, dstConn, mmdModel, ignoreException, errorWriter,
                    getLogger());
        }
    }

    /**
     * copyResultSet
     * 
     * @param rs select結果/ result set
     * @param tableName テーブル名 / table name
     * @param dstConn dst connection
     * @param condition temp condition object
     * @return
     */
    public int copyResultSet(SqlResultSet rs, String tableName, SqlConnection dstConn, XdtsTempCondition condition)
            throws Exception {
        SqlConnection srcConn = rs.getStatement().getConnection();
        SqlContext srcSqlContext = srcConn.getSqlContext();
        SqlContext dstSqlContext = dstConn.getSqlContext();
        // Create table model
        MmdModel srcModel = createModel(srcConn, tableName);
        // Convert against sql type.
        MmdModel dstModel = convertModel(srcSqlContext, srcModel, dstSqlContext);
        // Drop table.
        boolean existTable = XdtsServerUtil.getInstance().dropTable(dstConn, tableName, true, true, true);
        // Table create.
        if (!existTable) {
            String createTableQuery = createCreateTableQuery(dstSqlContext, dstModel, false);// プライマリーキーは含めない
            getLogger().info("createTableQuery=" + createTableQuery);
            executeUpdate(dstConn, createTableQuery);
        }
        int count = copyResultSet(rs, dstConn, dstModel);

        return count;
    }

    /**
     * copyTable_xxx
     * 
     * @param rs 選択結果/ result set
     * @param tableName テーブル名/ table name
     * @param dstConn 出力先コネクション/ dst connection
     * @param condition 一時条件/ Temp condition object
     */
    public void copyTable_xxx(SqlResultSet rs, String tableName, SqlConnection dstConn, XdtsTempCondition condition)
            throws Exception {
        BcResult result = new BcResult();
        getLogger().info("tableName=" + tableName);
        SqlContext dstSqlContext = dstConn.getSqlContext();
        XdtsProcessCondition processCondition = new XdtsProcessCondition();
        processCondition.commitMode = XdtsConstants.CommitMode.FINAL;
        processCondition.recreateTable = true;
        processCondition.truncateTable = true;
        processCondition.copyRecords = true;
        processCondition.newTableName = tableName;
        // Check commit mode.
        if (BcStringUtil.isEmpty(condition.commitMode) == false) {
            processCondition.commitMode = BcLangUtil.getEnumByNameIgnoreCase(XdtsConstants.CommitMode.class,
                    condition.commitMode);
            if (processCondition.commitMode == null) {
                result.addError("コミットモードが正しくありません。");
                throw new Exception("コミットモードが正しくありません。");
            }
        }
        // The destination table is dropped before copying. copyRecords_L4 then follows the
        // recreate and truncate flags set above.
        if (dstSqlContext.existTable(dstConn, tableName)) {
            dstSqlContext.dropTable(dstConn, tableName);
        }
        try (OutputStreamWriter errorWriter = createErrorWriter(processCondition)) {
            SqlContext srcSqlContext = rs.getStatement().getSqlContext();
            MmdModel mmdModel = srcSqlContext.createModelMetaData(rs.getStatement().getConnection(), tableName);
            XdtsServerUtil.getInstance().copyRecords_L4(rs, processCondition, dstConn, mmdModel, errorWriter, getLogger());
        }
    }

    /**
     * selectCopy
     * 
     * @param rs 選択結果/ result set
     * @param dstConn 出力先コネクション/ dst connection
     * @param dstTableName 出力先テーブル名/ dst table name
     * @param condition 一時条件/ Temp condition object
     */
    public void selectCopy_xxx(SqlResultSet rs, SqlConnection dstConn, String dstTableName, XdtsTempCondition condition)
            throws Exception {
        SqlContext srcSqlContext = rs.getStatement().getSqlContext();
        SqlContext dstSqlContext = dstConn.getSqlContext();
        XdtsProcessCondition processCondition = new XdtsProcessCondition();
        processCondition.commitMode = XdtsConstants.CommitMode.FINAL;
        processCondition.recreateTable = true;
        processCondition.truncateTable = true;
        processCondition.copyRecords = true;
        try (OutputStreamWriter errorWriter = createErrorWriter(processCondition)) {
            // Create table model
            MmdModel srcModel = XdtsServerUtil.getInstance().createMmdModelForSelect(rs.getMetaData(), dstTableName);
            // Convert against sql type.
            MmdModel dstModel = XdtsServerUtil.getInstance().createTablePre(srcSqlContext, srcModel, dstSqlContext,
                    processCondition.definitionCondition);
            boolean existTable = XdtsServerUtil.getInstance().dropTable(dstConn, dstTableName, true, true, true);
            if (!existTable) {
                String createTableQuery = createCreateTableQuery(dstSqlContext, dstModel, false);// プライマリーキーは含めない
                getLogger().info("createTableQuery=" + createTableQuery);
                executeUpdate(dstConn, createTableQuery);
            }
            // Reads the recreateTable and truncateTable flags set above.
            XdtsServerUtil.getInstance().createTable(processCondition, dstModel, dstConn, errorWriter);
            // Copy records
            boolean ignoreException = false;
            XdtsServerUtil.getInstance().copyRecords_L5(rs, dstConn, dstModel, ignoreException, errorWriter, getLogger());
        }
    }


    /**
     * create error writer.
     * 
     * @return エラー出力ライター
     */
    public OutputStreamWriter createErrorWriter(XdtsProcessCondition processCondition) throws Exception {
        File errorFile = null;
        // An empty or null path falls back to error.log in the application log directory.
        if (BcStringUtil.isEmpty(processCondition.errorFilePath)) {
            errorFile = new File(AfbApplication.getInstance().getLogDir(), "error.log");
        } else {
            errorFile = new File(processCondition.errorFilePath);
        }
        getLogger().info("errorFile=" + errorFile.getPath());
        BcFileUtil.makeParent(errorFile);
        // Opened with append false, so each call truncates the file, and runs sharing the default
        // error.log overwrite each other. The caller owns the writer and must close it; every
        // caller here uses try-with-resources.
        OutputStreamWriter errorWriter = new OutputStreamWriter(new FileOutputStream(errorFile, false),
                BcConstants.charset.name());
        return errorWriter;
    }

    /**
     * getTableNameList
     * 
     * @param conn コネクション
     * @param namePattern 名前パターン
     * @return テーブル名称リスト
     */
    public List<String> getTableNameList(SqlConnection conn, String namePattern) throws Exception {
        SqlContext sqlContext = conn.getSqlContext();
        List<String> tableNameList = sqlContext.getTableNameList(conn, namePattern);
        return tableNameList;
    }

    /**
     * getViewNameList
     * 
     * @param conn コネクション
     * @param namePattern 名前パターン
     * @return ビュー名称リスト
     */
    public List<String> getViewNameList(SqlConnection conn, String namePattern) throws Exception {
        SqlContext sqlContext = conn.getSqlContext();
        List<String> tableNameList = sqlContext.getViewNameList(conn, namePattern);
        return tableNameList;
    }

    /**
     * class InnerReaderThread.
     */
    class InnerReaderThread extends BcReaderThread_0 {
        /**
         * オブジェクト生成/ Object create
         * 
         * @param br input stream
         */
        public InnerReaderThread(BufferedReader br) {
            super(br);
        }

        /*
         * (非 Javadoc)
         * 
         * @see ext.base.util.BcReaderThread#output(java.lang.String)
         */
        @Override
        protected void output(String line) {
            // Each line read from the stream goes to the helper's logger at info level.
            ScriptHelper.this.getLogger().info(line);
        }

    }

    /**
     * executeScripts
     * 
     * @param scriptEngine　スクリプトエンジン
     * @param script　スクリプト
     * @param writer　ライター
     * @param errorWriter　エラーライター
     * @param logger　ロガー
     */
    public void executeScript(ScriptEngine scriptEngine, String script, Writer writer, Writer errorWriter,
            BcLogger logger) throws Exception {
        Invocable invocable = (Invocable) scriptEngine;
        try {
            // 標準出力先/標準エラー出力先の設定
            if (writer != null) {
                scriptEngine.getContext().setWriter(writer);
            }
            if (errorWriter != null) {
                scriptEngine.getContext().setErrorWriter(errorWriter);
            }
            // main script
            scriptEngine.eval(script);
        } catch (Exception ex) {
            // Script errors are logged and not rethrown, so the task ends normally and the
            // connections are still closed in the finally block.
            logger.error(ex);
        } finally {
            // close connections.
            try {
                // Closes every still-open connection in the shared list, including ones opened by
                // other scripts running through the same singleton, even if the script itself
                // failed.
                closeConnections();
            } catch (Exception ex) {
                logger.error(ex);
            }
        }
    }

    /**
     * executeScript
     * 
     * @param scriptTask
     * @throws Exception
     */
    public void executeScript(ScriptTask scriptTask) throws Exception {
        scriptTask.setLogger(getLogger());
        // ScriptTask.taskProcess calls back through this reference, so it must be set before the
        // task is queued.
        scriptTask.rydeen = this;
        // Each task gets its own cached thread pool.
        TskCallableUnit callableUnit = new TskCallableUnit(scriptTask, Executors.newCachedThreadPool());
        TskTaskManager.getInstance().addCallableUnit(callableUnit);
    }

    /**
     * ScriptEngineManagerを使用してスクリプトを実行します。<br/>
     * 
     * @param script スクリプト
     * @param writer　標準出力先
     * @param errorWriter　標準エラー出力先
     */
    public void executeScript(String script, BcEventHandler<TskTaskEvent> eventHandler, Writer writer, Writer errorWriter,
            BcLogger logger) throws Exception {
        // スクリプトエンジンマネージャー生成
        ScriptEngineManager scriptEngineManager = new ScriptEngineManager();
        ScriptTask scriptTask = new ScriptTask();
        // Scripts given as text always run on the engine registered as "javascript", whatever
        // their content.
        scriptTask.scriptEngine = scriptEngineManager.getEngineByName("javascript");
        scriptTask.script = script;
        scriptTask.addEventHandler(eventHandler);
        scriptTask.writer = writer;
        scriptTask.errorWriter = errorWriter;
        executeScript(scriptTask);
    }

    /**
     * executeScript
     * 
     * @param scriptFile　ファイル
     * @param logger ロガー
     */
    public void executeScript(File scriptFile, BcLogger logger) throws Exception {
        ScriptTask scriptTask = new ScriptTask();
        scriptTask.setName(scriptFile.getPath());
        logger.info("scriptFile=" + scriptFile.getPath());
        String fileExtention = BcFileUtil.getExtention(scriptFile);
        logger.info("fileExtention=" + fileExtention);
        // ScriptEngineFactory取得
        ScriptEngineFactory scriptEngineFactory = SrpUtil.getEngineFactoryByFileExtension(fileExtention);
        if (scriptEngineFactory == null) {
            String msg = String.format("Not suported file extention '%s'", fileExtention);
            throw new Exception(msg);
        }
        logger.info("scriptEngineFactory=" + scriptEngineFactory.getEngineName());
        // スクリプトエンジンマネージャー生成
        ScriptEngineManager scriptEngineManager = new ScriptEngineManager();
        // スクリプトエンジン生成
        logger.info("scriptEngineFactory.getNames()=" + scriptEngineFactory.getNames());
        // The factory's first registered name is used to look up a new engine from a separate
        // manager.
        String engineName = (String) scriptEngineFactory.getNames().get(0);
        logger.info("engineName=" + engineName);
        scriptTask.scriptEngine = scriptEngineManager.getEngineByName(engineName);
        if (scriptTask.scriptEngine == null) {
            String msg = String.format("ScriptEngine is null.");
            throw new Exception(msg);
        }
        // スクリプト文字列読み込み
        scriptTask.script = BcFileUtil.readAsString(scriptFile, BcConstants.charset);
        logger.info("script=" + scriptTask.script);
        // Runs on the FX application thread because the monitor pane is a UI control. This method
        // returns before the task is submitted, and failures there are only logged.
        FxPlatform.runLater(new Runnable() {
            @Override
            public void run() {
                try {
                    TmpMonitorPane monitorPane = new TmpMonitorPane();
                    monitorPane.setTitle(scriptTask.getName());
                    // The monitor pane receives this task's events, so it must be registered
                    // before the task is handed to the task manager.
                    scriptTask.addEventHandler(monitorPane);
                    executeScript(scriptTask);
                } catch (Exception ex) {
                    logger.error(ex);
                }
            }
        });
    }
}
