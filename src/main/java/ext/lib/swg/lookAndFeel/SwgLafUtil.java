/*
 * Static helpers around Swing's UIManager defaults: printing every key and value for debugging,
 * replacing every font entry, and choosing a default theme name by operating system.
 */
package ext.lib.swg.lookAndFeel;

import ext.base.runtime.BcRuntimeUtil;

import java.awt.Font;
import java.util.Enumeration;
import java.util.Map;

import javax.swing.UIDefaults;
import javax.swing.UIManager;

/**
 * SwgLafUtilクラス
 */
public class SwgLafUtil {

	/**
	 * Static-only; no instances are created.
	 */
	private SwgLafUtil() {

	}

	/**
	 * デバッグ用にUIDefaultsのキーと値を一覧出力する
	 * @throws Exception 例外
	 */
	public static void keyList() throws Exception {

		UIDefaults uiDefaults = UIManager.getDefaults();

		Enumeration keys = uiDefaults.keys();

		while (keys.hasMoreElements()) {
			Object value = keys.nextElement();
			// Prints the key right-aligned in 50 columns, then its value as UIManager currently
			// resolves it.
			System.out.printf("%50s : %s\n", value, UIManager.get(value));
		}

	}

	/**
	 * UIDefaultsのキーの末尾が".font"の項目にフォントをセットする
	 * @param font フォント
	 * @throws Exception 例外
	 */
	public static void setFont(Font font) throws Exception{

		for (Map.Entry<?, ?> entry : UIManager.getDefaults().entrySet()) {


			// Matches on the key text, so Button.font and Label.font are replaced while
			// Label.foreground is left alone; components take the new font when their UI is next
			// installed or updated.
			if(entry.getKey().toString().endsWith(".font")) {
				UIManager.put(entry.getKey(), font);
			}

		}

	}

	/**
	 * OSのデフォルトテーマを取得する
	 * <pre>
	 * 	Windows、Mac以外はNimbusとする
	 * </pre>
	 * @return テーマ名
	 * @throws Exception 例外
	 */

	public static String getDefaultThemeName() throws Exception {


		BcRuntimeUtil.OsType osType = BcRuntimeUtil.getOsType();

		// Fallback for every OS other than Windows and Mac, including Linux.
		String themeName = "Nimbus";

		if(osType == BcRuntimeUtil.OsType.Windows) {
			themeName = "Windows";
		}else if(osType == BcRuntimeUtil.OsType.Mac) {
			themeName = "Macintosh";
		}

		return themeName;
	}

}
