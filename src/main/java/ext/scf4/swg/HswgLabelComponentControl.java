package ext.scf4.swg;

import ext.lib.swg.SwgArrangementHint;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * ラベルと部品を横に並べるコントロール
 */
public class HswgLabelComponentControl extends JPanel {
	private static final long serialVersionUID = -1786032316985418519L;

	protected JLabel label;

	protected FlowLayout flowLayout = new FlowLayout(FlowLayout.LEFT, 4, 0);

	public HswgLabelComponentControl(String labelText) {
		setLayout(flowLayout);
		setOpaque(false);
		label = new JLabel(labelText, SwingConstants.RIGHT);
		add(label);
	}

	/**
	 * ラベルの右に部品を追加します。
	 * @param component 部品
	 */
	public void addComponent(Component component) {
		add(component);
	}

	/**
	 * 配置の目安（ラベル幅、部品の間隔、行の高さ）を適用します。
	 * @param arrangementHint 配置の目安
	 */
	public void setArrangementHint(SwgArrangementHint arrangementHint) {
		flowLayout.setHgap(arrangementHint.columnSpace);
		int height = Math.max(arrangementHint.rowHeight, label.getPreferredSize().height);
		label.setPreferredSize(new Dimension(Math.max(arrangementHint.labelWidth, label.getPreferredSize().width), height));
		revalidate();
	}
}
