/*
 * Holds the state of one table export and drives its steps. start opens the settings dialog, whose
 * OK handler stores the edited condition and path here and calls doExport1 to open the progress
 * panel. The progress panel's frame then runs doExport2 on a background thread to write the table
 * through the CSV writer. setData and a destination path must be supplied before doExport2 runs.
 * Progress panels register on the writer held when they are built, so setCsvWriter affects only
 * panels created after it.
 */
package ext.scf4.swg;

import ext.base.table.BcTableColumnModel;
import ext.base.util.BcWords;
import ext.lib.poi.PoiCsvWriter4Table;
import ext.lib.poi.PoiExportCondition;
import ext.lib.poi.PoiUtil;

import java.awt.Component;
import java.io.File;

import javax.swing.table.TableModel;

/**
 * テーブルエクスポートダイアログクラス
 */
public class HswgExportWizerd {
	private static final long serialVersionUID = -6399275635254121159L;
	protected TableModel tableModel;
	protected BcTableColumnModel tableColumnModel;
	protected PoiExportCondition exportCondition;
	/**
	 * Public and read or written directly by the dialog and the progress panel; it is null until
	 * setDestFile or the dialog's OK sets it.
	 */
	public String destFilePath;
	protected PoiCsvWriter4Table csvWriter = new PoiCsvWriter4Table();
	protected HswgExportDialog exportDialog;
	protected HswgExportProcessiongPanel exportProcessiongPanel;
	protected String title;
	protected Component ownerCompo;

	/** コンストラクタ */
	public HswgExportWizerd() throws Exception {
		// Starts from the default condition built by PoiUtil, which the dialog then shows for
		// editing.
		setExportCondition(PoiUtil.createExportCondition());
		setTitle(BcWords.getInstance().export);
	}

	/** 出力データ設定 */
	public void setData(TableModel tableModel, BcTableColumnModel tableColumnModel) {
		this.tableModel = tableModel;
		this.tableColumnModel = tableColumnModel;
	}

	/** 出力ファイル設定 */
	public void setDestFile(File destFile) {
		// Only the path string is kept; destFile must not be null.
		destFilePath = destFile.getPath();
	}

	/** CSVライター設定 */
	public void setCsvWriter(PoiCsvWriter4Table csvWriter) throws Exception {
		this.csvWriter = csvWriter;
	}

	/** CSVライター取得 */
	public PoiCsvWriter4Table getCsvWriter() throws Exception {
		return csvWriter;
	}

	/** エクスポート条件 */
	public PoiExportCondition getExportCondition() throws Exception {
		return exportCondition;
	}

	/** エクスポート条件設定 */
	public void setExportCondition(PoiExportCondition exportCondition) throws Exception {
		this.exportCondition = exportCondition;
	}

	/** タイトル */
	public String getTitle() {
		return title;
	}

	/** タイトル設定 */
	public void setTitle(String title) {
		this.title = title;
	}

	//-----------------------------------------------------------------------

	/** エクスポート開始/1 */
	public void doExport1() throws Exception {
		// Each call builds a new panel, and each new panel adds another handler to the same
		// writer.
		exportProcessiongPanel = new HswgExportProcessiongPanel(this);
		exportProcessiongPanel.showAsFrame();
	}

	/** エクスポート実行/2 */
	protected void doExport2() throws Exception {
		File destFile = new File(destFilePath);
		// The condition, column model, table model and file are passed together to the writer,
		// which produces the output.
		csvWriter.outputTable(exportCondition, tableColumnModel, tableModel, destFile);
	}

	/** エクスポート開始 */
	public void start(Component ownerCompo) throws Exception {
		// レイアウト処理実行
		exportDialog = new HswgExportDialog(this);
		// Replaces the default title set by the dialog constructor with this wizard's title.
		exportDialog.setTitle(getTitle());

		// With no owner, the settings appear as a standalone frame; otherwise they appear as a
		// modal dialog tied to the owner.
		if (ownerCompo == null) {
			exportDialog.showAsFrame();
		} else {
			exportDialog.showAsDialog(ownerCompo);
		}
	}
}
