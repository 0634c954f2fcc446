/*
 * Holds one lazily created DtsSession per instance, built by the DtsSessionFactory on first
 * request, and forwards commit and rollback to it only when it exists. desturuct tears that
 * session down and drops every held reference, including the inherited owner and userObject.
 */
package ext.lib.datasource;

/**
 * セッションの引数を保持するユーティリティクラス。
 */
public class DtsSessionArgument extends AbstractSession {
    /**
     * セッションをつくりだすファクトリ
     */
    protected DtsSessionFactory dtsSessionFactory;
    /**
     * セッション
     */
    protected DtsSession dtsSession;

    /**
     * セッションファクトリを取得する。
     */
    public DtsSessionFactory getSessionFactory() {
        return dtsSessionFactory;
    }

    /**
     * セッションファクトリを設定する。
     */
    public void setSessionFactory(DtsSessionFactory dtsSessionFactory) {
        this.dtsSessionFactory = dtsSessionFactory;
    }

    /**
     * セッションを取得する。
     * 未作成の場合はファクトリから作成して保持する。
     */
    public DtsSession getDtsSession(Object owner) throws Exception {
        // The lock makes the null check and the creation one step, so concurrent callers share a
        // single session instead of each creating one.
        synchronized (this) {
            if (dtsSession == null) {
                dtsSession = getSessionFactory().createSession(owner);
            }
            return dtsSession;
        }
    }

    /**
     * ファクトリからセッションを作って返す。
     */
    public DtsSession createDtsSession() throws Exception {
        // Unlike getDtsSession, the new session is not stored in dtsSession, so each call yields a
        // separate session that commit, rollback and desturuct do not reach.
        DtsSession dtsSession = dtsSessionFactory.createSession(owner);
        return dtsSession;
    }

    @Override
    public void commit() throws Exception {
        if (dtsSession != null)
            dtsSession.commit();
    }

    @Override
    public void rollback() throws Exception {
        if (dtsSession != null)
            dtsSession.rollback();
    }

    /**
     * ぶっこわす。
     */
    public void desturuct() throws Exception {
        if (dtsSession != null)
            dtsSession.desturuct();
        dtsSessionFactory = null;
        dtsSession = null;
        owner = null;
        userObject = null;
    }
}
