/*
 * Holds the configuration of a JDBC connection pool and declares the pool operations that
 * subclasses implement. The settings are the driver, URL, connection properties, a cached
 * SqlContext, validation timing, pool size limits, reuse limits and timeouts, each with a default.
 * Each accessor only stores or returns its value, with no range checks. The pool implementation
 * reads these values at defined moments: the validation timing once when setup runs, the
 * per-connection limits when a connection is created, and the lending limits each time a
 * connection is lent. A setting therefore only takes effect from the next such moment after it
 * changes.
 */
package ext.lib.datasource;

import ext.base.log.BcLoggableObject;
import ext.lib.sql.SqlConnection;
import ext.lib.sql.context.SqlContext;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.SQLException;
import java.util.Properties;

public abstract class DtsConnectionManager extends BcLoggableObject{

    /*
     * Constructor
     */
    public DtsConnectionManager() throws Exception{
    }

    /*
     * Setup settings
     */
    //JDBC-Driver
    private Driver driver;

    public Driver getDriver() throws SQLException {
        return driver;
    }

    public void setDriver(Driver driver) throws SQLException {
        this.driver = driver;
    }

    //JDBC-URL
    private String jdbcUrl;

    public String getJdbcUrl() throws SQLException {
        return this.jdbcUrl;
    }

    public void setJdbcUrl(String jdbcUrl) throws SQLException{
        this.jdbcUrl = jdbcUrl;
    }

    //DataSource properties(authentication, ...)
    private Properties dataSourceProperties;
    public Properties getDataSourceProperties() throws SQLException {
        return dataSourceProperties;
    }
    public void setDataSourceProperties(Properties dataSourceProperties) throws SQLException{
        this.dataSourceProperties = dataSourceProperties;
    }

    //SQLContext
    private SqlContext sqlContext;
    /**
     * Returns the stored context whatever connection is passed, and returns null until
     * setSqlContext is called. The subclass overrides this to build the context on first use.
     */
    public SqlContext getSqlContext(Connection sqlConn) throws Exception {
        return sqlContext;
    }
    public void setSqlContext(SqlContext sqlContext) throws SQLException{
        this.sqlContext = sqlContext;
    }

    //Connection-validation delay milliseconds
    private long validationDelay = 10 * 1000;
    /**
     * Default 10 * 1000 = 10 000 ms. It is read once in setup as the delay before the first
     * validation run, so a change after setup has no effect.
     */
    public long getValidationDelay() throws SQLException {
        return validationDelay;
    }
    public void setValidationDelay(long validationDelay) throws SQLException{
        this.validationDelay = validationDelay;
    }

    //Connection-validation interval
    private long validationInterval = 10 * 1000;

    public void setValidationInterval(long validationInterval) throws SQLException{
        this.validationInterval = validationInterval;
    }

    /**
     * Default 10 000 ms between validation runs. Like the delay, it is passed to the timer only in
     * setup.
     */
    public long getValidationInterval() throws SQLException{
        return this.validationInterval;
    }

    //Min size of connection pool
    private int minIdle = 2;

    /**
     * The argument becomes minIdle, the number of idle connections that each validation run tops
     * the pool up to.
     */
    public void setMinIdle(int poolSizeMin) throws SQLException {
        this.minIdle = poolSizeMin;
    }

    public int getMinIdle() throws SQLException {
        return this.minIdle;
    }

    //Max size of idling connection pool
    private int maxIdle = 4;

    /**
     * Default 4. A returned connection is destroyed instead of kept when this many are already
     * idle. A value of 0 or less removes this limit.
     */
    public int getMaxIdle() throws SQLException {
        return maxIdle;
    }

    public void setMaxIdle(int maxIdle) throws SQLException {
        this.maxIdle = maxIdle;
    }

    //Max size of connection pool
    private int maxConnection = 10;

    /**
     * Default 10. It is checked before each new connection is opened. A value of 0 or less means
     * no limit.
     */
    public int getMaxConnection() throws SQLException {
        return maxConnection;
    }

    public void setMaxConnection(int connectionMax) throws SQLException {
        this.maxConnection = connectionMax;
    }

    //Max of use count to reuse a connection
    private int maxUsage = 1;

    /**
     * Default 1, so each connection is destroyed on its first return. A value of 0 or less lets a
     * connection be reused without limit. The value is copied into each connection when it is
     * created.
     */
    public int getMaxUsage() throws SQLException {
        return maxUsage;
    }

    public void setMaxUsage(int maxUsage) throws SQLException {
        this.maxUsage = maxUsage;
    }

    //Query timeout setting
    private int queryTimeout = 0;

    /**
     * Default 0. It is applied to a connection each time the connection is lent.
     */
    public int getQueryTimeout() throws SQLException {
        return queryTimeout;
    }

    public void setQueryTimeout(int queryTimeout) throws SQLException {
        this.queryTimeout = queryTimeout;
    }

    //Lending tiemout setting
    private long lendingTimeout = 10 * 60 * 1000;

    public void setLendingTimeout(long lendingTimeout) throws SQLException{
        this.lendingTimeout = lendingTimeout;
    }

    /**
     * Default 10 * 60 * 1000 = 600 000 ms, so 10 minutes. Validation rolls back, closes and drops
     * a connection lent for longer than this. A value of 0 or less disables the check.
     */
    public long getLendingTimeout() throws SQLException {
        return lendingTimeout;
    }

    //Query tiemout setting for scrollable result set
    private int queryTimeoutForScroll = 3 * 60;

    /**
     * Default 3 * 60 = 180.
     */
    public int getQueryTimeoutForScroll() throws SQLException {
        return queryTimeoutForScroll;
    }

    public void setQueryTimeoutForScroll(int queryTimeoutForScroll) throws SQLException {
        this.queryTimeoutForScroll = queryTimeoutForScroll;
    }

    //Lending tiemout setting for scrollable result set
    private long lendingTimeoutForScroll = 3 * 60 * 1000;

    /**
     * Default 3 * 60 * 1000 = 180 000 ms, so 3 minutes.
     */
    public long getLendingTimeoutForScroll() throws SQLException {
        return lendingTimeoutForScroll;
    }

    public void setLendingTimeoutForScroll(long lendingTimeoutForScroll) throws SQLException{
        this.lendingTimeoutForScroll = lendingTimeoutForScroll;
    }

    //Long query time that do log
    private long longQueryTime = 0L;
    /**
     * Default 0. It is copied into each connection when the connection is created.
     */
    public long getLongQueryTime() throws SQLException {
        return longQueryTime;
    }
    public void setLongQueryTime(long longQueryTime) throws SQLException{
        this.longQueryTime = longQueryTime;
    }

    //Setup Connection-pool
    public abstract void setup(Driver driver, String jdbcUrl, Properties dataSourceProperties) throws Exception;

    //Get Connection from Connection-pool
    public abstract SqlConnection getConnection() throws Exception;

    //Return Connection to Connection-pool
    public abstract void returnConnection(SqlConnection sqlConn) throws Exception;

    //Get count of connections
    public abstract int getConnectionCount() throws Exception;

    //Destruct Connection-pool
    public abstract void destruct() throws Exception;
}
