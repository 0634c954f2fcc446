/*
 * Swing table model over a list of field names and a map from name to XmmdField. Each row is one
 * name from the list, and every cell lookup fetches that row's field from the map before choosing
 * the property for the column.
 */
package ext.module.xmmd.fx;

import ext.base.core.BcBooleanUtil;
import ext.base.log.BcLogUtil;
import ext.lib.datasource.util.DtsWordManager;
import ext.lib.sql.SqlType;
import ext.module.xdts.common.XdtsUtil;
import ext.module.xmmd.model.XmmdField;

import java.util.List;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

public class XmmdFieldTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 8631074177425323436L;

	protected String tableName;
	
	public List<String> filedNameList;
	
	protected Map<String, XmmdField> fieldMap;
	
	protected DtsWordManager  wordManager;

	public XmmdFieldTableModel(String tableName, List<String> filedNameList, Map<String, XmmdField> fieldMap, DtsWordManager wordManager) throws Exception {
		
		this.tableName = tableName;
		
		this.filedNameList = filedNameList;
		
		this.fieldMap      = fieldMap;
		
		this.wordManager   =  wordManager;
		
	}

	/**
	 * Tables that respect this count only ask for columns 0 to 4, so cases 5 and 6 in
	 * getValueAt_L2 run only when called directly.
	 */
	public int getColumnCount() {
		
		return 5;
	}
	
	public Class<?> getColumnClass(int columnId) {
		
		return  Object.class;
	}

	public int getRowCount() {
		
		return filedNameList.size();
	}

	/**
	 * Logs any checked exception and rethrows it as a RuntimeException, because this Swing
	 * signature cannot declare checked exceptions.
	 */
	@Override
	public Object getValueAt(int rowId, int columnId) {
		
		Object value = null;
		
		try {
			
			value = getValueAt_L2(rowId, columnId);
			
			return value;
		}catch(Exception ex) {
			BcLogUtil.error(ex);
			throw new RuntimeException(ex);
		}
	}
	
	
	 public Object  getValueAt_L2(int rowId, int columnId) throws Exception {
		 
		 String  fieldName = filedNameList.get(rowId);
		 
		 // If the name has no entry in the map, the field is null, so every handled column fails
		 // and getValueAt logs and rethrows.
		 XmmdField   xmmdField = fieldMap.get(fieldName);
		 
		 Object  value = null;
		 
		 switch(columnId) {
		 
		 case 0: 
			 value = xmmdField.ordinalPosition;
			 break;
		 
		 case 1:
			 value = xmmdField.columnName;
			 break;
			 
		 case 2:
			 
			 // Shows the SqlType name when the id is known and otherwise shows the raw id, so an
			 // unknown id of 9999 is displayed as 9999.
			 SqlType sqlType =  SqlType.getById(xmmdField.sqlTypeId);
			 if(sqlType != null) {
				 value = sqlType.name();
			 }else {
				 value = xmmdField.sqlTypeId;
			 }
			 break;
		 case 3:
			 value  = xmmdField.dataSize;
			 break;
			 
			 
		 case 4: 
			 value  = xmmdField.decimalDigit;
			 break;
			 
		 case 5:
			 value = BcBooleanUtil.toYN(xmmdField.nullable);
			 break;
			 
		 case 6: 
			 value = XdtsUtil.getLogicalName(tableName, xmmdField, wordManager);
			 break;
			 
		 // Any column number above 6 yields a null cell.
		 default:
			 
			 break;
		 }
		 
		 return value;

	 }
}
