/*
 * Client-side singleton through which callers reach XdtsSchemaRMO methods by name. Lookup calls
 * for table and view names, model maps and table metadata invoke the server directly through the
 * client container's agent and cast the response data to the expected type. Longer operations
 * instead hand the request to a new HfxProcessingPane that is shown with a title. countSize and
 * schemaCompare also switch off the pane's success message, show it with a third argument of true,
 * and then read the response back from the pane.
 */
package ext.module.xdts.stub;

import ext.base.mmd.MmdModel;
import ext.base.table.BcTableModel;
import ext.base.thread.BcMonitor;
import ext.base.util.BcResult;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.lib.sql.context.SqlTableMetadata;
import ext.module.xdts.common.XdtsWords;
import ext.module.xdts.model.XdtsProcessCondition;
import ext.module.xdts.model.XdtsSchemaObject;
import ext.module.xdts.model.XsysCompareCondition;
import ext.module.xdts.rmo.XdtsSchemaRMO;
import ext.module.xmmd.model.XmmdModel;
import ext.scf.client.ScfClientContainer;
import ext.scf4.fx.HfxProcessingPane;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javafx.stage.Window;

public final class XdtsSchemaStub {
	
	private static final class SingletonHolder {
		/**
		 * Built once on the first getInstance call; the private constructor keeps other code from
		 * creating more.
		 */
		private static final XdtsSchemaStub instance = new XdtsSchemaStub();
	}

	private XdtsSchemaStub(){
	}
	
	public static XdtsSchemaStub getInstance(){
		return SingletonHolder.instance;
	}
	
	public List<String> getTableNameList(int profileId) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XdtsSchemaRMO.class.getName());
		rmiReq.setMethodName("getTableNameList");
		// The profile id is the only data sent; the server method is chosen by the name string,
		// not by this Java method.
		rmiReq.addData(profileId);
		
		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		
		// The cast checks only that the data is a List; element types are not checked, so a wrong
		// element type fails later, where an element is used as a String.
		@SuppressWarnings("unchecked")
		List<String> tableNameList = (List<String>)rmiRes.getData();
		
		return tableNameList;
	}
	
	public List<String> getViewNameList(int profileId) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XdtsSchemaRMO.class.getName());
		// Same exchange as getTableNameList, asking for view names instead.
		rmiReq.setMethodName("getViewNameList");
		rmiReq.addData(profileId);
		
		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		
		@SuppressWarnings("unchecked")
		List<String> tableNameList = (List<String>)rmiRes.getData();
		
		return tableNameList;
	}
	
	/**
	 * Returns a raw Map, even though the response is cast to Map<String, MmdModel> inside.
	 */
	public Map getMmdModelMap(int profileId, Collection<String> tableNameCollection) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XdtsSchemaRMO.class.getName());
		rmiReq.setMethodName("getMmdModelMap");
		rmiReq.addData(profileId);
		rmiReq.addData(tableNameCollection);
		
		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		
		@SuppressWarnings("unchecked")
		Map<String, MmdModel> mmdMap = (Map<String, MmdModel>)rmiRes.getData();
		
		return mmdMap;
	}
	
	/**
	 * Wraps one table name in a list, fetches the model map for it and looks the model up by the
	 * same string; Map.get gives null when the map has no entry for that name.
	 */
	public MmdModel getModelMetaData(int profileId, String tableName) throws Exception {
		List<String> tableNameList = new ArrayList<String>();
		tableNameList.add(tableName);
		
		Map<String, MmdModel> mmdMap = this.getMmdModelMap(profileId, tableNameList);
		return mmdMap.get(tableName);
	}
	
	public Map<String, XmmdModel> getXmmdModelMap(int profileId, Collection<String> tableNameCollection) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XdtsSchemaRMO.class.getName());
		// Same request shape as getMmdModelMap, for a different server method and value type.
		rmiReq.setMethodName("getXmmdModelMap");
		rmiReq.addData(profileId);
		rmiReq.addData(tableNameCollection);
		
		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		
		@SuppressWarnings("unchecked")
		Map<String, XmmdModel> xmmdMap = (Map<String, XmmdModel>)rmiRes.getData();
		
		return xmmdMap;
	}
	
	public Map<String, SqlTableMetadata> getTableMetadataMap(int profileId, Collection<String> tableNameCollection) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XdtsSchemaRMO.class.getName());
		rmiReq.setMethodName("getTableMetadataMap");
		rmiReq.addData(profileId);
		rmiReq.addData(tableNameCollection);
		
		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		
		@SuppressWarnings("unchecked")
		Map<String, SqlTableMetadata> tableMetadataMap = (Map<String, SqlTableMetadata>)rmiRes.getData();
		
		return tableMetadataMap;
	}
	
	public Object updateQuery(XdtsProcessCondition processCondition, String title, Window ownerWindow) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XdtsSchemaRMO.class.getName());
		rmiReq.setMethodName("updateQuery");
		rmiReq.addData(processCondition);
		
		// A fresh pane is created for each call to carry the request; this method does not read
		// the server's response.
		HfxProcessingPane processingPane = new HfxProcessingPane();
		processingPane.setRequest(rmiReq);
		processingPane.show(title, ownerWindow);
		
		return null;
	}
	
	public Object createCrateTableSql(XdtsProcessCondition processCondition, String title) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XdtsSchemaRMO.class.getName());
		rmiReq.setMethodName("createCrateTableSql");
		rmiReq.addData(processCondition);
		
		HfxProcessingPane processingPane = new HfxProcessingPane();
		processingPane.setRequest(rmiReq);
		// No owner window is passed here, unlike the other pane-based calls.
		processingPane.show(title, null);
		
		return null;
	}
	
	public Object createInsertSql(XdtsProcessCondition processCondition, String title, Window ownerWindow) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XdtsSchemaRMO.class.getName());
		rmiReq.setMethodName("createInsertSql");
		rmiReq.addData(processCondition);
		
		HfxProcessingPane processingPane = new HfxProcessingPane();
		processingPane.setRequest(rmiReq);
		processingPane.show(title, ownerWindow);
		
		return null;
	}
	
	public Object copyToOther(XdtsProcessCondition processCondition, String title, Window ownerWindow) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XdtsSchemaRMO.class.getName());
		rmiReq.setMethodName("copyToOther");
		rmiReq.addData(processCondition);
		
		// Same pane-based dispatch as updateQuery, for the copyToOther server method.
		HfxProcessingPane processingPane = new HfxProcessingPane();
		processingPane.setRequest(rmiReq);
		processingPane.show(title, ownerWindow);
		
		return null;
	}
	
	public BcTableModel countSize(int profileId, List<XdtsSchemaObject> schemaObjectList, Window window) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XdtsSchemaRMO.class.getName());
		rmiReq.setMethodName("countSize");
		rmiReq.addData(profileId);
		rmiReq.addData(schemaObjectList);
		
		BcMonitor monitor = new BcMonitor();
		
		HfxProcessingPane processingPane = new HfxProcessingPane();
		processingPane.setRequest(rmiReq);
		// Set before show so that the pane skips its success message for this call.
		processingPane.successfullyMessageEnable = false;
		processingPane.show(XdtsWords.getInstance().numberOfRows_size.toPlain(), window, true);
		
		// The response is read from the pane after show returns, and its data is cast to the table
		// model returned to the caller.
		RmiRespons rmiRes = processingPane.getResponse();
		BcTableModel tableModel = (BcTableModel)rmiRes.getData();
		
		return tableModel;
	}
	
	public Object[] schemaCompare(XsysCompareCondition compareCondition, Window window) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XdtsSchemaRMO.class.getName());
		// The server method name is compareSchema, which differs from this Java method's name.
		rmiReq.setMethodName("compareSchema");
	    rmiReq.addData(compareCondition);
		
		BcMonitor monitor = new BcMonitor();
		
	    HfxProcessingPane processingPane = new HfxProcessingPane();
	    processingPane.setRequest(rmiReq);
	    processingPane.successfullyMessageEnable = false;
	    processingPane.show(XdtsWords.getInstance().compareSchemas.toPlain(), window, true);
	    
	    RmiRespons rmiRes = processingPane.getResponse();
	    
	    BcResult result = (BcResult)rmiRes.getData();
	    
	    BcTableModel tableTable = (BcTableModel)rmiRes.getData();
	    BcTableModel viewTable = (BcTableModel)rmiRes.getData();
	    
	    @SuppressWarnings("unchecked")
	    Map<String, BcTableModel> tableFieldMap = (Map<String, BcTableModel>)rmiRes.getData();
	    
	    @SuppressWarnings("unchecked")
	    Map<String, BcTableModel> viewFieldMap = (Map<String, BcTableModel>)rmiRes.getData();
	    
	    // Callers get five entries: the result at 0, the table and view table models at 1 and 2,
	    // and the table and view field maps at 3 and 4.
	    Object[] res = {result, tableTable, viewTable, tableFieldMap, viewFieldMap};
	    
	    return res;
	}
	
}
