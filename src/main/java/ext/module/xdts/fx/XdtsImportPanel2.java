/*
 * Second page of the import wizard. It shows the first parse result from wizard.tableModel in an
 * editable table, with a read-only row count, a header-row field and a row-number checkbox filled
 * from the import definition. Next copies the header row and checkbox into importDefine, runs
 * doParse2 on a background thread, then calls phase3 on the FX thread. Previous returns to phase1.
 * A failed parse is logged, shown as a warning and the page restored through setMianContent.
 */
package ext.module.xdts.fx;

import ext.base.log.BcLogUtil;
import ext.base.util.BcInputValidator;
import ext.base.util.BcMessageCreator;
import ext.base.util.BcResult;
import ext.base.util.BcWords;
import ext.lib.fx.FxPlatform;
import ext.lib.fx.control.FxCheckBox;
import ext.lib.fx.control.FxLabel;
import ext.lib.fx.control.FxNumberField;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.fx.table.FxTableRowList;
import ext.lib.fx.table.FxTableUtil;
import ext.lib.fx.table.FxTableView;
import ext.lib.fx.util.FxOptionPane;
import ext.lib.fx.util.FxUtil;
import ext.libx.fx.FxxProgressIndicationPane;
import ext.module.xdts.common.XdtsImportAnalysis;
import ext.module.xdts.common.XdtsWords;
import ext.scf4.fx.XdtsWizardPane;

import javafx.concurrent.Task;
import javafx.event.ActionEvent;
import javafx.scene.control.SelectionMode;

class XdtsImportPanel2 extends XdtsWizardPane {
	/**
	 * Errors are handled inside the task itself, and the dialog text is ex.toString(), so it
	 * includes the exception class name.
	 */
	class InnerTask extends Task<Void> {
	    public InnerTask() throws Exception {}
	    @Override
	    public Void call() {
	    	try {
				XdtsImportAnalysis importAnalysis = new XdtsImportAnalysis();
	    		// Works on the shared import context, so the option values stored in
	    		// nextButtonAction must be set before this runs.
	    		importAnalysis.doParse2(wizard.importContext);
	    		
				FxPlatform.runLater(new Runnable() {
					@Override
					public void run() {
						try {
							wizard.phase3();
						} catch (Exception ex) {
							BcLogUtil.error(ex);
						}
					}
				});
	    	} catch (Exception ex) {
	    		BcLogUtil.error(ex);
	    		// Captured in a final local so the runLater block can read it.
	    		final String message = ex.toString();
				FxPlatform.runLater(new Runnable() {
					@Override
					public void run() {
						try {
							FxOptionPane.showMessageDialog(wizard.stage,message,BcWords.getInstance().warning,2);
							setMianContent();
						} catch (Exception ex2) {
							BcLogUtil.error(ex2);
						}
					}
				});
	    	}
	        return null;
	    }
	}

	FxBorderPane borderPane = new FxBorderPane();
	FxFlowPane conditionPane1 = new FxFlowPane(21);
	
	FxNumberField rowCountField = new FxNumberField();
	FxNumberField headerRowField = new FxNumberField();
	FxCheckBox headerCheckBox = new FxCheckBox();
	
	FxTableView tableView;
	
	XdtsDataImportWizard wizard;
	
	public XdtsImportPanel2(XdtsDataImportWizard wizard) throws Exception {
		this.wizard = wizard;
	}
	
	@Override
	public void initComponent() throws Exception {
		super.initComponent();
		
		mainDecoratePane.setCenter(borderPane);
		
		String description = "<html><font size=\"2\">初回解析の結果を表示しています。オプションを設定し「次へ」ボタン押下により次の分析を開始します。</font></html>";
		mainDecoratePane.setDescription(description);

		// Cleared so repeated initComponent calls do not add the option rows twice.
		conditionPane1.removeAll();
		borderPane.setTop(conditionPane1);

		rowCountField.setPrefColumnCount(8);
		rowCountField.setEditable(false);
		rowCountField.setValue(wizard.tableModel.getRowCount());

		FxNodeUnit nodeUnit = new FxNodeUnit(new FxLabel(BcWords.getInstance().numberOfRows.toPlain()),rowCountField);
		conditionPane1.addNodeUnit(nodeUnit);
		
		headerRowField.setPrefColumnCount(8);

		nodeUnit = new FxNodeUnit(new FxLabel(XdtsWords.getInstance().ヘッダ行),headerRowField);
		conditionPane1.addNodeUnit(nodeUnit);

		headerCheckBox.setOnAction(actionEventHandler);

		nodeUnit = new FxNodeUnit(new FxLabel(XdtsWords.getInstance().行番号付加),headerCheckBox);
		conditionPane1.addNodeUnit(nodeUnit);
		
		conditionPane1.setPrefHeight(50);

		tableView = new FxTableView();
		// Columns come from the parsed table model's column model and the rows wrap the same
		// model, so the view shows the first parse result directly.
		FxTableUtil.createColumn(wizard.tableModel.getTableColumnModel(),tableView,null);
        
		FxTableRowList tableRowList = new FxTableRowList(wizard.tableModel);
		tableView.setItems(tableRowList);

		tableView.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
        tableView.setEditable(true);
		borderPane.setCenter(tableView);
        
		previousButton.setVisible(true);
		nextButton.setVisible(true);
		cancelButton.setVisible(true);
		
		FxUtil.defaultInitialize(this);
		
		// A header row of zero or less counts as unset and is shown as an empty field.
		if (wizard.importContext.importDefine.headerRow > 0) {
			headerRowField.setValue(wizard.importContext.importDefine.headerRow);
		} else {
			headerRowField.setText(null);
		}
		headerCheckBox.setSelected(wizard.importContext.importDefine.rowNumberEnabled);
	}

	protected BcResult validateInputValue() throws Exception {
		BcResult result = new BcResult();
		BcInputValidator inputValidator = BcInputValidator.getInstance();

		return result;
	}
	
	public void actionPerformed(ActionEvent ev) throws Exception {
		super.actionPerformed(ev);
	}
	
	/**
	 * Goes back to phase1 without copying the option fields into importDefine.
	 */
	protected void previousButtonAction() throws Exception {
		wizard.phase1();
	}
	
	protected void nextButtonAction() throws Exception {
		BcResult result = this.validateInputValue();
		if (result.hasError()) {
			String message = BcMessageCreator.getInstance().createMessage(result.getErrorList());
		    FxOptionPane.showMessageDialog(wizard.stage,message,BcWords.getInstance().warning,2);
		    return;
		}
		
		// Both options are written to importDefine before the task starts, so the second parse
		// receives them through the import context.
		wizard.importContext.importDefine.headerRow = headerRowField.getBigDecimal().intValue();
		wizard.importContext.importDefine.rowNumberEnabled = headerCheckBox.isSelected();
		
		FxxProgressIndicationPane progressIndicationPane = crateProgressIndicationPane();
		progressIndicationPane.msgLabel.setText(BcWords.getInstance().underAnalysis + "...");
		
	    InnerTask task = new InnerTask();
	    // As on the first page, a plain thread keeps the FX thread free while the second parse
	    // runs.
	    new Thread(task).start();
	}
	
	protected void cancelButtonAction() throws Exception {
		wizard.closeConfirm();
	}
}
