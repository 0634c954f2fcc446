/*
 * Edits one task, with a display-mode data source pane on top and a SQL editor in the center, plus
 * small fixed spacers at the bottom and right. setData copies a task's name and query into the
 * fields and keeps the task. storeData writes the name, the data source profile's id and the SQL
 * back into the task it is given.
 */
package ext.module.xdts.fx;

import ext.lib.fx.control.FxTextField;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.fx.util.FxUtil;
import ext.module.xdts.model.XdtsProfile;
import ext.module.xdts.model.XdtsTask;

import javafx.event.ActionEvent;
import javafx.scene.layout.Pane;

public class XdtsTaskPane extends FxBorderPane {
	FxFlowPane topPane = new FxFlowPane(11);
	Pane bottomPane = new Pane();
	Pane rightPane = new Pane();
	
	FxTextField nameTextField = new FxTextField();
	XdtsDatasourcePane datasourcePane = new XdtsDatasourcePane(XdtsDatasourcePane.Mode.display);
	XdtsSqlEditPane queryEditor = new XdtsSqlEditPane();
	
	
	XdtsTask task;
	
	
	public XdtsTaskPane() throws Exception {
		initComponent();
	}
	
	
	protected void initComponent() throws Exception {
		FxNodeUnit nodeUnit = new FxNodeUnit(datasourcePane);
		topPane.addNodeUnit(nodeUnit);
		topPane.setPrefHeight(40.0);
		setTop(topPane);
		
		
		bottomPane.setPrefHeight(8.0);
		setBottom(bottomPane);
		
		rightPane.setPrefWidth(8.0);
		setRight(rightPane);
		
		setCenter(queryEditor);
		
		
		FxUtil.defaultInitialize(this);
	}
	
	
	/**
	 * Keeps the task so the owning window can later pass this same object back to storeData.
	 */
	public void setData(XdtsTask task) throws Exception{
		this.task = task;
		
		nameTextField.setText(task.name);
		
		queryEditor.setSql(task.query);
	}
	
	
	public void storeData(XdtsTask task) throws Exception {
		task.name = nameTextField.getText();
		
		// The profile id comes from the data source pane's current profile, not from the task
		// passed in.
		XdtsProfile profile = datasourcePane.getProfile();
		task.profileId = profile.getDataId();
		
		task.query = queryEditor.getSql();
	}

	
	
	@Override
	protected void actionPerformed(ActionEvent ev) throws Exception {
		super.actionPerformed(ev);
		
	}

}
