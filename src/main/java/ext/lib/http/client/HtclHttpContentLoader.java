package ext.lib.http.client;

import ext.base.io.BcStreamTransmitter;
import ext.base.log.BcLoggableObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * HTTP(GET)でコンテンツを取得します。途中からの取得(Range)に対応します。
 */
public class HtclHttpContentLoader extends BcLoggableObject {

	private static final long serialVersionUID = 1L;

	/** 接続タイムアウト(ミリ秒、0 は無制限) */
	public long connectionTimeout = HtclHttpClientUtil.DEFAULT_connectionTimeout;

	/** 読込みタイムアウト(ミリ秒、0 は無制限) */
	public long socketTimeout = HtclHttpClientUtil.DEFAULT_socketTimeout;

	/**
	 * コンテンツを取得して出力ストリームへ書き込みます。
	 * @param url URL
	 * @param os 出力先(offset 分は既に書き込まれている前提)
	 * @param offset 取得開始位置(0 以下は先頭から)
	 * @param length コンテンツ全体の長さ(不明な場合は 0 以下)
	 * @param streamTransmitter 転送処理
	 * @return 今回書き込んだバイト数
	 */
	public long getContent(URL url, OutputStream os, long offset, long length, BcStreamTransmitter streamTransmitter)
			throws Exception {
		if (offset < 0) {
			offset = 0;
		}
		if (length > 0 && offset >= length) {
			// 取得済み
			return 0L;
		}

		final URLConnection connection =
				HtclHttpClientUtil.openConnection(url, "GET", connectionTimeout, socketTimeout);
		try {
			if (offset > 0) {
				connection.setRequestProperty("Range", "bytes=" + offset + "-");
			}
			long skip = 0;
			if (connection instanceof HttpURLConnection) {
				final int responseCode = ((HttpURLConnection) connection).getResponseCode();
				getLogger().debug("url=" + url + " offset=" + offset + " responseCode=" + responseCode);
				if (offset > 0 && responseCode == 416) {
					// Range Not Satisfiable : 取得済み
					return 0L;
				}
				if (responseCode < 200 || responseCode >= 300) {
					throw new StatusException("HTTP " + responseCode + " "
							+ ((HttpURLConnection) connection).getResponseMessage() + " url=" + url);
				}
				if (offset > 0 && responseCode != HttpURLConnection.HTTP_PARTIAL) {
					// Range 非対応のサーバ : 先頭から送られるので取得済み分を読み飛ばす
					skip = offset;
				}
			} else {
				skip = offset;
			}

			final long maxLength = (length > 0) ? length - offset : -1L;
			try (InputStream is = connection.getInputStream()) {
				if (skip > 0) {
					is.skipNBytes(skip);
				}
				final long transmitted = streamTransmitter.transmit(is, os, maxLength);
				os.flush();
				return transmitted;
			}
		} finally {
			HtclHttpClientUtil.disconnect(connection);
		}
	}

	/** エラーの応答(2xx 以外)を受けた */
	public static class StatusException extends IOException {
		private static final long serialVersionUID = 1L;

		public StatusException(String message) {
			super(message);
		}
	}
}
