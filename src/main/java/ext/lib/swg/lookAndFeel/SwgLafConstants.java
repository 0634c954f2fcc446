package ext.lib.swg.lookAndFeel;

/**
 * ルックアンドフィールの定数です。
 */
public final class SwgLafConstants {

	/** ルックアンドフィールのテーマ名です(GTK, Windows, Macintosh はそのOSでのみ使えます)。 */
	public static final String[] themeNames = { "Metal", "Nimbus", "Motif", "GTK", "Windows", "Macintosh" };

	/** Metal ルックアンドフィールのテーマ名です。 */
	public static final String[] metalThemeNames = { "Steel", "Ocean" };

	private SwgLafConstants() {
	}
}
