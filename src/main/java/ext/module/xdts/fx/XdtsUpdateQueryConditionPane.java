/*
 * Holds the condition page for transfer modes that run one statement against the target. For
 * drop-table, truncate-table and drop-view modes it shows no editor, and storeCondition writes a
 * fixed statement. Every other mode gets a query editor, and its text becomes the stored query.
 * The constructor sets the mode before initComponent runs, because both initComponent and
 * storeCondition switch on it to decide whether sqlEditPane exists.
 */
package ext.module.xdts.fx;

import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.fx.util.FxUtil;
import ext.module.xdts.common.XdtsConstants;
import ext.module.xdts.model.XdtsProcessCondition;

import javafx.stage.Stage;

class XdtsUpdateQueryConditionPane extends XdtsAbstractConditionPane{
	
	XdtsQueryEditPane2 sqlEditPane;
	XdtsTransferPane.Mode mode;
	
	public XdtsUpdateQueryConditionPane(Stage stage, XdtsTransferPane.Mode mode) throws Exception {
		super(stage);
		// The mode has to be assigned before initComponent, which branches on it to decide whether
		// to build the editor.
		this.mode=mode;
		this.initComponent();
	}
	
	protected void initComponent() throws Exception {
		switch(this.mode) {
		case dropTable:
		case truncateTable:
		case dropView: break;
		default :
			// Modes other than the fixed DROP/TRUNCATE ones take a user-written query
			sqlEditPane = new XdtsQueryEditPane2(this.stage);
			sqlEditPane.setPrefSize(560, 240);
			FxNodeUnit nodeUnit = new FxNodeUnit(sqlEditPane);
			nodeUnit.leftNodeHandling = 1;
			centerPane.addNodeUnit(nodeUnit);
			this.setExecuteSql();
		}
		// The commit mode, destination file and error file settings are added for every mode,
		// after the optional editor.
		this.setCommitMode();
		this.setDestFile();
		this.setErrorFile();
		FxUtil.defaultInitialize(this);
	}
	
	/**
	 * The shared fields are filled by super first, then only the query is set here; the fixed
	 * statements keep their placeholder text as written.
	 */
	public void storeCondition(XdtsProcessCondition processCondition) throws Exception {
		super.storeCondition(processCondition);
		switch(this.mode) {
		case dropTable: processCondition.query = "DROP TABLE ${tableName}";break;
		case truncateTable: processCondition.query = XdtsConstants.SQL_TRUNCATE;break;
		case dropView: processCondition.query = "DROP VIEW ${viewName}";break;
		// Reading sqlEditPane is only reached for the same non-fixed modes for which initComponent
		// created it.
		default : processCondition.query = this.sqlEditPane.textArea.getText();
		}
	}

}
