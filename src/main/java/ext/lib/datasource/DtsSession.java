/*
 * Ties one unit of work to at most one pooled connection, which is borrowed from the assigned
 * connection manager on the first getConnection and kept after that. The session also holds a
 * locale, which falls back to the JVM default, and a SqlContext. commit does nothing when
 * auto-commit is on. rollback logs a warning when no connection was borrowed. desturuct closes an
 * open connection, drops every reference and removes the session from its factory's session list.
 * close calls desturuct and only logs a failure.
 */
package ext.lib.datasource;

import ext.lib.sql.SqlConnection;
import ext.lib.sql.context.SqlContext;

import java.util.Locale;

/*
 * Direct connection method
 */
public class DtsSession extends AbstractSession {
    //Session factory
    private DtsSessionFactory sessionFactory;

    public DtsSession(DtsSessionFactory sessionFactory){
        this.startTime = System.currentTimeMillis();
        this.sessionFactory = sessionFactory;
    }

    //Session factory that created this session
    public DtsSessionFactory getSessionFactory() {
        return this.sessionFactory;
    }

    //Locale
    private Locale locale;

    public Locale getLocale() {
        if (locale != null) return locale;
        return Locale.getDefault();
    }

    public void setLocale(Locale locale){
        this.locale = locale;
    }

    //Connection pool
    private DtsConnectionManager connectionManager;
    public DtsConnectionManager getConnectionManager() {
        return this.connectionManager;
    }
    public void setConnectionManager(DtsConnectionManager connectionManager) {
        this.connectionManager = connectionManager;
    }

    //SqlContext
    private SqlContext sqlContext;
    public SqlContext getSqlContext() {
        return this.sqlContext;
    }
    public void setSqlContext(SqlContext sqlContext) {
        this.sqlContext = sqlContext;
    }

    //Connection
    private SqlConnection sqlConn;

    /**
     * setConnectionManager must be called before the first call. The owner is copied onto the
     * connection on every call, not only when it is borrowed.
     */
    public SqlConnection getConnection() throws Exception{
        if (this.sqlConn == null){
            //Get connection from the connection pool
            this.sqlConn = connectionManager.getConnection();
        }
        this.sqlConn.setOwner(this.owner);
        return this.sqlConn;
    }

    public void setConnection(SqlConnection sqlConn) {
        this.sqlConn = sqlConn;
    }

    //Check if connection exists
    public boolean hasConnection(){
        if (this.sqlConn != null) return true;
        return false;
    }

    //Commit
    public void commit() throws Exception {
        if (this.sqlConn != null){
            // Connections created by the pool start with auto-commit off, so this skip applies
            // only when a caller has turned auto-commit on.
            if (this.sqlConn.getAutoCommit()) return;
            this.sqlConn.commit();
        }
    }

    //Rollback
    public void rollback() throws Exception {
        if (this.sqlConn != null){
            this.sqlConn.rollback();
        }else{
            this.getLogger().warning("sqlCon=" + this.sqlConn);
        }
    }

    public void desturuct() throws Exception {
        if (this.sqlConn != null){
            // A failed close is logged, and the reference is cleared anyway.
            if (this.sqlConn.isClosed() == false){
                try{
                    this.sqlConn.close();
                }catch(Exception ex){
                    this.getLogger().error(ex);
                }
            }
            this.sqlConn = null;
        }
        this.locale = null;
        this.connectionManager = null;
        this.sqlContext = null;

        //Remove from session list
        if (this.sessionFactory != null){
            // The session removes itself from the factory's list so that the factory no longer
            // tracks it.
            this.sessionFactory.getSessionList().remove(this);
        }
        this.sessionFactory = null;
    }

    @Override
    public void close() {
        try{
            desturuct();
        }catch(Exception ex){
            this.getLogger().error(ex);
        }
    }

}
