package ext.lib.rmi.agent;

import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;

/**
 * 接続相手を表すエージェント。
 */
public interface RmiAgent {

	/**
	 * @return エージェントID
	 */
	public int getAgentId();

	/**
	 * @return エージェントコンテキスト
	 */
	public RmiAgentContext getContext();

	/**
	 * 要求を送り、応答を受け取る。
	 * @param rmiReq 要求
	 * @return 応答
	 * @throws Exception
	 */
	public RmiRespons invoke(RmiRequest rmiReq) throws Exception;
}
