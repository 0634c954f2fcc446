/*
 * In-process agent that passes each request straight to the invoker of the server in the same
 * container instead of using a network link. For this reason open and close do nothing and isOpen
 * is always true. The constructor fills the agent context with the application runtime context and
 * a user summary.
 */
package ext.lib.rmi.client;

import ext.appfw.common.AfbApplication;
import ext.base.net.BcNetUtil;
import ext.base.runtime.BcRuntimeContext;
import ext.base.util.BcCollectionUtil;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.lib.rmi.server.RmiRmoInvoker;
import ext.lib.rmi.server.RmiServer;
import ext.scf.rmi.server.RmiServerModule;
import ext.scf.server.ScfServerContainer;

import java.net.InetAddress;
import java.util.List;

public class RmiAgentStandAlone extends RmiAbstractLocalAgent {

	public RmiAgentStandAlone() throws Exception {
		super();

		List<InetAddress> localHostAddressList = BcNetUtil.getLocalHostAddressList();
		InetAddress inetAddress = BcCollectionUtil.getFirst(localHostAddressList);

		BcRuntimeContext runtimeContext = AfbApplication.getInstance().getRuntimeContext();
		agentContext.setRuntimeContext(runtimeContext);

		String userName = runtimeContext.getSystemProperties().getProperty("user.name");
		agentContext.userSummary = inetAddress.getHostAddress() + "/" + userName;
	}

	@Override
	public RmiRespons invoke(RmiRequest rmiReq) throws Exception {

		try {

			RmiServerModule rmiServerModule = ScfServerContainer.getInstance().rmiServerModule;
			RmiServer rmiServer = rmiServerModule.getServer();
			RmiRmoInvoker rmoInvoker = rmiServer.getRmoInvoker();

			RmiRespons rmiRes = rmoInvoker.executeRequest(this, rmiReq);

			// The response is checked against its request before it is returned to the caller.
			checkResponsStatus(rmiReq, rmiRes);

			return rmiRes;
		} catch (Exception ex) {
			throw ex;
		}
	}

	@Override
	public void open() throws Exception {
	}

	@Override
	public boolean isOpen() throws Exception {
		return true;
	}

	@Override
	public void close() throws Exception {
	}

}
