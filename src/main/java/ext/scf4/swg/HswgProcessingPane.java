/*
 * Shows the progress of a server-side process in a frame or a modal dialog and then reports its
 * outcome. showAsFrame or showAsDiaolg builds the window around decoratePanel, and its
 * windowOpened listener calls doConnect, which starts a DrawThread. That thread refreshes the
 * elapsed-time field and moves byte chunks from dataQueue into consolePanel, handing each update
 * to the Swing event thread. On success successed_L2 closes the window and shows a message derived
 * from the result object. On failure exceptionOccurred shows a warning or an error and then
 * closes, and destruct stops the DrawThread.
 */
package ext.scf4.swg;

import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogUtil;
import ext.base.thread.BcThread;
import ext.base.util.BcMessageCreator;
import ext.base.util.BcResult;
import ext.base.util.BcWarningException;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.rmi.common.RmiLoggerConstants;
import ext.lib.swg.SwgArrangementHint;
import ext.lib.swg.SwgBorderPanel;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgFormLayout;
import ext.lib.swg.SwgFrame;
import ext.lib.swg.SwgOptionPane;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;
import ext.lib.swg.lookAndFeel.SwgLafManager;
import ext.scf4.client.ScfAbstractProcessingMonitor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class HswgProcessingPane extends ScfAbstractProcessingMonitor {
	SwgDecoratePanel decoratePanel = new SwgDecoratePanel();

	SwgTextField elapsedTimeField = new SwgTextField();
	/**
	 * Pairs elapsedTimeField with the localized elapsed-time label in the south panel.
	 */
	HswgLabelComponentControl elapsedTimeControl;

	HswgConsolePanel consolePanel = new HswgConsolePanel();

	SwgBorderPanel borderPanel = new SwgBorderPanel();

	/**
	 * Set by the show methods and used in the completion text; a title X gives "Xを完了しました。".
	 */
	String title;

	/**
	 * The frame or dialog currently shown; close disposes it and sets it to null, so each show
	 * allows exactly one close.
	 */
	protected Window window;

	/**
	 * Owner of the outcome message dialogs; in showAsFrame it is the progress frame itself.
	 */
	protected Component parentComponent;

	DrawThread drawThread;

	/**
	 * When false, successed_L2 closes the window without showing any completion message.
	 */
	public boolean successfullyMessageEnable = true;

	public HswgProcessingPane() throws Exception {
		initComponent();
	}

	public void initComponent() throws Exception {
		// ARRANGEMENT HINT
		SwgArrangementHint arrangementHint = HswgComponentFactory.createArrangementHint();

		// BORDER PANEL
		borderPanel.setBorderSize(4, 4, 4, 4);

		// COLOR
		borderPanel.northPanel.setBackground(SwgLafManager.getInstance().consoleBgColor);
		// All four border strips take the console background colour, so the 4-pixel frame matches
		// the console.
		borderPanel.southPanel.setBackground(SwgLafManager.getInstance().consoleBgColor);
		borderPanel.westPanel.setBackground(SwgLafManager.getInstance().consoleBgColor);
		borderPanel.eastPanel.setBackground(SwgLafManager.getInstance().consoleBgColor);
		borderPanel.centerPanel.setLayout(new BorderLayout());
		borderPanel.centerPanel.add(consolePanel, BorderLayout.CENTER);

		// DECORATE PAEL
		decoratePanel = new SwgDecoratePanel();
		decoratePanel.setBorderSize(4, 28, 4, 4);
		decoratePanel.setLine();

		// SOUTH PANEL
		decoratePanel.southPanel.setLayout(new SwgFormLayout());
		// ELAPSED TIME
		elapsedTimeField.setEditable(false);
		elapsedTimeField.setHorizontalAlignment(JTextField.RIGHT);
		// Width is fixed at nine characters of the field's own font.
		elapsedTimeField.setPreferredSize(SwgUtil.getTextFieldSize(elapsedTimeField.getFont(), 9));
		elapsedTimeControl = new HswgLabelComponentControl(BcWords.getInstance().elapsedTime);
		elapsedTimeControl.addComponent(elapsedTimeField);
		elapsedTimeControl.setArrangementHint(arrangementHint);
		decoratePanel.southPanel.add(elapsedTimeControl, "Center");

		// DECORATE PAEL
		decoratePanel.centerPanel.setLayout(new BorderLayout());
		decoratePanel.centerPanel.add(borderPanel, BorderLayout.CENTER);

		decoratePanel.validate();
	}

	@Override
	protected void doConnect() {
		super.doConnect();
		// Started only once the window is open, because doConnect runs from the windowOpened
		// listeners; destruct stops it.
		this.drawThread = new DrawThread();
		this.drawThread.startThread();
	}

	@Override
	protected void successed() {
		super.successed();
		// Disposing the window and showing dialogs are Swing work, so they are posted to the event
		// thread instead of running on the calling thread.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				try {
					successed_L2();
				} catch (Exception ex) {
					BcLogUtil.error(ex);
				}
			}
		});

	}

	protected void successed_L2() throws Exception {
		// The window is closed before the flag check, so it goes away even when messages are
		// disabled.
		close();
		if (successfullyMessageEnable == false) {
			return;
		}
		// The reply's "result" entry selects the message: null gives the generic completion text,
		// a BcResult with errors gives an error dialog, a BcResult without errors lists its info
		// then warning messages, and any other object is shown by its string form.
		Object resultObj = rmiRes.getObject("result");
		if (resultObj == null) {
			String msg = title + "を完了しました。";
			SwgOptionPane.showMessageDialog(parentComponent, msg, BcWords.getInstance().information,
					JOptionPane.INFORMATION_MESSAGE);
		} else if (resultObj instanceof BcResult) {
			BcResult result = (BcResult) resultObj;
			if (result.hasError()) {
				String msg = BcMessageCreator.getInstance().createMessage(result.getErrorList());
				SwgOptionPane.showMessageDialog(parentComponent, msg, BcWords.getInstance().error,
						JOptionPane.ERROR_MESSAGE);
			} else {
				List msgList = new ArrayList();
				if (result.hasInfo()) {
					msgList.addAll(result.getInfoList());
				}
				if (result.hasWarn()) {
					msgList.addAll(result.getWarnList());
				}
				String msg = BcMessageCreator.getInstance().createMessage(msgList).toString();
				SwgOptionPane.showMessageDialog(parentComponent, msg, BcWords.getInstance().information,
						JOptionPane.INFORMATION_MESSAGE);
			}
		} else {
			String msg = BcStringUtil.toStringNotNull(resultObj);
			SwgOptionPane.showMessageDialog(parentComponent, msg, BcWords.getInstance().information,
					JOptionPane.INFORMATION_MESSAGE);
		}
	}

	@Override
	protected void exceptionOccurred(Throwable throwable) {
		super.exceptionOccurred(throwable);
		// isAssignableFrom also matches subclasses, so any BcWarningException is shown as a
		// warning with its message; every other throwable is converted by BcLogUtil and shown as a
		// server-side error.
		if (BcWarningException.class.isAssignableFrom(throwable.getClass())) {
			String title = BcWords.getInstance().warning;
			SwgOptionPane.showMessageDialog(parentComponent, throwable.getMessage(), title,
					JOptionPane.WARNING_MESSAGE);
		} else {
			String title = "サーバ側で例外が発生";
			Object error = BcLogUtil.convertMessage(throwable);
			SwgOptionPane.showMessageDialog(parentComponent, error, title, JOptionPane.ERROR_MESSAGE);
		}
		// Unlike successed_L2, the window is closed here only after the message call.
		this.close();
	}

	@Override
	protected void destruct() throws Exception {
		super.destruct();
		// The null check lets destruct run when doConnect never started a thread; clearing the
		// field prevents stopping it twice.
		if (this.drawThread != null) {
			this.drawThread.stopThread();
			this.drawThread = null;
		}
	}

	public void close() {
		// Requires a prior show call; after window is set to null, a second call throws
		// NullPointerException.
		window.dispose();
		window = null;
	}

	public void showAsFrame(String title) throws Exception {
		this.title = title;
		SwgFrame frame = new SwgFrame();
		// The frame serves both as the window and as the owner for the outcome messages.
		parentComponent = (Component) frame;
		frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		frame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowOpened(WindowEvent ev) {
				doConnect();
			}
		});
		frame.getContentPane().add(decoratePanel, BorderLayout.CENTER);
		frame.setResizable(false);
		frame.setTitle(title);
		frame.setIconImage(AwtImageHelper.getWindowIconImage());
		frame.pack();
		window = frame;
		SwgUtil.setCenter(window, 620, 400);
		this.window.setVisible(true);
	}

	public void showAsDiaolg(Component parentComponent, String title) throws Exception {
		this.parentComponent = parentComponent;
		this.title = title;
		JDialog dialog = SwgUtil.createDialog(parentComponent);
		// Title-bar closing does nothing, so the window only goes away through close after success
		// or failure.
		dialog.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		dialog.addWindowListener(new WindowAdapter() {
			@Override
			public void windowOpened(WindowEvent ev) {
				doConnect();
			}
		});
		dialog.getContentPane().add(decoratePanel, BorderLayout.CENTER);
		dialog.setResizable(false);
		// Modal, so setVisible below blocks the caller until close disposes the dialog.
		dialog.setModal(true);
		dialog.setTitle(title);
		dialog.setIconImage(AwtImageHelper.getWindowIconImage());
		dialog.pack();
		window = dialog;
		SwgUtil.setCenter(window, 620, 400);
		this.window.setVisible(true);
	}

	class DrawThread extends BcThread {
		public DrawThread() {
			setPriority(Thread.MIN_PRIORITY);
		}

		@Override
		protected void run2() throws Exception {
			// Elapsed milliseconds since the monitor's startTime, formatted on this thread and
			// captured as final for the posted task.
			long elapsedTime = System.currentTimeMillis() - HswgProcessingPane.this.startTime;
			final String elapsedTimeStr = BcTimeUtil.toDurationString(elapsedTime);
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					try {
						elapsedTimeField.setText(elapsedTimeStr);
						// Repaints the field at once instead of waiting for the queued repaint.
						elapsedTimeField.paintImmediately(elapsedTimeField.getVisibleRect());
						// Keeps polling until the queue yields null, so each pass drains every
						// pending chunk.
						while (true) {
							Object data = HswgProcessingPane.this.dataQueue.poll();
							if (data == null) {
								return;
							}
							// Queue entries are treated as byte arrays and decoded with the logger
							// charset before being appended to the console.
							byte[] dataBytes = (byte[]) data;
							String str = new String(dataBytes, RmiLoggerConstants.CHARSET);
							consolePanel.addData(str);
						}
					} catch (Exception ex) {
						BcLogUtil.error(ex);
					}
				}
			});
			try {
				// Pauses 200 ms after posting each refresh.
				Thread.sleep(200);
			} catch (Exception ex) {
				BcLogUtil.error(ex);
			}
		}

	}
}
