package ext.module.xupd.client;

import ext.appfw.common.AfbConstants;
import ext.base.log.BcLogUtil;
import ext.base.thread.BcMonitor;
import ext.module.xupd.common.XupdUtil;

import java.io.File;

/**
 * アップデートチェッカーです。
 * <p>
 * アップデータのタスクXML (updater/update_task.xml) が置かれていれば、
 * アプリケーションを終了してアップデータに処理を渡すため 21 (AfbConstants.EXIT_doUpdate) を返します。
 */
public class XupdChacker {

	/**
	 * アップデートの有無を確認します。
	 * @param monitor 呼び出し側が sync() で待機するモニター(戻る時点でロックは解除済み)
	 * @return アップデートを実行する場合は 21、それ以外は 0
	 */
	public int check(BcMonitor monitor) throws Exception {
		if (monitor != null) {
			monitor.lock();
		}
		try {
			File antFile = XupdUtil.getAntFile1();
			if (antFile.isFile()) {
				BcLogUtil.info("アップデートがあります。" + antFile.getPath());
				return AfbConstants.EXIT_doUpdate;
			}
			return AfbConstants.ExitCode.OK.code;
		} finally {
			if (monitor != null) {
				monitor.unLock();
			}
		}
	}
}
