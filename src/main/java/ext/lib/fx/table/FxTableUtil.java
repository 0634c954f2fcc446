package ext.lib.fx.table;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.mmd.MmdField;
import ext.base.mmd.MmdUtil;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.base.util.BcObjectConvertor;
import ext.lib.fx.util.FxFontUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.SwingConstants;

import javafx.beans.property.ReadOnlyObjectWrapper;
import javafx.beans.value.ObservableValue;
import javafx.geometry.Pos;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.TextFieldTableCell;
import javafx.util.StringConverter;

/**
 * FxTableView の列作成と値の取得。
 * <p>
 * 行データは FxTableRow(FxTableRowList の要素)または List(列インデックス順の値)です。
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public final class FxTableUtil {

	/** 行データの index 番目の値を表示する既定のファクトリ */
	private static final FxTableCellValueFactory defaultCellValueFactory = new FxTableCellValueFactory() {
		@Override
		public ObservableValue getCellValue(FxTableColumn tableColumn, Object item) {
			return new ReadOnlyObjectWrapper(getValue(item, tableColumn.index));
		}
	};

	/** 幅の計算で文字数に加える余白(px) */
	private static final double widthMargin = 12;

	private FxTableUtil() {
	}

	/**
	 * 列モデルの列(表示順)から FxTableColumn を作成し、テーブルの列を置き換えます。
	 * @param tableColumnModel 列モデル(BcTableColumn の列)
	 * @param tableView テーブル
	 * @param cellValueFactory セルの値のファクトリ(null は行データの列インデックスの値)
	 */
	public static void createColumn(BcTableColumnModel tableColumnModel, TableView tableView, FxTableCellValueFactory cellValueFactory) {
		FxTableCellValueFactory factory = (cellValueFactory != null) ? cellValueFactory : defaultCellValueFactory;

		List<TableColumn> columnList = new ArrayList<>();
		for (int i = 0; i < tableColumnModel.getColumnCount(); i++) {
			BcTableColumn bcTableColumn = (BcTableColumn) tableColumnModel.getColumn(i);
			MmdField mmdField = bcTableColumn.getMmdField();

			String headerText = toHeaderText(bcTableColumn.getHeaderValue());
			FxTableColumn column = new FxTableColumn(headerText);
			column.index = bcTableColumn.getModelIndex();
			column.mmdField = mmdField;
			column.setCellValueFactory(factory);
			column.setPrefWidth(computeWidth(bcTableColumn, headerText));
			column.setVisible(bcTableColumn.getVisible());
			column.setEditable(bcTableColumn.isEditable);
			if (bcTableColumn.isEditable) {
				column.setOnEditCommit(ev -> {
					TableColumn.CellEditEvent editEvent = (TableColumn.CellEditEvent) ev;
					setValue(editEvent.getRowValue(), column.index, editEvent.getNewValue());
				});
			}
			// 編集できる表(セルの作成時に判定)の編集可能な列は入力欄のセル、それ以外は書式で表示するセル
			column.setCellFactory(col -> (bcTableColumn.isEditable && tableView.isEditable()) //
					? createTextFieldCell(mmdField) : new InnerTableCell(mmdField));
			columnList.add(column);
		}
		tableView.getColumns().setAll(columnList);
	}

	/**
	 * 選択された行の、指定した列の値を取得します。
	 * @return [ [指定列の値...], ... ](選択順)
	 */
	public static List<List> createSelectedRowList(TableView tableView, String... tableColumnNames) {
		List<Integer> rowIdList = new ArrayList<>(tableView.getSelectionModel().getSelectedIndices());
		int[] rowIds = new int[rowIdList.size()];
		for (int i = 0; i < rowIds.length; i++) {
			rowIds[i] = rowIdList.get(i);
		}
		return createRowList(tableView, rowIds, tableColumnNames);
	}

	/**
	 * 指定した行の、指定した列の値を取得します。
	 * @return [ [指定列の値...], ... ]
	 */
	public static List<List> createRowList(TableView tableView, int[] rowIds, String... tableColumnNames) {
		List<List> rowList = new ArrayList<>();
		for (int rowId : rowIds) {
			if (rowId < 0 || rowId >= tableView.getItems().size()) {
				continue;
			}
			List row = new ArrayList();
			for (String tableColumnName : tableColumnNames) {
				row.add(getCellValue(tableView, rowId, tableColumnName));
			}
			rowList.add(row);
		}
		return rowList;
	}

	/**
	 * 行の、列名(MmdField.tableColumnName)の値を取得します。該当する列が無い場合は null。
	 */
	public static Object getCellValue(TableView tableView, int rowId, String tableColumnName) {
		FxTableColumn column = findColumn(tableView, tableColumnName);
		if (column == null) {
			BcLogUtil.warning("Column not found. tableColumnName=" + tableColumnName);
			return null;
		}
		return getValue(tableView.getItems().get(rowId), column.index);
	}

	/** 全ての列の並べ替えの可否を設定します。 */
	public static void setSortable(TableView tableView, boolean sortable) {
		for (Object column : tableView.getColumns()) {
			((TableColumn) column).setSortable(sortable);
		}
	}

	private static FxTableColumn findColumn(TableView tableView, String tableColumnName) {
		for (Object column : tableView.getColumns()) {
			if (column instanceof FxTableColumn) {
				FxTableColumn fxTableColumn = (FxTableColumn) column;
				if (fxTableColumn.mmdField != null && tableColumnName != null
						&& tableColumnName.equalsIgnoreCase(fxTableColumn.mmdField.tableColumnName)) {
					return fxTableColumn;
				}
			}
		}
		return null;
	}

	/** 入力欄のセル(変換できない入力はセルの現在の値のままにします) */
	private static TextFieldTableCell createTextFieldCell(MmdField mmdField) {
		TextFieldTableCell cell = new TextFieldTableCell();
		cell.setConverter(new InnerConverter(mmdField, cell));
		return cell;
	}

	/** 行データの列インデックスの値 */
	private static Object getValue(Object item, int columnId) {
		if (item instanceof FxTableRow) {
			return ((FxTableRow) item).getValue(columnId);
		}
		if (item instanceof List) {
			List row = (List) item;
			return (columnId >= 0 && columnId < row.size()) ? row.get(columnId) : null;
		}
		return null;
	}

	/** 行データの列インデックスに値を設定します。 */
	private static void setValue(Object item, int columnId, Object value) {
		if (item instanceof FxTableRow) {
			((FxTableRow) item).setValue(value, columnId);
		} else if (item instanceof List) {
			List row = (List) item;
			if (columnId >= 0 && columnId < row.size()) {
				row.set(columnId, value);
			}
		}
	}

	/** ヘッダの文字列(HTML のタグは除き、改行タグは改行にします) */
	private static String toHeaderText(Object headerValue) {
		String text = BcStringUtil.toString(headerValue);
		if (text == null) {
			return "";
		}
		return text.replaceAll("(?i)<br\\s*/?>", "\n").replaceAll("<[^>]*>", "");
	}

	/** 列の幅(既定の幅、無ければ文字数とヘッダから計算) */
	private static double computeWidth(BcTableColumn bcTableColumn, String headerText) {
		if (bcTableColumn.defaultWidth > 0) {
			return bcTableColumn.defaultWidth;
		}
		double width = 0;
		MmdField mmdField = bcTableColumn.getMmdField();
		if (mmdField != null && mmdField.columnCount > 0) {
			width = FxFontUtil.getTextSize(null, mmdField.columnCount, false).getWidth();
		}
		for (String line : headerText.split("\n")) {
			width = Math.max(width, FxFontUtil.getTextSize(null, line).getWidth());
		}
		return width + widthMargin;
	}

	/** MmdField の書式で値を表示するセル */
	static class InnerTableCell extends TableCell {
		private final MmdField mmdField;

		InnerTableCell(MmdField mmdField) {
			this.mmdField = mmdField;
			if (mmdField != null) {
				setAlignment(toPos(MmdUtil.getHorizonalAlignment(mmdField)));
			}
		}

		@Override
		protected void updateItem(Object item, boolean empty) {
			super.updateItem(item, empty);
			setGraphic(null);
			setText((empty || item == null) ? null : format(item, mmdField));
		}
	}

	/** 編集セル用の文字列変換(MmdField.dataClass に変換します) */
	static class InnerConverter extends StringConverter<Object> {
		private final MmdField mmdField;
		private final TableCell cell;

		InnerConverter(MmdField mmdField) {
			this(mmdField, null);
		}

		InnerConverter(MmdField mmdField, TableCell cell) {
			this.mmdField = mmdField;
			this.cell = cell;
		}

		@Override
		public String toString(Object value) {
			return value == null ? "" : value.toString();
		}

		@Override
		public Object fromString(String text) {
			if (mmdField == null || mmdField.dataClass == null) {
				return text;
			}
			try {
				return BcObjectConvertor.getInstance().convert(text, mmdField.dataClass, null, Locale.getDefault());
			} catch (Exception ex) {
				BcLogUtil.error(ex);
				return (cell != null) ? cell.getItem() : null;
			}
		}
	}

	/** SwingConstants の水平位置を上下中央の Pos にします。 */
	private static Pos toPos(int swgHorizonalAlignment) {
		switch (swgHorizonalAlignment) {
		case SwingConstants.RIGHT:
		case SwingConstants.TRAILING:
			return Pos.CENTER_RIGHT;
		case SwingConstants.CENTER:
			return Pos.CENTER;
		default:
			return Pos.CENTER_LEFT;
		}
	}

	private static String format(Object value, MmdField mmdField) {
		try {
			return MmdUtil.toSting(value, mmdField);
		} catch (Exception ex) {
			BcLogUtil.debug(ex);
			return value.toString();
		}
	}
}
