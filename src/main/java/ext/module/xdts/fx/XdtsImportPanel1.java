/*
 * First page of the data import wizard, where the user picks a source file. Pressing Next checks
 * that the file exists and derives the data source type from its name. For an Excel workbook it
 * also settles on a sheet. Analysis then runs on a background thread through
 * XdtsImportAnalysis.doParse1, whose result is stored on the wizard before phase2 is posted to the
 * FX thread. The wizard's importContext is the shared state that carries the file, type and sheet
 * forward.
 */
package ext.module.xdts.fx;

import ext.base.log.BcLogUtil;
import ext.base.util.BcInputValidator;
import ext.base.util.BcMessageCreator;
import ext.base.util.BcResult;
import ext.base.util.BcWords;
import ext.lib.fx.FxPlatform;
import ext.lib.fx.control.FxButton;
import ext.lib.fx.control.FxLabel;
import ext.lib.fx.control.FxTextField;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.fx.util.FxOptionPane;
import ext.lib.fx.util.FxUtil;
import ext.lib.poi.PoiWorkbookUtil;
import ext.libx.fx.FxxProgressIndicationPane;
import ext.libx.fx.FxxRadioButtonPane;
import ext.module.impt.common.ImptImportUtil;
import ext.module.xdts.common.XdtsImportAnalysis;
import ext.scf4.fx.XdtsWizardPane;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

import javafx.concurrent.Task;
import javafx.event.ActionEvent;
import javafx.stage.FileChooser;

import org.apache.poi.ss.usermodel.Workbook;

class XdtsImportPanel1 extends XdtsWizardPane {
    /**
     * Runs the first parse off the FX thread; only the move to phase2 is posted back with
     * runLater, because it changes the UI.
     */
    class InnerTask extends Task<Void> {
        public InnerTask() throws Exception {}
        @Override
        public Void call() {
        	try {
				XdtsImportAnalysis importAnalysis = new XdtsImportAnalysis();
				// tableModel is assigned from the worker thread before phase2 is queued on the FX
				// thread.
				wizard.tableModel = importAnalysis.doParse1(wizard.importContext);

				FxPlatform.runLater(new Runnable() {
					@Override
					public void run() {
						try {
							wizard.phase2();
						} catch (Exception ex) {
							BcLogUtil.error(ex);
						}
					}
				});
			} catch (Exception ex) {
				// Parse failures go to handleException, which itself moves to the FX thread before
				// showing a dialog.
				handleException(ex);
			}
            return null;
        }
    }

	FxFlowPane centerPane = new FxFlowPane(11);
	FxTextField filePathField = new FxTextField();
	FxButton fileChooseButton = new FxButton(BcWords.getInstance().browse);
	
	FileChooser fileChooser = new FileChooser();
	
	XdtsDataImportWizard wizard;
	
	public XdtsImportPanel1(XdtsDataImportWizard wizard) throws Exception {
		this.wizard = wizard;
	}
	
	@Override
	public void initComponent() throws Exception {
		super.initComponent();
		
		// Cleared first so repeated initComponent calls do not stack a second file row.
		centerPane.removeAll();
		mainDecoratePane.setCenter(centerPane);
		
		String description = "<html><font size=\"2\">取り込み対象のファイルを設定して下さい。<br>「次へ」ボタンを押下により分析を行います。</font></html>";
		mainDecoratePane.setDescription(description);
		
		filePathField.setPrefColumnCount(110);
		fileChooseButton.setOnAction(actionEventHandler);

		FxNodeUnit nodeUnit = new FxNodeUnit(new FxLabel(BcWords.getInstance().file),filePathField,fileChooseButton);
		centerPane.addNodeUnit(nodeUnit);

		nextButton.setVisible(true);
		cancelButton.setVisible(true);
		
		FxUtil.defaultInitialize(this);
		
		filePathField.setText("X:/ext_develop/ews_ext_g32/92_11_11_runtime/sample_client/KEN_ALL.CSV");
	}
	
	public void actionPerformed(ActionEvent ev) throws Exception {
		super.actionPerformed(ev);
		
		if (ev.getSource() == fileChooseButton) {
			// The chooser is set up from the current field text before it opens.
			FxUtil.initFileChooser(fileChooser,filePathField.getText());
			File file = fileChooser.showOpenDialog(wizard.stage);
			if (file != null) {
				filePathField.setText(file.getPath());
			}
		}
	}

	protected BcResult validateInputValue() throws Exception {
		BcResult result = new BcResult();
		BcInputValidator inputValidator = BcInputValidator.getInstance();

		// The file is stored on the shared import context before the existence check, so it
		// reflects the field text after each validation, even a failed one.
		wizard.importContext.file = new File(filePathField.getText());
		inputValidator.isFileExists(wizard.importContext.file.getPath(),BcWords.getInstance().file,result.getErrorList());
		return result;
	}
	
	protected void nextButtonAction() throws Exception {
		BcResult result = this.validateInputValue();
		if (result.hasError()) {
			String message = BcMessageCreator.getInstance().createMessage(result.getErrorList());
		    FxOptionPane.showMessageDialog(wizard.stage,message,BcWords.getInstance().warning,2);
		    return;
		}
		
		// ワークシート選択
		wizard.importContext.importDefine.datasourceType =
			ImptImportUtil.getInstance().toDatasourceTypeByFileName(filePathField.getText());
		
		// 31: Excel workbook
		if (wizard.importContext.importDefine.datasourceType == 31) {
			FileInputStream fileInputStream = new FileInputStream(filePathField.getText());
			Workbook ssWorkbook = PoiWorkbookUtil.createWorkbook(fileInputStream);

			List<String> sheetNameList = PoiWorkbookUtil.createSheetNameList(ssWorkbook);
			// A workbook with one sheet uses it directly. With several sheets, a radio-button
			// dialog preselects the first, and cancelling it returns without starting analysis.
			if (sheetNameList.size() == 1) {
				wizard.importContext.sheetName = sheetNameList.get(0);
			} else {
				FxxRadioButtonPane radioButtonPane = new FxxRadioButtonPane();
				radioButtonPane.setData(sheetNameList);
				radioButtonPane.setSelectedValue(sheetNameList.get(0));
				
			    boolean isSelected = radioButtonPane.show(wizard.stage,440.0,200.0,"シート選択");
			    BcLogUtil.debug("isSelected=" + isSelected + " radioButtonPane.getSelectedValue()=" + radioButtonPane.getSelectedValue());
			    if (! isSelected) {
			    	return;
			    }
			    
			    wizard.importContext.sheetName = radioButtonPane.getSelectedValue();
			}
		}
		
		// The progress pane is set up before the task starts; on failure, handleException restores
		// the page through setMianContent.
		FxxProgressIndicationPane progressIndicationPane = crateProgressIndicationPane();
		progressIndicationPane.msgLabel.setText(BcWords.getInstance().underAnalysis + "...");
		
	    InnerTask task = new InnerTask();
	    // A plain thread runs the task, so the FX thread stays responsive while the file is
	    // parsed.
	    new Thread(task).start();
	}
	
	protected void cancelButtonAction() throws Exception {
		wizard.closeConfirm();
	}

	/**
	 * Called from the worker thread: logging happens at once, but the error dialog and the content
	 * restore are posted to the FX thread.
	 */
	protected void handleException(final Throwable throwable) {
    	BcLogUtil.error(throwable);
		FxPlatform.runLater(new Runnable() {
			public void run() {
				String msg = throwable.getMessage();
			    FxOptionPane.showMessageDialog(wizard.stage,msg,BcWords.getInstance().error,0);
			    try {
					setMianContent();
				} catch (Exception ex) {
					BcLogUtil.error(ex);
				}
			}
		});
    }
}
