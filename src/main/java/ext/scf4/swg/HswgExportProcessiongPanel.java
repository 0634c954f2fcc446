/*
 * Progress window for a running export. It registers with the wizard's CSV writer as an export
 * event handler, so each row reported by the writer can advance the progress bar. Showing the
 * frame starts the export: once the frame is shown, a background thread calls the wizard's
 * doExport2. That thread then posts back to the Swing event thread to show a completion or error
 * message and dispose the frame. Progress bar updates are always posted with invokeLater, so they
 * run on the event thread whatever thread reports a row.
 */
package ext.scf4.swg;

import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogUtil;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.poi.PoiExportEventHandler;
import ext.lib.poi.PoiWords;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgFrame;
import ext.lib.swg.SwgOptionPane;
import ext.lib.swg.SwgProgressBar;
import ext.lib.swg.SwgUtil;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.table.TableModel;

/**
 * テーブルエクスポートプログレスクラス
 */
public class HswgExportProcessiongPanel extends SwgDecoratePanel implements PoiExportEventHandler {
	private static final long serialVersionUID = 6912339374123465999L;
	protected HswgExportWizerd exportWizerd;
	protected SwgProgressBar progressBar = new SwgProgressBar();
	/**
	 * Time of the first row callback in epoch milliseconds; -1 means no row has been reported yet.
	 */
	long startMillis = -1;
	protected Window window;

	public HswgExportProcessiongPanel(HswgExportWizerd exportWizerd) throws Exception {
		this.exportWizerd = exportWizerd;
		// Registration happens in the constructor, before showAsFrame starts the export, so the
		// first rows are not missed.
		exportWizerd.csvWriter.addExportEventHandler(this);

		setBorderSize(80, 40, 10, 10);
		// The message reads destFilePath at construction, so the wizard must hold the path before
		// doExport1 builds this panel.
		String msg = String.format(PoiWords.getInstance().Outputting_destination_$, exportWizerd.destFilePath);
		setDescription(msg, 80);

		initComponent();
	}

	// ------------------------------------------------------------------------

	/** コンポーネント初期化 */
	protected void initComponent() {
		int rowHeight = SwgUtil.getTextFieldHeight(getFont(), null);
		int rowGap = SwgUtil.getRowDiff(getFont());
		int colGap = SwgUtil.getColDiff(getFont());
		int c1x = 0;
		int c1w = 120;
		int c2x = c1x + c1w + colGap;
		int ly = rowHeight;

		// The bar is placed absolutely in the center panel, indented 40 from the first column and
		// one row height down from the top.
		SwgUtil.setLocation(centerPanel, progressBar, c1x + 40, ly, 430.0, rowHeight);ly += rowHeight + rowGap;
		ly += rowHeight + rowGap;
	}

	@Override
	public void rowExported(TableModel tableModel, int rowId) throws Exception {
		// The clock starts at the first callback, so the estimate excludes time spent before the
		// first row.
		if (startMillis < 0) startMillis = System.currentTimeMillis();

		// Only rows 0, 10, 20 and so on reach the display code, which limits how many tasks are
		// queued on the event thread.
		if (rowId % 10 != 0) return;

		// rowId is treated as zero-based, so rowId 10 means 11 rows are done.
		int rowCount = rowId + 1;
		// The maximum is refreshed from the model on every update, so the bar follows the current
		// row count.
		SwingUtilities.invokeLater(() -> {
			progressBar.setMaximum(tableModel.getRowCount());
			progressBar.setValue(rowCount);
		});

		// Percent done; for example, rowCount 11 of 200 rows gives 5.5.
		double progressPer = ((double) rowCount / tableModel.getRowCount() * 100);
		long period = System.currentTimeMillis() - startMillis;
		// Linear extrapolation: 5.5 percent done after 1100 ms gives 1100 / 5.5 = 200 ms per
		// percent, times the remaining 94.5 percent = 18900 ms.
		double restTime = (period / progressPer) * (100 - progressPer); // 残り時間(ミリ秒)

		String remainTime = BcTimeUtil.toDurationString((long) restTime);
	}

	// ------------------------------------------------------------------------

	/** ウィンドウを閉じる */
	@Override
	public void close() {
		window.dispose();
	}

	// ------------------------------------------------------------------------

	/** フレーム表示 */
	public void showAsFrame() throws Exception {
		SwgFrame frame = new SwgFrame();
		frame.getContentPane().add(this, BorderLayout.CENTER);
		frame.setResizable(false);
		frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		// A component listener ties the start of the export to the frame actually being shown.
		frame.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentShown(ComponentEvent ev) {
				// The export runs on its own thread, which leaves the event thread free to repaint
				// the bar while rows are written.
				new Thread(() -> {
					try {
						exportWizerd.doExport2();

						// エクスポート完了ダイアログ表示
						String msg = String.format(PoiWords.getInstance().Output_completed_destination_$, exportWizerd.destFilePath);
						// The message dialog and close are posted to the event thread; close runs
						// after showMessageDialog returns.
						SwingUtilities.invokeLater(() -> {
							SwgOptionPane.showMessageDialog(frame, msg, BcWords.getInstance().information, JOptionPane.INFORMATION_MESSAGE);
							close();
						});
					} catch (Exception ex) {
						// A failure is logged, then reported with the frame as owner, and the
						// frame is closed just as after success.
						BcLogUtil.error(ex);
						SwingUtilities.invokeLater(() -> {
							SwgOptionPane.showMessageDialog(frame, ex, BcWords.getInstance().error, JOptionPane.ERROR_MESSAGE);
							close();
						});
					}
				}).start();
			}
		});
		frame.setTitle(BcWords.getInstance().export);
		frame.setIconImage(AwtImageHelper.getWindowIconImage());
		window = frame;

		SwgUtil.setCenter(window, 580.0, 320.0);
		window.setVisible(true);
	}
}
