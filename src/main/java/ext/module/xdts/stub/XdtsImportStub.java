/*
 * Client-side singleton that forwards import work to the server by building requests that name
 * XdtsImportRMO and a method, with the profile and then the import context as data. createTable
 * sends its request directly through the client container's agent and discards the response.
 * dataImport hands its request to the caller's processing pane and shows it over the owner window.
 */
package ext.module.xdts.stub;

import ext.base.util.BcResult;
import ext.lib.rmi.model.RmiRequest;
import ext.module.xdts.model.XdtsImportContext;
import ext.module.xdts.model.XdtsProfile;
import ext.module.xdts.rmo.XdtsImportRMO;
import ext.scf.client.ScfClientContainer;
import ext.scf4.fx.HfxProcessingPane;

import javafx.stage.Window;

public class XdtsImportStub {
	
	private static final class SingletonHolder {
		/**
		 * Created once, when getInstance first loads the holder class.
		 */
		private static final XdtsImportStub instance = new XdtsImportStub();
	}

	private XdtsImportStub(){
	}

	public static XdtsImportStub getInstance(){
		return SingletonHolder.instance;
	}

	public void createTable(XdtsProfile profile, XdtsImportContext importContext) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XdtsImportRMO.class.getName());
		rmiReq.setMethodName("createTable");
		
		rmiReq.addData(profile);
		rmiReq.addData(importContext);
		
		ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
	}
	
	public BcResult dataImport(XdtsProfile profile, XdtsImportContext importContext, Window ownerWindow, HfxProcessingPane processingPane) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XdtsImportRMO.class.getName());
		rmiReq.setMethodName("dataImport");
		
		rmiReq.addData(profile);
		rmiReq.addData(importContext);
		
		processingPane.setRequest(rmiReq);
		processingPane.show("データインポート中", ownerWindow);
		
		BcResult result = null;
		return result;
	}
	
}
