package ext.module.xdts.fx;

import ext.base.core.BcTimeUtil;
import ext.base.table.BcTableModel;
import ext.module.xdts.model.XdtsTimer;
import ext.scf.scheduler.ScfSchedulerWords;

import java.util.ArrayList;
import java.util.List;

/**
 * タイマー一覧のテーブルモデル。列は XdtsUtil.createTimerTableColumnModel と同じ
 * （タイマー名, 開始日時, トリガー, 値1〜3）。
 */
class XdtsTimerTableModel extends BcTableModel {
	private static final long serialVersionUID = 1L;

	List<XdtsTimer> timerList = new ArrayList<>();

	@Override
	public int getColumnCount() {
		return 6;
	}

	@Override
	public Class<?> getColumnClass(int columnId) {
		return String.class;
	}

	@Override
	public int getRowCount() {
		return timerList == null ? 0 : timerList.size();
	}

	@Override
	public Object getValueAt(int rowId, int columnId) {
		XdtsTimer timer = timerList.get(rowId);
		switch (columnId) {
		case 0:
			return timer.name;
		case 1:
			return BcTimeUtil.toString(timer.startTime);
		case 2:
			return ScfSchedulerWords.getInstance().toTriggerName(timer.triggerId);
		case 3:
			return timer.value1;
		case 4:
			return timer.value2;
		case 5:
			return timer.value3;
		default:
			return null;
		}
	}

	@Override
	public boolean isCellEditable(int rowId, int columnId) {
		return false;
	}
}
