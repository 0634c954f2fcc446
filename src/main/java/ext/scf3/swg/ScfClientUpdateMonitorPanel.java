/*
 * Swing panel that shows update-download progress through a status label, three value labels and a
 * progress bar, all public so a caller can set them while the download runs. The panel is framed
 * by four 8-pixel spacer panels around a center that holds a titled download panel laid out with
 * absolute positions. showAsFrame wraps the panel in a fixed-size frame that ignores the close
 * button, and close disposes that frame. close therefore depends on showAsFrame having run first.
 */
package ext.scf3.swg;

import ext.lib.awt.AwtImageHelper;
import ext.lib.swg.SwgFrame;
import ext.lib.swg.SwgLabel;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgProgressBar;
import ext.lib.swg.SwgUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class ScfClientUpdateMonitorPanel extends SwgPanel
{
	private static final long serialVersionUID = 6327237703440849533L;
	/**
	 * The four edge panels stay empty; their 8-pixel preferred sizes only form a margin around the
	 * center.
	 */
	SwgPanel northPanel = new SwgPanel();
	SwgPanel southPanel = new SwgPanel();
	SwgPanel westPanel = new SwgPanel();
	SwgPanel eastPanel = new SwgPanel();
	SwgPanel centerPanel = new SwgPanel();
	SwgPanel downloadPanel;
	public SwgLabel statusLabel = new SwgLabel("", SwingConstants.CENTER);
	public SwgLabel fileNameLabel = new SwgLabel();
	public SwgLabel fileSizeLabel = new SwgLabel();
	public SwgLabel restTimeLabel = new SwgLabel();
	public SwgProgressBar progressBar = new SwgProgressBar();
	Window window;

	public ScfClientUpdateMonitorPanel()throws Exception
	{
		this.downloadPanel = new SwgPanel();
		this.downloadPanel.setBorderTitle("");

		setLayout(new BorderLayout());
		this.northPanel.setPreferredSize(new Dimension(0, 8));
		add(this.northPanel, BorderLayout.NORTH);
		this.southPanel.setPreferredSize(new Dimension(0, 8));
		add(this.southPanel, BorderLayout.SOUTH);
		this.westPanel.setPreferredSize(new Dimension(8, 0));
		add(this.westPanel, BorderLayout.WEST);
		this.eastPanel.setPreferredSize(new Dimension(8, 0));
		add(this.eastPanel, BorderLayout.EAST);

		add(this.centerPanel, BorderLayout.CENTER);
		// A 1 by 1 grid makes the download panel fill the whole center area.
		this.centerPanel.setLayout(new GridLayout(1, 1, 16, 16));
		this.centerPanel.add(this.downloadPanel);

		initComponent();
	}

	public void initComponent()
	{
		// Row height and gaps come from the current font, so the layout scales with it.
		int rowHeight = SwgUtil.getTextFieldHeight(getFont(), null);
		int rowGap = SwgUtil.getRowDiff(getFont());
		int colGap = SwgUtil.getColDiff(getFont());
		int c1x = 0;
		int c1w = 120;
		// The value column starts right after the 120-pixel caption column plus one column gap.
		int c2x = c1x+c1w+colGap;
		// Rows advance by rowHeight plus rowGap. With rowHeight 20 and rowGap 4, status sits at 20
		// and, after one skipped row, the first caption row at 68.
		int ly = rowHeight;
		SwgUtil.setLocation(this.downloadPanel, this.statusLabel, c1x, ly, 380.0, rowHeight);
		this.statusLabel.setText("\u30a2\u30c3\u30d7\u30c7\u30fc\u30bf\u3092\u30c0\u30a6\u30f3\u30ed\u30fc\u30c9\u4e2d\u3067\u3059\u3002");
		ly += rowHeight+rowGap;
		// The second advance leaves an empty row between the status line and the captions.
		ly += rowHeight+rowGap;
		SwgUtil.setLocation(this.downloadPanel, new JLabel("\u30d5\u30a1\u30a4\u30eb \uff1a ", SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this.downloadPanel, this.fileNameLabel, c2x, ly, 300.0, rowHeight);
		ly += rowHeight+rowGap;
		SwgUtil.setLocation(this.downloadPanel, new JLabel("\u30b5\u30a4\u30ba\uff1a ", SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this.downloadPanel, this.fileSizeLabel, c2x, ly, 300.0, rowHeight);
		ly += rowHeight+rowGap;
		SwgUtil.setLocation(this.downloadPanel, new JLabel("\u6b8b\u308a\u6642\u9593\uff1a ", SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this.downloadPanel, this.restTimeLabel, c2x, ly, 300.0, rowHeight);
		ly += rowHeight+rowGap;
		// Another double advance leaves a blank row above the progress bar.
		ly += rowHeight+rowGap;
		// The bar is inset 40 pixels and 330 wide.
		SwgUtil.setLocation(this.downloadPanel, this.progressBar, c1x+40, ly, 330.0, rowHeight);
	}

	/**
	 * The panel has no actions of its own, so events are ignored.
	 */
	@Override
	protected void actionPerformed2(ActionEvent ev)
	{
	}

	@Override
	public void close()throws Exception
	{
		// window is set only by showAsFrame, so this depends on that call having run.
		this.window.dispose();
	}

	public void showAsFrame()throws Exception
	{
		SwgFrame frame = new SwgFrame();
		frame.getContentPane().add(this, BorderLayout.CENTER);
		frame.setResizable(false);
		// With the default close disabled, the user cannot close the frame; it goes away through
		// close.
		frame.setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
		String s = "download";
		frame.setTitle(s);
		frame.setIconImage(AwtImageHelper.getWindowIconImage());
		this.window = frame;
		// The frame is sized 460 by 260 and centered before it is shown.
		SwgUtil.setCenter(this.window, 460.0, 260.0);
		this.window.setVisible(true);
	}
}
