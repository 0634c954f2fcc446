package ext.module.xsod.stub;

import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.module.xfil.model.XfilUriEntity;
import ext.module.xsod.rmo.XsodGeneralRMO;
import ext.scf.client.ScfClientContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * 汎用スタブ(XsodGeneralRMO)。
 */
public class XsodGeneralStub {

	private static final class SingletonHolder {
		private static final XsodGeneralStub instance = new XsodGeneralStub();
	}

	private XsodGeneralStub() {
	}

	public static XsodGeneralStub getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * ローカルの画像ファイルリストをサーバと比較します。
	 *
	 * @param uriEntityList ローカルの画像ファイル
	 * @return {List&lt;File&gt; ダウンロードするファイル(サーバ側), List&lt;File&gt; 削除するファイル}
	 */
	public Object[] getFileList(List<XfilUriEntity> uriEntityList) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XsodGeneralRMO.class.getName());
		rmiReq.setMethodName(XsodGeneralRMO.Method.getFileList.getMethodName());
		rmiReq.addData(new ArrayList<XfilUriEntity>(uriEntityList));
		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		return new Object[] { rmiRes.getData(), rmiRes.getData() };
	}
}
