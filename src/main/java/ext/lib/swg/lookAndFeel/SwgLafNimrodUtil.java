package ext.lib.swg.lookAndFeel;

import com.nilo.plaf.nimrod.NimRODLookAndFeel;
import com.nilo.plaf.nimrod.NimRODTheme;

import java.awt.Color;
import java.io.InputStream;
import java.util.Properties;

import javax.swing.UIManager;

/**
 * NimROD ルックアンドフィールのユーティリティです。
 */
public final class SwgLafNimrodUtil {

	/**
	 * 用意されている NimROD のテーマです(主色、副色)。
	 */
	public enum ThemeNames {
		NimROD(new Color(0x6A8DB8), new Color(0xD8D8D8)),
		Snow(new Color(0x8AA7C8), new Color(0xF2F2F2)),
		Forest(new Color(0x5E8C5A), new Color(0xDCE3D5)),
		Burgundy(new Color(0x9C4A5A), new Color(0xE6DADA)),
		Sand(new Color(0xB08A4E), new Color(0xEDE6D6));

		/** 主色です。 */
		public final Color primary;

		/** 副色です。 */
		public final Color secondary;

		ThemeNames(Color primary, Color secondary) {
			this.primary = primary;
			this.secondary = secondary;
		}
	}

	private SwgLafNimrodUtil() {
	}

	/**
	 * NimROD のテーマファイル(プロパティ形式。nimrodlf.p2, nimrodlf.s2, nimrodlf.b, nimrodlf.w に "#RRGGBB")からテーマを作ります。
	 */
	public static NimRODTheme createTheme(InputStream is) throws Exception {
		Properties properties = new Properties();
		try (InputStream in = is) {
			properties.load(in);
		}
		NimRODTheme theme = new NimRODTheme();
		String value = properties.getProperty("nimrodlf.p2");
		if (value != null) {
			theme.setPrimary(Color.decode(value.trim()));
		}
		value = properties.getProperty("nimrodlf.s2");
		if (value != null) {
			theme.setSecondary(Color.decode(value.trim()));
		}
		value = properties.getProperty("nimrodlf.b");
		if (value != null) {
			theme.setBlack(Color.decode(value.trim()));
		}
		value = properties.getProperty("nimrodlf.w");
		if (value != null) {
			theme.setWhite(Color.decode(value.trim()));
		}
		return theme;
	}

	/**
	 * 用意されているテーマを作ります。
	 */
	public static NimRODTheme createTheme(ThemeNames themeName) {
		NimRODTheme theme = new NimRODTheme();
		theme.setPrimary(themeName.primary);
		theme.setSecondary(themeName.secondary);
		return theme;
	}

	/**
	 * NimROD ルックアンドフィールをテーマ付きで設定します。
	 */
	public static void setTheme(NimRODTheme theme) throws Exception {
		NimRODLookAndFeel.setCurrentTheme(theme);
		UIManager.setLookAndFeel(new NimRODLookAndFeel());
	}
}
