package ext.lib.fx.table;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.TableModel;

import javafx.collections.ModifiableObservableListBase;

/**
 * Swing の TableModel の行を FxTableView に表示するためのリスト。
 * <p>
 * 作成時のモデルの行を FxTableRow にします。モデルの行を追加・削除した後は作り直してください。
 */
public class FxTableRowList extends ModifiableObservableListBase<FxTableRow> {

	protected final TableModel tableModel;
	private final List<FxTableRow> rowList = new ArrayList<>();

	public FxTableRowList(TableModel tableModel) {
		this.tableModel = tableModel;
		for (int i = 0; i < tableModel.getRowCount(); i++) {
			rowList.add(new FxTableRow(tableModel, i));
		}
	}

	public TableModel getTableModel() {
		return tableModel;
	}

	@Override
	public FxTableRow get(int index) {
		return rowList.get(index);
	}

	@Override
	public int size() {
		return rowList.size();
	}

	@Override
	protected void doAdd(int index, FxTableRow element) {
		rowList.add(index, element);
	}

	@Override
	protected FxTableRow doSet(int index, FxTableRow element) {
		return rowList.set(index, element);
	}

	@Override
	protected FxTableRow doRemove(int index) {
		return rowList.remove(index);
	}
}
