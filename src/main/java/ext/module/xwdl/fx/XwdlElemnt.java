package ext.module.xwdl.fx;

import java.io.File;

/**
 * ダウンロード要素(1件のダウンロード)
 */
public class XwdlElemnt {

	/** ダウンロード元 URL */
	public String url;

	/** 試行回数 */
	public int tryCnt;

	/** コンテンツの長さ(-1: 未取得、取得後も不明なら負) */
	public long rLength = -1;

	/** ダウンロード中の一時ファイル(途中から再開する) */
	public File tempFile;

	/** 最後の失敗理由 */
	public Exception exception;

	public XwdlElemnt(String url) {
		this.url = url;
	}

	@Override
	public String toString() {
		return url + " tryCnt=" + tryCnt;
	}
}
