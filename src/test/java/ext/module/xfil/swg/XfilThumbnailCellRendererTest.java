package ext.module.xfil.swg;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import ext.base.mmd.MmdField;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableModel;
import ext.lib.swg.SwgTableView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

/**
 * 索引一覧のサムネイル列: サムネイルがまだ無い行(未キャプチャ, キャプチャ失敗)は空のセルで描く
 */
class XfilThumbnailCellRendererTest {

	@Test
	void rowWithoutThumbnailsRendersAnEmptyCell() throws Exception {
		BcTableColumnModel columnModel = new BcTableColumnModel();
		BcTableModel tableModel = new BcTableModel(columnModel);
		for (Class<?> dataClass : new Class<?>[] { Long.class, String.class }) { // id, thumbnail_files
			MmdField mmdField = new MmdField();
			mmdField.dataClass = dataClass;
			BcTableColumn column = new BcTableColumn();
			column.setMmdField(mmdField);
			tableModel.addColumn(column);
		}
		tableModel.addRow(new ArrayList<>(Arrays.asList(1L, null)));
		SwgTableView tableView = new SwgTableView(tableModel, columnModel);
		columnModel.getColumn(1).setCellRenderer(new XfilThumbnailCellRenderer()); // XfilFileIndexListPanel.tableModelCreated
		assertNotNull(tableView.prepareRenderer(tableView.getCellRenderer(0, 1), 0, 1));
	}
}
