package ext.module.mqsv.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * メッセージリスナ（メッセージの送信先）の設定。
 */
public class MqsvMessageListenerContext implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 送信先アドレス */
	public String address;

	/** 送信先ポート */
	public int port = -1;

	/** プロトコル（"socket:xml" のみ） */
	public String protocol = "";

	/** ソケットのタイムアウト（ミリ秒）。0 以下は無制限 */
	public int soTimeoutMilliSec;

	/** 再送までの待ち時間（ミリ秒）。0 未満は既定値 */
	public int retryWaitMilliSec = -1;

	/** 再送の最大回数。0 未満は無制限 */
	public int retryMax = -1;

	/** 送信待ちメッセージの最大数。0 以下は無制限 */
	public int dataCashMax = -1;

	/** 送信失敗を記録するログ名 */
	public String failedLogEntryName;

	/** 対象クラス名 */
	public List<String> targetClassNameList = new ArrayList<String>();

	public void addTargetClassName(String className) {
		targetClassNameList.add(className);
	}
}
