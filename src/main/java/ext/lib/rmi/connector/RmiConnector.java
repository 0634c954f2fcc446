package ext.lib.rmi.connector;

import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;

/**
 * 接続相手への送信路。
 */
public interface RmiConnector {

	public boolean isOpen();

	/**
	 * 要求を送り、対応する応答を待って返す。
	 * @param rmiReq 要求
	 * @return 応答
	 * @throws Exception
	 */
	public RmiRespons sendRequest(RmiRequest rmiReq) throws Exception;
}
