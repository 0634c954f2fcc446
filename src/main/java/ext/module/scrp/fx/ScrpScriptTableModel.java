package ext.module.scrp.fx;

import ext.module.scrp.model.ScrpScript;

import java.util.List;

import javax.swing.table.AbstractTableModel;

/** スクリプト一覧のテーブルモデル（スクリプト名, 備考） */
public class ScrpScriptTableModel extends AbstractTableModel {
	private static final long serialVersionUID = 1L;

	protected List<ScrpScript> scriptList;

	public ScrpScriptTableModel(List<ScrpScript> scriptList) {
		this.scriptList = scriptList;
	}

	public int getColumnCount() {
		return 2;
	}

	public int getRowCount() {
		return scriptList == null ? 0 : scriptList.size();
	}

	public Object getValueAt(int rowId, int columnId) {
		ScrpScript script = scriptList.get(rowId);
		return columnId == 0 ? script.name : script.note;
	}
}
