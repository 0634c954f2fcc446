package ext.lib.rmi.server;

import ext.lib.rmi.agent.RmiAgent;
import ext.lib.rmi.model.RmiRmoArgument;

/**
 * エージェントの接続・切断などの通知を受けるハンドラ。
 */
public interface RmiAgentEventHandler {

	/** エージェントが登録された */
	public void agentAdded(RmiAgent rmixAgent) throws Exception;

	/** エージェントが削除された */
	public void agentRemoved(RmiAgent rmixAgent) throws Exception;

	/** 接続後の初回確認（ScfHandleRMO.checkFirstStatus）が済んだ */
	public void firstStatusChecked(RmiAgent rmixAgent) throws Exception;

	/** RMO の呼び出しで例外が起きた */
	public void invokeException(RmiRmoArgument rmixArg, Throwable throwable) throws Exception;
}
