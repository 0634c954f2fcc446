/*
 * Shows data-source profiles in a table loaded through an RMI request, with a button bar to add,
 * edit, clone, delete or open a connection view for the selected profile. Selecting a row in the
 * inner table view stores that row's id in profileId and enables the per-profile buttons, and each
 * new load disables them again. After a successful add, edit, clone or delete the owning menu pane
 * is told through profileUpdated, which reloads its lists. In select mode the close button is left
 * out and only the group, name and product id columns stay visible; in default mode the pane gets
 * its own window from show.
 */
package ext.module.xdts.fx;

import ext.base.util.BcCollectionUtil;
import ext.base.util.BcWords;
import ext.lib.fx.control.FxButton;
import ext.lib.fx.layout.FxDecoratePane;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.table.FxTableColumn;
import ext.lib.fx.table.FxTableUtil;
import ext.lib.fx.table.FxTableView;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxOptionPane;
import ext.lib.fx.util.FxUtil;
import ext.lib.rmi.model.RmiRequest;
import ext.module.xdts.common.XdtsConstants;
import ext.module.xdts.common.XdtsWords;
import ext.module.xdts.model.XdtsProfile;
import ext.module.xdts.rmo.XdtsProfileRMO;
import ext.module.xdts.stub.XdtsProfileStub;
import ext.scf4.fx.HfxLoadableTablePane;

import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TablePosition;
import javafx.scene.control.TableView;
import javafx.scene.image.Image;
import javafx.scene.input.MouseEvent;
import javafx.stage.WindowEvent;

public class XdtsProfileListPane extends FxDecoratePane {
	public enum Mode {
		defaullt, select
	}
	InnerTablePane tablePane = new InnerTablePane();
	FxFlowPane controlPane = new FxFlowPane(22);
	FxButton addButton = new FxButton(BcWords.getInstance().add);
	FxButton editButton = new FxButton(BcWords.getInstance().edit);
	FxButton cloneButton = new FxButton(BcWords.getInstance().clone);
	FxButton deleteButton = new FxButton(BcWords.getInstance().delete);
	FxButton connectionButton = new FxButton(BcWords.getInstance().connect);
	FxButton closeButton = new FxButton(BcWords.getInstance().close);
	/**
	 * Assigned only in show; close calls stage.close(), so close depends on show having run first.
	 */
	FxStage stage;
	Mode mode;
	/**
	 * Id of the selected row, written by InnerTableView2.rowSelected. The edit, clone, delete and
	 * connect actions all read it, and their buttons stay disabled until a row is selected.
	 */
	int profileId;
    XdtsProfileMenuPane profileMenuPane;
	/**
	 * The mode must be stored before setComponant runs, because it decides whether the close
	 * button is added. pMenuPane receives the profileUpdated and profileListClosed callbacks.
	 */
	public XdtsProfileListPane(Mode mode,XdtsProfileMenuPane pMenuPane) throws Exception {
		this.mode = mode;
		this.profileMenuPane = pMenuPane;
		setComponant();
	}
	protected void setComponant() throws Exception {
		{
			// All buttons share actionEventHandler; actionPerformed below tells them apart by
			// comparing the event source.
			addButton.setOnAction(actionEventHandler);
			addButton.setGraphic(FxImageHelper.createImageView_icon("db_add_64x64.png"));
			FxNodeUnit nodeUnit = new FxNodeUnit(null,addButton);
			controlPane.addNodeUnit(nodeUnit);
		}
		{
			editButton.setOnAction(actionEventHandler);
			editButton.setGraphic(FxImageHelper.createImageView_icon("db_gear_64x64.png"));
			FxNodeUnit nodeUnit = new FxNodeUnit(null,editButton);
			controlPane.addNodeUnit(nodeUnit);
		}
		{
			cloneButton.setOnAction(actionEventHandler);
			cloneButton.setGraphic(FxImageHelper.createImageView_icon("db_copy_64x64.png"));
			FxNodeUnit nodeUnit = new FxNodeUnit(null,cloneButton);
			controlPane.addNodeUnit(nodeUnit);
		}
		{
			deleteButton.setOnAction(actionEventHandler);
			deleteButton.setGraphic(FxImageHelper.createImageView_icon("cancel_64x64.png"));
			FxNodeUnit nodeUnit = new FxNodeUnit(null,deleteButton);
			controlPane.addNodeUnit(nodeUnit);
		}
		{
			connectionButton.setOnAction(actionEventHandler);
			connectionButton.setGraphic(FxImageHelper.createImageView_icon("db_connection_64x64.png"));
			FxNodeUnit nodeUnit = new FxNodeUnit(null,connectionButton);
			controlPane.addNodeUnit(nodeUnit);
		}
		// The close button exists only in default mode, where the pane runs in its own stage; in
		// select mode the pane is embedded in the menu pane.
		if (mode == Mode.defaullt) {
			closeButton.setOnAction(actionEventHandler);
			closeButton.setGraphic(FxImageHelper.createImageView_icon("cancel_64x64.png"));
			FxNodeUnit nodeUnit = new FxNodeUnit(null,closeButton);
			controlPane.addNodeUnit(nodeUnit);
		}
		controlPane.setPrefHeight(36);
		controlPane.unitSpace = 6;
		
		setBottom(controlPane);
		setCenter(tablePane);

		FxUtil.defaultInitialize(this);
	}
	/**
	 * Names the RMO class and its profileList method in the request, and lets the table pane run
	 * the load. Each load also triggers loadPreCommon, which InnerTablePane overrides to disable
	 * the per-row buttons.
	 */
	public void doLoad() throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		{
			rmiReq.setClassName(XdtsProfileRMO.class.getName());
			rmiReq.setMethodName(XdtsProfileRMO.Method.profileList.getMethodName());
		}
		tablePane.doLoad(rmiReq);
	}
	@Override
	public void actionPerformed(ActionEvent ev) throws Exception {
		super.actionPerformed(ev);
		// A non-null result from the wizard counts as a saved profile and triggers a reload of
		// every open list through the menu pane.
		if (ev.getSource() == addButton) {
			XdtsProfile profile = new XdtsProfile();
			XdtsProfileWizard profileWizard = new XdtsProfileWizard();
			XdtsProfile profile2 = profileWizard.show(profile,getScene().getWindow());
			if (profile2 != null) {
				profileMenuPane.profileUpdated();
			}
		} else if (ev.getSource() == editButton) {
			// Fetches the current stored copy of the selected profile by profileId rather than
			// using the table row, then edits it with show2.
			XdtsProfile profile = XdtsProfileStub.getInstance().getProfile(profileId);
			XdtsProfile profile2 = new XdtsProfileWizard().show2(profile,getScene().getWindow());
			if (profile2 != null) {
				profileMenuPane.profileUpdated();
			}
		} else if (ev.getSource() == cloneButton) {
			XdtsProfile profile = XdtsProfileStub.getInstance().getProfile(profileId);
			// Resetting the data id to -1 and renaming separates the copy from its source; for
			// example, a profile named Prod is offered as "Prod - clone".
			profile.setDataId(-1);
			profile.name += " - clone";
			XdtsProfile profile2 = new XdtsProfileWizard().show2(profile,getScene().getWindow());
			if (profile2 != null) {
				profileMenuPane.profileUpdated();
			}
		} else if (ev.getSource() == deleteButton) {
			XdtsProfile profile = XdtsProfileStub.getInstance().getProfile(profileId);
			String msg = String.format(BcWords.getInstance().Do_you_want_to_delete_the_$, profile.name);
			// Deletes only when the confirm dialog returns 0. The profile name is filled into the
			// message's format placeholder.
			if (FxOptionPane.showConfirmDialog(this, msg, BcWords.getInstance().confirmation, 
					3) == 0) {
				// The delete is done by data id, and the lists reload only when the stub returns a
				// non-null profile.
				XdtsProfile profile2 = XdtsProfileStub.getInstance().deleteProfile(profile.getDataId());
				if (profile2 != null) {
					profileMenuPane.profileUpdated();
				}
			}
		} else if (ev.getSource() == connectionButton) {
			// Opens the same profile view that a double-click on a row opens.
			XdtsProfilePane.show2(profileId,null);
		} else if (ev.getSource() == closeButton) {
			close();
		}
	}
	/**
	 * The only columns left visible in select mode, matched by isSelectColumn.
	 */
	String[] tableColumnNames = {
		XdtsConstants.xdts_profile.group_.tableColumnName()
		,XdtsConstants.xdts_profile.name.tableColumnName()
		,XdtsConstants.xdts_profile.product_id.tableColumnName()
	};
	/**
	 * Linear, case-insensitive scan; an unmatched or differently spelled name returns false, which
	 * hides that column.
	 */
	public boolean isSelectColumn(String tableColumnName) throws Exception {
		for (int i = 0 ; i < tableColumnNames.length ;i++) {
			if (tableColumnNames[i].equalsIgnoreCase(tableColumnName))
				return true;
		}
		return false;
	}
	/**
	 * Closes the window first, then tells the menu pane, which drops its reference so the next
	 * menu click builds a new pane.
	 */
	public void close() throws Exception {
		stage.close();
        profileMenuPane.profileListClosed();
	}
	/**
	 * Builds a new stage and scene on every call, using this pane as the scene root.
	 */
	protected void show() throws Exception {
		stage = new FxStage();
		FxScene scene = new FxScene(this);
		stage.setScene(scene);
		// Routes a window close through close(), so closing the window and pressing the close
		// button both end in profileListClosed.
		stage.setOnHidden(new EventHandler<WindowEvent>() {
			@Override
			public void handle(WindowEvent ev) {
				ev.consume();
				try {
					close();
				} catch(Exception ex) {
					handleException(ex);
				}
			}
		});
		stage.setResizable(true);
		stage.setTitle(XdtsWords.getInstance().dataSourceList);
		Image image = FxImageHelper.getImage("db_64x64.png");
		stage.getIcons().add(image);
		FxUtil.setWindowLocation(stage, 100, 100, 1200, 600);
		stage.show();
	}
	/**
	 * Loadable table whose loads always start with the per-row buttons disabled, because the
	 * previous selection may no longer exist.
	 */
	class InnerTablePane extends HfxLoadableTablePane {
		public InnerTablePane() throws Exception {
		}
		@Override
		protected void loadPreCommon() throws Exception {
			super.loadPreCommon();
			editButton.setDisable(true);
			cloneButton.setDisable(true);
			deleteButton.setDisable(true);
			connectionButton.setDisable(true);
		}
		@SuppressWarnings("rawtypes")
		@Override
		protected TableView createTableView() throws Exception {
			// Supplies the custom view below with an empty observable list for the loader to fill.
			FxTableView tableView = new InnerTableView2();
			tableView.setItems(FXCollections.observableArrayList());
			return tableView;
		}
	}
	class InnerTableView2 extends FxTableView {
		public InnerTableView2() throws Exception {
			@SuppressWarnings("rawtypes")
			TableViewSelectionModel selectionModel = getSelectionModel();
			// Single selection keeps profileId tied to exactly one row.
			selectionModel.setSelectionMode(SelectionMode.SINGLE);
		}
		@Override
		public void rowSelected(FxTableView tableView,ObservableList<TablePosition> tablePositionList,MouseEvent ev,boolean doubleClicked) throws Exception {
			// Disables everything first and re-enables only when a position exists, so an empty
			// selection leaves the per-row buttons off.
			TablePosition tablePosition = BcCollectionUtil.getFirst(tablePositionList);
			editButton.setDisable(true);
			cloneButton.setDisable(true);
			deleteButton.setDisable(true);
			connectionButton.setDisable(true);
			if (tablePosition != null) {
				// Reads the id column of the selected row by column name and casts it to int.
				profileId = (int)FxTableUtil.getCellValue(this, tablePosition.getRow(), XdtsConstants.xdts_profile.id.tableColumnName());
				editButton.setDisable(false);
				cloneButton.setDisable(false);
				deleteButton.setDisable(false);
				connectionButton.setDisable(false);
				if (doubleClicked) {
					XdtsProfilePane.show2(profileId,null);
				}
			}
		}
		@Override
		protected void columnChanged(ListChangeListener.Change change) throws Exception {
			super.columnChanged(change);
			if (mode == Mode.select) {
				for (Object r : tablePane.getTableView().getColumns()) {
					FxTableColumn tableColumn = (FxTableColumn)r;
					tableColumn.setVisible(isSelectColumn(tableColumn.mmdField.tableColumnName));
				}
			}
		}
	}
}
