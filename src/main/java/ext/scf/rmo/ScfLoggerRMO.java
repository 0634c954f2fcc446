package ext.scf.rmo;

import ext.base.util.BcRandamUtil;
import ext.lib.rmi.common.RmiRemoteMethod;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.rmi.server.RmiServer;
import ext.scf.server.ScfServerContainer;
import ext.scf.server.ScfServerLogger;
import ext.scf.server.ScfServerLoggerManager;

import java.util.Random;

public class ScfLoggerRMO extends RmiAbstractRMO{
	public static enum Method implements RmiRemoteMethod{
		createLogger,
		removeLogger,
		;
		public String getMethodName(){
			return name();
		}
	}
	protected Random random=new Random();
	public ScfLoggerRMO(){
		super();
	}
	public void createLogger(RmiRmoArgument rmoArg) throws Exception{
		String handleId=BcRandamUtil.createCode(random,5,32);
		RmiServer rmiServer=ScfServerContainer.getInstance().rmiServerModule.rmiServer;
		int port=rmiServer.acceptThread.serverSocket.getLocalPort();
		rmoArg.getRespons().addData(handleId);
		rmoArg.getRespons().addData(port);
	}
	public void removeLogger(RmiRmoArgument rmoArg) throws Exception{
		String handleId=rmoArg.getRequest().getDataAsString();
		ScfServerLogger serverLogger=ScfServerLoggerManager.getInstance().removeLogger(handleId);
		serverLogger.destruct();
	}
}
