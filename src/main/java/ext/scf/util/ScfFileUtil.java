/*
 * Lists the direct entries of a directory as a table model, one row per entry holding name,
 * directory flag, size, modification time and read, write and hidden flags, optionally keeping
 * only files or only directories. fileListToTableModel fills a new column model through
 * createFileListTableColumnModel and then adds rows whose values follow the same column order.
 * createFilePath separately builds a timestamped CSV path under the application's export folder.
 */
package ext.scf.util;

import ext.appfw.common.AfbApplication;
import ext.base.core.BcTimeUtil;
import ext.base.io.BcFileFilter;
import ext.base.io.BcFileUtil;
import ext.base.mmd.MmdField;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableModel;

import java.io.File;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class ScfFileUtil {
	/**
	 * Only the exact values 1 and 2 filter entries; LIST_MODE_ALL and LIST_MODE_MASK (1 | 2 = 3)
	 * match neither check in fileListToTableModel, so both keep every entry.
	 */
	public static final int LIST_MODE_ALL = 0;
	public static final int LIST_MODE_DIRECTRY = 1;
	public static final int LIST_MODE_FILE = 2;
	public static final int LIST_MODE_MASK = LIST_MODE_DIRECTRY | LIST_MODE_FILE;
	
	/**
	 * Column names stored as tableColumnName in each column's MmdField.
	 */
	public static final String CN_fileName = "fileName";
	public static final String CN_isDir = "isDir";
	public static final String CN_size = "dataSize";
	public static final String CN_lastModified = "lastModified";
	public static final String CN_canRead = "canRead";
	public static final String CN_canWrite = "canWrite";
	public static final String CN_isHidden = "isHidden";

	private ScfFileUtil() {
	}

	/**
	 * <pre>
	 * 指定ディレクトリ配下のファイル一覧を表すテーブルモデルを作成します。
	 * </pre>
	 */
	public static BcTableModel fileListToTableModel(File dir, int mode) {
		BcTableColumnModel tableColumnModel = new BcTableColumnModel();
		BcTableModel tableModel = new BcTableModel(tableColumnModel);
		// When dir is not a directory the result has neither columns nor rows, because the columns
		// are added only after this check.
		if (!dir.isDirectory()) {
			return tableModel;
		}
		BcFileFilter fileFilter = new BcFileFilter();
		fileFilter.addAcceptPattern(".*");
		if (tableColumnModel == null) {
			tableColumnModel = new BcTableColumnModel();
		}
		createFileListTableColumnModel(tableColumnModel);
		File[] files = dir.listFiles(fileFilter);
		for (int i = 0; i < files.length; i++) {
			File child = files[i];
			if (mode == LIST_MODE_FILE && !child.isFile() ) {
				// ファイル指定時にファイルでなければ読み飛ばし。
				continue;	
			}
			if (mode == LIST_MODE_DIRECTRY && !child.isDirectory() ) {
				// ディレクトリ指定時にディレクトリでなければ読み飛ばし。
				continue;	
			}
			List<Object> row = new ArrayList<Object>();
			// Values are added in the column order set by createFileListTableColumnModel: name,
			// directory flag, size, modification time, read, write, hidden.
			row.add(child.getName());
			row.add(new Boolean(child.isDirectory()));
			// For a directory the size column holds its number of direct entries rather than
			// bytes, e.g. 3 for a folder with three children, and 0 when listFiles returns null.
			if (child.isDirectory()) {
				if (child.listFiles() != null) {
					row.add(new Long(child.listFiles().length));
				} else {
					row.add(new Long(0));
				}
			} else {
				row.add(new Long(child.length()));
			}
			// The modification time in milliseconds is stored as a Calendar from BcTimeUtil.
			Calendar calendar = BcTimeUtil.createCalendar();
			calendar.setTimeInMillis(child.lastModified());
			row.add(calendar);
			row.add(new Boolean(child.canRead()));
			row.add(new Boolean(child.canWrite()));
			row.add(new Boolean(child.isHidden()));
			tableModel.addRow(row);
		}
		return tableModel;
	}

	/**
	 * Each column takes the current column count as its model index before it is added, so indexes
	 * run 0 to 6 in add order; reordering these blocks means reordering the row values in
	 * fileListToTableModel to match.
	 */
	protected static void createFileListTableColumnModel(BcTableColumnModel tableColumnModel) {
		BcTableColumn tableColumn = null;
		MmdField mmdField = null;

		tableColumn = new BcTableColumn();
		mmdField = new MmdField();
		mmdField.tableColumnName = CN_fileName;
		mmdField.dataClass = String.class;
		tableColumn.setMmdField(mmdField);
		tableColumn.setHeaderValue("file name");
		tableColumn.setModelIndex(tableColumnModel.getColumnCount());
		tableColumnModel.addColumn(tableColumn);

		tableColumn = new BcTableColumn();
		mmdField = new MmdField();
		mmdField.tableColumnName = CN_isDir;
		mmdField.dataClass = Boolean.class;
		tableColumn.setMmdField(mmdField);
		tableColumn.setHeaderValue("dir");
		tableColumn.setModelIndex(tableColumnModel.getColumnCount());
		tableColumnModel.addColumn(tableColumn);

		tableColumn = new BcTableColumn();
		mmdField = new MmdField();
		mmdField.tableColumnName = CN_size;
		mmdField.dataClass = Long.class;
		tableColumn.setMmdField(mmdField);
		tableColumn.setHeaderValue("dataSize");
		tableColumn.setModelIndex(tableColumnModel.getColumnCount());
		tableColumnModel.addColumn(tableColumn);

		tableColumn = new BcTableColumn();
		mmdField = new MmdField();
		mmdField.tableColumnName = CN_lastModified;
		mmdField.dataClass = Timestamp.class;
		tableColumn.setMmdField(mmdField);
		tableColumn.setHeaderValue("last modified");
		tableColumn.setModelIndex(tableColumnModel.getColumnCount());
		tableColumnModel.addColumn(tableColumn);

		tableColumn = new BcTableColumn();
		mmdField = new MmdField();
		mmdField.tableColumnName = CN_canRead;
		mmdField.dataClass = String.class;
		tableColumn.setMmdField(mmdField);
		tableColumn.setHeaderValue("read");
		tableColumn.setModelIndex(tableColumnModel.getColumnCount());
		tableColumnModel.addColumn(tableColumn);

		tableColumn = new BcTableColumn();
		mmdField = new MmdField();
		mmdField.tableColumnName = CN_canWrite;
		mmdField.dataClass = String.class;
		tableColumn.setMmdField(mmdField);
		tableColumn.setHeaderValue("write");
		tableColumn.setModelIndex(tableColumnModel.getColumnCount());
		tableColumnModel.addColumn(tableColumn);

		tableColumn = new BcTableColumn();
		mmdField = new MmdField();
		mmdField.tableColumnName = CN_isHidden;
		mmdField.dataClass = String.class;
		tableColumn.setMmdField(mmdField);
		tableColumn.setHeaderValue("hidden");
		tableColumn.setModelIndex(tableColumnModel.getColumnCount());
		tableColumnModel.addColumn(tableColumn);
	}
	
	
	/** ファイル作成パスを生成する。 */
	public static String createFilePath(String baseName) throws Exception {
		// The path is the expanded "${APP}export/" plus baseName, an underscore, the BcFileUtil
		// timestamp and ".csv", e.g. baseName "orders" gives the export folder plus orders_
		// followed by the timestamp and .csv.
		StringBuilder sb = new StringBuilder();
		sb.append(AfbApplication.getInstance().toReal("${APP}export/"));
		sb.append(baseName);
		sb.append("_");
		sb.append(BcFileUtil.create_yyyyMMdd_HHmmssSSS());
		sb.append(".csv");
		return sb.toString();

	}
}
