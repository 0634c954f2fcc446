/*
 * Base panel for the application's main desktop window, which minimises to the system tray instead
 * of the taskbar. open creates the frame once, through createMainFrame and then initComponent, and
 * later calls only show the existing frame again. initComponent inserts the subclass's base panel
 * and prepares the tray icon and menu, but does not put the icon in the tray. Iconifying the
 * window hides it and adds the icon. Activating the icon or its show item removes the icon and
 * restores the window. Closing the window and the exit item both go through a yes/no confirmation
 * before the application exits.
 */
package ext.scf6.swg;

import ext.appfw.common.AfbApplication;
import ext.appfw.common.AfbApplicationContext;
import ext.base.log.BcLogUtil;
import ext.base.thread.BcMonitor;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.fx.FxPlatform;
import ext.lib.swg.SwgBorderPanel;
import ext.lib.swg.SwgUtil;
import ext.libx.swg.SwgxDesktopBase;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.WindowConstants;

public abstract class JswgAbstractDesktopPanel extends SwgBorderPanel {

	private static final long serialVersionUID = 6783894068142516513L;
	protected TrayIcon trayIcon;
	protected PopupMenu popupMenu;
	protected MenuItem showMenuItem;
	protected MenuItem exitMenuItem;
	/**
	 * Null until the first open call stores the frame returned by createMainFrame.
	 */
	protected JFrame frame;



	protected JswgAbstractDesktopPanel() {
	}

	public JFrame getMainFrame() {
		return frame;
	}

	public void initComponent() throws Exception {

		this.setBorderSize(0, 0, 0, 0);

		Component component = createBasePanel();
		add(component, BorderLayout.CENTER);

		setTrayIcon();

	}

	/**
	 * タスクトレイにアイコンを設定
	 * 
	 * @throws Exception
	 */
	protected void setTrayIcon() throws Exception {
		// The icon is only built here; windowIconified adds it to the system tray.
		trayIcon = new TrayIcon(AwtImageHelper.getWindowIconImage());
		trayIcon.setImageAutoSize(true);
		trayIcon.setToolTip(getTitle());
		// The icon and both menu items share one listener, and actionPerformed2 tells them apart
		// by event source identity.
		trayIcon.addActionListener(actionListener);

		// ポップアップメニュー
		popupMenu = new PopupMenu();
		trayIcon.setPopupMenu(popupMenu);

		// ウィンドウ表示
		this.showMenuItem = new MenuItem(BcWords.getInstance().display);
		showMenuItem.addActionListener(actionListener);
		popupMenu.add(showMenuItem);

		// 終了
		exitMenuItem = new MenuItem(BcWords.getInstance().end);
		exitMenuItem.addActionListener(actionListener);
		popupMenu.add(exitMenuItem);
	}

	@Override
	protected void actionPerformed2(ActionEvent ev) throws Exception {

		// The tray icon's own action event and the show item lead to the same restore steps.
		if (ev.getSource() == trayIcon || ev.getSource() == showMenuItem) {
			// タスクトレイからアイコンを削除し、画面を表示します。
			SystemTray.getSystemTray().remove(trayIcon);
			frame.setVisible(true);
			// Resetting to NORMAL clears the iconified state, so the frame does not reappear
			// minimised.
			frame.setExtendedState(Frame.NORMAL);
			frame.toFront();
		} else if (ev.getSource() == exitMenuItem) {
			this.confirmExit();
		}

	}

	public void confirmExit() {
		String msg = AfbApplication.getInstance().getApplicationContext().appName + "を終了しますか？";
		if (JOptionPane.showConfirmDialog(this, msg,
				BcWords.getInstance().confirmation,
				JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
			// Only a YES answer exits; NO or dismissing the dialog leaves the application running.
			AfbApplication.getInstance().exit();
		}
	}

	public JFrame createMainFrame() throws Exception {
		JFrame frame = SwgxDesktopBase.getInstance().getMainFrame();
		frame.getContentPane().add(this, BorderLayout.CENTER);
		// The close button does nothing by itself, so closing goes only through windowClosing and
		// confirmExit.
		frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		frame.addWindowListener(new WindowAdapter() {
			public void windowOpened(WindowEvent ev) {
				JswgAbstractDesktopPanel.this.windowOpened(ev);
			}

			public void windowClosing(WindowEvent ev) {
				JswgAbstractDesktopPanel.this.windowClosing(ev);
			}

			public void windowIconified(WindowEvent ev) {
				JswgAbstractDesktopPanel.this.windowIconified(ev);
			}
		});
		frame.setTitle(getTitle());
		frame.setIconImage(AwtImageHelper.getWindowIconImage());
		SwgUtil.setCenter(frame, 1.0);
		return frame;
	}

	public void open(BcMonitor monitor) throws Exception {
		monitor.lock();
		// Later calls reuse the existing frame instead of building a second one.
		if (frame != null) {
			if (!frame.isVisible()) {
				frame.setVisible(true);
			}
			frame.toFront();
			return;
		}
		// The frame already holds this panel in its content pane when initComponent adds the base
		// panel, and it is shown only after that.
		frame = createMainFrame();
		initComponent();
		frame.setVisible(true);
	}

	public void windowOpened(WindowEvent ev) {

		FxPlatform.runLater(new Runnable() {
			@Override
			public void run() {
			}
		});
	}

	public void windowClosing(WindowEvent ev) {
		this.confirmExit();
	}

	public void windowIconified(WindowEvent ev) {
		try {
			// If adding the icon fails, the error is logged and the frame stays hidden.
			frame.setVisible(false);
			SystemTray.getSystemTray().add(trayIcon);
		} catch (Exception ex) {
			BcLogUtil.error(ex);
		}
	}

	/**
	 * Joins the name and the version with one space, for example "Foo" and "1.2" give "Foo 1.2".
	 * It is used for both the frame title and the tray tooltip.
	 */
	public String getTitle() throws Exception {
		AfbApplicationContext applicationContext = AfbApplication.getInstance().getApplicationContext();
		String title = applicationContext.appName + " " + applicationContext.version;
		return title;
	}

	public abstract Component createBasePanel() throws Exception;

}
