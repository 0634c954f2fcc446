/*
 * Serves remote list requests by running SQL or submitting a task, keeping the open result set or
 * task in a handle resource and registering a handle with the server container's handle manager.
 * The handle id then goes into the call's response so later calls can reach the resource. The
 * generalList and setResponsForResolver overloads fill in defaults step by step: a session from
 * the argument or owner, the field map and word manager from the session factory, and a null
 * column list or empty table context. Each chain ends at the overload that executes the query. On
 * failure the statement is closed and the exception rethrown; on success it stays open, since the
 * result set was handed to the handle resource.
 */
package ext.scf3.rmo;

import ext.base.mmd.MmdField;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableContext;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.datasource.util.DtsWordManager;
import ext.lib.datasource.util.ScfMmdServerUtil;
import ext.lib.rmi.model.RmiRespons;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSelectQuery;
import ext.scf.common.ScfHandle;
import ext.scf.common.ScfHandleImpl;
import ext.scf.server.ScfServerContainer;
import ext.scf2.server.ScfTableHandleResource;
import ext.scf3.server.ScfQueryTask;
import ext.scf3.server.ScfSqlHandleResolver;
import ext.scf3.server.ScfSqlHandleResource;
import ext.scf3.server.ScfTableModelTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Static helpers only; the private constructor keeps the class from being instantiated.
 */
public class ScfSqlUtil {
    private ScfSqlUtil() {
    }

    /**
     * The owner is the argument's agent or a caller-supplied object; the handle's id is what
     * callers later write under "hId".
     */
    public static ScfHandleImpl cretaeHandle(Object owner) throws Exception {
        ScfHandleImpl handle = new ScfHandleImpl();
        handle.setOwner(owner);
        return handle;
    }

    /**
     * Copies the call context into the task. The locale comes from the session, and the statement
     * is created scroll-capable on the session's connection. Call this before generalListNew,
     * which reads the task's session and argument.
     */
    public static void setQueryTaskField(ScfQueryTask queryTask, RmiRmoArgument rmoArg,
        DtsSession dtsSession, DtsWordManager wordManager) throws Exception {

        queryTask.rmoArg = rmoArg;
        queryTask.dtsSession = dtsSession;
        queryTask.locale = dtsSession.getLocale();
        queryTask.wordManager = wordManager;

        queryTask.stmt = dtsSession.getSqlContext().createStatementForScroll(
            dtsSession.getConnection());
    }

    /**
     * Opens a new session from the argument and takes the word manager from that session's
     * factory.
     */
    public static void setQueryTaskField(ScfQueryTask queryTask, RmiRmoArgument rmoArg) throws
        Exception {


        DtsSession dtsSession = rmoArg.createDtsSession();
        DtsWordManager wordManager = dtsSession.getSessionFactory().wordManager;
        setQueryTaskField(queryTask, rmoArg, dtsSession, wordManager);
    }

    /**
     * Returns a task already filled by setQueryTaskField, ready for generalListNew.
     */
    public static ScfQueryTask createQueryTask(RmiRmoArgument rmoArg, DtsSession dtsSession) throws
        Exception {

        ScfQueryTask queryTask = new ScfQueryTask();


        DtsSessionFactory dtsSessionFactory = dtsSession.getSessionFactory();
        DtsWordManager wordManager = dtsSessionFactory.wordManager;
        setQueryTaskField(queryTask, rmoArg, dtsSession, wordManager);


        return queryTask;
    }

    public static ScfQueryTask createQueryTask(RmiRmoArgument rmoArg) throws Exception {
        return createQueryTask(rmoArg, rmoArg.createDtsSession());
    }

    /**
     * Asynchronous path. The handle gets its timeout from the connection's lending timeout and is
     * registered before the task is submitted. The "hId" response can therefore be returned at
     * once while the query still runs, and the future kept on the resource gives later access to
     * the task's outcome.
     */
    public static void generalListNew(ScfQueryTask queryTask, Object owner) throws
        Exception {

        ScfSqlHandleResource sqlHandleResource = new ScfSqlHandleResource();
        sqlHandleResource.queryTask = queryTask;

        ScfHandleImpl handle = cretaeHandle(owner);
        handle.setTimeout(queryTask.dtsSession.getConnection().getLendingTimeout());
        handle.addHandleResource(sqlHandleResource);

        queryTask.setHandle(handle);

        ScfServerContainer.getInstance().getHandleManager().addHandle(handle);

        // Each call creates its own cached thread pool to run the single submitted task.
        ExecutorService executorService = Executors.newCachedThreadPool();
        sqlHandleResource.future = executorService.submit(queryTask);

        RmiRespons rmiRes = queryTask.rmoArg.getRespons();
        rmiRes.putData("hId", handle.getHandleId());
    }
    
    /**
     * Same flow for a table model task, but no timeout is set on the handle. The task's rmoArg
     * must already be set, e.g. by setTableModelTaskField, because the response is read from it.
     */
    public static void generalListNew(ScfTableModelTask tableModelTask, Object owner) throws
        Exception {
    	ScfTableHandleResource sqlHandleResource = new ScfTableHandleResource();
    	sqlHandleResource.tmpObject = tableModelTask;

        ScfHandleImpl handle = cretaeHandle(owner);
        tableModelTask.setHandle(handle);
        handle.addHandleResource(sqlHandleResource);

        ScfServerContainer.getInstance().getHandleManager().addHandle(handle);

        ExecutorService executorService = Executors.newCachedThreadPool();
        sqlHandleResource.future = executorService.submit(tableModelTask);

        RmiRespons rmiRes = tableModelTask.rmoArg.getRespons();
        rmiRes.putData("hId", handle.getHandleId());
    }

    /**
     * The success flag is stored under the Integer key 0, unlike the string keys used elsewhere.
     */
    public static void setOk(RmiRespons rmiRes, boolean bool) throws Exception {
        rmiRes.putData( new Integer(0), bool);
    }

    /**
     * Writes the fixed response keys: success true, "hId", "tableColumnList" and "tb_ctx".
     */
    public static void setRespons(RmiRespons rmiRes, ScfHandle handle,
        List<BcTableColumn> tableColumnList, BcTableContext tableContext) throws
        Exception {

        setOk(rmiRes, true);
        rmiRes.putData("hId", handle.getHandleId());
        rmiRes.putData("tableColumnList", tableColumnList);
        rmiRes.putData("tb_ctx", tableContext);
    }
    
    public static void setRespons(SqlContext sqlContext, RmiRespons rmiRes, ScfHandle handle, List<BcTableColumn> tableColumnList,
        BcTableContext tableContext, SqlResultSet rs) throws Exception {

    	setRespons(rmiRes, handle, tableColumnList, tableContext);
    	
    	// The row count is sent only when the SQL context supports scrolling. last() moves to the
    	// final row and getRow() gives its number, so a 25-row result puts 25 under "tb_rs".
    	// beforeFirst() then rewinds, so later reads through the handle start at the first row,
    	// not after the last.
    	if (sqlContext.isSupported(SqlContext.Function.resultSetScroll)) {
            rs.last();
            int rowCownt = rs.getRow();
            rmiRes.putData( "tb_rs", rowCownt);
            
            rs.beforeFirst();

    	}
    	
        // Elapsed time is end minus start as reported by the result set; start 1000 and end 1250
        // give 250.
        tableContext.elapsedTime = rs.getEndTime() - rs.getStartTime();
    }
    
    /**
     * Variant for any result object, stored under the "tableColumnList" key, with no table context
     * or row count.
     */
    public static void setRespons(RmiRespons rmiRes, ScfHandle handle, Object result) throws
        Exception {

        setOk(rmiRes, true);
        rmiRes.putData("hId", handle.getHandleId());
        rmiRes.putData("tableColumnList", result);
    }

    /**
     * Synchronous path. The session, open result set and columns go into a new handle resource.
     * The handle belongs to the argument's agent and takes its timeout from the connection behind
     * the result set's statement.
     */
    public static void setRespons(DtsSession dtsSession, SqlResultSet rs,
        List<BcTableColumn> tableColumnList, BcTableContext tableContext, RmiRmoArgument rmoArg) throws
        Exception {

        ScfSqlHandleResource sqlHandleResource = new ScfSqlHandleResource();
        sqlHandleResource.setDBResource(dtsSession, rs, tableColumnList);
        ScfHandleImpl handle = ScfSqlUtil.cretaeHandle(rmoArg.getAgent());
        handle.setTimeout(rs.getStatement().getConnection().getLendingTimeout());
        handle.addHandleResource(sqlHandleResource);
        ScfServerContainer.getInstance().getHandleManager().addHandle(handle);

        setRespons(dtsSession.getSqlContext(), rmoArg.getRespons(), handle, tableColumnList, tableContext, rs);
    }

    /**
     * Uses a fresh, empty table context.
     */
    public static void setRespons(DtsSession dtsSession, SqlResultSet rs,
        List<BcTableColumn> tableColumnList, RmiRmoArgument rmoArg) throws Exception {

        setRespons(dtsSession, rs, tableColumnList, new BcTableContext(), rmoArg);
    }

    /**
     * Executes the SQL on a scroll-capable statement and builds the column list from the result
     * metadata, optional column names, field map, word manager and locale.
     */
    public static void generalList(RmiRmoArgument rmoArg, DtsSession dtsSession, String sql,
        List<String> columnNameList, Map<String, MmdField> mmdFieldMap,
        DtsWordManager wordManager, Locale locale, BcTableContext tableContext) throws Exception {

        SqlContext sqlContext = dtsSession.getSqlContext();
        SqlStatement stmt = sqlContext.createStatementForScroll(dtsSession.getConnection());
        try {
            SqlResultSet rs = stmt.executeQuery(sql);

            List<BcTableColumn> tableColumnList = ScfMmdServerUtil.createTableColumnList(rs.
                getMetaData(), columnNameList, mmdFieldMap, wordManager, locale);

            setRespons(dtsSession, rs, tableColumnList, tableContext, rmoArg);
        }
        catch (Exception ex) {
            stmt.close();
            throw ex;
        }
    }

    /**
     * Field map and word manager come from the session factory, the locale from the session.
     */
    public static void generalList(RmiRmoArgument rmoArg, DtsSession dtsSession, String sql,
        List<String> columnNameList, BcTableContext tableContext) throws Exception {

        Map<String, MmdField> mmdFieldMap = dtsSession.getSessionFactory().mmdFieldMap;
        DtsWordManager wordManager = dtsSession.getSessionFactory().wordManager;

        generalList(rmoArg, dtsSession, sql, columnNameList, mmdFieldMap, wordManager,
            dtsSession.getLocale(),
            tableContext);
    }

    /**
     * A null column name list leaves column naming entirely to createTableColumnList.
     */
    public static void generalList(RmiRmoArgument rmoArg, DtsSession dtsSession, String sql,
        BcTableContext tableContext) throws Exception {

        generalList(rmoArg, dtsSession, sql, null, tableContext);
    }

    /**
     * The SQL text is built by the session's SQL context, and the query's select columns serve as
     * the column names.
     */
    public static void generalList(RmiRmoArgument rmoArg, DtsSession dtsSession, SqlSelectQuery
        selectQuery, BcTableContext tableContext) throws Exception {

        SqlContext sqlContext = dtsSession.getSqlContext();
        String query = sqlContext.buildSelectQuery(selectQuery);
        generalList(rmoArg, dtsSession, query, selectQuery.getSelectColumnList(), tableContext);
    }

    /**
     * The table context's title is the FROM clause, its table name is the main table, and it
     * carries the given conditions.
     */
    public static void generalList(RmiRmoArgument rmoArg, DtsSession dtsSession, SqlSelectQuery
        selectQuery, List conditionList) throws Exception {

        BcTableContext tableContext = new BcTableContext();
        tableContext.title = selectQuery.getFromClause();
        tableContext.tableName = selectQuery.getMainTableName();
        tableContext.setConditionList(conditionList);
        generalList(rmoArg, dtsSession, selectQuery, tableContext);
    }

    /**
     * Uses an empty condition list.
     */
    public static void generalList(RmiRmoArgument rmoArg, DtsSession dtsSession, SqlSelectQuery
        selectQuery) throws Exception {

        generalList(rmoArg, dtsSession, selectQuery, new ArrayList());
    }

    /**
     * Runs raw SQL on a new session opened from the argument, with no column names.
     */
    public static void generalList(RmiRmoArgument rmoArg, String query,
        BcTableContext tableContext) throws Exception {

        DtsSession dtsSession = rmoArg.createDtsSession();
        dtsSession.getSqlContext();
        generalList(rmoArg, dtsSession, query, null, tableContext);

    }

    /**
     * Opens a new session from the argument before running the select query.
     */
    public static void generalList(RmiRmoArgument rmoArg, SqlSelectQuery selectQuery) throws
        Exception {

        DtsSession dtsSession = rmoArg.createDtsSession();
        generalList(rmoArg, dtsSession, selectQuery);
    }
    

    /**
     * Only the argument is set; generalListNew for a table model task needs it to reach the
     * response.
     */
    public static void setTableModelTaskField(ScfTableModelTask tableModelTask, RmiRmoArgument rmoArg) throws Exception {    	
        tableModelTask.rmoArg = rmoArg;
    }

    /**
     * Like the synchronous setRespons, but also attaches the resolver to the resource and always
     * uses a new, empty table context.
     */
    public static void setResponsForResolver(RmiRmoArgument rmoArg, DtsSession dtsSession, SqlResultSet rs,
        List<BcTableColumn> tableColumnList, ScfSqlHandleResolver sqlHandleResolver) throws Exception {

        ScfSqlHandleResource sqlHandleResource = new ScfSqlHandleResource();
        sqlHandleResource.setDBResource(dtsSession, rs, tableColumnList);
        sqlHandleResource.sqlHandleResolver = sqlHandleResolver;
        ScfHandleImpl handle = ScfSqlUtil.cretaeHandle(rmoArg.getAgent());
        handle.setTimeout(rs.getStatement().getConnection().getLendingTimeout());
        handle.addHandleResource(sqlHandleResource);
        ScfServerContainer.getInstance().getHandleManager().addHandle(handle);

        setRespons(dtsSession.getSqlContext(), rmoArg.getRespons(), handle, tableColumnList, new BcTableContext(), rs);
    }

    /**
     * Delegates with the same session, resolver and column list.
     */
    public static void setResponsForResolver(RmiRmoArgument rmoArg, DtsSession dtsSession, SqlResultSet rs,
        List<BcTableColumn> tableColumnList, ScfSqlHandleResolver sqlHandleResolver, Object owner) throws Exception {

        setResponsForResolver(rmoArg, dtsSession, rs, tableColumnList, sqlHandleResolver);
    }

    /**
     * The session is created by the argument's session factory for the given owner.
     */
    public static void setResponsForResolver(RmiRmoArgument rmoArg, SqlResultSet rs,
        List<BcTableColumn> tableColumnList, ScfSqlHandleResolver sqlHandleResolver, Object owner) throws Exception {

        DtsSession dtsSession = rmoArg.getSessionFactory().createSession(owner);
        setResponsForResolver(rmoArg, dtsSession, rs, tableColumnList, sqlHandleResolver);
    }

    /**
     * Same execute-then-register flow as generalList, but the column list is built from the
     * session and metadata. The statement is closed and the error rethrown on failure.
     */
    public static void setResponsForResolver(RmiRmoArgument rmoArg, DtsSession dtsSession, String sql,
        List<String> columnNameList, ScfSqlHandleResolver sqlHandleResolver, Object owner) throws Exception {

        SqlContext sqlContext = dtsSession.getSqlContext();
        SqlStatement stmt = sqlContext.createStatementForScroll(dtsSession.getConnection());
        try {
            SqlResultSet rs = stmt.executeQuery(sql);
    
            List<BcTableColumn> tableColumnList = ScfMmdServerUtil.createTableColumnList(dtsSession, rs.getMetaData(), columnNameList);
            setResponsForResolver(rmoArg, dtsSession, rs, tableColumnList, sqlHandleResolver, owner);
        }
        catch (Exception ex) {
            stmt.close();
            throw ex;
        }
    }

    /**
     * The query text is built with the SQL context of a session created for the owner. Execution
     * uses the session returned by getDtsSession for the same owner, with the select columns as
     * names.
     */
    public static void setResponsForResolver(RmiRmoArgument rmoArg, SqlSelectQuery selectQuery,
        ScfSqlHandleResolver sqlHandleResolver, Object owner) throws Exception {

        DtsSession dtsSession = rmoArg.getSessionFactory().createSession(owner);
        String query = dtsSession.getSqlContext().buildSelectQuery(selectQuery);
        setResponsForResolver(rmoArg, rmoArg.getDtsSession(owner), query, selectQuery.getSelectColumnList(), sqlHandleResolver, owner);
    }
}
