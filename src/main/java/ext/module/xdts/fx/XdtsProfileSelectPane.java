/*
 * Shows the profiles from XdtsProfileStub in a read-only table inside a dialog and returns the one
 * the user picks. show blocks in showAndWait until close() ends the stage, then returns
 * selectedValue. The inner table view stores each newly selected row index in nextRowId, which the
 * select button reads later, while a double click sets selectedValue straight from the clicked
 * row. Both paths index profileTableModel.profileList, the same model the table rows are built
 * from.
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
import javafx.scene.control.TablePosition;
import javafx.scene.image.Image;
import javafx.scene.input.MouseEvent;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

public class XdtsProfileSelectPane extends FxDecoratePane
{
	XdtsProfileTableModel profileTableModel = new XdtsProfileTableModel();

	Button selectButton;
	Button closeButton;

	InnerTableView tableView = new InnerTableView();

	/**
	 * Row index last reported by the table's selection change; null until the first change.
	 */
	Number nextRowId;

	XdtsProfile selectedValue;

	public Stage stage = new FxStage();

	public XdtsProfileSelectPane() throws Exception
	{
		super();
		selectButton = this.createButton(BcWords.getInstance().select);
		closeButton = FxUtil.createCloseButton();

		this.addControlNode(closeButton);
		this.initComponent();
	}

	protected void initComponent() throws Exception
	{
		profileTableModel.profileList = XdtsProfileStub.getInstance().getProfileList();
		FxTableRowList tableRowList = new FxTableRowList(profileTableModel);

		tableView = new InnerTableView();
		BcTableColumnModel tableColumnModel = XdtsUtil.createProfileTableColumnModel();
		FxTableUtil.createColumn(tableColumnModel, tableView, null);
		tableView.setItems(tableRowList);
		tableView.setEditable(false);

		this.setCenter(tableView);
		FxUtil.defaultInitialize(this);
	}

	@Override
	public void actionPerformed(ActionEvent ev) throws Exception
	{
		super.actionPerformed(ev);
		if (ev.getSource() == this.selectButton)
		{
			// With no row chosen, e.g. null or -1, the dialog stays open and selectedValue stays
			// null.
			if (this.nextRowId == null || this.nextRowId.intValue() < 0)
			{
				return;
			}
			this.selectedValue = profileTableModel.profileList.get(this.nextRowId.intValue());
			this.close();
		}
		else if (ev.getSource() == this.closeButton)
		{
			this.close();
		}
	}

	public void close()
	{
		this.stage.close();
	}

	public XdtsProfile show(Window ownerWindow) throws Exception
	{
		// Cleared so a dialog closed without a choice returns null rather than an earlier pick.
		this.selectedValue = null;

		// Window-modal only when an owner is given; with null the stage opens without an owner.
		// JavaFX requires initModality and initOwner before the stage is first shown.
		if (ownerWindow != null)
		{
			stage.initModality(Modality.WINDOW_MODAL);
			stage.initOwner(ownerWindow);
		}

		stage.setOnShown(new EventHandler<WindowEvent>()
		{
			@Override
			public void handle(WindowEvent ev)
			{
			}

		});

		FxScene scene = new FxScene(this);
		stage.setScene(scene);
		stage.setWidth(940d);
		stage.setHeight(520d);
		stage.setResizable(true);
		stage.setTitle(XdtsWords.getInstance().dataSourceList);
		Image image = FxImageHelper.getImage("db_64x64.png");
		stage.getIcons().add(image);
		// Returns only after close() hides the stage, so the line below sees the final
		// selectedValue.
		stage.showAndWait();
		return this.selectedValue;
	}

	// table view that keeps the selected row index and selects a profile on double click
	class InnerTableView<S> extends FxTableView<S>
	{
		public InnerTableView() throws Exception
		{
			super();
		}

		@Override
		public void rowSelectionChanged(FxTableView tableView, ObservableList<Integer> rowIdList, int prevRowId, int nextRowId) throws Exception
		{
			super.rowSelectionChanged(this, rowIdList, prevRowId, nextRowId);
			// Kept for the select button, which reads it in actionPerformed.
			XdtsProfileSelectPane.this.nextRowId = nextRowId;
		}

		@Override
		public void rowSelected(FxTableView tableView, ObservableList<TablePosition> tablePositionList, MouseEvent ev, boolean doubleClicked) throws Exception
		{
			super.rowSelected(tableView, tablePositionList, ev, doubleClicked);
			if (doubleClicked == true)
			{
				// Only the first clicked position is used; its row index picks the profile from
				// the list the table rows came from.
				TablePosition tablePosition = tablePositionList.get(0);
				XdtsProfileSelectPane.this.nextRowId = tablePosition.getRow();

				XdtsProfileSelectPane.this.selectedValue = XdtsProfileSelectPane.this.profileTableModel.profileList.get(tablePosition.getRow());
				XdtsProfileSelectPane.this.close();
			}
		}
	}

}
