/*
 * Keeps pooled connections in two concurrent queues, one for idle connections and one for lent
 * ones, and their combined size is the connection count. setup must run once first: it records the
 * driver, URL and properties, then starts a timer that calls validation periodically.
 * getConnection takes an idle connection, or creates one if none is valid, and registers it as
 * lent. returnConnection moves a lent connection back to idle after reinitialising it, or destroys
 * it once its usage limit or the idle limit is reached. Each validation run inspects the lent
 * connections and their statements, cancels statements that have run too long where the database
 * has no native query timeout, and drops connections lent past their lending timeout. It then
 * refills the idle queue up to minIdle. destruct stops the timer and destroys every connection.
 */
package ext.lib.datasource;

import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogger;
import ext.lib.sql.SqlConnection;
import ext.lib.sql.SqlConstants;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.context.SqlContextFactory;

import java.sql.Connection;
import java.sql.Driver;
import java.util.Properties;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;

public class DtsConnectionManagerImpl extends DtsConnectionManager {

    /*
     * Queue control connections
     */
    //Idling connection queue
    private ConcurrentLinkedQueue<SqlConnection> idlingQueue = new ConcurrentLinkedQueue<SqlConnection>();

    //Lending connection queue
    private ConcurrentLinkedQueue<SqlConnection> lendingQueue = new ConcurrentLinkedQueue<SqlConnection>();

    /*
     * Constructor
     */
    public DtsConnectionManagerImpl() throws Exception{
    }

    /*
     * Setup Connection-pool
     */
    @Override
    public void setup(Driver driver, String jdbcUrl, Properties dataSourceProperties) throws Exception{
        // A non-null URL marks setup as already done, so a second call throws. destruct leaves the
        // URL set, so an instance cannot be set up again.
        if (getJdbcUrl() != null){
            String msg = String.format("Setup is complete. JDBC-URL=%s", getJdbcUrl());
            throw new Exception(msg);
        }

        this.getLogger().info(String.format("Setting up... JDBC-URL=%s", jdbcUrl));
        this.setDriver(driver);
        if (driver != null){
            // The driver class name and the URL are written into the caller's Properties object
            // itself, so the caller sees the change. The object must be non-null, otherwise the
            // URL line below fails.
            dataSourceProperties.setProperty(SqlConstants.DataSourceProperty.driver.name(), driver.getClass().getName());
        }
        this.setJdbcUrl(jdbcUrl);
        dataSourceProperties.setProperty(SqlConstants.DataSourceProperty.url.name(), jdbcUrl);
        this.setDataSourceProperties(dataSourceProperties);

        // Only the user entry of the properties is logged.
        this.getLogger().debug("user=" + this.getDataSourceProperties().getProperty(SqlConstants.DataSourceProperty.user.name()));
        this.getLogger().debug("validationInterval=" + BcTimeUtil.toDurationString2(this.getValidationInterval()));
        this.getLogger().debug("validationDelay=" + BcTimeUtil.toDurationString2(this.getValidationDelay()));
        this.getLogger().debug("minIdle=" + this.getMinIdle());
        this.getLogger().debug("maxIdle=" + this.getMaxIdle());
        this.getLogger().debug("maxConnection=" + this.getMaxConnection());
        this.getLogger().debug("maxUsage=" + this.getMaxUsage());
        this.getLogger().debug("queryTimeout=" + BcTimeUtil.toDurationString2(this.getQueryTimeout()));
        this.getLogger().debug("lendingTimeout=" + BcTimeUtil.toDurationString2(this.getLendingTimeout()));
        this.getLogger().debug("queryTimeoutForScroll=" + BcTimeUtil.toDurationString2(this.getQueryTimeoutForScroll()));
        this.getLogger().debug("lendingTimeoutForScroll=" + BcTimeUtil.toDurationString2(this.getLendingTimeoutForScroll()));

        //Timer for the connection-validation
        validationTask = new ValidationTask();
        // new Timer() starts a non-daemon thread, so the JVM keeps running until destruct cancels
        // it.
        validationTaskTimer = new Timer();
        // With the default settings, the first validation runs 10 s after setup and then repeats
        // every 10 s.
        validationTaskTimer.schedule(validationTask, this.getValidationDelay(), this.getValidationInterval());
    }

    @Override
    public SqlContext getSqlContext(Connection sqlConn) throws Exception{
        // Builds the context on first use and caches it, and later calls return the cached context
        // whatever connection they pass.
        SqlContext sqlContext = super.getSqlContext(sqlConn);
        if (sqlContext == null){
            if (sqlConn == null){
                // Without a connection to inspect, a temporary one is opened with the stored
                // settings only to detect the context, and is closed straight after.
                sqlConn = SqlUtil.connect(this.getDriver(), this.getJdbcUrl(), this.getDataSourceProperties());
                sqlContext = SqlContextFactory.getSqlContext(sqlConn);
                sqlConn.close();
            }else{
                sqlContext = SqlContextFactory.getSqlContext(sqlConn);
            }
            sqlContext.setLogger(this.getLogger());
            this.setSqlContext(sqlContext);
        }
        return sqlContext;
    }


    /*
     * Get/return connections
     */
    //Get connection
    @Override
    public SqlConnection getConnection() throws Exception{
        SqlConnection sqlConn = null;
        //Get free connection from queue
        sqlConn = idlingQueue.poll();
        // A connection polled from the idle queue has already left it, so if this branch throws,
        // the connection is in neither queue.
        if (sqlConn != null){
            //Check closed
            if (sqlConn.isClosed()) throw new Exception("Connection status not valid.");

            //Validate
            boolean isValid = sqlConn.isValid(this.getSqlContext(sqlConn).getValidationTimeout());
            // A connection that fails the driver check within the context's validation timeout is
            // destroyed and replaced. A failure while destroying it is only logged.
            if (!isValid){
                this.getLogger().warning("Connection is not valid.");
                try{
                    sqlConn.desturuct();
                }catch(Exception ex){
                    this.getLogger().error(ex);
                }
                sqlConn = null;
            }
        }
        // Reached when the idle queue was empty or its connection was invalid. createConnection
        // may throw when the maximum count is exceeded.
        if (sqlConn == null){
            //Create connection
            sqlConn = this.createConnection();
        }
        // The per-lend state is reset on every lend: the lending clock that validation measures
        // against, the lending timeout, and the timeout marker, which is cleared.
        sqlConn.setQueryTimeout(this.getQueryTimeout());
        sqlConn.setLendingStartTime(System.currentTimeMillis());
        sqlConn.setLendingTimeout(this.getLendingTimeout());
        sqlConn.setLendingTimeoutTime(null);
        // With maxUsage 1, the first lend makes usage 1, so returnConnection then sees 1 >= 1 and
        // destroys the connection.
        sqlConn.usage++;

        //Register the lending connection
        lendingQueue.offer(sqlConn);

        this.getLogger().debug("getConnection:" + "sqlConn.hashCode=" + sqlConn.hashCode() + " useCnt=" + sqlConn.usage + " owner=" + sqlConn.getOwner());
        return sqlConn;
    }

    //Return connection
    @Override
    public void returnConnection(SqlConnection sqlConn) throws Exception{
        // The connection must still be in the lending queue. If it was already returned, or
        // validation removed it after a lending timeout, the remove fails and E1001 is thrown.
        this.getLogger().debug("returnConnection:" + "sqlConn.hashCode=" + sqlConn.hashCode() + " useCnt=" + sqlConn.usage + " owner=" + sqlConn.getOwner());
        //Remove the connection from lending queue
        if ( lendingQueue.remove(sqlConn)){
            boolean isReuse = true;
            // Only a positive maxUsage limits reuse. For example, with maxUsage 3, the third
            // return sees usage 3 >= 3 and destroys the connection.
            if (sqlConn.maxUsage > 0){
                //If the number of use counts has reach the maximum value, destruct connection
                if (sqlConn.usage >= sqlConn.maxUsage){
                    this.getLogger().debug("sqlConn.useCnt=" + sqlConn.usage);
                    isReuse = false;
                }
            }
            //If pool size is over maxIdle, destroy the connection
            if (this.getMaxIdle() > 0){
                // With maxIdle 4 and four idle connections, this return is destroyed even when its
                // usage would allow reuse.
                if (idlingQueue.size() >= this.getMaxIdle()){
                    isReuse = false;
                }
            }
            // If initConnection throws, the exception propagates before the offer and the
            // connection joins neither queue.
            if (isReuse){
                this.getLogger().debug("reuse:" + "sqlConn.hashCode()=" + sqlConn.hashCode());
                //Re-init connection
                this.initConnection(sqlConn);
                //Register the idling connection
                this.idlingQueue.offer(sqlConn);
            }else{
                this.getLogger().debug("destruction:" + "sqlConn.hashCode()=" + sqlConn.hashCode());
                try{
                    // A failed rollback is only logged, so the connection is still destroyed.
                    sqlConn.rollback();
                }catch(Exception ex){
                    this.getLogger().error(ex);
                }
                sqlConn.desturuct();
            }
        }else{
            throw new Exception("returnConnection:E1001");
        }
    }

    //Init connection
    protected void initConnection(SqlConnection sqlConn) throws Exception{
        //Rollback and close the statements
        sqlConn.rollback();
        // Iterates over an array copy of the statement list. A statement that fails to close is
        // logged, and the loop moves on to the rest.
        SqlStatement[] sqlStatements = sqlConn.statementList.toArray(new SqlStatement[sqlConn.statementList.size()]);
        for (int i = 0 ; i < sqlStatements.length ; i++){
            SqlStatement sqlStatement = sqlStatements[i];
            if (! sqlStatement.isClosed()){
                try{
                    sqlStatement.close();
                }catch(Exception ex){
                    this.getLogger().error(ex);
                }
            }
        }
        // Runs only after the rollback and the statement closing have finished.
        sqlConn.init();
    }

    //Create connection
    protected SqlConnection createConnection() throws Exception{
        // The check is strictly greater-than. With maxConnection 10 and 10 connections counted, an
        // eleventh is still created, and creation is refused only from 11 onward.
        if (this.getMaxConnection() > 0){
            if (this.getConnectionCount() > this.getMaxConnection()){
                String msg = new StringBuilder("Datasource connection max over. getConnectionCount()=").append(this.getConnectionCount()).toString();
                throw new Exception(msg);
            }
        }
        Connection sqlConnTmp = SqlUtil.connect(this.getDriver(), this.getJdbcUrl(), this.getDataSourceProperties());
        // Passing the new connection lets the first creation fill the cached context without
        // opening a second connection.
        SqlContext sqlContext = this.getSqlContext(sqlConnTmp);
        SqlConnection sqlConn = new SqlConnection(sqlConnTmp, sqlContext, this);
        sqlConn.setLogger(this.getLogger());
        sqlConn.setCreateTime(System.currentTimeMillis());

        //Default transaction
        sqlContext.setTransactionIsolation(sqlConn);
        // Auto-commit is off, so work on pooled connections needs an explicit commit.
        sqlConn.setAutoCommit(false);

        //Connection parameter
        sqlConn.maxUsage = this.getMaxUsage();
        sqlConn.setQueryTimeout(this.getQueryTimeout());
        sqlConn.setLongQueryTime(this.getLongQueryTime());

        return sqlConn;
    }

    //Get connection count
    @Override
    public int getConnectionCount() throws Exception{
        // Only connections present in the two queues are counted, so connections dropped for a
        // lending timeout or destroyed are not included.
        int count = 0;
        count += this.idlingQueue.size();
        count += this.lendingQueue.size();
        return count;
    }


    /*
     * Validaton
     */
    //Validation timer
    private Timer validationTaskTimer;

    //Validation timer task
    private ValidationTask validationTask;

    //Connection destracting
    @Override
    public void destruct() throws Exception{
        this.getLogger().info("Destructing... JDBC-URL=" + this.getJdbcUrl());

        // The driver and properties are cleared, but the URL is kept, so the final log line still
        // shows it.
        this.setDriver(null);
        this.setDataSourceProperties(null);
        //Stop validation task
        try{
            // Timer.cancel stops future runs, and a run already executing finishes first.
            this.validationTaskTimer.cancel();
        }catch(Exception ex){
            this.getLogger().error(ex);
        }
        this.validationTaskTimer = null;
        this.validationTask = null;

        //Destruct idling connection
        while (this.idlingQueue.size() > 0){
            // Each connection is rolled back, then destroyed. A failure is logged and the loop
            // continues with the next one.
            SqlConnection sqlConn = this.idlingQueue.poll();
            try{
                sqlConn.rollback();
                sqlConn.desturuct();
            }catch(Exception ex){
                this.getLogger().error(ex);
            }
        }
        // Once both queues are null, the pool operations and validation can no longer be used on
        // this instance.
        this.idlingQueue = null;

        //Destruct lending connection
        while (this.lendingQueue.size() > 0){
            // Lent connections are destroyed too, even though their borrowers may still hold them.
            SqlConnection sqlConn = this.lendingQueue.poll();
            try{
                sqlConn.rollback();
                sqlConn.desturuct();
            }catch(Exception ex){
                this.getLogger().error(ex);
            }
        }
        this.lendingQueue = null;

        this.getLogger().info("Destructed. JDBC-URL=" + this.getJdbcUrl());
    }


    //The connection validating job executed by ValidationTask
    public Queue<SqlConnection> getIdlingQueue(){
        // Returns the live queue, which validation_L2 also uses to remove timed-out connections.
        return this.idlingQueue;
    }
    public Queue<SqlConnection> getLendingQueue(){
        return this.lendingQueue;
    }
    /**
     * Synchronized on the manager, so two validation runs never overlap. The timer always passes
     * doRemove true. The lent connections are checked from an array copy, and a failure on one
     * connection is logged so the others are still checked.
     */
    public synchronized void validation(boolean doRemove, BcLogger logger) throws Exception{
        StringBuilder sb = new StringBuilder();
        logger.debug("---- validation");
        logger.debug("idlingQueue.size=" + this.idlingQueue.size());

        //Connection in lendingQueue
        SqlConnection[] sqlConArray = this.lendingQueue.toArray(new SqlConnection[0]);
        logger.debug("lendingQueue.size=" + sqlConArray.length);
        for (int i = 0 ; i < sqlConArray.length ; i++){
            SqlConnection sqlConn = sqlConArray[i];
            try{
                String suffix1 = "sqlCon[" + (i + 1) + "/" + sqlConArray.length + "]:";
                validation_L2(sqlConn, doRemove, suffix1, logger);
            }catch (Exception ex){
                this.getLogger().error(ex);
            }
        }

        logger.debug("");
        //Add connections into idlingQueue
        while (this.idlingQueue.size() < this.getMinIdle()){
            // For example, with minIdle 2 and an empty idle queue, two connections are created. If
            // createConnection throws, the refill stops and the exception goes to the caller.
            SqlConnection sqlConn = this.createConnection();
            this.idlingQueue.offer(sqlConn);
            logger.debug("add:hashCode=" + sqlConn.hashCode() + " idlingQueue.size=" + this.idlingQueue.size());
        }
    }
    protected synchronized void validation_L2(SqlConnection sqlConn, boolean doRemove, String suffix1, BcLogger logger) throws Exception{
        logger.debug(suffix1 + "hashCode()=" + sqlConn.hashCode());

        String suffix2 = BcStringUtil.fill(' ', 2);
        logger.debug(suffix2 + "createTime=" + BcTimeUtil.toString(sqlConn.getCreateTime(), "yyyy/MM/dd HH:mm:ss.SSS"));
        logger.debug(suffix2 + "isClosed=" + sqlConn.isClosed());
        logger.debug(suffix2 + "lendingStartTime=" + BcTimeUtil.toString(sqlConn.getLendingStartTime(), "yyyy/MM/dd HH:mm:ss.SSS"));
        logger.debug(suffix2 + "lendingTimeout=" + BcTimeUtil.toDurationString2(sqlConn.getLendingTimeout()));
        // lendingSpan stays -1 when the connection has no positive lending timeout, which also
        // skips the removal below.
        long lendingSpan = -1;
        if (sqlConn.getLendingTimeout() > 0){
            lendingSpan = System.currentTimeMillis() - sqlConn.getLendingStartTime();
            logger.debug(suffix2 + "lendingSpan=" + BcTimeUtil.toDurationString2(lendingSpan));
        }
        if (sqlConn.getLendingTimeoutTime() != null){
            logger.debug(suffix2 + "lendingTimeoutTime=" + BcTimeUtil.toString(sqlConn.getLendingTimeoutTime(), "yyyy/MM/dd HH:mm:ss.SSS"));
        }
        logger.debug(suffix2 + "owner=" + sqlConn.getOwner());
        logger.debug(suffix2 + "usage=" + sqlConn.usage);

        // Check statement
        SqlStatement[] sqlStatements = sqlConn.statementList.toArray(new SqlStatement[sqlConn.statementList.size()]);
        logger.debug("  statements.length=" + sqlStatements.length);
        // A failure while checking one statement is logged, and the remaining statements are still
        // checked.
        for (int i = 0 ; i < sqlStatements.length ; i++){
            SqlStatement sqlStatement = sqlStatements[i];
            try{
                String suffix3 = "    statement[" + (i + 1) + "/" + sqlStatements.length + "]";
                this.validation_L3(sqlStatement, suffix3, logger);
            }catch (Exception ex){
                this.getLogger().error(ex);
            }
        }

        logger.debug("");
        //Only remove connections if the caller asks for it
        if (! doRemove) return;
        //If lending timeout is exceeded, remove it from lendingQueue
        if (sqlConn.getLendingTimeout() > 0){
            // For example, with a 600 000 ms timeout and a lend started 660 000 ms ago, 660 000 >=
            // 600 000, so the connection is rolled back, closed and removed. The borrower still
            // holds the object, and returning it later throws E1001.
            if (lendingSpan >= sqlConn.getLendingTimeout()){
                logger.debug("  lending timeout:sqlConn.hashCode=" + sqlConn.hashCode());
                //Try to close connection
                try{
                    sqlConn.rollback();
                }catch (Exception ex){
                    this.getLogger().error(ex);
                }
                try{
                    sqlConn.close();	//Try to close imediately
                    // The timeout time is recorded only when close succeeds.
                    sqlConn.setLendingTimeoutTime(System.currentTimeMillis());
                }catch (Exception ex){
                    this.getLogger().error(ex);
                }
                //remove
                this.getLendingQueue().remove(sqlConn);
                logger.debug("  removed:sqlConn.hashCode=" + sqlConn.hashCode());
            }
        }
    }
    protected synchronized void validation_L3(SqlStatement sqlStatement, String suffix, BcLogger logger) throws Exception{
        StringBuilder sb = new StringBuilder();
        sb.append(suffix);
        sb.append(":createTime=" + BcTimeUtil.toString(sqlStatement.getCreateTime(), "yyyy/MM/dd HH:mm:ss.SSS") + ": isClosed=" + sqlStatement.isClosed());
        if (sqlStatement.getCloseTime() != null){
            sb.append(" closeTime=" + BcTimeUtil.toString(sqlStatement.getCloseTime(), "yyyyMMddHHmmssSSS"));
        }
        sb.append(" queryTimeout=" + BcTimeUtil.toDurationString2(sqlStatement.getQueryTimeout()));
        logger.debug(sb);

        // Passing null returns the cached context. If none is cached yet, a temporary connection
        // is opened to detect it.
        SqlContext sqlContext = this.getSqlContext(null);
        // Statements are cancelled by hand only when the database context reports that it has no
        // native query timeout.
        if (! sqlContext.isSupported(SqlContext.Function.queryTimeout)){
            if (sqlStatement.getQueryStartTime() != null){
                long queryStartTime = sqlStatement.getQueryStartTime().longValue();
                if (sqlStatement.getQueryTimeout() > 0){
                    long querySpan = System.currentTimeMillis() - queryStartTime;
                    logger.debug("    querySpan=" + BcTimeUtil.toDurationString2(querySpan));
                    //Query cenceling
                    if (querySpan >= (sqlStatement.getQueryTimeout() * 1000)){
                        logger.debug("Statement canceling...");
                        sqlStatement.cancel();
                        logger.debug("Statement canceled.");
                    }
                }
            }
        }
        logger.debug("  query=" + "\n" + sqlStatement.getQuery());
    }
    /**
     * An inner, non-static class, so run can call the enclosing manager's validation and logger.
     */
    class ValidationTask extends TimerTask {
        public ValidationTask() {
            super();
        }
        @Override
        public void run() {
            try {
                // Catching everything keeps the Timer thread alive, because an exception escaping
                // run would end that Timer and stop all later runs.
                validation(true, getLogger());
            } catch (Exception ex) {
                getLogger().error(ex);
            }
        }
    }
}
