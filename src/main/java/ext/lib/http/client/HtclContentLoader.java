package ext.lib.http.client;

import ext.base.io.BcStreamTransmitter;
import ext.base.log.BcLogUtil;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * URL のコンテンツを取得します。
 * <p>
 * タイムアウトは {@link #getHttpContentLoader()} の値を使用します。
 */
public class HtclContentLoader {

	/** HTTP コンテンツローダー */
	protected HtclHttpContentLoader httpContentLoader = new HtclHttpContentLoader();

	/** 転送処理(進捗の通知用に差し替え可能) */
	protected BcStreamTransmitter streamTransmitter = new BcStreamTransmitter();

	/**
	 * コンストラクタ
	 */
	public HtclContentLoader() {
	}

	/**
	 * HTTP コンテンツローダー(タイムアウト設定)を取得します。
	 * @return HTTP コンテンツローダー
	 */
	public HtclHttpContentLoader getHttpContentLoader() {
		return httpContentLoader;
	}

	/**
	 * 転送処理を設定します。
	 * @param streamTransmitter 転送処理
	 */
	public void setStreamTransmitter(BcStreamTransmitter streamTransmitter) {
		this.streamTransmitter = streamTransmitter;
	}

	/**
	 * コンテンツ全体を取得します。
	 * @param url URL
	 * @return コンテンツ(エラーの応答の場合は null)
	 */
	public ByteArrayOutputStream getContent(URL url) throws Exception {
		final ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			getContent(url, baos, -1L, -1L);
		} catch (HtclHttpContentLoader.StatusException ex) {
			BcLogUtil.warning(ex.getMessage());
			return null;
		}
		return baos;
	}

	/**
	 * コンテンツを取得して出力ストリームへ書き込みます。
	 * <p>
	 * offset を指定すると、その位置から取得します(途中からの再開)。
	 * @param url URL
	 * @param os 出力先
	 * @param offset 取得開始位置(0 以下は先頭から)
	 * @param length コンテンツ全体の長さ(不明な場合は 0 以下)
	 * @return 今回書き込んだバイト数
	 */
	public long getContent(URL url, OutputStream os, long offset, long length) throws Exception {
		return httpContentLoader.getContent(url, os, offset, length, streamTransmitter);
	}

}
