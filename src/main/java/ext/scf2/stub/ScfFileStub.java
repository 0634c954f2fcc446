package ext.scf2.stub;

import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.scf.client.ScfClientContainer;
import ext.scf2.rmo.ScfFileRMO;

/**
 * サーバのファイル（ScfFileRMO）のスタブ。
 */
public final class ScfFileStub
{
	private static final class SingletonHolder
	{
		private static final ScfFileStub instance = new ScfFileStub();
	}

	private ScfFileStub()
	{
	}

	public static ScfFileStub getInstance()
	{
		return SingletonHolder.instance;
	}

	/**
	 * @return サーバの一時ディレクトリのパス（アップロード先）
	 */
	public String getTemporaryDirPath()throws Exception
	{
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(ScfFileRMO.class.getName());
		rmiReq.setMethodName(ScfFileRMO.Method.getTemporaryDirPath.getMethodName());
		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		return rmiRes.getDataAsString();
	}
}
