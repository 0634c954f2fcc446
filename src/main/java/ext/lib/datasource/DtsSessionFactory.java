/*
 * Creates DtsSession objects for one named data source, wiring each to the shared connection
 * manager and an SqlContext taken from it, and records every issued session in a list. The name is
 * the key under which the factory manager stores it. close destructs the connection manager and
 * drops the list, so sessions should not be created afterwards.
 */
package ext.lib.datasource;

import ext.base.log.BcLoggableObject;
import ext.base.mmd.MmdField;
import ext.lib.datasource.util.DtsWordManager;
import ext.lib.datasource.util.DtsWordManagerImpl;
import ext.lib.sql.context.SqlContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 特定のデータソースごとのセッションをつくりだすためのクラス。
 *
 */
public class DtsSessionFactory extends BcLoggableObject implements AutoCloseable {
    /**
     * 接続マネージャ
     */
    private DtsConnectionManager connectionManager;

    /**
     * セッションリスト
     */
    private List<DtsSession> sessionList;
    
    /**
     * データソースの名前
     */
    private String name;
    

    /**
     * 語句のマネージャ
     */
    public DtsWordManager wordManager = new DtsWordManagerImpl();

    /**
     * MMDのフィールドの情報group.{java.lang.String} : {MmdField}
     */
    public Map<String, MmdField> mmdFieldMap = new HashMap<>();
    
    /**
     * コンストラクタ
     */
    public DtsSessionFactory(String name, DtsConnectionManager connectionManager) {
        this.name = name;
        this.connectionManager = connectionManager;
        this.sessionList = new ArrayList<>();
    }

    /**
     * データソースの名前を取得する。
     */
    public String getName() {
        return name;
    }

    /**
     * 接続マネージャを取得する。
     */
    public DtsConnectionManager getConnectionManager() {
        return connectionManager;
    }
    
    /**
     * このセッションファクトリが発行したセッションのリストを取得する。
     */
    public List<DtsSession> getSessionList() {
        // Returns the live list, not a copy; createSession adds to it under the list's own lock,
        // so callers that iterate it should hold the same lock.
        return sessionList;
    }

    /**
     *  セッション作成時にデータソースのコネクションをセットする
     */
    public DtsSession createSession(Object owner) throws Exception {
        DtsSession dtsSession = new DtsSession(this);
        // The logger and owner are set before the connection check, so both are present even when
        // this factory has no connection manager.
        dtsSession.setLogger(getLogger());
        //この時点でセッションのオーナーをセットする
        dtsSession.owner = owner;
        
        // With a null connection manager the session is still created and registered, but it gets
        // no connection manager and no SqlContext.
        if (connectionManager != null) {
            dtsSession.setConnectionManager(connectionManager);
            SqlContext sqlContext = connectionManager.getSqlContext(null);
            dtsSession.setSqlContext(sqlContext);
        }

        //セッションリストに登録する。
        synchronized (sessionList) {
            sessionList.add(dtsSession);
        }
        return dtsSession;
    }
    
    @Override
    public void close() throws Exception {
        if (connectionManager != null) {
            connectionManager.destruct();
            // Fields are nulled after cleanup, so a second close skips both blocks.
            connectionManager = null;
        }
        if (sessionList != null) {
            sessionList.clear();
            sessionList = null;
        }
    }

}
