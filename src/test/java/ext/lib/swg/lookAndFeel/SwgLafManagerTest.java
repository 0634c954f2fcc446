package ext.lib.swg.lookAndFeel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.base.runtime.BcRuntimeUtil;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.metal.OceanTheme;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * SwgLafManager / SwgLafMenu: テーマとフォントサイズの切り替え後の UIManager の状態と、変更の通知(HswgLafHelper の保存元)
 */
class SwgLafManagerTest {

	private LookAndFeel savedLookAndFeel;

	/** 通知された "フォントサイズ テーマ名" */
	private final List<String> changes = new ArrayList<>();

	@BeforeEach
	void setUp() {
		savedLookAndFeel = UIManager.getLookAndFeel();
		SwgLafManager.getInstance().addLafEventHandler((fontSize, lafMode) -> changes.add(fontSize + " " + lafMode));
	}

	@AfterEach
	void restore() throws Exception {
		// 他のテストのため、既定のフォントサイズ・ルックアンドフィールに戻し、部品フォントの上書きを消します。
		changes.clear();
		SwgLafManager.getInstance().setFontSize(12);
		MetalLookAndFeel.setCurrentTheme(new OceanTheme());
		UIManager.setLookAndFeel(savedLookAndFeel);
		for (Object key : new ArrayList<>(UIManager.getDefaults().keySet())) {
			if (key.toString().endsWith(".font")) {
				UIManager.put(key, null);
			}
		}
	}

	@Test
	void savedFontSizeAndThemeAreAppliedAndReported() throws Exception {
		// HswgLafHelper.setup の順: フォントサイズ、テーマ
		JPanel root = new JPanel();
		JLabel label = new JLabel("label");
		root.add(label);
		SwgLafManager.getInstance().setFontSize(16);
		changes.clear();
		SwgLafManager.getInstance().setTheme(root, "Nimbus");

		assertEquals("Nimbus", UIManager.getLookAndFeel().getName());
		assertEquals(16, UIManager.getFont("Label.font").getSize());
		assertEquals(16, UIManager.getFont("TextField.font").getSize());
		assertEquals(16, UIManager.getLookAndFeelDefaults().getFont("defaultFont").getSize());
		assertEquals(16, label.getFont().getSize()); // ルート以下の部品にも反映
		assertEquals(16, new JLabel().getFont().getSize());
		assertEquals(List.of("16 Nimbus"), changes);
	}

	@Test
	void lafMenuSwitchesThemesAndFallsBackToTheDefaultTheme() throws Exception {
		JPanel root = new JPanel();
		JMenu lookAndFeelMenu = new SwgLafMenu().createMenu(new JMenu("表示"), root);
		SwgLafManager.getInstance().setFontSize(14);
		changes.clear();

		select(lookAndFeelMenu, "Steel");
		assertEquals("Metal", UIManager.getLookAndFeel().getName());
		assertEquals(14, UIManager.getFont("Label.font").getSize());
		assertEquals(DefaultMetalTheme.class, MetalLookAndFeel.getCurrentTheme().getClass());
		select(lookAndFeelMenu, "Ocean");
		assertEquals(OceanTheme.class, MetalLookAndFeel.getCurrentTheme().getClass());
		select(lookAndFeelMenu, SwgLafNimrodUtil.ThemeNames.Forest.name());

		// この OS にないルックアンドフィールは、OS の既定のテーマにします。
		boolean windows = BcRuntimeUtil.getOsType() == BcRuntimeUtil.OsType.Windows;
		assertEquals(windows, item(lookAndFeelMenu, "Windows").isEnabled());
		select(lookAndFeelMenu, windows ? "Macintosh" : "Windows");
		assertEquals(SwgLafUtil.getDefaultThemeName(), UIManager.getLookAndFeel().getName());
		assertEquals(List.of("14 Steel", "14 Ocean", "14 Forest", "14 " + SwgLafUtil.getDefaultThemeName()), changes);
	}

	private static JRadioButtonMenuItem item(JMenu menu, String text) {
		for (Component component : menu.getMenuComponents()) {
			if (component instanceof JRadioButtonMenuItem && text.equals(((JRadioButtonMenuItem) component).getText())) {
				return (JRadioButtonMenuItem) component;
			}
		}
		throw new AssertionError(text);
	}

	/** メニューの項目を選んだのと同じく、ラジオボタン項目を選択状態にします。 */
	private static void select(JMenu menu, String text) {
		item(menu, text).setSelected(true);
	}
}
