/*
 * Shows a data view whose condition is free SQL text typed into an XdtsSqlEditPane.
 * validateCondition checks that text, and createRequest sends it with the profile id to the
 * server-side dataView method. The held XdtsCustomSql supplies the initial text and the window
 * title. The save, save-as-new and create-condition buttons pass the text to JavaFX screens that
 * store it or turn it into an extraction condition. Each createConditionNode call replaces the
 * sqlEditPanel field, so validation, requests and focus all use the most recently created editor.
 */
package ext.module.xdts.swg;

import ext.base.util.BcResult;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.fx.FxPlatform;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.util.FxUtil;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.context.SqlContextFactory;
import ext.lib.swg.SwgButton;
import ext.lib.swg.SwgOptionPane;
import ext.lib.swg.SwgUtil;
import ext.module.xdts.common.XdtsUtil;
import ext.module.xdts.common.XdtsWords;
import ext.module.xdts.fx.XdtsConditionBasePane;
import ext.module.xdts.fx.XdtsFxLauncher;
import ext.module.xdts.fx.XdtsSqlEditPane;
import ext.module.xdts.model.XdtsCustomSql;
import ext.module.xdts.model.XdtsProcessCondition;
import ext.module.xdts.model.v0001.XdtsExtractionCondition;
import ext.module.xdts.rmo.XdtsDataViewRMO;
import ext.module.xdts.stub.XdtsExtractionConditionStub;

import java.awt.Component;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javafx.scene.Node;
import javafx.scene.Parent;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class XdtsDataViewPanel_Sql
extends XdtsAbstractDataViewPanel{

	private static final long serialVersionUID = 4460877028057492016L;
	XdtsSqlEditPane sqlEditPanel;
	protected SwgButton saveButton = new SwgButton(XdtsWords.getInstance().saveSql);
	protected SwgButton saveAsNewButton = new SwgButton(XdtsWords.getInstance().saveAsNewSql);
    protected SwgButton createConditionButton = new SwgButton(XdtsWords.getInstance().createExtractionConditions);

    /**
     * Saved SQL record; its name becomes the title, and its data id decides whether save-as-new is
     * offered.
     */
    private XdtsCustomSql customSql;

	public XdtsDataViewPanel_Sql() throws Exception{
	}

	class InnerConditionPane
	extends FxFlowPane{
		XdtsSqlEditPane sqlEditPanel = new XdtsSqlEditPane();

		public InnerConditionPane()throws Exception{
			super(11);
		}
	}

	@Override
	protected Parent createConditionNode(int tabIndex
			, Node preConditionNode)
	throws Exception
	{
		XdtsConditionBasePane conditionBasePane = new XdtsConditionBasePane();

		sqlEditPanel = new XdtsSqlEditPane();

		// With no previous tab, the text comes from customSql, which is created empty when none
		// was set. Otherwise the text is copied from the previous tab's editor, which this method
		// itself placed in that pane's center.
		if(preConditionNode == null){
			if(this.customSql == null){
				this.customSql = new XdtsCustomSql();
			}
			sqlEditPanel.setSql(this.customSql.sql);
		}else{
			XdtsConditionBasePane preConditionPane = (XdtsConditionBasePane)preConditionNode;
			XdtsSqlEditPane preSqlEditPanel = (XdtsSqlEditPane)preConditionPane.getCenter();
			sqlEditPanel.setSql(preSqlEditPanel.getSql());
		}

		// In both branches the title follows customSql's name.
		this.setTitle(this.customSql.name);

		conditionBasePane.setCenter(sqlEditPanel);

		FxUtil.defaultInitialize(conditionBasePane);
		
		return conditionBasePane;
	}

	@Override
	protected void optionControlSetup(JPanel conditionControlPanel)
	throws Exception
	{
		super.optionControlSetup(conditionControlPanel);

		this.saveButton.addActionListener(this.actionListener);
		this.saveButton.setIcon(new ImageIcon(AwtImageHelper.getImageAsIcon("floppy_disk_64x64.png")));
		conditionControlPanel.add(this.saveButton);

		//保存済みのカスタムの場合のみ新規SQL保存として使用する
		if(this.customSql.getDataId() > 0){
			// A data id of 0 or below, such as the -1 that save-as-new assigns, leaves this button
			// out.
			this.saveAsNewButton.addActionListener(this.actionListener);
			this.saveAsNewButton.setIcon(new ImageIcon(AwtImageHelper.getImageAsIcon("floppy_disk_64x64.png")));
			conditionControlPanel.add(this.saveAsNewButton);
		}

	    this.createConditionButton.addActionListener(this.actionListener);
	    this.createConditionButton.setIcon(new ImageIcon(AwtImageHelper.getImageAsIcon("form_64x64.png")));
	    conditionControlPanel.add(this.createConditionButton);
	}

	@Override
	protected BcResult validateCondition() throws Exception{
		// Checks the text of the editor made by the latest createConditionNode call.
		BcResult result = XdtsUtil.validateSql(sqlEditPanel.getSql(), true);
		return result;
	}

	@Override
	protected RmiRequest createRequest() throws Exception {
		XdtsProcessCondition processCondition = new XdtsProcessCondition();
		processCondition.profileId = getProfile().getDataId();

		// Unlike the condition-model panel, the text sent is the raw editor text, placed after the
		// process condition.
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XdtsDataViewRMO.class.getName());
		rmiReq.setMethodName("dataView");
		rmiReq.addData(processCondition);
		rmiReq.addData(sqlEditPanel.getSql());
		return rmiReq;
	}

	@Override
	protected void actionPerformed2(ActionEvent ev) throws Exception {
		super.actionPerformed2(ev);

		if(ev.getSource() == this.saveButton){
			
			// The profile id and current text are written into the held customSql itself before
			// the save screen opens.
			this.customSql.profileId = getProfile().getDataId();
			this.customSql.sql = this.sqlEditPanel.getSql();
			
			XdtsFxLauncher.customSqlPane(this.customSql, null);
		}else if(ev.getSource() == this.saveAsNewButton){
			// The clone's object id and data id are reset to -1, so it no longer carries the saved
			// record's identity, while the held customSql stays unchanged.
			XdtsCustomSql newCustomSql = (XdtsCustomSql)this.customSql.clone();
			newCustomSql.setObjectId(-1L);
			newCustomSql.setDataId(-1);
			newCustomSql.sql = this.sqlEditPanel.getSql();
			XdtsFxLauncher.customSqlPane(newCustomSql, null);
		}else if(ev.getSource() == this.createConditionButton){
			
			// The SqlContext is resolved before the server call but is only used to open the
			// extraction-condition screen once that call succeeds.
			SqlContext sqlContext = SqlContextFactory.getSqlContext(getProfile().productId);
			//抽出条件データの作成
			BcResult result = XdtsExtractionConditionStub.getInstance().createExtractionCondition(this.getProfile().getDataId(), this.sqlEditPanel.getSql());
			// On error, the messages are shown in an error dialog and no screen opens.
			if(result.hasError()) {
				Component msgComponent = SwgUtil.createMessageComponent(null, result.getErrorList());
				SwgOptionPane.showMessageDialog(this, msgComponent, BcWords.getInstance().error, JOptionPane.ERROR_MESSAGE);
				return;
			}
			
			// On success, the result's user object is the built XdtsExtractionCondition.
			XdtsExtractionCondition extractionCondition = (XdtsExtractionCondition)result.getUserObject();
			
			XdtsFxLauncher.extractionCondition(sqlContext, extractionCondition);
			
		}
	}

	@Override
	protected void windowOpened(WindowEvent ev) throws Exception {
		// Focus is requested on the JavaFX thread because the text area is a scene-graph node.
		FxPlatform.runLater(new Runnable(){
			@Override
			public void run() {
				sqlEditPanel.sqlTextArea.requestFocus();
			}
		});
	}

	@Override
	protected String getConditionTitle() throws Exception {
		return BcWords.getInstance().extractionCondition + "(SQL)";
	}

	@Override
	protected Image getIconImage() throws Exception{
		return AwtImageHelper.getImage("sql_48x48.png");
	}

	public XdtsCustomSql getCustomSql()throws Exception{
		return customSql;
	}

	public void setCustomSql(XdtsCustomSql customSql) throws Exception{
		this.customSql = customSql;
		// Setting the record also retitles the window from its name.
		this.setTitle(this.customSql.name);
	}
}
