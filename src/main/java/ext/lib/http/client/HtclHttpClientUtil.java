package ext.lib.http.client;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * HTTP クライアントのユーティリティです。
 */
public final class HtclHttpClientUtil {

	/** 既定の接続タイムアウト(ミリ秒) */
	public static final long DEFAULT_connectionTimeout = 30000L;

	/** 既定の読込みタイムアウト(ミリ秒) */
	public static final long DEFAULT_socketTimeout = 30000L;

	private HtclHttpClientUtil() {
	}

	/**
	 * コンテンツの長さを取得します(HTTP は HEAD リクエスト)。
	 * @param url URL
	 * @return コンテンツの長さ(バイト)。不明な場合は -1
	 */
	public static long getContentLength(URL url) throws Exception {
		final URLConnection connection = openConnection(url, "HEAD", DEFAULT_connectionTimeout, DEFAULT_socketTimeout);
		try {
			if (connection instanceof HttpURLConnection) {
				final int responseCode = ((HttpURLConnection) connection).getResponseCode();
				if (responseCode < 200 || responseCode >= 300) {
					return -1L;
				}
			}
			return connection.getContentLengthLong();
		} finally {
			disconnect(connection);
		}
	}

	/**
	 * 接続を生成します(まだ接続しません)。
	 * @param url URL
	 * @param method HTTP メソッド(HTTP 以外では無視)
	 * @param connectionTimeout 接続タイムアウト(ミリ秒、0 は無制限)
	 * @param socketTimeout 読込みタイムアウト(ミリ秒、0 は無制限)
	 * @return 接続
	 */
	public static URLConnection openConnection(URL url, String method, long connectionTimeout, long socketTimeout)
			throws Exception {
		final URLConnection connection = url.openConnection();
		connection.setConnectTimeout(toTimeout(connectionTimeout));
		connection.setReadTimeout(toTimeout(socketTimeout));
		connection.setUseCaches(false);
		if (connection instanceof HttpURLConnection) {
			((HttpURLConnection) connection).setRequestMethod(method);
		}
		return connection;
	}

	/**
	 * HTTP 接続であれば切断します。
	 * @param connection 接続
	 */
	public static void disconnect(URLConnection connection) {
		if (connection instanceof HttpURLConnection) {
			((HttpURLConnection) connection).disconnect();
		}
	}

	private static int toTimeout(long millis) {
		if (millis <= 0) {
			return 0;
		}
		return (int) Math.min(millis, Integer.MAX_VALUE);
	}

}
