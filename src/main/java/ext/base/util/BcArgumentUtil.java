package ext.base.util;

/**
 * コマンドライン引数ユーティリティ
 */
public final class BcArgumentUtil {

	/** 値の無いオプション(フラグ)に対して返す値 */
	private static final String FLAG_VALUE = "true";

	private BcArgumentUtil() {
	}

	/**
	 * オプションの値を取得します。<br>
	 * "-name value" 形式(次の要素が値)と "-name=value" 形式に対応します。
	 * オプションが最後の要素か、次の要素が別のオプション("-"+英字で始まる)の場合はフラグとみなし "true" を返します。
	 * @param args メイン引数
	 * @param name オプション名(例 "-appRootDir")
	 * @return 値。オプションが無い場合は null
	 */
	public static String getArgumentValue(String[] args, String name) {
		if (args == null || name == null) {
			return null;
		}
		for (int i = 0; i < args.length; i++) {
			String arg = args[i];
			if (arg == null) {
				continue;
			}
			if (arg.equals(name)) {
				if (i + 1 < args.length && args[i + 1] != null && !isOption(args[i + 1])) {
					return args[i + 1];
				}
				return FLAG_VALUE;
			}
			if (arg.startsWith(name + "=")) {
				return arg.substring(name.length() + 1);
			}
		}
		return null;
	}

	private static boolean isOption(String arg) {
		return arg.length() >= 2 && arg.charAt(0) == '-' && Character.isLetter(arg.charAt(1));
	}
}
