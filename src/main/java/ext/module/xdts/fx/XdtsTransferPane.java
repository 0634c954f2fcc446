/*
 * Sets up and runs one schema operation against a data source profile, chosen by Mode. setProfile
 * must be called first. It builds the common parts, puts the condition pane that fits the mode
 * into the second titled pane, and sets the title. On execute, the selected schema objects and the
 * condition pane's settings go into one process condition. That condition is checked and
 * confirmed, then passed to the stub call for the mode, and the handler, if set, is told with a
 * new action event.
 */
package ext.module.xdts.fx;

import ext.base.core.BcStringUtil;
import ext.base.util.BcCollectionUtil;
import ext.base.util.BcMessageCreator;
import ext.base.util.BcResult;
import ext.base.util.BcWords;
import ext.lib.fx.util.FxOptionPane;
import ext.lib.sql.SqlWords;
import ext.module.xdts.common.XdtsWords;
import ext.module.xdts.model.XdtsProcessCondition;
import ext.module.xdts.model.XdtsProfile;
import ext.module.xdts.stub.XdtsSchemaStub;

import javafx.event.ActionEvent;

public class XdtsTransferPane extends XdtsAbstractTransferPane {
	/**
	 * Each mode carries the title used for the window, which is also passed to the stub call.
	 */
	public enum Mode{
		createCreateTableSql(XdtsWords.getInstance().createCreateTableSql),
		createInsertSql(XdtsWords.getInstance().createInsertSql),
		dropTable(SqlWords.getInstance().sql_DROP_TABLE),
		truncateTable(SqlWords.getInstance().sql_TRUNCATE_TABLE),
		tableManipulation("????"),
		dropView(SqlWords.getInstance().sql_DROP_VIEW),
		copyToOtherDb(XdtsWords.getInstance().copyToOtherDb),
		;  

		public final String title;
		
		Mode(String title) {
			this.title = title;
		}
	}
	
	Mode mode;
	
	XdtsAbstractConditionPane conditionPane;
	
	
	public XdtsTransferPane() throws Exception {
		
	}
	
	/**
	 * Must run before the pane is used, since actionPerformed and windowShown rely on the mode and
	 * condition pane set here.
	 */
	public void setProfile(XdtsProfile profile, Mode mode) throws Exception {
		setProfile(profile);
		this.mode = mode;
		setComponentCommon1();
		setComponentCommon2();
		
		switch(mode) {
		case createCreateTableSql:
			setComponent_createCreateTableSql();
			break;
			
		case createInsertSql:
			setComponent_createInsertSql();
			break;
			
		// These four modes share the update query condition pane, which receives the mode.
		case dropTable:
		case truncateTable:
		case tableManipulation:
		case dropView:
			setComponent_updateQuery();
			break;
			
		case copyToOtherDb:
			setComponent_copyToOther();
			break;
		}
		
		title = mode.title;
	}
	
	protected void setComponent_updateQuery() throws Exception {
		conditionPane = new XdtsUpdateQueryConditionPane(stage, mode);
		titledPane2.setContentNode(conditionPane);
	}
	
	
	protected void setComponent_createCreateTableSql() throws Exception {
		conditionPane = new XdtsCreateCraeteTableQueryConditionPane(stage, profile.productId);
		titledPane2.setContentNode(conditionPane);
	}
	
	
	protected void setComponent_createInsertSql() throws Exception {
		conditionPane = new XdtsCopyRecordConditionPane(stage, mode, profile.productId);
		titledPane2.setContentNode(conditionPane);
	}
	
	
	protected void setComponent_copyToOther() throws Exception {
		// Copy uses the same condition pane as insert SQL, but with -1 in place of the profile's
		// product id.
		conditionPane = new XdtsCopyRecordConditionPane(stage, mode, -1);
		titledPane2.setContentNode(conditionPane);
	}
	
	
	@Override
	public void actionPerformed(ActionEvent ev) throws Exception {
		super.actionPerformed(ev);
		
		if(ev.getSource().hashCode() == executeButton.hashCode()) {
			XdtsProcessCondition processCondition = new XdtsProcessCondition();
			processCondition.profileId = profile.getDataId();
			processCondition.schemaObjectList =schemaObjectSelectionPane.getSelecteSchemaObjectList();
			// The condition pane writes its own settings, such as the query, into the same
			// condition object.
			conditionPane.storeCondition(processCondition);
			
			
			BcResult result = new BcResult();
			
			// Errors are collected before any are shown, so an empty selection and a missing table
			// manipulation query appear together in one warning.
			if(BcCollectionUtil.isEmpty(processCondition.schemaObjectList)) {
				result.addError(XdtsWords.getInstance().対象のスキーマオブジェクトが選択されていません);
			}
			
			switch(mode) {
			case tableManipulation:
				if(BcStringUtil.isEmpty(processCondition.query)) {
					result.addError(XdtsWords.getInstance().ステートメントが検出でません);
				}
				break;
			}
			
			
			if(result.hasError()) {
				String msg = BcMessageCreator.getInstance().createMessage(result.getErrorList());
				FxOptionPane.showMessageDialog(this, msg, BcWords.getInstance().warning, 2);
				return;
			}
			
			
			String msg = "本当に実行してよろしいですか？";
			// Any answer other than 0 stops before the stub is called.
			if(FxOptionPane.showConfirmDialog(this, msg, BcWords.getInstance().warning, 3) != 0) {
				return;
			}
			
			
			
			// Same grouping as in setProfile: the four update modes all go to updateQuery.
			switch(mode) {
			case createCreateTableSql:
				XdtsSchemaStub.getInstance().createCrateTableSql(processCondition, title);
				break;
				
			case createInsertSql:
				XdtsSchemaStub.getInstance().createInsertSql(processCondition, title,stage);
				break;
				
			case dropTable:
			case truncateTable:
			case tableManipulation:
			case dropView:
				XdtsSchemaStub.getInstance().updateQuery(processCondition, title, stage);
				break;
				
			case copyToOtherDb:
				XdtsSchemaStub.getInstance().copyToOther(processCondition, title, stage);
				break;
				
			}
			
			// The handler is notified only after the stub call returns, and only if one is set.
			if(eventHandler != null) {
				ActionEvent actionEvent = new ActionEvent();
				eventHandler.handle(actionEvent);
			}
		}
	}

	
	@Override
	protected void windowShown() throws Exception {
		// Focuses the condition pane when the window opens, which needs setProfile to have run.
		conditionPane.requestFocus();
	}	
	
}
