package ext.scf.rmi.server;

import ext.appfw.common.AfbApplication;
import ext.appfw.common.AfbXmlUtil;
import ext.base.core.BcNumberUtil;
import ext.base.log.BcLogConstants;
import ext.base.log.BcLogUtil;
import ext.base.log.BcLogger;
import ext.base.net.BcAddressPort;
import ext.base.xml.BcXmlUtil;
import ext.lib.rmi.server.RmiServer;
import ext.scf.server.ScfAbstractServerModule;

import java.io.File;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class RmiServerModule extends ScfAbstractServerModule{
	protected String loggerName="rmi_server";
	public RmiServer rmiServer=new RmiServer();
	public RmiServerModule(){
	}
	public void setModuleNode(Node domNode) throws Exception{
	}
	public void init() throws Exception{
		{
			String logFilePath=new StringBuilder().append(AfbApplication.getInstance().toReal("${APP}log/")).append("rmix_server.log").toString();
			BcLogger logger=BcLogUtil.createLogger(loggerName,false,BcLogConstants.LogLevel.INFO, true,new File(logFilePath));
			setLogger(logger);
			rmiServer.setLogger(getLogger());
		}
		if(AfbApplication.getInstance().isServer()){
			String cofigPath=AfbApplication.getInstance().toReal("${APP}config/rmix_server.xml");
			File configFile=new File(cofigPath);
			if(configFile.exists()==false){
				getLogger().info("RMI Server config file is not found.");
				return;
			}
			Document configDom=BcXmlUtil.createDocument(configFile);
			Node node_tcpListen=BcXmlUtil.getNode(configDom,"tcpListen");
			BcAddressPort addressPort=new BcAddressPort();
			AfbXmlUtil.parseAddressPort(node_tcpListen,addressPort);
			rmiServer.setAddressPort(addressPort);
			rmiServer.heartBeatCheckInterval=BcNumberUtil.parseLong(BcXmlUtil.getTextValue(configDom,"heartBeat/checkInterval"),-1L);
			rmiServer.heartBeatDropMillis=BcNumberUtil.parseLong(BcXmlUtil.getTextValue(configDom,"heartBeat/dropTime"),-1L);
			rmiServer.clientMax=BcNumberUtil.parseInteger(BcXmlUtil.getTextValue(configDom,"clientMax"),-1);
			getLogger().info(new StringBuilder().append("lintenAddress=").append(addressPort.address).toString());
			getLogger().info(new StringBuilder().append("lintenPort=").append(addressPort.port).toString());
			getLogger().info(new StringBuilder().append("heartBeatCheckInterval=").append(rmiServer.heartBeatCheckInterval).toString());
			getLogger().info(new StringBuilder().append("heartBeatDropTime=").append(rmiServer.heartBeatDropMillis).toString());
			getLogger().info(new StringBuilder().append("clientMax=").append(rmiServer.clientMax).toString());
		}
		else{
			BcAddressPort addressPort=new BcAddressPort();
			addressPort.address="localhost";
			addressPort.port=0;
			rmiServer.setAddressPort(addressPort);
		}
	}
	public void start() throws Exception{
		rmiServer.logHandler=new RmiLogHandlerImpl();
		rmiServer.init();
	}
	public void end() throws Exception{
		rmiServer.stop();
	}
	public RmiServer getServer(){
		return rmiServer;
	}
}
