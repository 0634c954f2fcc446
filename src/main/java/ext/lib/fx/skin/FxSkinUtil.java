/*
 * Looks up a color in the current Swing look-and-feel defaults and converts it to a JavaFX color;
 * also returns one shared skin object created when the class loads.
 */
package ext.lib.fx.skin;

import ext.lib.fx.util.FxColorUtil;

import javafx.scene.paint.Color;

import javax.swing.UIDefaults;
import javax.swing.UIManager;

public class FxSkinUtil {
	static FxSkinDefault fxSkin = new FxSkinDefault();

	private FxSkinUtil() {
	}

	public static Color getColorByKey(String uiKey) throws Exception {
		final UIDefaults uiDefaults = UIManager.getLookAndFeelDefaults();
		Object value = uiDefaults.get(uiKey);
		// A missing key falls back to black, and a value that is not an AWT color fails the cast
		// below.
		if (value == null) {
			value = java.awt.Color.BLACK;
		}
		final java.awt.Color awtColor = (java.awt.Color) value;

		final Color color = FxColorUtil.convFromAwt(awtColor);
		return color;
	}

	public static FxSkinDefault getSkin() throws Exception {
		return fxSkin;
	}

}
