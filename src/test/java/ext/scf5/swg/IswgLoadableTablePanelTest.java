package ext.scf5.swg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.appfw.common.AfbApplication;
import ext.base.mmd.MmdField;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableContext;
import ext.scf3.client.ScfTableLoadTask;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.TableColumnModel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * 表の列の表示設定: 列の移動・非表示を ${APP}visual/&lt;表題&gt;.xml に保存し, 同じ表題の表の次の読込みで適用する
 */
class IswgLoadableTablePanelTest {

	static final List<String> NAMES = List.of("t.code", "t.name", "t.price", "t.memo");

	@Test
	void columnSettingsAreSavedAndAppliedOnTheNextLoad(@TempDir Path dir) throws Exception {
		AfbApplication.getInstance().setRootDirectry(dir.toFile());
		IswgLoadableTablePanel panel = load("商品一覧", true);
		assertEquals(NAMES, names(panel));
		assertFalse(panel.getTableView().isCellEditable(0, 0)); // 読込みの表は表示のみ
		// 列見出しのドラッグの後（tableMouseReleased / columnMoved から columnChanged）: 単価を先頭へ, メモを非表示に
		BcTableColumnModel columnModel = panel.getTableModel().getTableColumnModel();
		columnModel.moveColumn(2, 0);
		columnModel.getColumn("t.memo").setVisible(false);
		panel.columnChanged();
		assertTrue(Files.exists(dir.resolve("visual/商品一覧.xml")));
		assertTrue(Files.exists(dir.resolve("visual/商品一覧_origin.xml")));

		IswgLoadableTablePanel next = load("商品一覧", true);
		assertEquals(List.of("t.price", "t.code", "t.name", "t.memo"), names(next));
		BcTableColumn memo = next.getTableModel().getTableColumnModel().getColumn("t.memo");
		assertFalse(memo.getVisible());
		assertEquals(0, memo.getWidth());
		// 表題の違う表と, 表示設定を保存しない表には適用しない
		assertEquals(NAMES, names(load("別の表", true)));
		IswgLoadableTablePanel plain = load("商品一覧", false);
		assertEquals(NAMES, names(plain));
		plain.getTableModel().getTableColumnModel().moveColumn(0, 3);
		plain.columnChanged();
		assertEquals(List.of("t.price", "t.code", "t.name", "t.memo"), names(load("商品一覧", true)));
	}

	/** 読込み（ScfTableLoadTask）が列定義を受け取ったときと同じく表を作る */
	static IswgLoadableTablePanel load(String title, boolean visualSaveEnabled) throws Exception {
		IswgLoadableTablePanel panel = new IswgLoadableTablePanel();
		panel.setVisualSaveEnavled(visualSaveEnabled);
		List<BcTableColumn> columns = new ArrayList<>();
		for (int i = 0; i < NAMES.size(); i++) {
			MmdField mmdField = new MmdField();
			mmdField.tableColumnName = NAMES.get(i);
			BcTableColumn column = new BcTableColumn(i);
			column.setMmdField(mmdField);
			column.setHeaderValue("<html>列<br>" + i + "</html>");
			columns.add(column);
		}
		BcTableContext tableContext = new BcTableContext();
		tableContext.title = title;
		panel.tableColumnReceived(new ScfTableLoadTask(), columns, 0, tableContext);
		return panel;
	}

	static List<String> names(IswgLoadableTablePanel panel) throws Exception {
		TableColumnModel columnModel = panel.getTableView().getColumnModel();
		List<String> names = new ArrayList<>();
		for (int i = 0; i < columnModel.getColumnCount(); i++) {
			names.add(((BcTableColumn) columnModel.getColumn(i)).getMmdField().tableColumnName);
		}
		return names;
	}
}
