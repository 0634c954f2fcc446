/*
 * Image viewer window built on a border panel. The north area holds a menu bar, and the center
 * holds a scroll pane that wraps an image panel exposed through getImagePanel. createMenuBar adds
 * the file menu with its exit item. Both that item and the window close button lead to close,
 * which runs the superclass close and then disposes the frame. showAsFrame must run before close,
 * since it stores the window that close disposes.
 */
package ext.scf4.swg;

import ext.base.log.BcLogUtil;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.swg.SwgBorderPanel;
import ext.lib.swg.SwgFrame;
import ext.lib.swg.SwgImagePanel;
import ext.lib.swg.SwgMenu;
import ext.lib.swg.SwgMenuBar;
import ext.lib.swg.SwgMenuItem;
import ext.lib.swg.SwgUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;

/**
 * イメージを表示するペインクラス
 */
public class HswgImageViewerPanel extends SwgBorderPanel implements MouseListener, MouseMotionListener {
	private static final long serialVersionUID = -2414026217643928152L;

	SwgMenuBar menuBar = new SwgMenuBar();
		SwgMenu fileMenu = new SwgMenu("ファイル(F)");
			SwgMenuItem exitMenuItem = new SwgMenuItem("終了");
		SwgMenu viewMenu = new SwgMenu("表示");
			SwgMenuItem fullScreenMenuItem = new SwgMenuItem("Full Screen");
			SwgMenu lookAndFeelMenu;
		SwgMenu helpMenu = new SwgMenu("ヘルプ(H)");
			/**
			 * The icons for these items are loaded when the panel is constructed, because they are
			 * field initializers.
			 */
			SwgMenuItem aboutAppMenuItem = new SwgMenuItem(BcWords.getInstance().aboutThisSoftware, new ImageIcon(AwtImageHelper.getImageAsIcon("about_64x64.png")));
			SwgMenuItem jvmInfoMenuItem = new SwgMenuItem(BcWords.getInstance().javaRuntimeEnvironment, new ImageIcon(AwtImageHelper.getImageAsIcon("java_64x64_01.jpg")));

	protected JScrollPane tableScrollPane = new JScrollPane();
	protected SwgImagePanel imagePanel = new SwgImagePanel();

	protected Window window;

	//-----------------------------------------------------------------------

	public HswgImageViewerPanel() throws Exception {
		// With a nonzero row count, GridLayout ignores the column count, so the menu bar, the only
		// component added, spans the whole north area.
		northPanel.setLayout(new GridLayout(1, 2));
		createMenuBar();
		northPanel.add(menuBar);

		// The image panel becomes the scroll pane's view, so an image larger than the viewport can
		// be scrolled.
		tableScrollPane.getViewport().add(imagePanel);
		centerPanel.setLayout(new BorderLayout());
		centerPanel.add(tableScrollPane, BorderLayout.CENTER);

		imagePanel.fitToImage = true;

		// The panel registers itself for its own mouse and mouse-motion events.
		addMouseListener(this);
		addMouseMotionListener(this);
	}

	/** メニューバー作成 */
	protected void createMenuBar() throws Exception {
		// Only the height of 24 matters. The grid stretches the bar to its cell, and the north
		// area's height comes from the tallest preferred height in the grid.
		menuBar.setPreferredSize(new Dimension(10, 24));

			menuBar.add(fileMenu);
				// Item events go to the inherited actionListener; actionPerformed2 below reacts
				// when this item is the source.
				exitMenuItem.addActionListener(actionListener);
				fileMenu.add(exitMenuItem);
	}

	/** イメージパネル取得 */
	public SwgImagePanel getImagePanel() {
		return imagePanel;
	}

	// ------------------------------------------------------------------------

	/** イベント処理 */
	@Override
	@SuppressWarnings("unused")
	protected void actionPerformed2(ActionEvent ev) throws Exception {
		// Inherited handling runs first for every event, before the exit check.
		super.actionPerformed2(ev);

		// Sources are compared by identity, so only this exact menu item instance triggers close.
		if (ev.getSource() == exitMenuItem) {
			close();
		}
	}

	@Override
	public void mouseClicked(MouseEvent ev) {
	}

	@Override
	public void mousePressed(MouseEvent ev) {
	}

	@Override
	public void mouseReleased(MouseEvent ev) {
	}

	@Override
	public void mouseEntered(MouseEvent ev) {
	}

	@Override
	public void mouseExited(MouseEvent ev) {
	}

	@Override
	public void mouseDragged(MouseEvent ev) {
	}

	@Override
	public void mouseMoved(MouseEvent ev) {
	}

	// ------------------------------------------------------------------------

	/** ウィンドウを閉じる */
	@Override
	public void close() throws Exception {
		// The superclass close runs before the frame is disposed; if it throws, the frame stays
		// open.
		super.close();
		window.dispose();
	}

	// ------------------------------------------------------------------------

	/** フレーム表示 */
	public void showAsFrame(Component ownerCompo) throws Exception {
		JFrame frame = new SwgFrame();
		// window is assigned before the frame is built up and shown, so close can dispose it as
		// soon as events arrive.
		window = frame;
		frame.getContentPane().add(this, BorderLayout.CENTER);
		// DO_NOTHING_ON_CLOSE leaves closing to the listener below, so the close button also
		// passes through close.
		frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		frame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent ev) {
				try {
					// ウィンドウの閉じるボタン押下処理
					close();
				} catch (Exception ex) {
					// windowClosing cannot throw checked exceptions, so a failure in close is only
					// logged and the frame may stay open.
					BcLogUtil.error(ex);
				}
			}
		});
		frame.setTitle("Image Viewer");
		frame.setIconImage(AwtImageHelper.getWindowIconImage());
		SwgUtil.setCenter(frame, 0.0);
		frame.setVisible(true);
	}
}
