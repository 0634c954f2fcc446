package ext.lib.swg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.junit.jupiter.api.Test;

/**
 * SwgFormLayout: 出力条件画面(ラベル右揃えのフォーム)、ボタンバー(横並び)、単位外の部品の配置と必要な大きさ
 */
class SwgFormLayoutTest {

	private static <T extends JComponent> T sized(T component, int width, int height) {
		component.setPreferredSize(new Dimension(width, height));
		return component;
	}

	private static void layout(JPanel panel) {
		panel.setSize(panel.getPreferredSize());
		panel.doLayout();
	}

	@Test
	void formPutsLabelsInOneColumnAndControlsRightOfThem() {
		SwgBorderPanel borderPanel = new SwgBorderPanel();
		SwgFormLayout formLayout = new SwgFormLayout();
		borderPanel.centerPanel.setLayout(formLayout);
		SwgLabel label1 = sized(new SwgLabel("出力先", SwingConstants.RIGHT), 60, 20);
		SwgLabel label2 = sized(new SwgLabel("形式", SwingConstants.RIGHT), 40, 20);
		Component field = sized(new JTextField(), 200, 24);
		Component button = sized(new SwgButton("..."), 30, 24);
		Component combo = sized(new SwgComboBox(), 120, 22);
		SwgComponentUnit unit1 = new SwgComponentUnit(label1, field, button);
		formLayout.componentUnitList.add(unit1);
		formLayout.componentUnitList.add(new SwgComponentUnit(label2, combo));

		// 余白4, 間隔4: 幅 4+60+4+200+4+30+4, 高さ 4+24+4+22+4
		assertEquals(new Dimension(306, 58), borderPanel.centerPanel.getPreferredSize());
		layout(borderPanel.centerPanel);
		// 部品はレイアウトがパネルへ追加します。
		assertSame(borderPanel.centerPanel, combo.getParent());
		assertEquals(new Rectangle(4, 4, 60, 24), label1.getBounds());
		assertEquals(new Rectangle(68, 4, 200, 24), field.getBounds());
		assertEquals(new Rectangle(272, 4, 30, 24), button.getBounds());
		// 短いラベルも同じ幅(右揃えで揃う)
		assertEquals(new Rectangle(4, 32, 60, 22), label2.getBounds());
		assertEquals(new Rectangle(68, 32, 120, 22), combo.getBounds());

		// 単位をリストから外すと、その部品はパネルから除かれ、後の行が詰まります。
		formLayout.componentUnitList.remove(unit1);
		layout(borderPanel.centerPanel);
		assertNull(field.getParent());
		assertEquals(2, borderPanel.centerPanel.getComponentCount());
		assertEquals(new Rectangle(4, 4, 40, 22), label2.getBounds());
	}

	@Test
	void horizontalLayoutLinesUpUnitsWithUnitSpace() {
		SwgFormLayout formLayout = new SwgFormLayout(SwgFormLayout.HORIZONTAL);
		formLayout.unitSpace = 10;
		formLayout.topMargin = 2;
		JPanel panel = new JPanel(formLayout);
		Component button1 = sized(new SwgButton(), 24, 24);
		Component button2 = sized(new SwgButton(), 24, 24);
		Component label = sized(new SwgLabel("件数"), 40, 18);
		Component count = sized(new SwgLabel("100"), 30, 18);
		formLayout.componentUnitList.add(new SwgComponentUnit(button1));
		formLayout.componentUnitList.add(new SwgComponentUnit(button2));
		formLayout.componentUnitList.add(new SwgComponentUnit(label, count));

		// 4+24+10+24+10+40+4+30+10, 2+24
		assertEquals(new Dimension(156, 26), panel.getPreferredSize());
		layout(panel);
		assertEquals(new Rectangle(4, 2, 24, 24), button1.getBounds());
		assertEquals(new Rectangle(38, 2, 24, 24), button2.getBounds());
		assertEquals(new Rectangle(72, 2, 40, 18), label.getBounds());
		assertEquals(new Rectangle(116, 2, 30, 18), count.getBounds());
	}

	@Test
	void componentAddedDirectlyIsPlacedAfterTheUnits() {
		SwgFormLayout formLayout = new SwgFormLayout();
		JPanel panel = new JPanel(formLayout);
		Component label = sized(new SwgLabel("状態"), 40, 20);
		formLayout.componentUnitList.add(new SwgComponentUnit(label));
		// 経過時間の表示部品のように、制約付きでパネルへ直接追加した部品
		Component control = sized(new JPanel(), 100, 30);
		panel.add(control, "Center");

		assertEquals(new Dimension(108, 58), panel.getPreferredSize());
		layout(panel);
		assertEquals(new Rectangle(4, 4, 40, 20), label.getBounds());
		assertEquals(new Rectangle(4, 28, 100, 30), control.getBounds());
	}
}
