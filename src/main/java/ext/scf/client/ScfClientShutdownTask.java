/*
 * Shutdown step for the client side: ends the client container's modules in endNo order, then
 * closes the server connection agent and logs the result.
 */
package ext.scf.client;

import ext.appfw.common.AfbApplication;
import ext.appfw.common.AfbShutdownTask;
import ext.base.log.BcLoggableObject;

/**
 * <p>
 * Title: クライアントシャットダウンタスク
 * </p>
 */
public class ScfClientShutdownTask extends BcLoggableObject implements AfbShutdownTask {

    /**
     * @see ext.appfw.common.AfbShutdownTask#getPriorityNo()
     */
    public int getPriorityNo() {
        return 10;
    }

    /**
     * @see ext.appfw.common.AfbShutdownTask#shutdown(ext.appfw.common.AfbApplication)
     */
    public void shutdown(AfbApplication application) throws Exception {
        // Client コンテナの停止処理（設定モジュールの各 end() を呼ぶ）
        ScfClientContainer clientContainer = ScfClientContainer.getInstance();
        clientContainer.stopModule();

        // クライアントエージェントのクローズ処理
        try {
            // Close failures, including a missing agent, are logged rather than rethrown; an
            // exception from stopModule, by contrast, propagates and skips this close.
            ScfClientContainer.getInstance().getAgent().close();
            getLogger().info("サーバとの接続を解除しました。");
        } catch (Exception ex) {
            getLogger().error(ex);
        }
    }
}
