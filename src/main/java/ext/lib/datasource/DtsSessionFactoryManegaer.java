/*
 * Process-wide registry of DtsSessionFactory objects keyed by data source name, reached through
 * getInstance. Factories are added by name, looked up by name or through the "main" shortcut, and
 * used to create sessions. A lookup for an unknown name returns null, while createSession turns
 * that case into an exception; close closes every registered factory.
 */
package ext.lib.datasource;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLoggableObject;
import ext.base.util.BcMessageCreator;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * データソースごとのセッションファクトリを保持するマネージャ。
 */
public class DtsSessionFactoryManegaer extends BcLoggableObject implements AutoCloseable {
    /**
     * Holder-class idiom: the instance is built when getInstance first touches this class, and
     * class initialization makes that creation happen once.
     */
    private static final class SingletonHolder {
        private static final DtsSessionFactoryManegaer instance = new DtsSessionFactoryManegaer();
    }

    /**
     * データソースごとのセッションファクトリを保持 sessionFactoryName : SessionFactory
     */
    private Map<String, DtsSessionFactory> dtsSessionFactoryMap = new HashMap<String, DtsSessionFactory>();

    /**
     * コンストラクタ
     */
    private DtsSessionFactoryManegaer() {
    }

    public static DtsSessionFactoryManegaer getInstance() {
        return SingletonHolder.instance;
    }

    public static final String DTS_NAME_main = "main";

    /**
     * セッションファクトリが存在しない場合のメッセージ。
     */
    public static final String MSG_データソース名_0_のセッションファクトリは存在しません = "データソース名 '{0}' のセッションファクトリは存在しません。";

    /**
     * セッションファクトリを追加します。
     */
    public void addSessionFactory(DtsSessionFactory dtsSessionFactory) throws Exception {
        // The name is logged before validation, so an empty or null name still reaches the log
        // before the exception.
        getLogger().info("addSessionFactory:datasourceName=" + dtsSessionFactory.getName());
        
        if (BcStringUtil.isEmpty(dtsSessionFactory.getName())) {
            //「データソース名の設定がありません。」
            String msg = "Datasource name is not defined.";
            throw new Exception(msg);
        }
        // A factory whose name is already registered replaces the earlier one, which is not closed
        // here.
        dtsSessionFactoryMap.put(dtsSessionFactory.getName(), dtsSessionFactory);
    }

    /**
     * セッションファクトリのマップを取得する。
     */
    public Map<String, DtsSessionFactory> getSessionFactoryMap() {
        return dtsSessionFactoryMap;
    }

    /**
     * datasoureNameのセッションファクトリを取得する。
     */
    public DtsSessionFactory getSessionFactory(String name) throws Exception {
        // Returns null for a name that was never added; callers must check, as createSession does.
        DtsSessionFactory sessionFactory = dtsSessionFactoryMap.get(name);
        return sessionFactory;
    }

    /**
     * mainのセッションファクトリを取得する。
     */
    public DtsSessionFactory getSessionFactoryMain() throws Exception {
        return getSessionFactory(DTS_NAME_main);
    }

    /**
     * 指定データソース名のセッションを作成して返す。
     */
    public DtsSession createSession(String dataSourceName, Object owner) throws Exception {
        DtsSessionFactory sessionFactory = getSessionFactory(dataSourceName);
        if (sessionFactory == null) {
            // The pattern text matches MSG_データソース名_0_のセッションファクトリは存在しません, with dataSourceName
            // passed as the argument for its '{0}' placeholder.
            String msg = BcMessageCreator.getInstance().bindMessage(
                    "データソース名 '{0}' のセッションファクトリは存在しません。", dataSourceName);
            throw new Exception(msg);
        }
        DtsSession dtsSession = sessionFactory.createSession(owner);
        return dtsSession;
    }

    @Override
    public void close() throws Exception {
        Iterator iterator = dtsSessionFactoryMap.entrySet().iterator();
        // Each factory is closed in its own try, so a failure is logged and the loop goes on to
        // the rest; the map keeps its entries.
        while (iterator.hasNext()) {
            @SuppressWarnings("rawtypes")
            Map.Entry mapEntry = (Map.Entry) iterator.next();
            DtsSessionFactory sessionFactory = (DtsSessionFactory) mapEntry.getValue();
            try {
                sessionFactory.close();
            } catch (Exception ex) {
                getLogger().error(ex);
            }
        }
    }
}
