/*
 * Holds the single server-side module container, which owns the handle manager and the RMI server
 * module and reads the optional handleManager section of the server configuration. The constructor
 * installs TERM and INT handlers and creates a non-cluster handle manager. setConfig must run
 * before start so the manager's interval and logger are in place, and start launches the handle
 * manager before the modules.
 */
package ext.scf.server;

import ext.appfw.common.AfbApplication;
import ext.base.core.BcLangUtil;
import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.log.BcLogConstants;
import ext.base.log.BcLogUtil;
import ext.base.log.BcLogger;
import ext.base.xml.BcXmlUtil;
import ext.scf.common.ScfAbstractModuleContainer;
import ext.scf.common.ScfHandleManager;
import ext.scf.common.ScfHandleManagerImpl;
import ext.scf.rmi.server.RmiServerModule;

import java.io.File;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

import sun.misc.Signal;
import sun.misc.SignalHandler;

/**
 * サーバーコンテナに対応します。 アプリケーションには1つじゃないとまずい。
 */
public class ScfServerContainer extends ScfAbstractModuleContainer {

    /**
     * Holder idiom: the instance, and with it the signal handlers, is created on the first
     * getInstance call.
     */
    private static final class SingletonHolder {
        private static final ScfServerContainer instance = new ScfServerContainer();
    }

    private Document configDom;
    private ScfHandleManagerImpl handleManager;

    public RmiServerModule rmiServerModule = new RmiServerModule();;

    private ScfServerContainer() {
        // signal_TERM
        Signal signal_TERM = new Signal("TERM");
        // TERM and INT are handled the same way: the signal name is logged and the JVM exits with
        // status 0.
        Signal.handle(signal_TERM, new SignalHandler() {
            public void handle(Signal signal) {
                BcLogUtil.info("signal=" + signal.getName());
                System.exit(0);
            }
        });

        // signal_INT
        Signal signal_INT = new Signal("INT");
        Signal.handle(signal_INT, new SignalHandler() {
            public void handle(Signal signal) {
                BcLogUtil.info("signal=" + signal.getName());
                System.exit(0);
            }
        });

        // handleManager
        boolean isCluster = false;
        handleManager = new ScfHandleManagerImpl(isCluster);

    }

    public static ScfServerContainer getInstance() {
        return SingletonHolder.instance;
    }

    public Document getConfig() {
        return configDom;
    }

    public void setConfig(Document configDom) throws Exception {
        this.configDom = configDom;

        Node handleManagerNode = BcXmlUtil.getNode(configDom, "handleManager");
        if (handleManagerNode != null) {
            setConfig_L2(handleManagerNode);
        } else {
            // Without a handleManager section the manager still gets a file logger, at INFO.
            setHandleManagerLogger(BcLogConstants.LogLevel.INFO);
        }

    }

    protected void setConfig_L2(Node baseNode) throws Exception {

        String tmpStr;

        tmpStr = BcXmlUtil.getTextValue(baseNode, "validationInterval");
        if (!BcStringUtil.isEmpty(tmpStr)) {
            // -1 is handed to the parser as the fallback value for this setting.
            long tmpValue = BcNumberUtil.parseLong(tmpStr, Long.valueOf(-1));
            handleManager.setValidationInterval(tmpValue);
        }

        String logLevelStr = BcXmlUtil.getTextValue(baseNode, "logLevel");
        BcLogConstants.LogLevel logLevel = BcLogConstants.LogLevel.INFO;
        if (!BcStringUtil.isEmpty(logLevelStr)) {
            logLevel = BcLangUtil.getEnumByName(BcLogConstants.LogLevel.class, logLevelStr);
        }

        // A name lookup that gives null aborts configuration with an exception, while an empty
        // logLevel keeps INFO.
        if (logLevel != null) {
            setHandleManagerLogger(logLevel);
        } else {
            throw new Exception("'logLevel' is invalid. value=" + logLevelStr);
        }

    }

    protected void setHandleManagerLogger(BcLogConstants.LogLevel logLevel) throws Exception {
        if (logLevel != null) {
            String loggerName = "handleManager";
            // The log goes to handleManager.log in the application's log directory.
            File logFile = new File(AfbApplication.getInstance().getLogDir(), loggerName + ".log");
            BcLogger logger = BcLogUtil.createLogger(loggerName, false, logLevel, false, logFile);
            handleManager.setLogger(logger);
        }
    }

    /**
     * ハンドルマネージャを返します。
     */
    public ScfHandleManager getHandleManager() {
        return handleManager;
    }

    /**
     * サーバーモジュール，ハンドルマネージャーをスタートさせます。
     */
    public void start() throws Exception {
        // The handle manager starts first, so it is running before any module starts.
        handleManager.start();
        startModule();

    }

}
