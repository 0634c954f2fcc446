/*
 * Form that edits a single XmmdField. The constructor lays out labelled controls in a flow pane,
 * and setXmmdField copies one field's values into those controls while keeping a reference to the
 * field. storeData writes the control values back into that same object, so setXmmdField must be
 * called before storeData.
 */
package ext.module.xmmd.fx;

import ext.base.core.BcConstants;
import ext.base.util.BcWords;
import ext.lib.fx.control.FxNumberField;
import ext.lib.fx.control.FxTextField;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.fx.util.FxFontUtil;
import ext.lib.fx.util.FxUtil;
import ext.lib.sql.SqlWords;
import ext.module.xdts.common.XdtsWords;
import ext.module.xmmd.common.XmmdWords;
import ext.module.xmmd.model.XmmdField;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.text.Font;

/**
 * The editor calls storeData on this pane before showing another field, so edits are written into
 * the field object and not lost.
 */
public class XmmdFieldPane  extends FxBorderPane {
	
	FxFlowPane	centerPane = new FxFlowPane(11);
	
	FxTextField  columnNameField = new FxTextField();
	
	XmmdSqlTypeChoiceBox sqlTypeChoiceBox = new XmmdSqlTypeChoiceBox();
	
	FxNumberField  dataSizeField = new FxNumberField();
	
	CheckBox       nullableCheckBox = new CheckBox();
	
	FxNumberField   decimalDigitField = new FxNumberField();
	
	FxNumberField   roundingModeField = new FxNumberField();
	
	FxNumberField   ordinalPositionField = new FxNumberField();

	FxNumberField   columnSizeField = new FxNumberField();

	FxNumberField   rowSizeField = new FxNumberField();

	FxNumberField   horizonalAlignmentField = new FxNumberField();

	FxNumberField   verticalAlignmentField = new FxNumberField();

	FxTextField   formatField = new FxTextField();

	FxTextField   displayJClassField = new FxTextField();
	
	FxTextField   logicalNameField = new FxTextField();
	
	FxTextField   wordCodeField = new FxTextField();
	
	FxTextField   noteField = new FxTextField();
	
	/**
	 * Null until the first setXmmdField call. XmmdModelEditor checks it for null before it calls
	 * storeData.
	 */
	protected XmmdField  xmmdField;
	
	public XmmdFieldPane() throws Exception {
		
		setCenter(centerPane);
		
		setComponant();

	}
	
	/**
	 * Each control is paired with its label in an FxNodeUnit, and the units are added in the order
	 * the flow pane displays them.
	 */
	protected void setComponant() throws Exception {
		
		columnNameField.setPrefColumnCount(40);
		
		FxNodeUnit  controlUnit = new FxNodeUnit(new Label(BcWords.getInstance().columnName), columnNameField);
		
		centerPane.addNodeUnit(controlUnit);
		
		sqlTypeChoiceBox.setPrefSize(160, 20);
		
		controlUnit = new FxNodeUnit(new Label(SqlWords.getInstance().jdbcType), sqlTypeChoiceBox);
		
		centerPane.addNodeUnit(controlUnit);
		
		dataSizeField.setPrefColumnCount(16);
		
		controlUnit = new FxNodeUnit(new Label(BcWords.getInstance().size), dataSizeField);
		
		centerPane.addNodeUnit(controlUnit);
		
		controlUnit = new FxNodeUnit(new Label(BcWords.getInstance().nullable), nullableCheckBox);
		
		centerPane.addNodeUnit(controlUnit);
		
		decimalDigitField.setPrefColumnCount(4);
		
		controlUnit = new FxNodeUnit(new Label(BcWords.getInstance().decimalDigit.toPlain()), decimalDigitField);
		
		centerPane.addNodeUnit(controlUnit);
		
		roundingModeField.setPrefColumnCount(4);
		
		controlUnit = new FxNodeUnit(new Label(BcWords.getInstance().roundingMode), roundingModeField);
		
		centerPane.addNodeUnit(controlUnit);
		
		ordinalPositionField.setPrefColumnCount(4);
		
		controlUnit = new FxNodeUnit(new Label(BcWords.getInstance().ordinalPosition.toPlain()), ordinalPositionField);
		
		centerPane.addNodeUnit(controlUnit);
		
		columnSizeField.setPrefColumnCount(4);
		
		controlUnit = new FxNodeUnit(new Label(XmmdWords.getInstance().表示列数), columnSizeField);
		
		centerPane.addNodeUnit(controlUnit);

		rowSizeField.setPrefColumnCount(4);
		
		controlUnit = new FxNodeUnit(new Label(XmmdWords.getInstance().表示行数), rowSizeField);
		
		centerPane.addNodeUnit(controlUnit);

		controlUnit = new FxNodeUnit(new Label(BcWords.getInstance().horizonalAlignment), horizonalAlignmentField);
		
		centerPane.addNodeUnit(controlUnit);
		
		controlUnit = new FxNodeUnit(new Label(BcWords.getInstance().virticalAlignment), verticalAlignmentField);
		
		centerPane.addNodeUnit(controlUnit);

		formatField.setPrefColumnCount(40);
		
		controlUnit = new FxNodeUnit(new Label(XmmdWords.getInstance().フォーマット), formatField);
		
		centerPane.addNodeUnit(controlUnit);
		
		controlUnit = new FxNodeUnit(new Label(XmmdWords.getInstance().表示用Javaクラス), displayJClassField);
		
		centerPane.addNodeUnit(controlUnit);
		
		logicalNameField.setPrefColumnCount(40);
		
		controlUnit = new FxNodeUnit(new Label(BcWords.getInstance().logicalName), logicalNameField);
		
		centerPane.addNodeUnit(controlUnit);
		
		wordCodeField.setPrefColumnCount(40);
		
		controlUnit = new FxNodeUnit(new Label(XdtsWords.getInstance().wordCode), wordCodeField);
		
		centerPane.addNodeUnit(controlUnit);
		
		noteField.setPrefColumnCount(60);
		
		controlUnit = new FxNodeUnit(new Label(BcWords.getInstance().note), noteField);
		
		centerPane.addNodeUnit(controlUnit);
		
		sqlTypeChoiceBox.valueProperty().addListener(new  ChangeListener<String>() {
			
			public void changed(ObservableValue observable, String oldValue, String newValue) {
				
			}
			
		});
		
		// The font is applied after every unit has been added to the flow pane.
		setFont(FxFontUtil.font_12b);
	}
	

	/**
	 * Calls FxUtil.setPrefSize after setting the font so that sizing runs with the new font in
	 * place.
	 */
	public void setFont(Font font) throws Exception {
		
		FxUtil.setFont(this, font);
		
		FxUtil.setPrefSize(this);
	}
	
	/**
	 * Keeps the caller's object rather than a copy, so a later storeData writes straight into the
	 * model that owns this field.
	 */
	public void  setXmmdField(XmmdField field) throws Exception {
		xmmdField = field;
		columnNameField.setText(field.columnName);
		// The choice box turns the type id into a list index through XmmdConstants.
		sqlTypeChoiceBox.setSqlTypeId(field.sqlTypeId);
		dataSizeField.setValue(field.dataSize);
		// Only the Existence.TRUE code checks the box, and any other stored value shows as
		// unchecked.
		nullableCheckBox.setSelected(field.nullable == BcConstants.Existence.TRUE.value);
		decimalDigitField.setValue(field.decimalDigit);
		roundingModeField.setValue(field.roundingMode);
		ordinalPositionField.setValue(field.ordinalPosition);
		columnSizeField.setValue(field.columnCount);
		rowSizeField.setValue(field.rowCount);
		horizonalAlignmentField.setValue(field.horizonalAlignment);
		verticalAlignmentField.setValue(field.verticalAlignment);
		formatField.setText(field.format);
		displayJClassField.setText(field.displayClass);
		logicalNameField.setText(field.logicalName);
		noteField.setText(field.note);
	}
	
	/**
	 * Writes every control value back into xmmdField and fails if setXmmdField has not been called
	 * yet.
	 */
	public void  storeData() throws Exception {
		xmmdField.columnName = columnNameField.getText();
		xmmdField.sqlTypeId  = sqlTypeChoiceBox.getSqlTypeId();
		// intValue drops any fraction, so an entry of 12.7 is stored as 12.
		xmmdField.dataSize   = dataSizeField.getBigDecimal().intValue();
		// Only the TRUE and FALSE codes are written back. A field that held any other nullable
		// value and is left unchecked becomes FALSE after storeData.
		if(nullableCheckBox.isSelected()) {
			xmmdField.nullable  = BcConstants.Existence.TRUE.value;
		}else {
			xmmdField.nullable  = BcConstants.Existence.FALSE.value;
		}
		xmmdField.decimalDigit = decimalDigitField.getBigDecimal().intValue();
		xmmdField.roundingMode = roundingModeField.getBigDecimal().intValue();
		xmmdField.ordinalPosition = ordinalPositionField.getBigDecimal().intValue();
		xmmdField.columnCount = columnSizeField.getBigDecimal().intValue();
		xmmdField.rowCount = rowSizeField.getBigDecimal().intValue();
		xmmdField.horizonalAlignment = horizonalAlignmentField.getBigDecimal().intValue();
		xmmdField.verticalAlignment = verticalAlignmentField.getBigDecimal().intValue();
		xmmdField.format = formatField.getText();
		xmmdField.displayClass = displayJClassField.getText();
		xmmdField.logicalName = logicalNameField.getText();
		xmmdField.note = noteField.getText();
	}
	
	
	
}
