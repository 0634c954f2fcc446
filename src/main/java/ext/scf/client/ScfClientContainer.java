/*
 * Keeps one process-wide client container that holds the server connection agent and the server's
 * boot configuration, on top of the inherited module table. Setup code hands it an agent through
 * setAgent. Then start runs the modules' start methods and, when the agent is open, fetches the
 * server boot configuration from the system stub, announcing the load through two application
 * events.
 */
package ext.scf.client;

import ext.appfw.common.AfbApplication;
import ext.appfw.common.AfbApplicationEvent;
import ext.lib.rmi.client.RmiAgentNet;
import ext.lib.rmi.client.RmiLocalAgent;
import ext.scf.common.ScfAbstractModuleContainer;
import ext.scf.stub.ScfSystemStub;

import java.util.Locale;

import org.w3c.dom.Document;

/**
 * <p>
 * Title: ScfClientContainer
 * </p>
 * <p>
 * Description: クライアントのコンテナです。
 * </p>
 * <p>
 * サーバとの接続エージェント、サーバのブートコンフィグ、クライアントモジュールを保持します。
 * </p>
 */
public class ScfClientContainer extends ScfAbstractModuleContainer {

    /**
     * Stays null until start finds an open agent and fetches the configuration.
     */
    protected Document serverBootConfigDom;

    protected RmiLocalAgent localAgent;

    private ScfClientContainer() {
    }

    /**
     * @return ServerBootConfig内容
     */
    public Document getServerBootConfig() {
        return serverBootConfigDom;
    }

    /**
     * シングルトンインスタンスの保持クラス
     */
    private static final class SingletonHolder {
        /**
         * Created when SingletonHolder is first touched, which happens on the first getInstance
         * call; Java class initialization makes this happen once even with concurrent callers.
         */
        private static final ScfClientContainer instance = new ScfClientContainer();
    }

    /**
     * @return シングルトンインスタンス
     */
    public static ScfClientContainer getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * サーバとの接続エージェントを返す
     *
     * @return RmiLocalAgent
     */
    public RmiLocalAgent getAgent() {
        return localAgent;
    }

    /**
     * サーバとの接続エージェントを設定する
     *
     * @param localAgent
     */
    public void setAgent(RmiLocalAgent localAgent) {
        this.localAgent = localAgent;
        // The agent must not be null, since its context is read straight away; a locale already
        // set on the context is kept.
        if (localAgent.getContext().getLocale() == null) {
            localAgent.getContext().setLocale(Locale.getDefault());
        }
    }

    /**
     * クライアントか否かを返す（サーバと接続している場合は、true）
     *
     * @return クライアントか否か
     */
    public boolean isClient() {
        if (RmiAgentNet.class.isAssignableFrom(getAgent().getClass())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Modules start before the configuration is fetched, so a module's start cannot yet read
     * serverBootConfigDom.
     */
    public void start() throws Exception {
        startModule();

        if (localAgent != null && localAgent.isOpen()) {
            final String msg = "Loading server boot config...";
            AfbApplication application = AfbApplication.getInstance();
            application.fireEvent(new AfbApplicationEvent(this, 41, msg));

            serverBootConfigDom = ScfSystemStub.getInstance().getBootConfig();

            // The same event id is fired again with a null message once the load has finished.
            application.fireEvent(new AfbApplicationEvent(this, 41, null));
        }
    }
}
