package ext.module.xwdl.fx;

import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * ダウンロード条件(ダウンロード先と待ち行列)
 */
public class XwdlCondition {

	/** ダウンロード先フォルダ */
	protected File destDir;

	/** 失敗後にやりなおすまでの待機ミリ秒 */
	public long dowlloadWaitMs = 3000L;

	/** 最大試行回数(これを超えたらやりなおさない) */
	public int tryMax = 3;

	/** ダウンロード待ち */
	protected Deque<XwdlElemnt> downloadQueue = new ArrayDeque<XwdlElemnt>();

	/** ダウンロードできなかった要素 */
	public List<XwdlElemnt> fixList = new ArrayList<XwdlElemnt>();

	public XwdlCondition(File destDir) {
		this.destDir = destDir;
	}

	public File getDestDir() {
		return destDir;
	}

	/** 次にダウンロードする要素を取り出す(無ければ null) */
	public synchronized XwdlElemnt getNextDownload() {
		return downloadQueue.pollFirst();
	}

	/** ダウンロード待ちに追加する(試行回数を超えたものは失敗として確定する) */
	public synchronized void addDownload(XwdlElemnt xwdlElemnt) {
		if (xwdlElemnt.tryCnt >= tryMax) {
			addDownloadFix(xwdlElemnt, new Exception("試行回数を超えました。tryCnt=" + xwdlElemnt.tryCnt));
			return;
		}
		downloadQueue.addLast(xwdlElemnt);
	}

	/** ダウンロードできなかった要素を確定する */
	public synchronized void addDownloadFix(XwdlElemnt xwdlElemnt, Exception ex) {
		xwdlElemnt.exception = ex;
		fixList.add(xwdlElemnt);
	}
}
