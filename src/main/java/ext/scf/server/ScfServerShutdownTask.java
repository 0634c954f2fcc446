/*
 * Shutdown task that stops the server container's modules, reporting a fixed priority number of
 * 20.
 */
package ext.scf.server;

import ext.appfw.common.AfbApplication;
import ext.appfw.common.AfbShutdownTask;

public class ScfServerShutdownTask implements AfbShutdownTask {

    public int getPriorityNo() {
        return 20;
    }

    public void shutdown(AfbApplication application) throws Exception {
        ScfServerContainer serverContainer = ScfServerContainer.getInstance();
        serverContainer.stopModule();
    }

}
