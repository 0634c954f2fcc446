package ext.scf4.client;

import ext.base.table.BcTableModel;
import ext.lib.rmi.client.RmiLocalAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * サーバの結果セットの行を、必要な行から順に取得するテーブルモデル。<br>
 * setRowCount で全行を未取得（null）として用意し、ScfTableLoadOnlineTask が
 * getEmptyRowNumberList で得た行番号（1 始まり、結果セットの行番号）の行を取得して setLows で設定する。
 * 表示のために参照された未取得の行は、先に取得する。
 */
public class ScfOnlineTableModel extends BcTableModel {

	private static final long serialVersionUID = 3530281846497005357L;

	/** 取得元のエージェント */
	protected transient RmiLocalAgent localAgent;

	/** 取得元（サーバの結果セット）のハンドルID */
	protected String handleId;

	/** 参照された未取得の行（行ID） */
	protected final Set<Integer> requestedRowIdSet = new LinkedHashSet<Integer>();

	/** この行ID より前は取得済み */
	protected int scanRowId = 0;

	public ScfOnlineTableModel() {
		super();
	}

	public void setLocalAgent(RmiLocalAgent localAgent) {
		this.localAgent = localAgent;
	}

	public void setHandleId(String handleId) {
		this.handleId = handleId;
	}

	/**
	 * 行数を設定し、全行を未取得にする。
	 * @param rowCount 行数（不明の場合 -1）
	 */
	public void setRowCount(int rowCount) {
		synchronized (tableColumnModel) {
			rowList.clear();
			requestedRowIdSet.clear();
			scanRowId = 0;
			for (int i = 0; i < rowCount; i++) {
				rowList.add(null);
			}
			indexer = null;
		}
		fireTableDataChanged();
	}

	/**
	 * 未取得の行は null を返し、取得の対象に加える。
	 */
	@Override
	public Object getValueAtModel(int rowId, int columnId) {
		synchronized (tableColumnModel) {
			List row = rowList.get(rowId);
			if (row == null) {
				requestedRowIdSet.add(rowId);
				return null;
			}
			return row.get(columnId);
		}
	}

	/**
	 * 次に取得する未取得の行番号を返す（参照された行を先に、その後は先頭から順に）。
	 * @param max 最大件数
	 * @return 行番号（1 始まり）のリスト。未取得の行が無ければ空
	 */
	public List<Integer> getEmptyRowNumberList(int max) {
		List<Integer> rowNumberList = new ArrayList<Integer>();
		synchronized (tableColumnModel) {
			Iterator<Integer> it = requestedRowIdSet.iterator();
			while (it.hasNext() && rowNumberList.size() < max) {
				int rowId = it.next();
				if (rowId < rowList.size() && rowList.get(rowId) == null) {
					rowNumberList.add(rowId + 1);
				}
				it.remove();
			}
			while (scanRowId < rowList.size() && rowList.get(scanRowId) != null) {
				scanRowId++;
			}
			for (int rowId = scanRowId; rowId < rowList.size() && rowNumberList.size() < max; rowId++) {
				if (rowList.get(rowId) == null && !rowNumberList.contains(rowId + 1)) {
					rowNumberList.add(rowId + 1);
				}
			}
		}
		return rowNumberList;
	}

	/**
	 * 取得した行を設定する。
	 * @param rowNumberList 行番号（1 始まり）のリスト
	 * @param rowList 行のリスト（rowNumberList と同じ順）
	 */
	public void setLows(List<Integer> rowNumberList, List<List> rowList) {
		int firstRowId = Integer.MAX_VALUE;
		int lastRowId = -1;
		synchronized (tableColumnModel) {
			for (int i = 0; i < rowNumberList.size() && i < rowList.size(); i++) {
				int rowId = rowNumberList.get(i) - 1;
				this.rowList.set(rowId, rowList.get(i));
				requestedRowIdSet.remove(rowId);
				firstRowId = Math.min(firstRowId, rowId);
				lastRowId = Math.max(lastRowId, rowId);
			}
		}
		if (lastRowId >= 0) {
			if (indexer == null) {
				fireTableRowsUpdated(firstRowId, lastRowId);
			} else {
				fireTableDataChanged();
			}
		}
	}
}
