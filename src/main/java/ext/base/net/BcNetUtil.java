package ext.base.net;

import java.net.InetAddress;
import java.net.URI;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * ネットワーク/URI関連のユーティリティ.
 *
 */
public final class BcNetUtil {

	/** プロトコル(スキーム)の後に続く文字列 */
	public static final String PROTOCOL_suffix = "://";

	private BcNetUtil() {
	}

	/**
	 * "host:port" 形式の文字列を解析する.
	 * <p>
	 * SocketAddress.toString() の "hostname/ip:port" や "/ip:port" の場合は "/" の後ろ(IPアドレス)を採る.
	 * IPv6 の "[...]" は外す. ポートが無いか数値でない場合は -1.
	 *
	 * @param str 文字列
	 * @return アドレスとポート
	 */
	public static BcAddressPort parseAddressPort(String str) {
		BcAddressPort addressPort = new BcAddressPort();
		addressPort.port = -1;
		if (str == null) {
			return addressPort;
		}
		String text = str.trim();
		int slash = text.lastIndexOf('/');
		if (slash >= 0) {
			text = text.substring(slash + 1);
		}
		String address = text;
		String portStr = null;
		if (text.startsWith("[")) {
			// [IPv6]:port
			int close = text.indexOf(']');
			if (close > 0) {
				address = text.substring(1, close);
				if (text.startsWith(":", close + 1)) {
					portStr = text.substring(close + 2);
				}
			}
		} else if (text.indexOf(':') >= 0 && text.indexOf(':') == text.lastIndexOf(':')) {
			// host:port (コロンが複数の場合は括弧無しの IPv6 アドレスとみなす)
			int colon = text.indexOf(':');
			address = text.substring(0, colon);
			portStr = text.substring(colon + 1);
		}
		if (portStr != null) {
			try {
				addressPort.port = Integer.parseInt(portStr.trim());
			} catch (NumberFormatException ex) {
				addressPort.port = -1;
			}
		}
		addressPort.address = address;
		return addressPort;
	}

	/**
	 * ローカルホストのアドレス一覧を取得する.
	 * <p>
	 * 先頭は InetAddress.getLocalHost(). 取得できない場合はループバックアドレスだけを返す.
	 *
	 * @return アドレス一覧(空にはならない)
	 */
	public static List<InetAddress> getLocalHostAddressList() {
		List<InetAddress> list = new ArrayList<InetAddress>();
		try {
			InetAddress localHost = InetAddress.getLocalHost();
			list.add(localHost);
			for (InetAddress inetAddress : InetAddress.getAllByName(localHost.getHostName())) {
				if (!list.contains(inetAddress)) {
					list.add(inetAddress);
				}
			}
		} catch (Exception ex) {
			// 名前解決できない場合はループバックを使う
		}
		if (list.isEmpty()) {
			list.add(InetAddress.getLoopbackAddress());
		}
		return list;
	}

	/**
	 * ファイルを表すURI(file スキーム)かを判定する.
	 */
	public static boolean isFile(URI uri) {
		return "file".equalsIgnoreCase(uri.getScheme());
	}

	/**
	 * HTTP(S)のURIかを判定する.
	 */
	public static boolean isHttp(URI uri) {
		String scheme = uri.getScheme();
		return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
	}

	/**
	 * URIのパスの最後の要素(ファイル名)を取得する. 末尾の "/" は無視する.
	 *
	 * @param uri URI
	 * @return ファイル名(デコード済み). パスが無い場合は空文字
	 */
	public static String getFileName(URI uri) {
		String path = uri.getPath();
		if (path == null) {
			path = uri.getSchemeSpecificPart();
		}
		if (path == null) {
			return "";
		}
		while (path.length() > 1 && path.endsWith("/")) {
			path = path.substring(0, path.length() - 1);
		}
		return path.substring(path.lastIndexOf('/') + 1);
	}

	/**
	 * URIをPathに変換する.
	 * <p>
	 * file スキームの場合はそのファイルのPath, それ以外はURIのパス部分のPath.
	 *
	 * @param uri URI
	 * @return Path
	 */
	public static Path urlToPath(URI uri) {
		if (isFile(uri)) {
			return Paths.get(uri);
		}
		String path = uri.getPath();
		return Paths.get(path == null ? "" : path);
	}

	/**
	 * URI文字列(デコード済みでも可)をPathに変換する.
	 *
	 * @param uriStr "file:/..." 形式かファイルパスの文字列
	 * @return Path
	 */
	public static Path uriToPath(String uriStr) {
		String path = uriStr;
		if (path.regionMatches(true, 0, "file:", 0, 5)) {
			path = path.substring(5);
			// "///C:/..." 等の先頭の "/" を整理する
			while (path.startsWith("//")) {
				path = path.substring(1);
			}
			if (path.length() >= 3 && path.charAt(0) == '/' && path.charAt(2) == ':'
					&& System.getProperty("os.name", "").toLowerCase(Locale.ROOT).startsWith("windows")) {
				path = path.substring(1);
			}
		}
		return Paths.get(path);
	}
}
