/*
 * Registers, in init, a column model for each listed xdts_profile column, each with an integer
 * argument and a header label taken from a word singleton. Most labels are wrapped in
 * <html><center>…</center></html> by hand, while the id, name and connection_count labels go
 * through EtcHtmlUtil.toHtml instead. The product_id column uses a longer overload that also
 * receives a map from database product id to a cell attribute carrying the product name.
 */
package ext.module.xdts.server;

import ext.base.mmd.MmdCellAttribute;
import ext.base.util.BcWords;
import ext.lib.datasource.util.ScfMmdServerUtil;
import ext.lib.html.util.EtcHtmlUtil;
import ext.lib.sql.SqlConstants;
import ext.lib.sql.SqlWords;
import ext.module.xdts.common.XdtsConstants;
import ext.module.xdts.common.XdtsWords;
import ext.scf.server.ScfAbstractServerModule;

import java.util.HashMap;
import java.util.Map;

public class XdtsServerModule extends ScfAbstractServerModule {
	@Override
	public void init() throws Exception {
		ScfMmdServerUtil.addColumnNameAndModel(XdtsConstants.xdts_profile.id.tableColumnName(),8,EtcHtmlUtil.toHtml( XdtsWords.getInstance().dataSourceId));
		ScfMmdServerUtil.addColumnNameAndModel(XdtsConstants.xdts_profile.name.tableColumnName(),24,EtcHtmlUtil.toHtml( XdtsWords.getInstance().dataSourceName));
		ScfMmdServerUtil.addColumnNameAndModel("xdts_profile.driver",32,new StringBuilder().append("<html><center>").append(SqlWords.getInstance().driverClass).append("</center></html>").toString());
		ScfMmdServerUtil.addColumnNameAndModel("xdts_profile.url_",64,new StringBuilder().append("<html><center>").append(BcWords.getInstance().url).append("</center></html>").toString());
		ScfMmdServerUtil.addColumnNameAndModel("xdts_profile.user_",10,new StringBuilder().append("<html><center>").append(BcWords.getInstance().user).append("</center></html>").toString());
		ScfMmdServerUtil.addColumnNameAndModel("xdts_profile.password_",10,new StringBuilder().append("<html><center>").append(BcWords.getInstance().password).append("</center></html>").toString());
		ScfMmdServerUtil.addColumnNameAndModel("xdts_profile.parameters_",16,new StringBuilder().append("<html><center>").append(BcWords.getInstance().parameter).append("</center></html>").toString());
		
		// Keyed by each SqlConstants.DatabaseProduct id, so each product id gets an attribute
		// holding that product's name and a null second argument.
		Map<Object,Object> productMap = new HashMap<>();
		for(SqlConstants.DatabaseProduct databaseProduct : SqlConstants.DatabaseProduct.values()) {
			productMap.put(databaseProduct.id,new MmdCellAttribute(databaseProduct.productName,null));
		}
		// The key -1 is added with an attribute whose two arguments are both null, so that value
		// also has an entry in the map, with no name.
		productMap.put(-1,new MmdCellAttribute(null,null));
		
		// This is the only registration here that passes a value map; besides the map it supplies
		// String.class, null, 0, 0 and 2 to the longer overload.
		ScfMmdServerUtil.addColumnNameAndModel(XdtsConstants.xdts_profile.product_id.tableColumnName(),String.class,null,0,0,10,new StringBuilder().append("<html><center>").append(SqlWords.getInstance().product).append("</center></html>").toString(),productMap,2);
		ScfMmdServerUtil.addColumnNameAndModel(XdtsConstants.xdts_profile.group_.tableColumnName(),16,new StringBuilder().append("<html><center>").append(BcWords.getInstance().group).append("</center></html>").toString());
			
		ScfMmdServerUtil.addColumnNameAndModel("xdts_profile.note_",20,new StringBuilder().append("<html><center>").append(BcWords.getInstance().note).append("</center></html>").toString());
		ScfMmdServerUtil.addColumnNameAndModel("xdts_profile.connection_count",6,EtcHtmlUtil.toHtml( XdtsWords.getInstance().Number_of_connections));
	}

}
