/*
 * Shows a progress window for a remote operation and streams its queued output into a console
 * until the operation ends. show builds a stage around the console and two status fields. Once the
 * window appears, a background service calls doConnect and then loopL1, which every 200 ms posts
 * an update to the FX thread showing the elapsed time and the queue size, then drains queued byte
 * arrays into the console as lines. successed and exceptionOccurred set isTop to end the loop and
 * allow closing, then on the FX thread close the stage, show a result or exception dialog, and
 * call unLock.
 */
package ext.scf4.fx;

import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.util.BcMessageCreator;
import ext.base.util.BcResult;
import ext.base.util.BcWords;
import ext.lib.fx.FxPlatform;
import ext.lib.fx.control.FxTextField;
import ext.lib.fx.layout.FxDecoratePane;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.util.FxFontUtil;
import ext.lib.fx.util.FxOptionPane;
import ext.lib.fx.util.FxUtil;
import ext.lib.rmi.common.RmiLoggerConstants;
import ext.scf4.client.ScfAbstractProcessingMonitor;

import java.util.ArrayList;
import java.util.List;

import javafx.concurrent.Service;
import javafx.concurrent.Task;
import javafx.event.EventHandler;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.Pane;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

/**
 * キャンセル無しの進捗表示パネル。
 */
public class HfxProcessingPane extends ScfAbstractProcessingMonitor {

	/**
	 * Root of the scene: the console in the centre and the status row at the bottom.
	 */
	protected FxDecoratePane decoratePane = new FxDecoratePane();

	/**
	 * Status row holding the elapsed-time field followed by the queue-size field.
	 */
	protected FlowPane bottomPane = new FlowPane();
	protected FxTextField elapsedTimeField = new FxTextField();
	protected FxTextField dataSizeField = new FxTextField();
	protected Pane rightPane = new Pane();

	/**
	 * Receives every decoded line drained from dataQueue by loopL1.
	 */
	public HfxConsolePane consolePane = new HfxConsolePane();

	/**
	 * Stored by show and reused by the dialogs as their parent window and message prefix.
	 */
	protected Window ownerWindow;
	protected String title;
	
	/**
	 * Created by show and set back to null by close, so close needs a preceding show.
	 */
	protected Stage stage;

	/**
	 * trueの場合、正常終了メッセージを表示する。<br>
	 * falseの場合、正常終了メッセージを表示しない。<br>
	 * デフォルトはtrue。<br>
	 */
	public boolean successfullyMessageEnable = true;

	public HfxProcessingPane() throws Exception {
		initComponent();
	}

	protected void initComponent() throws Exception {

		bottomPane.getChildren().add(elapsedTimeField);
		bottomPane.getChildren().add(dataSizeField);

		decoratePane.setBottom(bottomPane);
		decoratePane.setCenter(consolePane);

		FxUtil.setFont(decoratePane, FxFontUtil.font_11b);
		FxUtil.setEditable(decoratePane, false);

	}	

	@Override
	protected void successed() {
		super.successed();
		// Lets loopL1 exit at its next check and lets the window's close request go through.
		isTop = true;

		FxPlatform.runLater(new Runnable() {
			@Override
			public void run() {
				try {
					successed_L2();
				} catch (Exception ex) {
					getLogger().error(ex);
				}
			}
		});
	}

	protected void successed_L2() throws Exception {
		// The progress window is closed before any dialog, even when the success message is
		// disabled.
		close();
		if (!successfullyMessageEnable) {
			return;
		}

		// The "result" entry picks the dialog: null gives a generic completion text, a BcResult
		// gives its errors or its info and warnings, and any other object is shown as a string.
		Object resultObj = rmiRes.getObject("result");
		
		if (resultObj == null) {
			// String.valueOf turns a null title into the text "null" instead of failing.
			String msg = new StringBuilder(String.valueOf(title)).append("を完了しました。").toString();	
			FxOptionPane.showMessageDialog(ownerWindow, msg, BcWords.getInstance().information, 1);
			
			
		} else if (resultObj instanceof BcResult) {
			BcResult result = (BcResult) resultObj;

			
			// BcResultオブジェクトが返ってきた場合
			if (result.hasError()) {
				// Errors take precedence: when any error exists, the info and warning messages are
				// not shown.
				String msg = BcMessageCreator.getInstance().createMessage(result.getErrorList());					
				FxOptionPane.showMessageDialog(ownerWindow, msg, BcWords.getInstance().error, 0);
					
			} else {
				// Info messages come before warnings, and an empty list is passed when there are
				// neither.
				List<Object> msgList = new ArrayList<Object>();
				if (result.hasInfo()) {
					msgList.addAll(result.getInfoList());
				}
				
				if (result.hasWarn()) {
					msgList.addAll(result.getWarnList());
				}
				
				String msg = BcMessageCreator.getInstance().createMessage(msgList).toString();
				FxOptionPane.showMessageDialog(ownerWindow, msg, BcWords.getInstance().information, 1);
			}
			
		} else {
			// BcResult以外のオブジェクトが返ってきた場合
			String msg = BcStringUtil.toStringNotNull(resultObj);
			FxOptionPane.showMessageDialog(ownerWindow, msg, BcWords.getInstance().information, 1);
		}
	
		
		unLock();
	}

	@Override
	protected void exceptionOccurred(final Throwable throwable) {
		super.exceptionOccurred(throwable);
		isTop = true;
		FxPlatform.runLater(new Runnable() {
			@Override
			public void run() {
				close();
				// toString gives the exception class name followed by its message, if it has one.
				Object message = throwable.toString();
				FxOptionPane.showMessageDialog(ownerWindow, message, BcWords.getInstance().exception, 0);
				unLock();
			}
		});
	}

	/**
	 * False while loopL1 runs; set to true by the completion callbacks, and read both by the loop
	 * and by the close-request handler.
	 */
	boolean isTop;
	protected void loopL1() {
		isTop = false;
		while (true) {
			if (isTop) {
				break;
			}
			// Computed on the worker thread and captured as a final string, so the FX update shows
			// the time at posting.
			long elapsedTime = System.currentTimeMillis() - startTime;
			final String elapsedTimeStr = BcTimeUtil.toDurationString(elapsedTime);

			FxPlatform.runLater(new Runnable() {
				@Override
				public void run() {
					// The size is read before draining, so with 5 queued entries the field shows 5
					// and the console then gains 5 lines.
					dataSizeField.setText(Integer.toString(dataQueue.size()));
					
					elapsedTimeField.setText(elapsedTimeStr);
					while (true) {
						Object data = dataQueue.poll();
						if (data == null) {
							break;
						}
						// Every queue entry must be a byte array; any other type fails the cast
						// inside the FX runnable.
						byte[] dataBytes  = (byte[]) data;
						String line = new String(dataBytes, RmiLoggerConstants.CHARSET);
						consolePane.addLine(line);
					}
				}
			});			

			try {
				// With a 200 ms pause, the loop ends within about one interval after isTop becomes
				// true.
				Thread.sleep(200);
			} catch (Exception ex) {
				getLogger().error(ex);
			}
		}
	}

	public void close() {
		stage.close();
		stage = null;
	}

	protected void unLock() {

	}

	/**
	 * With isWait true, showAndWait blocks until the stage closes, which requires the FX thread.
	 * The window is modal only when an owner is given.
	 */
	public void show(String title, Window ownerWindow, boolean isWait) throws Exception {
		this.title = title;
		this.ownerWindow =ownerWindow;
		
		stage = new FxStage(StageStyle.UTILITY);
		if (ownerWindow != null) {
			stage.initModality(Modality.WINDOW_MODAL);
			stage.initOwner(ownerWindow);
		}
		
		// Background work starts only after the window is displayed; a failure in windowShown goes
		// through exceptionOccurred like a failed operation.
		stage.setOnShown(new EventHandler<WindowEvent>() {
			@Override
			public void handle(WindowEvent ev) {
				try {
					windowShown();
				
				} catch (Exception ex) {
					exceptionOccurred(ex);
				}
			}
		});		
		
		// While the operation runs the close request is consumed, so the user cannot close the
		// window.
		stage.setOnCloseRequest(new EventHandler<WindowEvent>() {
			@Override
			public void handle(WindowEvent ev) {
				if (!isTop) {
					ev.consume();
				}
			}
		});
		
		
		FxScene scene = new FxScene(decoratePane);
		stage.setScene(scene);

		stage.setWidth(620);
		stage.setHeight(360);
		
		stage.setResizable(true);
		stage.setTitle(title);

		if (isWait) {
			stage.showAndWait();
		} else {
			stage.show();
		}
	}
	
	public void show(String title, Window ownerWindow) throws Exception {
		show(title, ownerWindow, false);
	}
	
	protected void windowShown() throws Exception {
		// A new Service is created on each call, so restart simply starts it and runs the task on
		// a background thread.
		DrawSerivce drawSerivce = new DrawSerivce();
		drawSerivce.restart();
	}
	
	public class DrawSerivce extends Service {
		@Override
		protected Task createTask() {
			return new Task<Void>() {
				@Override 
				protected Void call() throws Exception {
					// loopL1 blocks this background thread until isTop becomes true.
					doConnect();
					loopL1();
					return null;
				}
			};
		}
	}
}
