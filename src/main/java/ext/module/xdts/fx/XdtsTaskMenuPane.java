/*
 * Shows the timer list in the center, with add, edit and delete buttons on the right, and sends
 * their clicks to the timer editing window. The embedded table pane reports row selection back
 * through setTimer. setTimer stores the selected timer and enables edit and delete only while a
 * timer is selected. The pane also handles progress events, and any event whose source is a timer
 * reloads the table, which is how saves made in the editing window reach the list. It supplies a
 * title and icon for the menu interface and adds nothing to the menu bar.
 */
package ext.module.xdts.fx;

import ext.base.core.BcLangUtil;
import ext.base.event.BcEventHandler;
import ext.base.event.BcProgressEvent;
import ext.base.util.BcWords;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxOptionPane;
import ext.lib.fx.util.FxUtil;
import ext.module.xdts.common.XdtsWords;
import ext.module.xdts.model.XdtsTimer;

import javafx.event.ActionEvent;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.MenuBar;
import javafx.scene.image.ImageView;
import javafx.scene.layout.HBox;

public class XdtsTaskMenuPane extends FxBorderPane implements BcEventHandler<BcProgressEvent> , XdtsMenuIF {
	FxBorderPane borderPane1 = new FxBorderPane();
	FxBorderPane borderPane2 = new FxBorderPane();
	
	XdtsTimerTablePane timerTablePane;
	XdtsTimer timer;
	HBox hBox1 = new HBox(8.0);
	Button addTimerButton = new Button(XdtsWords.getInstance().addTimer);
	Button editTimerButton = new Button(XdtsWords.getInstance().editTimer);
	Button deleteTimerButton = new Button(XdtsWords.getInstance().deleteTimer);

	
	
	public XdtsTaskMenuPane() throws Exception {
		// The table pane is built before the buttons and keeps this pane so its row selection can
		// call setTimer back; its constructor already loads the timer list.
		timerTablePane = new XdtsTimerTablePane(this);
		setComponant();
		// Starts with no selection, so edit and delete begin disabled.
		setTimer(null);
	}
	
	protected void setComponant() throws Exception{
		
		borderPane1.setTop(borderPane2);
		
		addTimerButton.setOnAction(actionEventHandler);
		addTimerButton.setGraphic(FxImageHelper.createImageView_icon("db_add_64x64.png"));
		hBox1.getChildren().add(addTimerButton);
		
		editTimerButton.setOnAction(actionEventHandler);
		editTimerButton.setGraphic(FxImageHelper.createImageView_icon("db_gear_64x64.png"));
		hBox1.getChildren().add(editTimerButton);
		
		deleteTimerButton.setOnAction(actionEventHandler);
		deleteTimerButton.setGraphic(FxImageHelper.createImageView_icon("cancel_64x64.png"));
		hBox1.getChildren().add(deleteTimerButton);
		
		hBox1.setAlignment(Pos.CENTER);
		
		borderPane2.setBottom(hBox1);
		
		setRight(borderPane1);
		setCenter(timerTablePane);
		
		
		FxUtil.defaultInitialize(this);
	}
	
	/**
	 * A null timer disables edit and delete, because both read fields of the stored timer; add
	 * stays enabled in every case.
	 */
	public void setTimer(XdtsTimer timer) throws Exception {
		this.timer = timer;
		boolean disable = false;
		if(timer == null) {
			disable = true;
		}
		editTimerButton.setDisable(disable);
		deleteTimerButton.setDisable(disable);
	}

	
	@Override
	public void actionPerformed(ActionEvent ev) throws Exception {
		super.actionPerformed(ev);
		
		if(ev.getSource().hashCode() == addTimerButton.hashCode()) {
			// An id of -1 makes the editing window create a new timer with defaults; passing this
			// pane registers it for the progress event fired when the window saves.
			XdtsTimerTaskPane.show2(-1, this);
		} else if(ev.getSource().hashCode() == editTimerButton.hashCode()) {
			XdtsTimerTaskPane.show2(timer.getDataId(), this);
		} else if(ev.getSource().hashCode() == deleteTimerButton.hashCode()) {
			String msg = String.format(BcWords.getInstance().Do_you_want_to_delete_the_$,timer.name);
			// Only a return value of 0 from the confirm dialog goes ahead, and the table is
			// reloaded right after the delete call so the list reflects the stub's current timers.
			if(FxOptionPane.showConfirmDialog(this, msg, BcWords.getInstance().confirmation, 3) == 0) {
				XdtsTimerTaskPane.delete(getScene().getWindow(), timer);
				timerTablePane.doLoad();
			}
		}
	}
	
	

	@Override
	public void handle(BcProgressEvent updateEvent) throws Exception {
		// Events whose source is not a timer are ignored.
		if (BcLangUtil.isAssignableFrom(XdtsTimer.class, updateEvent.getSource())) {
			timerTablePane.doLoad();
		}
	}

	@Override
	public String getTitle() throws Exception {
		return XdtsWords.getInstance().task;
	}

	@Override
	public void setMenu(MenuBar menuBar) throws Exception {
		
	}

	@Override
	public ImageView getImageView() throws Exception {
		return FxImageHelper.createImageView_icon("schedule_64x64.png");
	}

}
