/*
 * Runs server and client in one process by combining the server setup with the client setup.
 */
package ext.scf.client;

import ext.appfw.common.AfbApplication;
import ext.appfw.common.AfbApplicationSetup;
import ext.base.log.BcLoggableObject;
import ext.lib.rmi.client.RmiAgentStandAlone;
import ext.scf.server.ScfServerSetup;

/**
 * <p>
 * Title: アプリケーション設定クラス
 * </p>
 * <p>
 * Description: アプリケーション設定クラスです。サーバセットアップクラスとクライアントセットアップクラスをあわせもちます。
 * </p>
 */
public class ScfStandAloneSetup extends BcLoggableObject implements AfbApplicationSetup {

    ScfServerSetup serverSetup = new ScfServerSetup();

    ScfClientSetup clientSetup = new ScfClientSetup();

    public ScfStandAloneSetup() throws Exception {
        super();
    }

    /**
     * @see ext.appfw.common.AfbApplicationSetup#setup(ext.appfw.common.AfbApplication)
     */
    public void setup(AfbApplication application) throws Exception {
        serverSetup.setup(application);
        // The server is set up first; then the client modules are loaded, initialized and given
        // their shutdown task.
        clientSetup.setup(application);
    }

    /**
     * @see ext.appfw.common.AfbApplicationSetup#start(ext.appfw.common.AfbApplication)
     */
    public void start(AfbApplication application) throws Exception {
        serverSetup.start(application);
        ScfClientContainer clientContainer = ScfClientContainer.getInstance();
        // Instead of calling clientSetup.start, a standalone agent is handed to the container, so
        // no client config file is read, no connection is awaited and no updater runs.
        clientContainer.setAgent(new RmiAgentStandAlone());
        clientContainer.start();
    }
}
