/*
 * A wizard page that collects CSV export settings: destination file, separators, quoting, header,
 * encoding, BOM, code conversion and invisible columns. setDataModel copies a PoiExportCondition
 * into the controls. Pressing next, labeled execute, validates, copies the controls back through
 * storeToDataModel, records the chosen path in wizard.destFile and calls wizard.phase2. Cancel
 * closes the wizard. The BOM controls are enabled only for UTF-8 and are re-checked whenever the
 * encoding combo fires an action.
 */
package ext.scf4.fx;

import ext.base.core.BcStringUtil;
import ext.base.util.BcInputValidator;
import ext.base.util.BcMessageCreator;
import ext.base.util.BcResult;
import ext.base.util.BcWords;
import ext.lib.fx.control.FxButton;
import ext.lib.fx.control.FxCheckBox;
import ext.lib.fx.control.FxComboBox;
import ext.lib.fx.control.FxLabel;
import ext.lib.fx.control.FxTextField;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.fx.util.FxUtil;
import ext.lib.poi.PoiConstants;
import ext.lib.poi.PoiExportCondition;
import ext.lib.poi.PoiUtil;
import ext.lib.poi.PoiWords;

import java.io.File;
import java.util.Locale;

import javafx.event.ActionEvent;
import javafx.stage.FileChooser;

/** 
 *	エクスポート条件
 */
class HfxExportConditionPane extends XdtsWizardPane{
    
    protected FxFlowPane centerPane = new FxFlowPane(11);
    /** 出力先ファイルパスフィールド*/
    protected FxTextField filePathField =new FxTextField();
    /** 出力先ファイル選択ボタン*/
    protected FxButton fileChooseButton =FxUtil.createBrowsButton(null);
    /**ファイルチューザ（JavaFX）*/
	protected FileChooser fileChooser =new FileChooser();
    
    protected FxComboBox<String> formatTypeComboBox =new FxComboBox<>();   
    protected FxComboBox<String>fieldSeparatorComboBox =new FxComboBox<>();
    protected FxComboBox<String> lineSeparatorComboBox =new FxComboBox<>();
    protected FxComboBox quotationMarkPolicyComboBox =new FxComboBox<>(); 
    protected FxCheckBox headerEnabledCheckBox =new FxCheckBox();
    protected FxComboBox<String> encodingComboBox =new FxComboBox<>();
    protected FxLabel bomLabel =new FxLabel(BcWords.getInstance().bom);
    protected FxCheckBox bomCheckBox =new FxCheckBox();
    protected FxCheckBox codeMapCheckBox =new FxCheckBox();  
    protected FxCheckBox notVisibleCheckBox =new FxCheckBox();
    
	/**
	 * Set by setDataModel; storeToDataModel writes into this object, so setDataModel must run
	 * before next is pressed.
	 */
	protected PoiExportCondition exportCondition;

	/**
	 * Shared wizard that holds the destination file and drives the next phase.
	 */
	protected HfxExportWizard wizard;

	/**
	 * Creates a new instance of {@code HfxExportConditionPane}.
	 * @throws Exception 
	 */
	public HfxExportConditionPane(HfxExportWizard wizard)throws Exception{
		super();
		this.wizard=wizard;
		setComponant();
		FxUtil.defaultInitialize(this);
	}
	
	protected void setComponant()throws Exception {
		mainDecoratePane.setCenter(centerPane);

		
		// Sets the preferred path field width to 90 columns.
		filePathField.setPrefColumnCount(90);
		fileChooseButton.setOnAction(actionEventHandler);
		FxNodeUnit controlUnit = new FxNodeUnit(new FxLabel(BcWords.getInstance().destination),filePathField,fileChooseButton);
		centerPane.addNodeUnit(controlUnit);
		
		formatTypeComboBox.getItems().add(BcWords.getInstance().csv);
		controlUnit = new FxNodeUnit(new FxLabel(BcWords.getInstance().format),formatTypeComboBox);
		
		
		// Separators are listed by their note text, and storeToDataModel maps the chosen note back
		// with getSeparatorByNote, so each constant's note must differ.
		for(PoiConstants.FieldSeparator fieldSeparator:PoiConstants.FieldSeparator.values()){
			fieldSeparatorComboBox.getItems().add(fieldSeparator.note);
		}
		
		controlUnit = new FxNodeUnit(new FxLabel( BcWords.getInstance().fieldSeparator ),fieldSeparatorComboBox);
	
		centerPane.addNodeUnit(controlUnit);
		
		// Line separators use the same note-based round trip as field separators.
		for(BcStringUtil.LineSeparator lineSeparator:BcStringUtil.LineSeparator.values()){
			lineSeparatorComboBox.getItems().add(lineSeparator.note);
		}
		controlUnit = new FxNodeUnit(new FxLabel(BcWords.getInstance().lineSeparator),lineSeparatorComboBox);
		centerPane.addNodeUnit(controlUnit);
		
		
		// Order matters: index 0 is necessary and index 1 is always, and setDataModel and
		// storeToDataModel translate by these indexes.
		quotationMarkPolicyComboBox.getItems().add(PoiConstants.QuotationMarkPolicy.necessary.note);
		quotationMarkPolicyComboBox.getItems().add(PoiConstants.QuotationMarkPolicy.always.note);
		controlUnit = new FxNodeUnit(new FxLabel(BcWords.getInstance().quotationMark),quotationMarkPolicyComboBox);
		centerPane.addNodeUnit(controlUnit);


		controlUnit = new FxNodeUnit(new FxLabel(PoiWords.getInstance().header_output.toPlain()),headerEnabledCheckBox);
		centerPane.addNodeUnit(controlUnit);


		// Charset names are added in list order; setDataModel later selects one by name.
		for(int i=0; i<PoiUtil.charsetListDefault.size();i++) {
			String charsetName = PoiUtil.charsetListDefault.get(i);
			encodingComboBox.getItems().add(charsetName);
		}
		// Encoding changes reach actionPerformed, which calls bomSetting.
		encodingComboBox.setOnAction(actionEventHandler);

		bomSetting();

		controlUnit = new FxNodeUnit(new FxLabel(BcWords.getInstance().encoding),encodingComboBox);
		centerPane.addNodeUnit(controlUnit);
		controlUnit = new FxNodeUnit(bomLabel, bomCheckBox);
		centerPane.addNodeUnit(controlUnit);

		
		controlUnit = new FxNodeUnit(new FxLabel(PoiWords.getInstance().constant_conversion.toPlain()),codeMapCheckBox);
		centerPane.addNodeUnit(controlUnit);
		

		controlUnit = new FxNodeUnit(new FxLabel(PoiWords.getInstance().invisible_column_output.toPlain()),notVisibleCheckBox);
		centerPane.addNodeUnit(controlUnit);

		
		nextButton.setText(BcWords.getInstance().execute);
        nextButton.setVisible(true);
		cancelButton.setVisible(true);

	}
	
	public void bomSetting() {
		// The comparison ignores case, so "utf-8" also enables the box. Any other value disables
		// the checkbox and label but leaves its checked state, which storeToDataModel still reads.
		boolean isUtf8 = BcStringUtil.equalsIgnoreCase((CharSequence) encodingComboBox.getValue(), "UTF-8");
		bomCheckBox.setDisable(!isUtf8);
		bomLabel.setDisable(!isUtf8);
	}
	
	public void setDataModel(PoiExportCondition exportCondition)throws Exception{
		this.exportCondition=exportCondition;
		fieldSeparatorComboBox.getSelectionModel().select(PoiConstants.FieldSeparator.getNoteBySeparator(exportCondition.fieldSeparator));
		lineSeparatorComboBox.getSelectionModel().select(BcStringUtil.LineSeparator.getNoteBySeparator(exportCondition.lineSeparator));
		
		// Any policy other than always, including necessary, selects index 0.
		if(exportCondition.quotationMarkPolicy==PoiConstants.QuotationMarkPolicy.always) {
			quotationMarkPolicyComboBox.getSelectionModel().select(1);
		} else {
			quotationMarkPolicyComboBox.getSelectionModel().select(0);
		}

		headerEnabledCheckBox.setSelected(exportCondition.headerEnabled);
		// An empty encoding leaves the combo's current selection untouched.
		if(!BcStringUtil.isEmpty(exportCondition.encoding)) {
			encodingComboBox.getSelectionModel().select(exportCondition.encoding);
		}
		bomCheckBox.setSelected(exportCondition.bomEnabled);
		codeMapCheckBox.setSelected(exportCondition.codeMapEnabled);
		notVisibleCheckBox.setSelected(exportCondition.notVisibleEnabled);
		
		// The path field is filled only when the wizard already has a destination.
		if(wizard.destFile!=null) {
		filePathField.setText(wizard.destFile.getPath());
		}
		
	}
	
	protected void storeToDataModel() throws Exception {
		exportCondition.fieldSeparator = PoiConstants.FieldSeparator.getSeparatorByNote((String) fieldSeparatorComboBox.getValue());
		exportCondition.lineSeparator = BcStringUtil.LineSeparator.getSeparatorByNote((String) lineSeparatorComboBox.getValue());
		// Index 1 maps to always; anything else, including no selection (-1), maps to necessary.
		if(quotationMarkPolicyComboBox.getSelectionModel().selectedIndexProperty().get()==1) {
			exportCondition.quotationMarkPolicy = PoiConstants.QuotationMarkPolicy.always;
		} else {
			exportCondition.quotationMarkPolicy = PoiConstants.QuotationMarkPolicy.necessary;
		}
		exportCondition.headerEnabled = headerEnabledCheckBox.isSelected();
		exportCondition.encoding = (String) encodingComboBox.getValue();
		exportCondition.bomEnabled = bomCheckBox.isSelected();
		exportCondition.codeMapEnabled = codeMapCheckBox.isSelected();
		exportCondition.notVisibleEnabled = notVisibleCheckBox.isSelected();
		// The locale is the JVM default at the moment of storing, not a user choice.
		exportCondition.locale=Locale.getDefault();
	}
	
	protected BcResult validateInputValue()throws Exception {
		BcResult result = new BcResult();
		BcInputValidator.getInstance();
		return result;
	}
	
	@Override
	public void actionPerformed(ActionEvent ev)throws Exception {
		super.actionPerformed(ev);
		if(ev.getSource()==fileChooseButton) {
			// The chooser starts from the current field text; cancelling returns null and leaves
			// the field unchanged.
			FxUtil.initFileChooser(fileChooser, filePathField.getText());
			// The save dialog is owned by this pane's window, so the pane must already be in a
			// scene.
			File file = fileChooser.showSaveDialog(getScene().getWindow());
			if(file!=null) {
				filePathField.setText(file.getPath());
			}
		}else if(ev.getSource()==encodingComboBox) {
			bomSetting();
		}
	}
	
	@Override
	protected void nextButtonAction() throws Exception {
		super.nextButtonAction();
		BcResult result  = validateInputValue();
		// On error the method returns before storing, so neither the model nor destFile changes.
		if(result.hasError()){
			String message=BcMessageCreator.getInstance().createMessage(result.getErrorList());
			return;
		}
		// The model and destFile are updated before phase2, so the next phase sees the new
		// settings.
		storeToDataModel();
		wizard.destFile=new File(filePathField.getText());
		wizard.phase2();
	}
	
	@Override
	protected void cancelButtonAction() throws Exception {
		// Cancel closes the whole wizard instead of just this page.
		wizard.close();
	}

	
}
