package ext.module.mqsv.common;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * メッセージサーバが受信した要求（getPerson、getSection など）を処理するハンドラ。
 */
public interface MqsvMessageEventHandler {

	/**
	 * 要求を受信した。
	 * @param requestNode 要求の要素（request の子要素）
	 * @param responseElem 応答の要素（要求と同名）。応答の内容はここに追加する
	 * @return 処理した場合は true
	 * @throws Exception
	 */
	public boolean requestReceived(Node requestNode, Element responseElem) throws Exception;
}
