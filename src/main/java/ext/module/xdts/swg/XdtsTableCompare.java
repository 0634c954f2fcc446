/*
 * Compares two CSV files cell by cell and records the differences. createTable1 reads a CSV into a
 * BcTableModel. compare walks the first model's rows and columns against the second model at the
 * same positions, stores each difference under a row-column key in pointMap and in order in
 * pointList, then writes pointList to a timestamped text file in the user dir. test1 chains these
 * for two fixed files and gives the shared pointMap to both views of a comparison panel.
 */
package ext.module.xdts.swg;

import ext.base.io.BcFileUtil;
import ext.base.log.BcLoggableObject;
import ext.base.runtime.BcRuntimeUtil;
import ext.base.table.BcTableModel;
import ext.base.util.BcCompareUtil;
import ext.base.util.BcCsvUtil;
import ext.lib.poi.PoiWorkbookUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 2つのCSVテーブルを比較します。
 *
 */
public class XdtsTableCompare extends BcLoggableObject {
	/**
	 * XdtsTableComparePanel
	 */
	XdtsTableComparePanel tableComparePanel;

	/**
	 * 差異のポイントのマップ。キー=行番号-列番号
	 */
	Map<String, Object> pointMap;
	/**
	 * 差異のリスト
	 */
	List<Object> pointList;

	// ******************************************************************
	//  コンストラクタ
	// ******************************************************************
	public XdtsTableCompare() throws Exception {
	}

	/**
	 * テスト
	 */
	public void test1() throws Exception {
		File dir = new File("X:/ext_develop/ews_ext_g32/63_91_11_test/temp");

		File file1 = new File(dir, "NLS_処103040_InLightデータレビュー明細_AP更新前.csv");
		File file2 = new File(dir, "NLS_処103040_InLightデータレビュー明細_AP更新後.csv");

		// テーブル作成1
		BcTableModel tableModel1 = createTable1(file1);
		BcTableModel tableModel2 = createTable1(file2);

		// 比較
		compare(tableModel1, tableModel2);

		// 比較パネル
		tableComparePanel = new XdtsTableComparePanel();

		// テーブル作成
		tableComparePanel.tableView1 = new XdtsTablePanelCompare(tableModel1, tableModel1.getTableColumnModel());
		// Both views get the same map, keyed by the row and column in the first model, so a
		// differing cell can be marked on each side.
		tableComparePanel.tableView1.pointMap = pointMap;

		tableComparePanel.tableView2 = new XdtsTablePanelCompare(tableModel2, tableModel2.getTableColumnModel());
		tableComparePanel.tableView2.pointMap = pointMap;

		tableComparePanel.init();
		tableComparePanel.showAsFrame();
	}

	/**
	 * CSVからテーブル作成
	 */
	public BcTableModel createTable1(File csvFile) throws Exception {
		// ログ出力
		getLogger().info("CSVファイルを読み込み中... ファイル=" + csvFile.getPath());

		// ファイル入力ストリーム作成
		FileInputStream fileInputStream = new FileInputStream(csvFile);
		// No charset is given, so the file is read with the platform default charset.
		InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream);

		BufferedReader reader = new BufferedReader(inputStreamReader);

		BcTableModel tableModel = BcCsvUtil.csvToTable(inputStreamReader, 1);

		return tableModel;
	}

	/**
	 * モデルを比較します。<br>
	 * 1行目はカラム名なので、２行目以降のデータ行について比較対象とします。
	 * @param tableModel1
	 * @param tableModel2
	 * @throws Exception
	 */
	public void compare(BcTableModel tableModel1, BcTableModel tableModel2) throws Exception {
		// マップ作成
		pointMap = new HashMap<String, Object>();
		// Both collections are recreated on each call, so points from an earlier compare are
		// dropped; test1 reads pointMap only after compare.
		pointList = new ArrayList<Object>();

		// 1行目は列名なので、２行目以降のデータ行を比較対象とします
		for (int i = 0; i < tableModel1.getRowCount(); i++) {
			for (int j = 0; j < tableModel1.getColumnCount(); j++) {
				// Columns 0 and 56 are skipped for every row.
				if (j == 0 || j == 56) {
					// 比較対象外の列
					continue;
				}

				// If the second model has fewer rows, the row gets one "行無し" point at its first
				// compared column and the rest of that row is skipped; rows and columns present
				// only in the second model are never visited.
				if (tableModel2.getRowCount() <= i) {
					// tableModel2に行が無い
					addPoint(i, j, "行無し");
					break;
				}

				// 値を取得
				Object value1 = tableModel1.getValueAt(i, j);
				Object value2 = tableModel2.getValueAt(i, j);

				// 差異なら
				if (!BcCompareUtil.equals(value1, value2, false)) {
					StringBuilder sb = new StringBuilder();

					// Row and column are shown 1-based with the spreadsheet column name, e.g. i=2,
					// j=3 gives "行=3 列=4" followed by the name from toColumnName(3).
					sb.append("行=" + (i + 1) + " 列=" + (j + 1) + "(" + PoiWorkbookUtil.toColumnName(j) + ")");
					sb.append("\n value1=" + value1);
					sb.append("\n value2=" + value2);

					getLogger().info(sb);

					// The StringBuilder itself is stored; its text reaches the report through
					// append(Object).
					addPoint(i, j, sb);
				}
			}
		}

		getLogger().info("pointMap.size()=" + pointMap.size());

		StringBuilder sb = new StringBuilder();
		// Each point is followed by a blank line in the report.
		for (Object point : pointList) {
			sb.append(point);
			sb.append("\n");
			sb.append("\n");
		}

		File userDir = BcRuntimeUtil.getUserDir();
		// The timestamp in the name gives each run its own file.
		File destFile = new File(userDir, "csv比較結果_" + BcFileUtil.create_yyyyMMdd_HHmmssSSS() + ".txt");

		getLogger().info("destFile=" + destFile.getPath());

		BcFileUtil.save(destFile, sb.toString());
	}

	/**
	 * 追加
	 * @param rowId
	 * @param columnId
	 * @param value ヒントの値(主にStringBuilder)
	 * @throws Exception
	 */
	public void addPoint(int rowId, int columnId, Object value) throws Exception {
		// A repeated key overwrites the map entry, but pointList still keeps both values.
		String key = createKey(rowId, columnId);

		pointMap.put(key, value);
		pointList.add(value);
	}

	/**
	 * キーを作成
	 * @param rowId
	 * @param columnId
	 * @return
	 */
	public static String createKey(int rowId, int columnId) {
		// Zero-based, e.g. row 2, column 5 gives "2-5".
		return "" + rowId + "-" + columnId;
	}
}
