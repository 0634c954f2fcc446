/*
 * Prepares the server side of the application: it reads the server configuration, registers the
 * RMI server module and the modules named in the boot configuration, initializes them and
 * registers a shutdown task. start then launches the container, so setup must come before start,
 * since start only runs what setupCommon added.
 */
package ext.scf.server;

import ext.appfw.common.AfbApplication;
import ext.appfw.common.AfbApplicationSetup;
import ext.appfw.common.AfbLogUtil;
import ext.appfw.common.AfbShutdownManager;
import ext.base.core.BcStringUtil;
import ext.base.log.BcLoggableObject;
import ext.base.util.BcArgumentUtil;
import ext.base.xml.BcXmlUtil;
import ext.scf.rmi.server.RmiServerModule;
import ext.scf.util.ScfSetupUtil;

import java.io.File;

import org.w3c.dom.Document;

public class ScfServerSetup extends BcLoggableObject implements AfbApplicationSetup {

    public void setup(AfbApplication application) throws Exception {

        getLogger().info(AfbLogUtil.serverModeLog(application));

        {
            String vFilePath = BcArgumentUtil.getArgumentValue(application.getMainArguments(), "-svcfg");
            // Without a -svcfg argument the default path with the ${APP} placeholder is used,
            // which toReal resolves to a real path.
            if (BcStringUtil.isEmpty(vFilePath)) {
                vFilePath = "${APP}config/server.xml";
            }

            // サーバー構成情報ファイルを読み込む。
            String serverCofigPath = application.toReal(vFilePath);
            File file = new File(serverCofigPath);
            // A missing file is not an error; the container then never gets setConfig, so this
            // step gives its handle manager no logger.
            if (file.exists()) {
                Document dom = BcXmlUtil.createDocument(file);

                ScfServerContainer serverContainer = ScfServerContainer.getInstance();
                serverContainer.setConfig(dom);
            }
        }

        setupCommon(application);

    }

    public void setupCommon(AfbApplication application) throws Exception {

        ScfServerContainer serverContainer = ScfServerContainer.getInstance();

        {
            RmiServerModule rmiServerModule = serverContainer.rmiServerModule;
            rmiServerModule.setInitNo(1);
            rmiServerModule.setStartNo(1);
            rmiServerModule.setEndNo(Integer.MAX_VALUE);
            // The RMI module is added before the configured modules are loaded.
            serverContainer.addModule(rmiServerModule);
        }

        ScfSetupUtil.loadModule(serverContainer, application.getBootConfig(), "serverModule");

        // Initialization runs once all modules, built-in and loaded, are in the container.
        serverContainer.initModule();

        {
            ScfServerShutdownTask serverShutdownTask = new ScfServerShutdownTask();
            AfbShutdownManager.getInstance().addShutdownTask(serverShutdownTask);
        }

    }

    public void start(AfbApplication application) throws Exception {
        ScfServerContainer serverContainer = ScfServerContainer.getInstance();
        serverContainer.start();

        getLogger().info("All server modules started.");
    }

}
