package ext.module.xdts.swg;

import ext.lib.swg.SwgBorderPanel;
import ext.lib.swg.SwgFrame;
import ext.lib.swg.SwgScrollPane;
import ext.lib.swg.SwgUtil;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JSplitPane;
import javax.swing.WindowConstants;

/**
 * 2 つのテーブル（XdtsTablePanelCompare）を左右に並べて比較するパネル。縦スクロールは左右で連動する。
 */
public class XdtsTableComparePanel extends SwgBorderPanel {
	private static final long serialVersionUID = 1L;

	XdtsTablePanelCompare tableView1;
	XdtsTablePanelCompare tableView2;

	protected Window window;

	public XdtsTableComparePanel() throws Exception {
	}

	/** tableView1, tableView2 を設定した後に呼ぶ */
	public void init() throws Exception {
		setBorderSize(4, 4, 4, 4);
		SwgScrollPane scrollPane1 = new SwgScrollPane();
		scrollPane1.getViewport().add(tableView1);
		SwgScrollPane scrollPane2 = new SwgScrollPane();
		scrollPane2.getViewport().add(tableView2);
		scrollPane2.getVerticalScrollBar().setModel(scrollPane1.getVerticalScrollBar().getModel());

		JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, scrollPane1, scrollPane2);
		splitPane.setResizeWeight(0.5);
		centerPanel.setLayout(new BorderLayout());
		centerPanel.add(splitPane, BorderLayout.CENTER);
	}

	@Override
	public void close() throws Exception {
		window.dispose();
	}

	public void showAsFrame() throws Exception {
		SwgFrame frame = new SwgFrame();
		frame.getContentPane().add(this, BorderLayout.CENTER);
		frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		frame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent ev) {
				try {
					close();
				} catch (Exception ex) {
					handleException(ex);
				}
			}
		});
		frame.setTitle("CSV比較");
		window = frame;
		SwgUtil.setCenter(frame, 1200.0, 800.0);
		frame.setVisible(true);
	}
}
