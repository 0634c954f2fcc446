/*
 * Lets the user pick one registered profile from a table in its own window and returns it.
 * initComponent loads the profile list from XdtsProfileStub into the table model. The inner table
 * view copies each selection change into nextRowId, and the select button uses that index to take
 * the profile from the same list before closing. show blocks in showAndWait until the window
 * closes, then returns the chosen profile, or null when the window closed without a valid
 * selection.
 */
package ext.module.xdts.fx;

import ext.base.table.BcTableColumnModel;
import ext.base.util.BcWords;
import ext.lib.fx.layout.FxDecoratePane;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.table.FxTableRowList;
import ext.lib.fx.table.FxTableUtil;
import ext.lib.fx.table.FxTableView;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxUtil;
import ext.module.xdts.common.XdtsUtil;
import ext.module.xdts.common.XdtsWords;
import ext.module.xdts.model.XdtsProfile;
import ext.module.xdts.stub.XdtsProfileStub;

import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.Button;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

/** 등록된 데이터 목록 조회 */
public class XdtsSqlTemplateSelectPane extends FxDecoratePane {
	XdtsProfileTableModel profileTableModel = new XdtsProfileTableModel();

	Button selectButton, closeButton;
	InnerTableView tableView = new InnerTableView();
	/**
	 * Row index from the last selection change, or null until one occurs.
	 */
	Number nextRowId;
	
	XdtsProfile selectedValue;

	public Stage stage = new FxStage();

	public XdtsSqlTemplateSelectPane() throws Exception {
		selectButton = createButton(BcWords.getInstance().select);
		closeButton = createButton(BcWords.getInstance().close);
		
		initComponent();
	}

	protected void initComponent() throws Exception {
		
		profileTableModel.profileList = XdtsProfileStub.getInstance().getProfileList();
		FxTableRowList tableRowList = new FxTableRowList(profileTableModel);
		
		tableView = new InnerTableView();
		BcTableColumnModel tableColumnModel = XdtsUtil.createProfileTableColumnModel();
		FxTableUtil.createColumn(tableColumnModel, tableView, null);
		tableView.setItems(tableRowList);
		
		this.setCenter(tableView);
		
		FxUtil.defaultInitialize(this);
	}

	@Override
	public void actionPerformed(ActionEvent ev) throws Exception {
		super.actionPerformed(ev);
		

		if (ev.getSource() == selectButton) {
			// A missing or negative index means no row is selected, so the window stays open.
			if (nextRowId == null || nextRowId.intValue() < 0) {
				return;
			}
			selectedValue = profileTableModel.profileList.get(nextRowId.intValue());
			close();
		} else if (ev.getSource() == closeButton) {
			close();
		}
	}
	
	public void close() {
		stage.close();
	}

	/**
	 * selectedValue is reset so that an earlier pick is not returned again. The stage is created
	 * once per pane, and JavaFX only accepts initModality and initOwner before a stage is first
	 * shown, so a show with an owner is meant to happen once per instance.
	 */
	public XdtsProfile show(Window ownerWindow) throws Exception {
		selectedValue = null;

		if (ownerWindow != null) {
			stage.initModality(Modality.WINDOW_MODAL);
			stage.initOwner(ownerWindow);
		}
		stage.setOnShown(new EventHandler<WindowEvent>() {
			@Override
			public void handle(WindowEvent ev) {
			}
		});

		FxScene scene = new FxScene(this);
		stage.setScene(scene);

		stage.setWidth(800.0);
		stage.setHeight(600.0);
		stage.setResizable(true);
		stage.setTitle(XdtsWords.getInstance().dataSourceList);
		FxImageHelper.setStageIcon(stage);

		stage.showAndWait();

		return selectedValue;
	}

	class InnerTableView extends FxTableView {

		public InnerTableView() throws Exception {
		}

		@Override
		public void rowSelectionChanged(FxTableView tableView, ObservableList<Integer> rowIdList, int prevRowId, int nextRowId) throws Exception {
			super.rowSelectionChanged(this, rowIdList, prevRowId, nextRowId);
			XdtsSqlTemplateSelectPane.this.nextRowId = nextRowId;
		}
	}

}
