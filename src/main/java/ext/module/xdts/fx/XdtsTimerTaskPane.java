/*
 * Runs the window that edits one timer together with its tasks. show2 either brings forward a
 * window already open for the timer id, or builds a new one. A new window gets the timer and its
 * tasks from the stubs, or a fresh timer with one empty task, then is filled by setData and shown
 * blocking. On completion the timer pane is validated, the timer and each task pane's task are
 * updated from the fields, and the stub saves them. The saved timer is then sent as a progress
 * event to the registered handlers and the window closes, leaving the instance manager entry for
 * its id.
 */
package ext.module.xdts.fx;

import ext.base.core.BcTimeUtil;
import ext.base.event.BcEventHandler;
import ext.base.event.BcEventHandlerList;
import ext.base.event.BcProgressEvent;
import ext.base.util.BcInstanceManager;
import ext.base.util.BcMessageCreator;
import ext.base.util.BcObjectNotFoundException;
import ext.base.util.BcResult;
import ext.base.util.BcWords;
import ext.lib.fx.layout.FxDecoratePane;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxOptionPane;
import ext.lib.fx.util.FxUtil;
import ext.module.xdts.common.XdtsWords;
import ext.module.xdts.model.XdtsTask;
import ext.module.xdts.model.XdtsTimer;
import ext.module.xdts.stub.XdtsTaskStub;
import ext.module.xdts.stub.XdtsTimerStub;

import java.util.ArrayList;
import java.util.List;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.Button;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.Pane;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

public class XdtsTimerTaskPane extends FxDecoratePane {
	
	XdtsTimerPane timerPane = new XdtsTimerPane();
	
	Pane taskBasePane = new Pane();
	ScrollPane taskScrollPane = new ScrollPane();
	
	XdtsTimer timer;
	List<XdtsTask> taskList;
	List<XdtsTaskPane> taskPaneList;
	
	Button completionButton;
	Button cancelButton;
	
	
	/**
	 * Set by show; close and the bring-to-front calls in show2 and delete depend on it.
	 */
	Stage stage;
	
	/**
	 * Handlers added in show2 receive one progress event whose source is the saved timer.
	 */
	BcEventHandlerList eventHandlerList = new BcEventHandlerList();

	
	public XdtsTimerTaskPane() throws Exception {
		initComponent();
	}
	
	protected void initComponent() throws Exception {
		// actionPerformed compares event sources with these two fields by identity, so they must
		// hold the buttons actually created here.
		completionButton = createButton(BcWords.getInstance().completion);
		cancelButton = createButton(BcWords.getInstance().close);
		
		setTop(timerPane);
		
		taskScrollPane.setContent(taskBasePane);
		setCenter(taskScrollPane);
		
		FxUtil.defaultInitialize(this);
	}
	
	public void setData(XdtsTimer timer, List<XdtsTask> taskList) throws Exception {
		this.timer = timer;
		this.taskList = taskList;

		timerPane.setData(timer);
		
		// Task panes are stacked downward 4 pixels from the left, each 860 by 400 with 6 pixels
		// between. The first starts at y 4, the second at 410 and the third at 816.
		double x = 4.0;
		double y = 4.0;
		double rowSpace = 6.0;
		
		taskPaneList = new ArrayList<XdtsTaskPane>();
		for(int i = 0; i < taskList.size(); i++) {
			XdtsTask task = taskList.get(i);
			XdtsTaskPane taskPane = new XdtsTaskPane();
			taskPane.setData(task);
			FxUtil.setLocation(taskBasePane, taskPane, x, y, 860, 400);
			y += 400 + rowSpace;
			taskPaneList.add(taskPane);
		}
		// The base pane's preferred size is fixed at 860 by 1600 whatever the task count, and the
		// scroll pane scrolls over it.
		taskBasePane.setPrefSize(860.0, 1600.0);	
	}
	
	@Override
	protected void actionPerformed(ActionEvent ev) throws Exception {
		super.actionPerformed(ev);
		
		if(ev.getSource() == completionButton) {
			BcResult result = new BcResult();
			
			result.addResult(timerPane.validation());
			// Validation errors are shown in one warning dialog, and nothing is stored or saved.
			if(result.hasError()) {
				String message = BcMessageCreator.getInstance().createMessage(result.getErrorList());
				FxOptionPane.showMessageDialog(this, message, BcWords.getInstance().warning, 2);
				return;
			}
			
			timerPane.storeData(timer);
			
			// The list is rebuilt from the panes, so it holds the same task objects setData
			// received, now updated from their fields.
			taskList = new ArrayList<XdtsTask>();
			for(int i = 0; i < taskPaneList.size(); i++) {
				XdtsTaskPane taskPane = taskPaneList.get(i);
				taskPane.storeData(taskPane.task);
				taskList.add(taskPane.task);
			}
			
			
			
			// The stub's returned timer replaces the field, so the progress event and the removal
			// in close both use the saved timer's data.
			timer = XdtsTimerStub.getInstance().putTimer(timer, taskList);
			
			eventHandlerList.fireEvent(new BcProgressEvent(timer));
			
			close();
		} else if(ev.getSource() == cancelButton) {
			close();
		}
	}
	
	
	public void close() throws Exception {
		stage.close();
		// Removing the entry by timer id lets a later show2 call open a fresh window for that id.
		BcInstanceManager.getInstance().remove(getClass(), timer.getDataId());
	}
	
	public void show(Window ownerWindow) throws Exception {
		stage = new FxStage();
		// Without an owner the stage stays non-modal; show2 always passes null.
		if(ownerWindow != null) {
			stage.initModality(Modality.WINDOW_MODAL);
			stage.initOwner(ownerWindow);
		}
		
		stage.setOnShown(new EventHandler<WindowEvent> () {
			@Override
			public void handle(WindowEvent ev) {
				try {
					// Puts the cursor in the timer name field once the window is visible.
					timerPane.nameTextField.requestFocus();
				} catch(Exception ex) {
					handleException(ex);
				}
			}
		});
		stage.setOnCloseRequest(new EventHandler<WindowEvent>() {
			@Override
			public void handle(WindowEvent ev) {
				// The close request is consumed and close is called instead, so the window shuts
				// through the same path that clears the instance manager entry.
				ev.consume();
				try {
					close();
				} catch(Exception ex) {
					handleException(ex);
				}
			}
		});
		
		FxScene scene = new FxScene(this);
		stage.setScene(scene);
		stage.setWidth(920.0);
		stage.setHeight(640.0);
		stage.setResizable(true);
		stage.setTitle(XdtsWords.getInstance().task);
		FxImageHelper.setStageIcon(stage);
		
		// showAndWait blocks the caller until the stage closes.
		stage.showAndWait();
	}
	
	
	public static void show2(int timerId, BcEventHandler eventHandler) throws Exception {
		// If a window is already open for this id, it is brought to the front instead of opening a
		// second one.
		XdtsTimerTaskPane timerTaskPane = (XdtsTimerTaskPane)BcInstanceManager.getInstance().get(XdtsTimerTaskPane.class, timerId);
		if(timerTaskPane != null) {
			timerTaskPane.stage.toFront();
			return;
		}
		

		timerTaskPane = new XdtsTimerTaskPane();
		timerTaskPane.eventHandlerList.addEventHandler(eventHandler);
		
		
		XdtsTimer timer = null;
		List<XdtsTask> taskList = null;
		// An id of 0 or below means a new timer, which starts now with the default trigger and
		// values and one empty task.
		if(timerId <= 0) {
			timer = new XdtsTimer();
			timer.startTime = BcTimeUtil.createCalendar();
			timer.triggerId = 12;
			timer.value1 = "60";
			timer.value2 = "-1";

			taskList = new ArrayList<XdtsTask>();
			taskList.add(new XdtsTask());
			
		} else {
			timer = XdtsTimerStub.getInstance().getTimer(timerId);
			if(timer == null) {
				// An id with no stored timer throws before any window is created on screen.
				throw new BcObjectNotFoundException();
			}
			
			// The window is registered under the timer's id only in this branch; windows for new
			// timers are not registered.
			BcInstanceManager.getInstance().put(timer.getDataId(), timerTaskPane);
			
			taskList = XdtsTaskStub.getInstance().getTaskListByTimerId(timerId);
		}
		
		timerTaskPane.setData(timer, taskList);
		
		timerTaskPane.show(null);
	}
	
	
	public static void delete(Window ownerWindow, XdtsTimer timer) throws Exception {
		// If the timer's window is open for editing, that window is brought forward and nothing is
		// deleted.
		XdtsTimerTaskPane timerTaskPane = (XdtsTimerTaskPane)BcInstanceManager.getInstance().get(XdtsTimerTaskPane.class, timer.getDataId());
		if(timerTaskPane != null) {
			timerTaskPane.stage.toFront();
			return;
		}
		
		
		String msg = '\'' + timer.name + "' を削除しますか？";
		// The stub deletes only when the confirm dialog returns 0.
		if(FxOptionPane.showConfirmDialog(ownerWindow, msg, BcWords.getInstance().confirmation, 3) == 0) {
			XdtsTimerStub.getInstance().deleteTimer(timer.getDataId());
		}
	}
}
