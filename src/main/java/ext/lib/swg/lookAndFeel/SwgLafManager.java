package ext.lib.swg.lookAndFeel;

import ext.base.log.BcLoggableObject;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Window;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.metal.OceanTheme;

/**
 * ルックアンドフィール(テーマ、フォント)を管理します。
 * <br>
 * テーマ名は SwgLafConstants.themeNames、SwgLafConstants.metalThemeNames、SwgLafNimrodUtil.ThemeNames のいずれかです。
 */
public class SwgLafManager extends BcLoggableObject {
	private static final long serialVersionUID = 1L;

	private static final class SingletonHolder {
		private static final SwgLafManager instance = new SwgLafManager();
	}

	public static SwgLafManager getInstance() {
		return SingletonHolder.instance;
	}

	/** コンソールの背景色です。 */
	public Color consoleBgColor = new Color(0x20, 0x20, 0x20);

	/** コンソールの文字色です。 */
	public Color consoleFgColor = new Color(0xE0, 0xE0, 0xE0);

	/** 編集可能なテキストフィールドの背景色です。 */
	public Color textField_EditablBg = Color.WHITE;

	/** 編集不可のテキストフィールドの背景色です。 */
	public Color textField_NotEditablBg = new Color(0xEE, 0xEE, 0xEE);

	/** 画面部品のフォントです。 */
	public Font font = new Font(Font.DIALOG, Font.PLAIN, 12);

	/** 設定中のテーマ名です。 */
	protected String themeName;

	protected List<SwgLafEventHandler> lafEventHandlerList = new CopyOnWriteArrayList<>();

	private SwgLafManager() {
	}

	/**
	 * テーマを設定し、画面に反映します。
	 * @param rootComponent テーマを反映するルートコンポーネント(null可。表示中のウィンドウには全て反映します)
	 * @param themeName テーマ名
	 */
	public void setTheme(Component rootComponent, String themeName) throws Exception {
		SwgLafNimrodUtil.ThemeNames nimrodTheme = null;
		for (SwgLafNimrodUtil.ThemeNames value : SwgLafNimrodUtil.ThemeNames.values()) {
			if (value.name().equals(themeName)) {
				nimrodTheme = value;
			}
		}
		if (nimrodTheme != null) {
			SwgLafNimrodUtil.setTheme(SwgLafNimrodUtil.createTheme(nimrodTheme));
		} else if ("Steel".equals(themeName)) {
			MetalLookAndFeel.setCurrentTheme(new DefaultMetalTheme());
			UIManager.setLookAndFeel(new MetalLookAndFeel());
		} else if ("Ocean".equals(themeName) || "Metal".equals(themeName)) {
			MetalLookAndFeel.setCurrentTheme(new OceanTheme());
			UIManager.setLookAndFeel(new MetalLookAndFeel());
		} else {
			UIManager.setLookAndFeel(toLookAndFeelClassName(themeName));
		}
		this.themeName = themeName;
		Color background = UIManager.getColor("TextField.background");
		if (background != null) {
			textField_EditablBg = new Color(background.getRGB());
		}
		Color inactiveBackground = UIManager.getColor("TextField.inactiveBackground");
		if (inactiveBackground != null) {
			textField_NotEditablBg = new Color(inactiveBackground.getRGB());
		}
		updateUI(rootComponent);
		fireLafChanged();
	}

	/**
	 * フォントサイズを設定します。テーマ設定後であれば画面に反映します。
	 */
	public void setFontSize(int fontSize) throws Exception {
		font = font.deriveFont((float) fontSize);
		if (themeName != null) {
			updateUI(null);
			fireLafChanged();
		}
	}

	/**
	 * ルックアンドフィール変更のハンドラを登録します。
	 */
	public void addLafEventHandler(SwgLafEventHandler lafEventHandler) {
		if (!lafEventHandlerList.contains(lafEventHandler)) {
			lafEventHandlerList.add(lafEventHandler);
		}
	}

	/**
	 * テーマ名からルックアンドフィールのクラス名を求めます。
	 */
	protected String toLookAndFeelClassName(String themeName) throws Exception {
		String name = "Macintosh".equals(themeName) ? "Mac OS X" : themeName;
		for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
			if (info.getName().equals(name)) {
				return info.getClassName();
			}
		}
		for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
			if (info.getName().startsWith(name) || info.getName().endsWith(name)) {
				return info.getClassName();
			}
		}
		throw new Exception("Look and Feel not found. themeName=" + themeName);
	}

	/**
	 * フォントを反映し、ルートコンポーネントと表示中のウィンドウを再描画します。
	 */
	protected void updateUI(Component rootComponent) throws Exception {
		// UIResource のフォントにすると、次のテーマ・サイズ変更時にも置き換わります。
		FontUIResource fontUIResource = new FontUIResource(font);
		SwgLafUtil.setFont(fontUIResource);
		// Nimbus はルックアンドフィールの既定値 defaultFont から部品のフォントを作ります。
		UIManager.getLookAndFeelDefaults().put("defaultFont", fontUIResource);
		LookAndFeel lookAndFeel = UIManager.getLookAndFeel();
		getLogger().debug("Look and Feel=" + (lookAndFeel == null ? null : lookAndFeel.getName()) + " theme=" + themeName + " font=" + font);
		if (rootComponent != null) {
			SwingUtilities.updateComponentTreeUI(rootComponent);
		}
		for (Window window : Window.getWindows()) {
			SwingUtilities.updateComponentTreeUI(window);
		}
	}

	protected void fireLafChanged() {
		for (SwgLafEventHandler lafEventHandler : lafEventHandlerList) {
			try {
				lafEventHandler.lafChanged(font.getSize(), themeName);
			} catch (Exception ex) {
				getLogger().error(ex);
			}
		}
	}
}
