package ext.module.xdts.model;

import ext.base.table.BcTableModel;

import java.util.ArrayList;
import java.util.List;

/** スキーマオブジェクト選択用テーブルモデル（列：名前、種類、選択） */
public class XdtsSchemaObjectTableModel extends BcTableModel {
	private static final long serialVersionUID = 4829140631783355026L;

	public List<XdtsSchemaObject> tableContextList = new ArrayList<XdtsSchemaObject>();

	@Override
	public int getRowCount() {
		return tableContextList == null ? 0 : tableContextList.size();
	}

	@Override
	public Object getValueAtModel(int rowModelId, int columnModelId) {
		XdtsSchemaObject schemaObject = tableContextList.get(rowModelId);
		switch (columnModelId) {
		case 0:
			return schemaObject.name1;
		case 1:
			return schemaObject.schemaObjectType == null ? null : schemaObject.schemaObjectType.symbol;
		case 2:
			return Boolean.valueOf(schemaObject.enabled);
		}
		return null;
	}

	@Override
	public Object setValueAtModel(Object newValue, int rowModelId, int columnModelId) {
		XdtsSchemaObject schemaObject = tableContextList.get(rowModelId);
		Object oldValue = getValueAtModel(rowModelId, columnModelId);
		if (columnModelId == 2) {
			schemaObject.enabled = Boolean.TRUE.equals(newValue);
		}
		return oldValue;
	}
}
