package ext.base.runtime;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 実行環境(JVM/OS)関連のユーティリティ.
 * <p>
 * BcLogUtil の静的初期化から呼ばれるため、クラス初期化時にログ出力しないこと.
 *
 */
public final class BcRuntimeUtil {

	/**
	 * OS種別.
	 */
	public enum OsType {
		Windows,
		Mac,
		Linux,
		Other
	}

	private BcRuntimeUtil() {
	}

	/**
	 * -jar オプションで起動されたJARファイルのURLを取得します.
	 *
	 * @return JARファイルのURL. -jar で起動されていない場合は null
	 */
	public static URL getStartJarUrl() {
		String classPath = System.getProperty("java.class.path");
		String command = System.getProperty("sun.java.command");
		if (classPath == null || command == null || classPath.isEmpty()) {
			return null;
		}
		// -jar 起動時は java.class.path がJARファイル1つだけで、コマンドの先頭もそのJARになる
		if (classPath.contains(File.pathSeparator) || !command.startsWith(classPath)) {
			return null;
		}
		if (!classPath.toLowerCase(Locale.ROOT).endsWith(".jar")) {
			return null;
		}
		try {
			return new File(classPath).getAbsoluteFile().toURI().toURL();
		} catch (Exception ex) {
			return null;
		}
	}

	/**
	 * ユーザディレクトリ(user.dir)を取得します.
	 * @return ユーザディレクトリ
	 */
	public static File getUserDir() {
		return new File(System.getProperty("user.dir"));
	}

	/**
	 * ユーザのホームディレクトリ(user.home)を取得します.
	 * @return ホームディレクトリ
	 */
	public static File getUserHomeDir() {
		return new File(System.getProperty("user.home"));
	}

	/**
	 * 実行中のプロセスIDを取得します.
	 * @return プロセスID
	 */
	public static long getProcessId() {
		return ProcessHandle.current().pid();
	}

	/**
	 * 指定ディレクトリ配下のJAR/ZIPファイルをクラスパスに加えたクラスローダを生成します.
	 * <p>
	 * Java 9 以降ではシステムクラスローダへの追加ができないため、parent を親とする新しいクラスローダを返します.
	 *
	 * @param parent 親クラスローダ
	 * @param dir JARファイルを格納したディレクトリ(サブディレクトリも対象)
	 * @return JARファイルを読み込むクラスローダ
	 * @throws Exception 例外
	 */
	public static ClassLoader addClassPath(ClassLoader parent, File dir) throws Exception {
		JarFileVisitor jarFileVisitor = new JarFileVisitor();
		jarFileVisitor.fileList = new ArrayList<File>();
		Files.walkFileTree(dir.toPath(), jarFileVisitor);

		List<File> fileList = jarFileVisitor.fileList;
		URL[] urls = new URL[fileList.size()];
		for (int i = 0; i < fileList.size(); i++) {
			urls[i] = fileList.get(i).toURI().toURL();
		}
		return new URLClassLoader(urls, parent);
	}

	/**
	 * Javaのバージョン(java.version)を取得します.
	 * @return バージョン文字列
	 */
	public static String getJavaVersion() {
		return System.getProperty("java.version");
	}

	/**
	 * 実行中のJavaが 1.8 以降かを判定します.
	 * @return 1.8 以降の場合 true
	 */
	public static boolean isJava_1_8() {
		String version = System.getProperty("java.specification.version", "");
		try {
			if (version.startsWith("1.")) {
				return Integer.parseInt(version.substring(2)) >= 8;
			}
			int dot = version.indexOf('.');
			return Integer.parseInt(dot < 0 ? version : version.substring(0, dot)) >= 8;
		} catch (NumberFormatException ex) {
			return false;
		}
	}

	/**
	 * OS種別を取得します.
	 * @return OS種別
	 */
	public static OsType getOsType() {
		String osName = System.getProperty("os.name", "").toLowerCase(Locale.ROOT);
		if (osName.startsWith("windows")) {
			return OsType.Windows;
		}
		if (osName.startsWith("mac")) {
			return OsType.Mac;
		}
		if (osName.startsWith("linux")) {
			return OsType.Linux;
		}
		return OsType.Other;
	}

	/**
	 * バイト数を単位付きの文字列(B, KB, MB, GB, TB)に変換します.
	 * <p>
	 * 例: 512 → "512 B", 1536 → "1.5 KB"
	 *
	 * @param size バイト数
	 * @return 単位付きの文字列
	 */
	public static String toByteString(long size) {
		String[] units = {"B", "KB", "MB", "GB", "TB", "PB"};
		if (Math.abs(size) < 1024) {
			return size + " " + units[0];
		}
		double value = size;
		int unitIndex = 0;
		while (Math.abs(value) >= 1024 && unitIndex < units.length - 1) {
			value /= 1024;
			unitIndex++;
		}
		return String.format(Locale.ROOT, "%.1f %s", value, units[unitIndex]);
	}
}
