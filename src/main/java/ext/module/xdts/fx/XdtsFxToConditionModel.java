/*
 * Copies what the user entered in the JavaFX condition controls back into the extraction-condition
 * model, one select context at a time. storeData walks the select contexts and looks up each one's
 * control units by context id. storeData_L2 resets that context's WHERE builder, then has
 * storeData_L3 dispatch on each control's context type. Select, From and Where overwrite the
 * select columns, the FROM template and the base WHERE template. OrderBy, RowLimit and General
 * read a string through getControlNodeValue and record it in the control's input history; RowLimit
 * and General also write it to the user setting.
 */
package ext.module.xdts.fx;

import ext.base.core.BcBooleanUtil;
import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.log.BcLoggableObject;
import ext.base.util.BcCollectionUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlWherecQuery;
import ext.libx.etc.model.EtcColumnCondition;
import ext.libx.fx.FxxPeriodPane;
import ext.libx.fx.FxxRadioButtonControl;
import ext.module.xdts.common.EtcSqlConditionUtil;
import ext.module.xdts.common.XdtsConstants;
import ext.module.xdts.common.XdtsUtil;
import ext.module.xdts.model.XdtsControlContext;
import ext.module.xdts.model.XdtsUserSetting;
import ext.module.xdts.model.v0001.XdtsExtractionCondition;
import ext.module.xdts.model.v0001.XdtsSelectColumn;
import ext.module.xdts.model.v0001.XdtsSelectContext;
import ext.module.xdts.model.v0001.XdtsSelectElemet;

import java.util.Collection;
import java.util.List;

import javafx.scene.Node;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TextInputControl;

/**
 * 制御コンテキストからモデルへの変換
 */
public class XdtsFxToConditionModel extends BcLoggableObject {
	public XdtsFxToConditionModel() {
	}

	public void storeData(SqlContext sqlContext,XdtsExtractionCondition extractionCondition,XdtsFxCondition fxCondition,XdtsUserSetting userSetting) throws Exception {
		for (int i = 0;i < extractionCondition.selectContextList.size();i ++) {
			// L1 XdtsSelectContext
			XdtsSelectContext selectContext = extractionCondition.selectContextList.get(i);
			// Each select context id needs an entry in controlUnitMap1, because storeData_L2
			// iterates the list it gets from here.
			List<XdtsControlUnit> controlUnitList = fxCondition.controlUnitMap1.get(selectContext.id);
			
			storeData_L2(sqlContext,selectContext,controlUnitList,userSetting);
		}
	}
	
	public void storeData_L2(SqlContext sqlContext,XdtsSelectContext selectContext,Collection<XdtsControlUnit> controlUnitCollection,XdtsUserSetting userSetting) throws Exception {
		// L2 XdtsControlUnit
		selectContext.wherecClauseSql = new SqlWherecQuery();

		for (XdtsControlUnit controlUnit : controlUnitCollection) {
			// The input control is the first node on the unit's right side, and the casts in
			// storeData_L3 need its type to match the context type.
			Node controlNode = (Node)controlUnit.nodeUnit.getRightNodeList().get(0);
			
			storeData_L3(sqlContext,selectContext,controlUnit.controlContext,controlNode,userSetting);
		}
	}
	
	public void storeData_L3(SqlContext sqlContext,XdtsSelectContext selectContext,XdtsControlContext controlContext,Node controlNode,XdtsUserSetting userSetting) throws Exception {
		// L3 ControlContext
		if (controlContext.contextType == XdtsConstants.ContextType.Select) {
			XdtsSelectColumnPane selectColumnPane = (XdtsSelectColumnPane)controlNode;
			// Rebuilt from the pane's table so that rows removed or reordered there are reflected.
			// Each row supplies template (column 0), alias (1) and order (2), and the order cell
			// must hold an Integer or null for the cast.
			selectContext.selectColumnList.clear();
			
			for (int i = 0;i < selectColumnPane.tableModel.getRowCount();i ++) {
				XdtsSelectColumn selectColumn = new XdtsSelectColumn();
				selectColumn.tableColumnName = new XdtsSelectElemet();
				selectColumn.tableColumnName.template = (String)selectColumnPane.tableModel.getValueAt(i,0);
				selectColumn.alias = (String)selectColumnPane.tableModel.getValueAt(i,1);
				selectColumn.order = (Integer)selectColumnPane.tableModel.getValueAt(i,2);
				
				selectContext.selectColumnList.add(selectColumn);
			}
		} else if (controlContext.contextType == XdtsConstants.ContextType.From) {
			TextInputControl textInputControl = (TextInputControl)controlNode;
			XdtsSelectElemet elemet = new XdtsSelectElemet();
			elemet.template = textInputControl.getText();

			selectContext.from = elemet;
		} else if (controlContext.contextType == XdtsConstants.ContextType.Where) {
			TextInputControl textInputControl = (TextInputControl)controlNode;
			// Unlike From, the existing whereBase object is kept and only its template is
			// replaced, so whereBase must already be non-null.
			selectContext.whereBase.template = textInputControl.getText();
		} else if (controlContext.contextType == XdtsConstants.ContextType.OrderBy) {
			String strValue = this.getControlNodeValue(controlNode);
			selectContext.orderBy = strValue;
			
			BcCollectionUtil.addElementUnique(controlContext.inputValueList,strValue);
		} else if (controlContext.contextType == XdtsConstants.ContextType.RowLimit) {
			String strValue = this.getControlNodeValue(controlNode);
			// The text is parsed with -1 as the fallback argument. The history and user setting
			// then receive Long.toString of the parsed number, not the raw text.
			selectContext.rowLimit = BcNumberUtil.parseLong(strValue,-1);
	
			strValue = Long.toString(selectContext.rowLimit);
			BcCollectionUtil.addElementUnique(controlContext.inputValueList,strValue);

			// The value is saved under the control's name in the user setting; this happens for
			// RowLimit and General but not for OrderBy.
			XdtsUtil.addEntry(controlContext.name,strValue,userSetting);
		} else if (controlContext.contextType == XdtsConstants.ContextType.General) {
			EtcColumnCondition columnCondition = this.createColumnCondition(controlContext,controlNode);
			BcCollectionUtil.addElementUnique(controlContext.inputValueList,columnCondition.value);
			// Appends this column condition to the WHERE builder that storeData_L2 reset for this
			// select context.
			EtcSqlConditionUtil.createWhereClause_L2(sqlContext,selectContext.wherecClauseSql,columnCondition);

			XdtsUtil.addEntry(controlContext.name,BcStringUtil.toString(columnCondition.value),userSetting);
		}
	}
	
	/**
	 * Builds a column condition from the control context's column, SQL type, AND flag and
	 * pattern-match setting, with the entered string as its value.
	 */
	public EtcColumnCondition createColumnCondition(XdtsControlContext controlContext,Node controlNode) throws Exception {
		EtcColumnCondition columnCondition = new EtcColumnCondition();
		columnCondition.tableColumnName = controlContext.tableColumnName;
		columnCondition.sqlTypeId = controlContext.sqlTypeId;
		columnCondition.isAnd = controlContext.isAnd;
		columnCondition.patternMatch = controlContext.patternMatch;
		columnCondition.value = this.getControlNodeValue(controlNode);
		return columnCondition;
	}
	
	/**
	 * Reads the entered value as a string according to the node type; a node of any other type
	 * gives null.
	 */
	public String getControlNodeValue(Node controlNode) throws Exception {
		String strValue = null;
		
		if (controlNode instanceof TextInputControl) {
			TextInputControl textInputControl = (TextInputControl)controlNode;
			strValue = textInputControl.getText();
		} else if (controlNode instanceof ComboBox) {
			@SuppressWarnings("unchecked")
			ComboBox<Object> comboBox = (ComboBox)controlNode;
			Object value = comboBox.getValue();
			strValue = BcStringUtil.toString(value);
		} else if (controlNode instanceof FxxPeriodPane) {
			FxxPeriodPane periodPane = (FxxPeriodPane)controlNode;
			// Both ends of the period are formatted to the second and joined as a two-field CSV
			// string, start first.
			String text1 = BcTimeUtil.toString(periodPane.dateTimePane1.getCalendar(),"yyyy/MM/dd HH:mm:ss");
			String text2 = BcTimeUtil.toString(periodPane.dateTimePane2.getCalendar(),"yyyy/MM/dd HH:mm:ss");
			String[] ss = {
				text1
				,text2
			};
			strValue = BcStringUtil.toCsv(ss);
		} else if (controlNode instanceof FxxRadioButtonControl) {
			FxxRadioButtonControl buttonControl = (FxxRadioButtonControl)controlNode;
			strValue = buttonControl.getInputText();
			// Non-empty radio text is normalized to "true" or "false", with false as the parse
			// fallback; empty text is returned unchanged.
			if (! BcStringUtil.isEmpty(strValue)) {
				Boolean value = BcBooleanUtil.parseBoolean(strValue,false);
				strValue = value.toString();
			}
		}
		
		return strValue;
	}
}
