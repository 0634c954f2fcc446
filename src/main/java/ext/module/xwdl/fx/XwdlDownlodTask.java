/*
 * Downloads queued URLs one at a time into a destination folder, resuming through a temporary
 * file. taskProcess pulls elements from xwdlCondition until it returns null. For each one,
 * taskProcess_L2 maps the URL to a path inside the destination folder, appends the response to a
 * ".ztmp" file starting from its current length, checks the size, then renames the file and
 * notifies the handler. Transfer failures and short files are requeued with addDownload after
 * waiting dowlloadWaitMs; other exceptions go to addDownloadFix. tryCnt, rLength and tempFile live
 * on the element, so a retry continues where the previous attempt stopped.
 */
package ext.module.xwdl.fx;

import ext.base.io.BcFileUtil;
import ext.base.log.BcLogUtil;
import ext.lib.http.client.HtclContentLoader;
import ext.lib.http.client.HtclHttpClientUtil;
import ext.lib.task.TskAbstractCallable;
import ext.module.xfil.common.XfilUtil;
import ext.module.xfil.model.XfilUriEntity;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Path;
import java.net.URL;
import java.util.regex.Pattern;

/** 
 * ファイルダウンロードタスク
*/
public class XwdlDownlodTask extends TskAbstractCallable {

	/** ダウンロードイベントハンドラ */
	XwdlDownloadEventHandler downloadEventHandler;
	
	/** ダウンロード条件 */
	XwdlCondition xwdlCondition;
	
	/** 不正なファイル名のパターン */
	Pattern illegalFileNamePattern = Pattern.compile("[(\\|/|:|\\*|?|\"|<|>|\\\\|)]");
	
	/** 
	 * コンストラクタ
	 * @param downloadEventHandler ダウンロードイベントハンドラ
	 * @param xwdlCondition ダウンロード条件
	 */
	public XwdlDownlodTask(XwdlDownloadEventHandler downloadEventHandler, XwdlCondition xwdlCondition) throws Exception {
		this.downloadEventHandler = downloadEventHandler;
		this.xwdlCondition = xwdlCondition;

		// contentLoader is usable here although declared below, because field initializers run
		// before the constructor body.
		contentLoader.getHttpContentLoader().socketTimeout = 10000L;
		contentLoader.getHttpContentLoader().connectionTimeout = 10000L;
	}

	/** コンテンツローダーオブジェクト */ 
	HtclContentLoader contentLoader = new HtclContentLoader();
	
	/**
	 * タスク処理
	 * @return タスク終了時の戻り値。
	 */
	@Override
	protected Object taskProcess() throws Exception {
		// Requeued elements come back through getNextDownload, so the loop ends only when the
		// condition hands out null.
		for (;;) {
			XwdlElemnt xwdlElemnt = xwdlCondition.getNextDownload();
			BcLogUtil.debug("xwdlElemnt=" + xwdlElemnt);
			if (xwdlElemnt == null) {
				break;
			}
			taskProcess_L2(xwdlElemnt);
		}
		return null;
	}

	/**
	 * 1件のダウンロード処理
	 * @param xwdlElemnt ダウンロード要素
	 */
	protected void taskProcess_L2(XwdlElemnt xwdlElemnt) throws Exception {
		try {
			// Counted on every attempt, including requeued retries.
			xwdlElemnt.tryCnt++;
			URL url = new URL(xwdlElemnt.url);
			XfilUriEntity uriEntity = XfilUtil.toUriEntity(url.toURI(), true);
			// Replaces "..." with "-" and ":80" with "_80" in the directory part, so a host
			// "example.com:80" becomes folder "example.com_80".
			String dirTmp = uriEntity.directory.replace("...", "-");
			dirTmp = dirTmp.replace(":80", "_80");
			File baseDir = new File(xwdlCondition.getDestDir(), "");
			File destDir = new File(xwdlCondition.getDestDir(), dirTmp);
			File destFile = new File(destDir, uriEntity.name);
			// An IOException here, for a path resolving outside the destination folder, reaches
			// the outer catch and goes to addDownloadFix.
			checkInside(baseDir, destDir);
			checkInside(baseDir, destFile);
			
			// An existing target is only logged; the later rename replaces it.
			if (destFile.exists()) {
				// 出力先が既に存在します。上書きする。
				BcLogUtil.warning("出力先が既に存在します。" + destFile.getPath());
			}
			
			// A negative length means not yet known; it is fetched once per element and kept, and
			// stays negative when the server gives no length.
			if (xwdlElemnt.rLength < 0) {
				// コンテンツの長さ 取得
				xwdlElemnt.rLength = HtclHttpClientUtil.getContentLength(url);
				if (xwdlElemnt.rLength < 0) {
					BcLogUtil.debug("rLength=" + xwdlElemnt.rLength + ":コンテントの長さ不明");
				}
			}

			// Created once per element, so retries append to the same temp file.
			if (xwdlElemnt.tempFile == null) {
				xwdlElemnt.tempFile = new File(destDir, destFile.getName() + ".ztmp");
				
				BcFileUtil.makeParent(xwdlElemnt.tempFile);
			}
			
			// Resumes from the bytes already written: with 4096 bytes on disk, loading starts at
			// offset 4096 and the stream appends.
			long offset = xwdlElemnt.tempFile.length();
			long rLength = xwdlElemnt.rLength;
			try (FileOutputStream fos = new FileOutputStream(xwdlElemnt.tempFile, true)) {
				BufferedOutputStream bos = new BufferedOutputStream(fos);
				contentLoader.getContent(url, bos, offset, rLength);
			} catch (Exception ex) {
				// On a transfer failure the element waits, is requeued and returns before any size
				// check or rename.
				ex.printStackTrace();
				BcLogUtil.debug("待機" + xwdlCondition.dowlloadWaitMs + "ミリ秒 例外=" + ex);
				Thread.sleep(xwdlCondition.dowlloadWaitMs);
				// やりなおし
				xwdlCondition.addDownload(xwdlElemnt);
				return ;
			}
			
			boolean isCompllete = false;
			// Only a positive known length is checked. For 1000 expected, 800 bytes wait and
			// requeue, 1200 log an error and stay unrenamed without requeue, and an unknown or
			// zero length counts as complete.
			if (xwdlElemnt.rLength > 0) {
				// サイズ確認
				if (xwdlElemnt.tempFile.length() == xwdlElemnt.rLength) {
					isCompllete = true;
				} else if (xwdlElemnt.tempFile.length() > xwdlElemnt.rLength) {
					BcLogUtil.error("サイズ異常:" + xwdlElemnt.tempFile.length() + ">" + xwdlElemnt.rLength);
				} else {
					BcLogUtil.debug("待機" + xwdlCondition.dowlloadWaitMs + "ミリ秒 サイズ不足=" + xwdlElemnt.tempFile.length() + "<" + xwdlElemnt.rLength);
					Thread.sleep(xwdlCondition.dowlloadWaitMs);
					// やりなおし
					xwdlCondition.addDownload(xwdlElemnt);
				}
				
			} else {
				isCompllete = true;
			}
			if (isCompllete) {
				// The temp file becomes the final file before the handler is told.
				BcFileUtil.makeParent(destFile);
				BcFileUtil.rename(xwdlElemnt.tempFile, destFile);
				downloadEventHandler.downloaded(destFile, url);
			}
			
		} catch (Exception ex) {
			BcLogUtil.error(ex);
			xwdlCondition.addDownloadFix(xwdlElemnt, ex);
		}
	}

	/**
	 * 出力先がダウンロード先フォルダ内にあるか確認
	 * @param baseDir ダウンロード先フォルダ
	 * @param file 出力先
	 */
	private static void checkInside(File baseDir, File file) throws IOException {
		// Canonical paths resolve ".." and links, and Path.startsWith compares whole name
		// components, so "/dl-other" does not count as inside "/dl".
		Path base = baseDir.getCanonicalFile().toPath();
		Path target = file.getCanonicalFile().toPath();
		if (!target.startsWith(base)) {
			throw new IOException("出力先がダウンロード先フォルダの外です。" + file.getPath());
		}
	}
	
}
