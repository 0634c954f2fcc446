/*
 * Runs a modal export dialog that writes a Swing table model to a file through PoiCsvWriter4Table
 * on a background thread. show builds the stage on first use and blocks in showAndWait. phase1
 * shows the condition pane; phase2 switches to the second page, fills its progress pane and starts
 * InnerTask. As the writer's registered PoiExportEventHandler, the wizard receives rowExported
 * calls and pushes progress to the indicator. After a successful write, phase_finish reports the
 * destination, marks the run done and closes the stage. setCondition must supply the condition,
 * models and destination before phase2 runs, because the task and the messages read those fields.
 */
package ext.scf4.fx;

import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogUtil;
import ext.base.util.BcWords;
import ext.lib.fx.FxPlatform;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxOptionPane;
import ext.lib.poi.PoiCsvWriter4Table;
import ext.lib.poi.PoiExportCondition;
import ext.lib.poi.PoiExportEventHandler;
import ext.lib.poi.PoiWords;
import ext.lib.swg.SwgUtil;
import ext.libx.fx.FxxProgressIndicationPane;

import java.io.File;

import javafx.concurrent.Task;
import javafx.event.EventHandler;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class HfxExportWizard implements PoiExportEventHandler {

    /**
     * Runs the write off the UI thread. Both outcomes go back through FxPlatform.runLater, so
     * dialogs and closing happen in queued Runnables rather than on this worker thread.
     */
    class InnerTask extends Task {
        public InnerTask() throws Exception {
        }
        public Void call() {
            try {
                // Copies the shared fields to locals so the write uses the values present when it
                // starts.
                TableModel tableModel2 = tableModel;
                TableColumnModel tableColumnModel2 = tableColumnModel;
                File destFile2 = destFile;
                csvWriter.outputTable(exportCondition, tableColumnModel2, tableModel2, destFile2);
                FxPlatform.runLater( new Runnable() {
                    public void run() {
                        try {
                            phase_finish();
                        } catch (Exception ex) {
                            BcLogUtil.error(ex);
                        }
                    }
                });
            } catch (final Exception ex) {
                // On failure the error is logged, passed to the exception handler and the stage is
                // closed. isExec stays false, so show returns false.
                BcLogUtil.error(ex);
                FxPlatform.runLater( new Runnable() {
                    public void run() {
                        handleException(ex);
                        close();
                    }
                });
            }
            return null;
        }
    }

    FxBorderPane borderPane = new FxBorderPane(); // root
    HfxExportConditionPane exportConditionPane; // 条件
    HfxExportPane2 exportPane2;

    PoiExportCondition exportCondition;
    TableColumnModel tableColumnModel;
    TableModel tableModel;
    File destFile;

    PoiCsvWriter4Table csvWriter;

    // 残時間解析用
    long startMillis = -1;

    // 動作
    boolean isExec; // 実行したかどうか

    // 進捗
    FxxProgressIndicationPane progressIndicationPane;

    Stage stage;

    public HfxExportWizard() throws Exception {
        setCsvWriter(new PoiCsvWriter4Table());
    }

    public void setCondition(PoiExportCondition exportCondition ,TableColumnModel tableColumnModel, TableModel tableModel, File destFile) throws Exception {
        this.exportCondition = exportCondition;
        this.tableColumnModel = tableColumnModel;
        this.tableModel = tableModel;
        this.destFile = destFile;
    }

    /**
     * The writer gets this wizard as its event listener here, and phase_finish removes it. A later
     * export therefore needs setCsvWriter again to receive rowExported calls.
     */
    public void setCsvWriter(PoiCsvWriter4Table csvWriter) throws Exception {
        this.csvWriter = csvWriter;
        this.csvWriter.addExportEventHandler(this);
    }

    protected void phase1() throws Exception {
        if (exportConditionPane == null) {
            exportConditionPane = new HfxExportConditionPane(this);
        }
        exportConditionPane.setDataModel(exportCondition);

        borderPane.setCenter(exportConditionPane);
        stage.setTitle(BcWords.getInstance().export);
    }

    protected void phase2() throws Exception {
        if (exportPane2 == null) {
            exportPane2 = new HfxExportPane2(this);
        }

        borderPane.setCenter(exportPane2);
        stage.setTitle(BcWords.getInstance().export + " " + BcWords.getInstance().phase + "-" +"2");
        progressIndicationPane = exportPane2.crateProgressIndicationPane();

        {
            String msg = String.format(PoiWords.getInstance().Outputting_destination_$, destFile.getPath());
            progressIndicationPane.msgLabel.setText(msg);
        }

        // 取り込み
        InnerTask task = new InnerTask();
        // A plain thread runs the task, so phase2 returns at once while the write goes on.
        Thread thread = new Thread(task);
        thread.start();
    }

    public void rowExported(final TableModel tableModel, int rowId) throws Exception {
        // The start time is taken on the first callback and is never reset.
        if (startMillis < 0) {
            startMillis = System.currentTimeMillis();
        }

        if (rowId % 10 != 0) {
            return;
        }

        // Row ids start at 0, and only ids that are multiples of 10 get this far. For example,
        // rowId 10 of a 200-row model gives rowCount 11 and progressPer 5.5, which the indicator
        // shows as 0.055.
        int rowCount = rowId + 1;
        final double progressPer = (double)rowCount / (double)tableModel.getRowCount() * 100;

        long period = System.currentTimeMillis() - startMillis;
        double restTime = period / progressPer * (100 - progressPer);

        String durationString = BcTimeUtil.toDurationString((long)restTime);

        FxPlatform.runLater( new Runnable() {
            public void run() {
                progressIndicationPane.progressIndicator.setProgress(progressPer / 100);
            }
        });
    }

    protected void phase_finish() throws Exception {
        // Unregistering first stops this writer from sending further rowExported calls.
        csvWriter.removeExportEventHandler(this);

        {
            String msg = String.format(PoiWords.getInstance().Output_completed_destination_$, destFile.getPath());
            // 1 = information message type
            FxOptionPane.showMessageDialog(stage, msg, BcWords.getInstance().information, 1);
        }

        // isExec is set only here, so show reports true only after a write that finished without
        // an exception.
        isExec = true;
        close();
    }

    protected void closeConfirm() {
        close();
    }
    protected void close() {
        stage.close();
    }

    public boolean show(Window ownerWindow, String title) throws Exception {
        // Reset on each call so a reused stage reports only this run's result.
        isExec = false;

        boolean isNew = false;
        if (stage == null) {
            stage = new FxStage();
            isNew = true;
        }

        // JavaFX only allows modality and owner to be set before a stage is first shown, so they
        // are applied only to a new stage. With a null owner the stage keeps its default modality.
        if (isNew && ownerWindow != null) {
            stage.initModality(Modality.APPLICATION_MODAL);
            stage.initOwner(ownerWindow);
        }

        if (isNew) {
            phase1();

            // phase1 runs once before showing and again every time the window is shown, which
            // re-applies the condition pane. It also sets the export title, so the title passed to
            // show is replaced once the window appears.
            stage.setOnShown( new EventHandler<WindowEvent>() {
                public void handle(WindowEvent ev) {
                    ev.consume();
                    try {
                        phase1();
                    } catch (Exception ex) {
                        handleException(ex);
                    }
                }
            });

            // The close request is consumed and routed to close(), so the window's close button
            // uses the same path as the wizard's cancel.
            stage.setOnCloseRequest( new javafx.event.EventHandler<javafx.stage.WindowEvent>() {
                public void handle(WindowEvent ev) {
                    ev.consume();
                    try {
                        close();
                    } catch (Exception ex) {
                        handleException(ex);
                    }
                }
            });

            FxScene scene = new FxScene(borderPane);
            stage.setScene(scene);

            stage.setWidth(940);

            stage.setHeight(380);

            stage.setResizable(false);
            stage.setTitle(title);

            stage.getIcons().add(FxImageHelper.getImage("export_64x64.png"));

            // showAndWait blocks until the stage closes. A reused stage skips all of this setup
            // and is just shown again.
            stage.showAndWait();

        } else {
            stage.showAndWait();
        }

        return isExec;
    }

    public boolean show(Window ownerWindow) throws Exception {
        return show(ownerWindow, BcWords.getInstance().export);
    }

    protected void handleException(Throwable throwable) {
        SwgUtil.getExceptionHandler().handleException(throwable, this);
    }
}
