package ext.module.xmmd.stub;

import ext.lib.rmi.model.RmiRequest;
import ext.module.xmmd.model.XmmdModel;
import ext.module.xmmd.rmo.XmmdModelRMO;
import ext.scf.client.ScfClientContainer;

/**
 * Xmmdモデル スタブ
 */
public final class XmmdModelStub {

	private static final class SingletonHolder {
		private static final XmmdModelStub instance = new XmmdModelStub();
	}

	private XmmdModelStub() {
	}

	public static XmmdModelStub getInstance() {
		return SingletonHolder.instance;
	}

	/** モデル、フィールド、インデックスをサーバに登録する */
	public void putDataModel(XmmdModel xmmdModel) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XmmdModelRMO.class.getName());
		rmiReq.setMethodName(XmmdModelRMO.Method.putDataModel.getMethodName());
		rmiReq.addData(xmmdModel);
		ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
	}
}
