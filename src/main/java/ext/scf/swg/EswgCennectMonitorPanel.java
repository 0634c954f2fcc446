/*
 * Shows a small window while connecting to a server: a border layout puts fixed-size margin panels
 * around a center panel that holds one centered status label, whose text callers set through the
 * public field. showAsFrame wraps the panel in a frame and keeps it in window, and close disposes
 * that frame, so close relies on showAsFrame having run first.
 */
package ext.scf.swg;

import ext.lib.swg.SwgFrame;
import ext.lib.swg.SwgLabel;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

/** サーバ接続時の状態表示用ウィンドウパネル */
public class EswgCennectMonitorPanel extends SwgPanel {
	private static final long serialVersionUID = 1864208359632643460L;

	/** North用 */
	protected SwgPanel northPanel = new SwgPanel();
	
	/** South用 */
	protected SwgPanel southPanel = new SwgPanel();
	
	/** West用 */
	protected SwgPanel westPanel = new SwgPanel();
	
	/** East用 */
	protected SwgPanel eastPanel = new SwgPanel();
	
	/** Center用 */
	protected SwgPanel centerPanel = new SwgPanel();


	public SwgLabel statusField = new SwgLabel("", SwingConstants.CENTER);
	
	protected Window window;

	public EswgCennectMonitorPanel() throws Exception {
		setLayout(new BorderLayout());

		// BorderLayout uses only the preferred height of north and south and the preferred width
		// of west and east, so these give margins of 10 above, 40 below and 10 at each side; the
		// zero dimensions are ignored.
		northPanel.setPreferredSize(new Dimension(0, 10));
		add(northPanel, BorderLayout.NORTH);

		southPanel.setPreferredSize(new Dimension(0, 40));
		add(southPanel, BorderLayout.SOUTH);

		westPanel.setPreferredSize(new Dimension(10, 0));
		add(westPanel, BorderLayout.WEST);

		eastPanel.setPreferredSize(new Dimension(10, 0));
		add(eastPanel, BorderLayout.EAST);

		add(centerPanel, BorderLayout.CENTER);

		initComponent();
	}

	protected void initComponent() {
		int rowHeight = SwgUtil.getTextFieldHeight(getFont(), null);
		int rowDiv = SwgUtil.getRowDiff(getFont());
		int colDiv = SwgUtil.getColDiff(getFont());

		int c1x = 0;
		int c1w = 80;
		int c2x = c1x + c1w + colDiv;
		int ly;
		ly = rowHeight;

		{
			// The label sits at x 0 and one row height down, 300 wide and one row high.
			SwgUtil.setLocation(centerPanel, statusField, c1x, ly, 300.0, rowHeight);
		}
	}

	@Override
	protected void actionPerformed2(ActionEvent ev) {
	}

	/** 表示中のウィンドウを閉じます。 */
	@Override
	public void close() throws Exception {
		window.dispose();
	}

	public void showAsFrame() throws Exception {
		SwgFrame frame = new SwgFrame();
		frame.getContentPane().add(this, BorderLayout.CENTER);
		frame.setResizable(false);
		// The title bar's close button does nothing, so the window goes away only through close().
		frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		String title = "サーバ接続";
		frame.setTitle(title);
		this.window = frame;
		SwgUtil.setCenter(frame, 320.0, 140.0);
		frame.setVisible(true);
	}

}
