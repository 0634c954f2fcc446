package ext.scf.stub;

import ext.lib.rmi.agent.RmiAgent;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.scf.client.ScfClientContainer;
import ext.scf.rmo.ScfHandleRMO;

/**
 * サーバのハンドル（ScfHandleRMO）のスタブ。
 */
public final class ScfHandleStub
{
	private static final class SingletonHolder
	{
		private static final ScfHandleStub instance = new ScfHandleStub();
	}

	private ScfHandleStub()
	{
	}

	public static ScfHandleStub getInstance()
	{
		return SingletonHolder.instance;
	}

	/**
	 * ハンドルを削除する（サーバ側でハンドルのリソースを解放する）。
	 * @param agent エージェント
	 * @param handleId ハンドルID
	 * @return ハンドルがあったか否か
	 */
	public boolean removeHandle(RmiAgent agent, String handleId)throws Exception
	{
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(ScfHandleRMO.class.getName());
		rmiReq.setMethodName(ScfHandleRMO.METHOD_removeHandle);
		rmiReq.addData(handleId);
		RmiRespons rmiRes = agent.invoke(rmiReq);
		return rmiRes.getDataAsBoolean();
	}

	public boolean removeHandle(String handleId)throws Exception
	{
		return removeHandle(ScfClientContainer.getInstance().getAgent(), handleId);
	}
}
