/*
 * Shows JVM system properties and live memory figures in a two-column, read-only table inside a
 * modal dialog. showAsDialog calls init, which builds the table through the static helpers, finds
 * the "total memory" row and starts a background thread. That thread rewrites the total and free
 * memory values once a second. The OK button and the window close both go through
 * cancelButtonAction to close, which interrupts the thread and disposes the dialog.
 */
package ext.scf6.swg;

import ext.base.core.BcNumberUtil;
import ext.base.mmd.MmdField;
import ext.base.runtime.BcRuntimeContext;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableModel;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageUtil;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgImagePanel;
import ext.lib.swg.SwgTableView;
import ext.lib.swg.SwgUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;

public class JswgJvmInformationPanel extends SwgDecoratePanel implements
		Runnable {

	private static final long serialVersionUID = -8504877499095534640L;
	protected BcRuntimeContext sysInfo;
	protected Thread thread;

	protected BcTableModel tableModel;
	protected SwgTableView tableView;

	/**
	 * These indexes match the order in which createTableColumn adds the label column and the value
	 * column.
	 */
	protected final int itemColumnIndex = 0;
	protected final int valueColumnIndex = 1;

	/**
	 * Stays -1 until init finds the row. run writes total memory at this index and free memory at
	 * the next, which relies on createTableRow adding "free memory" directly after "total memory".
	 */
	protected int totalMemoryRowId = -1;

	/**
	 * Set only by showAsDialog; close needs it to be non-null.
	 */
	protected Window window;

	/**
	 * Used as the value when a property key has no entry.
	 */
	private static final String defaultValue = "セキュリティより取得不可";

	public JswgJvmInformationPanel() throws Exception {
		this.setBorderSize(10, 40, 0, 0);
	}

	public void init(BcRuntimeContext runtimeContext) throws Exception {
		this.sysInfo = runtimeContext;

		SwgImagePanel imagePanel = new SwgImagePanel();
		// The image path is resolved relative to the AwtImageUtil class.
		BufferedImage bufferedImage = AwtImageUtil
				.loadImage(AwtImageUtil.class
						.getResource("resources/java_64x64_02.jpg"));
		imagePanel.setImage(bufferedImage);
		// In the NORTH region only the preferred height of 100 counts; the width is stretched to
		// fill the panel.
		imagePanel.setPreferredSize(new Dimension(10, 100));
		this.add(imagePanel, BorderLayout.NORTH);

		tableModel = cretaeRuntimeInfoTable(runtimeContext.getSystemProperties());
		BcTableColumnModel tableColumnModel = tableModel.getTableColumnModel();
		// Every other row gets its label from the Japanese name table, so the first exact match on
		// "total memory" is the memory row. With the 29 property rows added before it, that row
		// has index 29.
		for (int i = 0; i < tableModel.getRowCount(); i++) {
			String value = (String) tableModel.getValueAt(i, itemColumnIndex);
			if (value.equals("total memory")) {
				totalMemoryRowId = i;
				break;
			}
		}

		setCancelButton(BcWords.getInstance().ok);

		tableView = new SwgTableView(tableModel, tableColumnModel);
		centerPanel.setLayout(new BorderLayout());
		centerPanel.add(new JScrollPane(tableView), BorderLayout.CENTER);

		// Runs until it is interrupted by close.
		thread = new Thread(this);
		thread.setPriority(Thread.MIN_PRIORITY);
		thread.start();
	}

	@Override
	public void run() {
		while (true) {
			try {
				String totalMemoryByte = BcNumberUtil.toString(Runtime
						.getRuntime().totalMemory());
				// The byte count is divided by 1024² and truncated by the int cast, for example
				// 268435456 / 1048576 = 256.0 gives "256", and 1.5 MB gives "1".
				String totalMemoryMB = BcNumberUtil
						.toString((int) (Runtime.getRuntime().totalMemory() / Math
								.pow(1024, 2)));

				String freeMemoryByte = BcNumberUtil.toString(Runtime
						.getRuntime().freeMemory());
				String freeMemoryMB = BcNumberUtil
						.toString((int) (Runtime.getRuntime().freeMemory() / Math
								.pow(1024, 2)));

				tableModel.setValueAt(totalMemoryByte + " byte ("
						+ totalMemoryMB + " MB)", totalMemoryRowId,
						valueColumnIndex);
				tableModel.setValueAt(freeMemoryByte + " byte (" + freeMemoryMB
						+ " MB)", totalMemoryRowId + 1, valueColumnIndex);

				// An interrupt during sleep ends the loop. An interrupt that arrives while the
				// table is being updated leaves the interrupt flag set, so the next sleep throws
				// at once and the loop still ends. Other exceptions are printed and the loop
				// continues.
				Thread.sleep(1000);
			} catch (InterruptedException ex) {
				break;
			} catch (Exception ex) {
				System.out.println(ex);
			}
		}
	}

	@Override
	public void actionPerformed2(ActionEvent ev) throws Exception {
		super.actionPerformed2(ev);
	}

	@Override
	public void cancelButtonAction() throws Exception {
		super.cancelButtonAction();
		this.close();
	}

	@Override
	public void close() {
		// The thread is null if init never ran.
		if (thread != null) {
			thread.interrupt();
		}
		window.dispose();
	}

	public void showAsDialog(Component ownerCompo, BcRuntimeContext sysInfo)
			throws Exception {
		this.init(sysInfo);

		JDialog dialog = SwgUtil.createDialog(ownerCompo);
		window = dialog;
		dialog.getContentPane().add(this, BorderLayout.CENTER);
		// Because the dialog is modal, the setVisible call below blocks until the dialog is
		// disposed.
		dialog.setModal(true);
		dialog.setResizable(false);
		// Closing the window goes through cancelButtonAction, so the memory thread is always
		// interrupted before disposal.
		dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		dialog.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent ev) {
				try {
					JswgJvmInformationPanel.this.cancelButtonAction();
				} catch (Exception ex) {
					JswgJvmInformationPanel.this.handleException(ex);
				}
			}
		});
		dialog.setTitle("Java 実行環境情報");
		SwgUtil.setCenter(dialog, 780, 540);
		dialog.setVisible(true);
	}

	/**
	 * Each call builds a new column model and table model, so it can be used without a panel
	 * instance.
	 */
	public static BcTableModel cretaeRuntimeInfoTable(Properties sysProps) {
		BcTableColumnModel tableColumnModel = new BcTableColumnModel();
		createTableColumn(tableColumnModel);

		BcTableModel tableModel = new BcTableModel(tableColumnModel);
		createTableRow(sysProps, tableModel);

		return tableModel;
	}

	protected static void createTableColumn(
			BcTableColumnModel tableColumnModel) {
		BcTableColumn tableColumn = null;
		MmdField mmdField = null;

		// The index comes from the current column count: 0 for the label column, then 1 for the
		// value column.
		tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
		mmdField = new MmdField();
		mmdField.dataClass = String.class;
		mmdField.columnCount = 28;
		tableColumn.setMmdField(mmdField);
		tableColumn.setHeaderValue("項目");
		tableColumn.isEditable = false;
		tableColumnModel.addColumn(tableColumn);

		tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
		mmdField = new MmdField();
		mmdField.dataClass = String.class;
		mmdField.columnCount = 48;
		tableColumn.setMmdField(mmdField);
		tableColumn.setHeaderValue("値");
		tableColumn.isEditable = false;
		tableColumnModel.addColumn(tableColumn);
	}

	protected static void createTableRow(Properties sysProps,
			BcTableModel tableModel) {
		// The order of these rows sets the display order and places the memory rows at indexes 29
		// and 30.
		tableModel.addRow(getRowValueVector(sysProps, "java.version"));
		tableModel.addRow(getRowValueVector(sysProps, "java.vendor"));
		tableModel.addRow(getRowValueVector(sysProps, "java.vendor.url"));
		tableModel.addRow(getRowValueVector(sysProps, "java.home"));

		tableModel.addRow(getRowValueVector(sysProps,
				"java.vm.specification.name"));
		tableModel.addRow(getRowValueVector(sysProps,
				"java.vm.specification.version"));
		tableModel.addRow(getRowValueVector(sysProps,
				"java.vm.specification.vendor"));
		tableModel.addRow(getRowValueVector(sysProps, "java.vm.name"));
		tableModel.addRow(getRowValueVector(sysProps, "java.vm.version"));
		tableModel.addRow(getRowValueVector(sysProps, "java.vm.vendor"));

		tableModel.addRow(getRowValueVector(sysProps, "java.specification.name"));
		tableModel.addRow(getRowValueVector(sysProps,
				"java.specification.version"));
		tableModel.addRow(getRowValueVector(sysProps,
				"java.specification.vendor"));

		tableModel.addRow(getRowValueVector(sysProps, "java.class.version"));
		tableModel.addRow(getRowValueVector(sysProps, "java.class.path"));
		tableModel.addRow(getRowValueVector(sysProps, "java.library.path"));
		tableModel.addRow(getRowValueVector(sysProps, "java.io.tmpdir"));
		tableModel.addRow(getRowValueVector(sysProps, "java.compiler"));
		tableModel.addRow(getRowValueVector(sysProps, "java.ext.dirs"));

		tableModel.addRow(getRowValueVector(sysProps, "os.name"));
		tableModel.addRow(getRowValueVector(sysProps, "os.version"));
		tableModel.addRow(getRowValueVector(sysProps, "os.arch"));

		tableModel.addRow(getRowValueVector(sysProps, "file.separator"));
		tableModel.addRow(getRowValueVector(sysProps, "file.encoding"));
		tableModel.addRow(getRowValueVector(sysProps, "path.separator"));
		tableModel.addRow(getRowValueVector(sysProps, "line.separator"));

		tableModel.addRow(getRowValueVector(sysProps, "user.name"));
		tableModel.addRow(getRowValueVector(sysProps, "user.home"));
		tableModel.addRow(getRowValueVector(sysProps, "user.dir"));

		Vector valVec;

		// The value starts empty, and the run thread fills it in.
		valVec = new Vector();
		valVec.add("total memory");
		valVec.add("");
		tableModel.addRow(valVec);

		valVec = new Vector();
		valVec.add("free memory");
		valVec.add("");
		tableModel.addRow(valVec);

	}

	protected static Vector getRowValueVector(Properties sysProps, String key) {

		// The label table is rebuilt on every call. A key with no label gets a null item cell.
		Properties nameProps = createNameProperties();

		Vector valVec = new Vector();
		valVec.add(nameProps.getProperty(key));
		valVec.add(sysProps.getProperty(key, defaultValue));

		return valVec;
	}

	/**
	 * Maps each system property key to a Japanese display label, and every key used in
	 * createTableRow has an entry.
	 */
	protected static Properties createNameProperties() {

		// 日本語版

		Properties nameJpProps = new Properties();
		nameJpProps.setProperty("java.version", "Java Runtime Environment のバージョン");
		nameJpProps.setProperty("java.vendor", "Java Runtime Environment のベンダー");
		nameJpProps.setProperty("java.vendor.url", "Java ベンダーの URL");
		nameJpProps.setProperty("java.home", "Java のインストール先ディレクトリ");

		nameJpProps.setProperty("java.vm.specification.version",
				"Java Virtual Machine の仕様バージョン");
		nameJpProps.setProperty("java.vm.specification.vendor",
				"Java Virtual Machine の仕様のベンダー");
		nameJpProps.setProperty("java.vm.specification.name",
				"Java Virtual Machine の仕様名");
		nameJpProps.setProperty("java.vm.version",
				"Java Virtual Machine の実装バージョン");
		nameJpProps.setProperty("java.vm.vendor",
				"Java Virtual Machine の実装のベンダー");
		nameJpProps.setProperty("java.vm.name", "Java Virtual Machine の実装名");
		nameJpProps.setProperty("java.specification.version",
				"Java Runtime Environment の仕様バージョン");
		nameJpProps.setProperty("java.specification.vendor",
				"Java Runtime Environment の仕様のベンダー");
		nameJpProps.setProperty("java.specification.name",
				"Java Runtime Environment の仕様名");
		nameJpProps.setProperty("java.class.version",
				"Java クラスの形式のバージョン番号");
		nameJpProps.setProperty("java.class.path", "Java クラスパス");
		nameJpProps.setProperty("java.library.path",
				"Java ライブラリのロード時に検索するパスのリスト");
		nameJpProps.setProperty("java.io.tmpdir", "デフォルト一時ファイルのパス");
		nameJpProps.setProperty("java.compiler", "使用する JIT コンパイラの名前");
		nameJpProps.setProperty("java.ext.dirs", "拡張ディレクトリのパス");

		nameJpProps.setProperty("os.name", "オペレーティングシステム名");
		nameJpProps.setProperty("os.arch", "オペレーティングシステムのアーキテクチャ");
		nameJpProps.setProperty("os.version", "オペレーティングシステムのバージョン");

		nameJpProps.setProperty("file.separator", "ファイル区切り文字 (UNIX では '/')");
		nameJpProps.setProperty("file.encoding", "ファイルエンコーディング");
		nameJpProps.setProperty("path.separator", "パス区切り文字 (UNIX では ':')");
		nameJpProps.setProperty("line.separator", "行区切り文字 (UNIX では '\\n')");

		nameJpProps.setProperty("user.name", "ユーザのアカウント名");
		nameJpProps.setProperty("user.home", "ユーザのホームディレクトリ");
		nameJpProps.setProperty("user.dir", "ユーザの現在の作業ディレクトリ");

		return nameJpProps;
	}

}
