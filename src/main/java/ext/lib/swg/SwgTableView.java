package ext.lib.swg;

import ext.base.table.BcTableColumn;
import ext.base.table.BcTableModel;
import ext.base.table.BcTableUtil;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * テーブルビューです。
 * <br>
 * 列(BcTableColumn)の MmdField に従ってセルを表示・編集し、列幅を決めます。
 * 見出しのクリックで行を並べ替えます(BcTableModel の場合)。
 */
public class SwgTableView extends JTable {
	private static final long serialVersionUID = 1L;

	/** 列にレンダラがない場合に使うレンダラです。 */
	protected TableCellRenderer defaultCellRenderer = new SwgTableCellRenderer();

	/** 列にエディタがない場合に使うエディタです。 */
	protected TableCellEditor defaultCellEditor = new SwgTableCellEditor();

	/** 最後に並べ替えた列です。 */
	protected TableColumn sortedColumn;

	public SwgTableView(TableModel tableModel, TableColumnModel tableColumnModel) throws Exception {
		super(tableModel, tableColumnModel);
		setAutoResizeMode(AUTO_RESIZE_OFF);
		setIntercellSpacing(SwgTableViewUtil.INTERCELL_SPACING);
		if (SwgTableViewUtil.ROW_HEIGHT > 0) {
			setRowHeight(SwgTableViewUtil.ROW_HEIGHT);
		}
		for (int i = 0; i < tableColumnModel.getColumnCount(); i++) {
			initColumnWidth(tableColumnModel.getColumn(i));
		}
		getTableHeader().addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent ev) {
				try {
					headerClicked(ev);
				} catch (Exception ex) {
					exceptionHandle(ex);
				}
			}
		});
	}

	@Override
	protected JTableHeader createDefaultTableHeader() {
		return new SwgTableHeader(getColumnModel());
	}

	/**
	 * 列の幅を設定します。既定の幅がない場合は見出しと MmdField から計算します。
	 */
	protected void initColumnWidth(TableColumn tableColumn) throws Exception {
		if (tableColumn instanceof BcTableColumn) {
			BcTableColumn bcTableColumn = (BcTableColumn) tableColumn;
			if (!bcTableColumn.getVisible()) {
				return;
			}
			if (bcTableColumn.defaultWidth < 0) {
				SwgTableViewUtil.setColumnWidth(bcTableColumn, getFont());
			} else {
				bcTableColumn.setPreferredWidth((int) bcTableColumn.defaultWidth);
			}
		}
	}

	@Override
	public void columnAdded(TableColumnModelEvent ev) {
		super.columnAdded(ev);
		try {
			initColumnWidth(getColumnModel().getColumn(ev.getToIndex()));
		} catch (Exception ex) {
			exceptionHandle(ex);
		}
	}

	/**
	 * 見出しがクリックされた時に、その列で行を並べ替えます。同じ列を続けてクリックすると昇順・降順を切り替えます。
	 * 選択行は並べ替え後も選択したままにします。
	 */
	protected void headerClicked(MouseEvent ev) throws Exception {
		if (ev.getButton() != MouseEvent.BUTTON1 || ev.getClickCount() != 1 || getTableHeader().getResizingColumn() != null) {
			return;
		}
		int columnIndex = getTableHeader().columnAtPoint(ev.getPoint());
		if (columnIndex < 0 || !(getModel() instanceof BcTableModel) || getRowCount() == 0) {
			return;
		}
		TableColumn tableColumn = getColumnModel().getColumn(columnIndex);
		if (!(tableColumn instanceof BcTableColumn)) {
			return;
		}
		BcTableColumn bcTableColumn = (BcTableColumn) tableColumn;
		if (isEditing()) {
			getCellEditor().stopCellEditing();
		}
		bcTableColumn.ascending = sortedColumn == tableColumn ? !bcTableColumn.ascending : true;
		sortedColumn = tableColumn;

		BcTableModel tableModel = (BcTableModel) getModel();
		int[] rowIds = getSelectedRows();
		for (int i = 0; i < rowIds.length; i++) {
			rowIds[i] = tableModel.toRowId(rowIds[i]);
		}
		int sortIndex = tableModel.getTableColumnModel().toViewIndex(bcTableColumn.getModelIndex());
		BcTableUtil.sort(tableModel, bcTableColumn.ascending, sortIndex);
		tableModel.fireTableDataChanged();
		for (int rowId : rowIds) {
			int rowIndex = tableModel.getIndexer().toIndex(rowId);
			addRowSelectionInterval(rowIndex, rowIndex);
		}
	}

	@Override
	public TableCellRenderer getCellRenderer(int rowIndex, int columnIndex) {
		TableCellRenderer renderer = getColumnModel().getColumn(columnIndex).getCellRenderer();
		return renderer != null ? renderer : defaultCellRenderer;
	}

	@Override
	public TableCellEditor getCellEditor(int rowIndex, int columnIndex) {
		TableCellEditor editor = getColumnModel().getColumn(columnIndex).getCellEditor();
		return editor != null ? editor : defaultCellEditor;
	}

	/**
	 * 列(BcTableColumn)の編集可否に従います。
	 */
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		TableColumn tableColumn = getColumnModel().getColumn(columnIndex);
		if (tableColumn instanceof BcTableColumn) {
			return ((BcTableColumn) tableColumn).isEditable;
		}
		return super.isCellEditable(rowIndex, columnIndex);
	}

	/**
	 * 行選択のリスナーを登録します。
	 */
	public void addListSelectionListener(ListSelectionListener listener) {
		getSelectionModel().addListSelectionListener(listener);
	}

	/**
	 * 行選択のリスナーを削除します。
	 */
	public void removeListSelectionListener(ListSelectionListener listener) {
		getSelectionModel().removeListSelectionListener(listener);
	}

	/**
	 * 例外を処理します。
	 */
	protected void exceptionHandle(Exception ex) {
		SwgUtil.exceptionHandle(ex, this);
	}
}
