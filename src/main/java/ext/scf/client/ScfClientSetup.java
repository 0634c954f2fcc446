/*
 * Connects the client to a server over the network and prepares the client modules. setup reads
 * the clientModule entries of the application boot config into the shared client container,
 * initializes them and registers a shutdown task. start then builds a net config from the client
 * config file, hands a new net agent to the container, opens it and waits until it reports open.
 * It then runs an optional updater and finally starts the container. setup has to run before
 * start, because start assumes the modules are already loaded and initialized.
 */
package ext.scf.client;

import ext.appfw.common.AfbApplication;
import ext.appfw.common.AfbApplicationSetup;
import ext.appfw.common.AfbShutdownManager;
import ext.appfw.common.AfbXmlUtil;
import ext.base.core.BcNumberUtil;
import ext.base.log.BcLoggableObject;
import ext.base.net.BcAddressPort;
import ext.base.reflect.BcReflectUtil;
import ext.base.table.BcTableModel;
import ext.base.table.BcTableUtil;
import ext.base.xml.BcXmlUtil;
import ext.lib.rmi.client.RmiAgentNet;
import ext.lib.rmi.model.RmiNetConfig;
import ext.scf.common.ScfConstants;
import ext.scf.util.ScfSetupUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * <p>タイトル: アプリケーションセットアップ</p>
 * <p>説明: クライアントからサーバに接続してモジュールを利用できるようにするための設定をするクラス。</p>
 */
public class ScfClientSetup extends BcLoggableObject implements AfbApplicationSetup {

    /**
     * @see ext.appfw.common.AfbApplicationSetup#setup(ext.appfw.common.AfbApplication)
     */
    public void setup(AfbApplication application) throws Exception {
        // クライアントモジュールの設定を行う
        ScfClientContainer clientContainer = ScfClientContainer.getInstance();
        // Modules are added to the singleton's table here; initModule then calls init in ascending
        // initNo order.
        ScfSetupUtil.loadModule(clientContainer, application.getBootConfig(), "clientModule");
        clientContainer.initModule();

        // クライアントシャットダウンタスク
        ScfClientShutdownTask clientShutdownTask = new ScfClientShutdownTask();

        // シャットダウン
        AfbShutdownManager.getInstance().addShutdownTask(clientShutdownTask);
    }

    /**
     * @see ext.appfw.common.AfbApplicationSetup#start(ext.appfw.common.AfbApplication)
     */
    public void start(AfbApplication application) throws Exception {
        // RMIX ネット設定のVO設定
        RmiNetConfig netConfig = createNetConfig();

        // ネット接続エージェントの設置
        RmiAgentNet rmixAgentNet = new RmiAgentNet();
        rmixAgentNet.setNetConfig(netConfig);

        // クライアントコンテナのエージェント設定
        ScfClientContainer clientContainer = ScfClientContainer.getInstance();
        // The agent is handed to the container before open, so its context already carries a
        // locale (the JVM default if none was set) when it is opened.
        clientContainer.setAgent(rmixAgentNet);

        // エージェントをオープン
        rmixAgentNet.open();

        // サーバ接続完了待ち
        while (!rmixAgentNet.isOpen()) {
            // Polls every 200 ms until the agent reports open; the updater and the container start
            // only run after that.
            Thread.sleep(200);
        }

        // アップデータの処理
        updaterSetting();

        // クライアントコンテナ起動
        clientContainer.start();
    }

    /**
     * The path constant starts with an application placeholder that toReal resolves; a missing
     * file stops start with a FileNotFoundException naming the resolved path.
     */
    protected RmiNetConfig createNetConfig() throws Exception {
        //クライアントコンフィグ（config/rmix_client.xml）を取得
        File file = new File(AfbApplication.getInstance().toReal(ScfConstants.FP_rmiClientConfig));
        if (!file.exists()) {
            throw new FileNotFoundException(file.getPath());
        }
        // RMIネット設定の内容を取得
        RmiNetConfig netConfig = parseRmiClientConfig(file);
        return netConfig;
    }

    /**
     * クライアントコンフィグを解析し、RMIネット設定を作成する
     *
     * @param file クライアントコンフィグファイル
     * @return RMIネット設定
     * @throws Exception
     */
    protected RmiNetConfig parseRmiClientConfig(File file) throws Exception {
        Document rmixClientDom = BcXmlUtil.createDocument(file);
        Node baseNode = BcXmlUtil.getNode(rmixClientDom, "connection");
        if (baseNode == null) {
            // A file without a connection node is reported with the same exception type as a
            // missing file.
            throw new FileNotFoundException("Node 'connection' not exists.");
        }
        RmiNetConfig rmiNetConfig = new RmiNetConfig();
        List<Node> domNodeList1 = BcXmlUtil.getNodeList(baseNode, Node.ELEMENT_NODE);
        //リモートホストのテーブルに取得した設定をセット
        for (int i = 0; i < domNodeList1.size(); i++) {
            Node domNode1 = domNodeList1.get(i);
            if (domNode1.getNodeName().equals("remoteHost")) {
                //remoteHostタグを読み込んでテーブルに保存する
                parseRemoteHostConfig(domNode1, rmiNetConfig.remoteHostAddressTable);
            }
        }
        //接続優先順位の順番でソートする
        BcTableUtil.sort(rmiNetConfig.remoteHostAddressTable, true, new int[] { 1 });
        // Rows are now ordered by column 1, lowest priority number first: for example, read
        // priorities 2, 0 and 1 are stored as 2, MAX_VALUE and 1 and end up in the order 1, 2,
        // MAX_VALUE.
        if (rmiNetConfig.localHostAddressPort == null) {
            rmiNetConfig.localHostAddressPort = new BcAddressPort();
        }
        Node localHostNode = BcXmlUtil.getNode(baseNode, "localHost");
        // The local address is only filled from the file when a localHost node exists; otherwise
        // the existing or newly created empty address is kept.
        if (localHostNode != null) {
            AfbXmlUtil.parseAddressPort(localHostNode, rmiNetConfig.localHostAddressPort);
        }
        return rmiNetConfig;
    }

    /**
     * remoteHost ノードのアドレスと優先順位をテーブルに追加する（優先順位が 0 以下なら最低順位）
     *
     * @param remoteHostNode remoteHost ノード
     * @param tableModel 追加先のテーブル
     * @throws Exception
     */
    private void parseRemoteHostConfig(Node remoteHostNode, BcTableModel tableModel) throws Exception {
        BcAddressPort addressPort = AfbXmlUtil.parseAddressPort(remoteHostNode);
        String tmpStr = BcXmlUtil.getTextValue(remoteHostNode, "priority");
        // Each row is [address, priority], matching the column index 1 that the caller sorts on.
        List row = new ArrayList();
        row.add(addressPort);
        int priority = BcNumberUtil.parseInteger(tmpStr);
        // Zero or negative priorities become Integer.MAX_VALUE, so those hosts sort after every
        // host with a positive priority.
        if (priority <= 0) {
            priority = Integer.MAX_VALUE;
        }
        row.add(priority);
        tableModel.addRow(row);
    }

    /**
     * アップデータの設定を行う
     *
     * @throws Exception
     */
    protected void updaterSetting() throws Exception {
        Document bootConfig = AfbApplication.getInstance().getBootConfig();
        Node domNode1 = BcXmlUtil.getNode(bootConfig, "clientUpdator");
        // Without a clientUpdator node in the boot config, no updater runs and start continues.
        if (domNode1 == null) {
            return;
        }
        String className = BcXmlUtil.getAttribute(domNode1, "class");
        String methodName = BcXmlUtil.getAttribute(domNode1, "method");
        // Invokes the method named by the method attribute on the class named by the class
        // attribute; if it throws, start stops before the container is started.
        BcReflectUtil.invoke(className, methodName);
    }

}
