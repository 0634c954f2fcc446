package ext.base.table;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

/**
 * BcTableUtil.sort: rmix_client.xml の接続先を優先順位で並べるのと同じ使い方
 */
class BcTableUtilTest {

	@Test
	void sortsRowsByColumnsThroughTheIndexer() throws Exception {
		BcTableModel table = new BcTableModel();
		table.addColumn(new BcTableColumn(0));
		table.addColumn(new BcTableColumn(1));
		table.addRow(Arrays.asList("c", 3));
		table.addRow(Arrays.asList("a", Integer.MAX_VALUE));
		table.addRow(Arrays.asList("b", 1));

		BcTableUtil.sort(table, true, new int[] { 1 });
		assertEquals("b", table.getValueAt(0, 0));
		assertEquals("c", table.getValueAt(1, 0));
		assertEquals("a", table.getValueAt(2, 0));

		BcTableUtil.sort(table, false, new int[] { 0 });
		assertEquals("c", table.getValueAt(0, 0));
		assertEquals("a", table.getValueAt(2, 0));
		// モデル上の行は並べ替えない
		assertEquals("c", table.getValueAtModel(0, 0));
	}
}
