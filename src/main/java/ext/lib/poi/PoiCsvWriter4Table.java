package ext.lib.poi;

import ext.base.charset.BcUtf8Util;
import ext.base.core.BcStringUtil;
import ext.base.io.BcFileUtil;
import ext.base.mmd.MmdCellAttribute;
import ext.base.mmd.MmdDefaultRenderingConverter;
import ext.base.mmd.MmdField;
import ext.base.mmd.MmdUtil;
import ext.base.table.BcTableColumn;
import ext.lib.html.util.HtmlToPlain;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * テーブル (テーブルモデルと列モデル) を CSV ファイルに出力する<br>
 * 列は列モデルの表示順で出力し、非表示列は出力条件で指定した場合のみ出力する。
 */
public class PoiCsvWriter4Table extends PoiAbstractCsvWriter {
	private static final long serialVersionUID = -3320842061553327318L;

	/** 列の定義が無い場合に使う定義 */
	private static final MmdField defaultMmdField = new MmdField();

	protected List<PoiExportEventHandler> exportEventHandlerList = new CopyOnWriteArrayList<PoiExportEventHandler>();

	private static final HtmlToPlain htmlToPlain = new HtmlToPlain();

	public void addExportEventHandler(PoiExportEventHandler exportEventHandler) {
		exportEventHandlerList.add(exportEventHandler);
	}

	public void removeExportEventHandler(PoiExportEventHandler exportEventHandler) {
		exportEventHandlerList.remove(exportEventHandler);
	}

	/**
	 * テーブルを CSV ファイルに出力する
	 *
	 * @param exportCondition 出力条件
	 * @param tableColumnModel 列モデル (BcTableColumnModel など)
	 * @param tableModel テーブルモデル
	 * @param destFile 出力先 (上書き)
	 * @return 出力した行数 (ヘッダーを除く)
	 */
	public int outputTable(PoiExportCondition exportCondition, TableColumnModel tableColumnModel, TableModel tableModel,
			File destFile) throws Exception {
		this.exportCondition = exportCondition;
		getLogger().info("出力先=" + destFile.getPath());
		BcFileUtil.makeParent(destFile);

		String encoding = BcStringUtil.isEmpty(exportCondition.encoding) ? "UTF-8" : exportCondition.encoding;
		try (OutputStream os = new FileOutputStream(destFile, false)) {
			// BOM
			if (exportCondition.bomEnabled && "UTF-8".equalsIgnoreCase(encoding)) {
				os.write(BcUtf8Util.bomBytes);
			}
			Writer writer = new BufferedWriter(new OutputStreamWriter(os, encoding));
			int rowCount = outputTable(writer, tableColumnModel, tableModel);
			writer.flush();
			return rowCount;
		}
	}

	/**
	 * テーブルを出力する (出力条件は exportCondition)
	 */
	protected int outputTable(Writer writer, TableColumnModel tableColumnModel, TableModel tableModel) throws Exception {
		String lineSeparator = exportCondition.lineSeparator == null ? BcStringUtil.lineSeparator : exportCondition.lineSeparator;
		List<TableColumn> columnList = toExportColumnList(tableColumnModel);

		// ヘッダー
		if (exportCondition.headerEnabled) {
			for (int i = 0; i < columnList.size(); i++) {
				if (i > 0) {
					output(writer, exportCondition.fieldSeparator);
				}
				outputValue(writer, toHeaderText(columnList.get(i), tableModel), getMmdField(columnList.get(i)));
			}
			output(writer, lineSeparator);
		}

		// 行
		int rowCount = tableModel.getRowCount();
		for (int rowId = 0; rowId < rowCount; rowId++) {
			if (rowId > 0) {
				output(writer, lineSeparator);
			}
			for (int i = 0; i < columnList.size(); i++) {
				TableColumn tableColumn = columnList.get(i);
				if (i > 0) {
					output(writer, exportCondition.fieldSeparator);
				}
				Object value = tableModel.getValueAt(rowId, tableColumn.getModelIndex());
				outputValue(writer, toCellText(value, getMmdField(tableColumn)), getMmdField(tableColumn));
			}
			for (PoiExportEventHandler exportEventHandler : exportEventHandlerList) {
				exportEventHandler.rowExported(tableModel, rowId);
			}
		}
		if (rowCount > 0 && exportCondition.lineSeparatorLast) {
			output(writer, lineSeparator);
		}
		getLogger().info("出力行数=" + rowCount);
		return rowCount;
	}

	/**
	 * 出力する列のリスト (表示順。非表示列は条件で指定した場合のみ)
	 */
	protected List<TableColumn> toExportColumnList(TableColumnModel tableColumnModel) {
		List<TableColumn> columnList = new ArrayList<TableColumn>();
		for (int i = 0; i < tableColumnModel.getColumnCount(); i++) {
			TableColumn tableColumn = tableColumnModel.getColumn(i);
			if (!exportCondition.notVisibleEnabled && tableColumn instanceof BcTableColumn
					&& !((BcTableColumn) tableColumn).getVisible()) {
				continue;
			}
			columnList.add(tableColumn);
		}
		return columnList;
	}

	protected MmdField getMmdField(TableColumn tableColumn) {
		if (tableColumn instanceof BcTableColumn) {
			return ((BcTableColumn) tableColumn).getMmdField();
		}
		return null;
	}

	/**
	 * ヘッダーの文字列 (出力用の項目名、ヘッダー値、列名の順。HTML はプレーンにし、改行は空白にする)
	 */
	protected String toHeaderText(TableColumn tableColumn, TableModel tableModel) {
		MmdField mmdField = getMmdField(tableColumn);
		if (mmdField != null && !BcStringUtil.isEmpty(mmdField.nameForExport)) {
			return mmdField.nameForExport;
		}
		Object headerValue = tableColumn.getHeaderValue();
		String text = headerValue == null ? tableModel.getColumnName(tableColumn.getModelIndex()) : headerValue.toString();
		return htmlToPlain.toPlain(text).replace('\n', ' ');
	}

	/**
	 * セルの文字列 (コードマップ有効ならば MmdField.valueMap で変換し、列の定義の書式で文字列にする)
	 */
	protected String toCellText(Object value, MmdField mmdField) throws Exception {
		if (exportCondition.codeMapEnabled && mmdField != null) {
			value = MmdDefaultRenderingConverter.getInstance().convertValue(mmdField, value);
		}
		if (value instanceof MmdCellAttribute) {
			value = ((MmdCellAttribute) value).value;
		}
		if (value == null) {
			return null;
		}
		return MmdUtil.toSting(value, mmdField == null ? defaultMmdField : mmdField);
	}
}
