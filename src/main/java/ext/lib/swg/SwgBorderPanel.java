package ext.lib.swg;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;

/**
 * 上下左右と中央にパネルを持つ、BorderLayoutのパネルです。
 * <br>
 * 内容は centerPanel に配置し、ボタンなどは southPanel に配置します。
 * イベント処理は actionListener を登録し、actionPerformed2 をオーバーライドしてください。
 */
public class SwgBorderPanel extends SwgPanel {
	private static final long serialVersionUID = 1L;

	/** 上側のパネルです。 */
	public JPanel northPanel = new JPanel();

	/** 下側のパネルです。 */
	public JPanel southPanel = new JPanel();

	/** 右側のパネルです。 */
	public JPanel eastPanel = new JPanel();

	/** 左側のパネルです。 */
	public JPanel westPanel = new JPanel();

	/** 中央のパネルです。 */
	public JPanel centerPanel = new JPanel();

	public SwgBorderPanel() {
		super();
		setLayout(new BorderLayout());
		add(northPanel, BorderLayout.NORTH);
		add(southPanel, BorderLayout.SOUTH);
		add(eastPanel, BorderLayout.EAST);
		add(westPanel, BorderLayout.WEST);
		add(centerPanel, BorderLayout.CENTER);
	}

	/**
	 * 中央パネルの周囲の余白(上下の高さ、左右の幅)を設定します。
	 * @param north 上側パネルの高さ
	 * @param south 下側パネルの高さ
	 * @param west 左側パネルの幅
	 * @param east 右側パネルの幅
	 */
	public void setBorderSize(int north, int south, int west, int east) {
		northPanel.setPreferredSize(new Dimension(0, north));
		southPanel.setPreferredSize(new Dimension(0, south));
		eastPanel.setPreferredSize(new Dimension(east, 0));
		westPanel.setPreferredSize(new Dimension(west, 0));
		revalidate();
	}
}
