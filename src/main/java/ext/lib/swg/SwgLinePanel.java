package ext.lib.swg;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * 区切り線(水平線)を描くパネルです。
 */
public class SwgLinePanel extends JPanel {
	private static final long serialVersionUID = 1L;

	public SwgLinePanel() {
		super();
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		int y = getHeight() / 2 - 1;
		Color shadow = UIManager.getColor("Separator.foreground");
		Color highlight = UIManager.getColor("Separator.background");
		g.setColor(shadow != null ? shadow : Color.GRAY);
		g.drawLine(0, y, getWidth(), y);
		g.setColor(highlight != null ? highlight : Color.WHITE);
		g.drawLine(0, y + 1, getWidth(), y + 1);
	}
}
