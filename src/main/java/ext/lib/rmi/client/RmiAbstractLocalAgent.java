package ext.lib.rmi.client;

import ext.base.log.BcLoggableObject;
import ext.lib.rmi.agent.RmiAgentContext;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;

import java.rmi.ServerException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * クライアント側エージェントの基底クラス。
 */
public abstract class RmiAbstractLocalAgent extends BcLoggableObject implements RmiLocalAgent {

	private static final long serialVersionUID = -1906212519364567130L;

	/** エージェントID の採番 */
	private static final AtomicInteger agentIdSequence = new AtomicInteger();

	/** エージェントID */
	protected final int agentId = agentIdSequence.incrementAndGet();

	/** エージェントコンテキスト */
	protected RmiAgentContext agentContext;

	public RmiAbstractLocalAgent() {
		agentContext = new RmiAgentContext();
	}

	@Override
	public int getAgentId() {
		return agentId;
	}

	@Override
	public RmiAgentContext getContext() {
		return agentContext;
	}

	/**
	 * 応答のステータスを確認する。<br>
	 * 例外のステータス（-9）の場合は、サーバの例外を原因とする ServerException を投げる。
	 * @param rmiReq 要求
	 * @param rmiRes 応答
	 * @throws Exception
	 */
	protected void checkResponsStatus(RmiRequest rmiReq, RmiRespons rmiRes) throws Exception {
		if (rmiRes == null) {
			throw new ServerException("no respons:" + rmiReq);
		}
		if (rmiRes.getStatusId() == -9) {
			Exception ex = rmiRes.getException();
			String msg = (ex != null) ? ex.getMessage() : null;
			throw new ServerException(rmiReq.getClassName() + "." + rmiReq.getMethodName() + ":" + msg, ex);
		}
	}
}
