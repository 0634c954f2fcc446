package ext.module.xwdl.fx;

import java.io.File;
import java.net.URL;

/**
 * ダウンロードイベントハンドラ
 */
public interface XwdlDownloadEventHandler {

	/**
	 * 1件のダウンロードが完了した
	 * @param file ダウンロードしたファイル
	 * @param url ダウンロード元
	 */
	void downloaded(File file, URL url) throws Exception;
}
