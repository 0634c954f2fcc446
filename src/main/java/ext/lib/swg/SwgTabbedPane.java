/*
 * Tabbed pane that can give each new tab a close button. closeIconEnabled loads or clears a shared
 * icon, and addTab checks that icon. With an icon, the tab header becomes a small panel holding
 * the title label and an icon-sized button that removes that tab; without one, a plain JTabbedPane
 * tab is added. The delayed-evaluation flag is only stored and returned here.
 */
package ext.lib.swg;

import ext.lib.awt.AwtImageHelper;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * タブの閉じるボタンが設定可能です。
 */
public class SwgTabbedPane extends JTabbedPane {
	private static final long serialVersionUID = 2853643249591819890L;

	protected ImageIcon closeIcon;

	protected boolean delayedEvaluationEnabled; 
	
	/**
	 * コンストラクタです。
	 */
	public SwgTabbedPane() {
		super();
	}

	/**
	 * コンストラクタです。
	 * 
	 * @param tabPlacement タブの位置を示す定数。javax.swing.SwingConstants.TOP、javax.swing.SwingConstants.BOTTOM、
	 *            javax.swing.SwingConstants.LEFT、javax.swing.SwingConstants.RIGHT
	 */
	public SwgTabbedPane(int tabPlacement){
		super(tabPlacement);
	}

	/**
	 * コンストラクタです。
	 * 
	 * @param tabPlacement タブの位置を示す定数。javax.swing.SwingConstants.TOP、javax.swing.SwingConstants.BOTTOM、
	 *            javax.swing.SwingConstants.LEFT、javax.swing.SwingConstants.RIGHT
	 * @param tabLayoutPolicy SCROLL_TAB_LAYOUTまたはWRAP_TAB_LAYOUTのいずれか
	 */
	public SwgTabbedPane(int tabPlacement, int tabLayoutPolicy){
		super(tabPlacement, tabLayoutPolicy);
	}

	/**
	 * 「×」ボタン付きのタブを新規追加します。<br>
	 * 閉じるアイコンが設定されていない場合は通常のタブを追加します。
	 * 
	 * @param title タブのタイトル
	 * @param component	タブに表示するコンポーネント。
	 */
	@Override
	public void addTab(String title, final Component component) {

		// The icon is checked on each call, so switching it on or off only affects tabs added
		// afterwards.
		if (closeIcon == null) {
			super.addTab(title, component);
			return;
		}

		JPanel tab = new JPanel(new BorderLayout());
		tab.setOpaque(false);
		JLabel label = new JLabel(title);
		// The 4-pixel right gap keeps the title away from the button.
		label.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 4));

		// The button is given the icon's own width and height.
		Dimension buttonSize = new Dimension(closeIcon.getIconWidth(), closeIcon.getIconHeight());
		JButton button = new JButton(closeIcon);
		button.setPreferredSize(buttonSize);
		button.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ev) {
				// The index is looked up at click time because closing other tabs shifts indices;
				// an index captured when the tab was added could point at a different tab by then.
				removeTabAt(indexOfComponent(component));
			}
		});

		tab.add(label, BorderLayout.WEST);
		tab.add(button, BorderLayout.EAST);
		tab.setBorder(BorderFactory.createEmptyBorder(2, 1, 1, 1));

		// The title is null here because the custom header component shows it instead.
		super.addTab(null, component);
		// addTab appends, so getTabCount() - 1 is the index of the tab just added.
		setTabComponentAt(getTabCount() - 1, tab);
	}

	/**
	 * タブに閉じるボタンを設置します。
	 * 
	 * @param closeIconEnabled trueで設定します。
	 * @throws Exception
	 */
	public void closeIconEnabled(boolean closeIconEnabled) throws Exception {
		if (closeIconEnabled) {
			// Each call with true loads the image again and replaces the icon used for later tabs.
			Image image = AwtImageHelper.getImageAsIcon("cancel_64x64.png");
			ImageIcon imageIcon = new ImageIcon(image);
			closeIcon = imageIcon;
		} else {
			closeIcon = null;
		}
	}

	/**
	 * 遅延評価ステータスを返します。
	 * @return　遅延評価有無
	 */
	public boolean delayedEvaluationEnabled() {
		return this.delayedEvaluationEnabled;
	}

	/**
	 * 遅延評価有無を設定します
	 * @param delayedEvaluationEnabled 遅延評価有無
	 */
	public void setDelayedEvaluationEnabled(boolean delayedEvaluationEnabled) {
		this.delayedEvaluationEnabled = delayedEvaluationEnabled;
	}
}
