/*
 * Choice box listing every JDBCType name in enum order. Selections are converted to and from SQL
 * type ids through XmmdConstants index mapping.
 */
package ext.module.xmmd.fx;

import ext.lib.fx.control.FxChoiceBox;
import ext.module.xmmd.common.XmmdConstants;

import java.sql.JDBCType;

import javafx.collections.ObservableList;

public class XmmdSqlTypeChoiceBox extends FxChoiceBox<String> {

	public XmmdSqlTypeChoiceBox() throws Exception {
		
		ObservableList  listRecords = this.getItems();
		
		for(JDBCType jdbcType : JDBCType.values()) {
			
			listRecords.add(jdbcType.name());
		}

	}
	
	
	public int  getSqlTypeId() {
		
		// With nothing selected, the vendor number of JDBCType.NULL is returned.
		int sqlTypeId = JDBCType.NULL.getVendorTypeNumber();
		
		if(this.getSelectionModel().getSelectedIndex() >= 0)
			sqlTypeId = XmmdConstants.indexToSqlTypeId(this.getSelectionModel().getSelectedIndex());
		
		return sqlTypeId;
		
	}
	
	public void  setSqlTypeId(int sqlTypeId) throws Exception {
		int index = XmmdConstants.sqlTypeIdToIndex(sqlTypeId);
		this.getSelectionModel().select(index);
	}
	
}
