package ext.module.xsod.stub;

import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.module.xsod.rmo.XsodImagsRMO;
import ext.scf.client.ScfClientContainer;

import java.io.File;

/**
 * 画像のスタブ(XsodImagsRMO)。
 */
public class XsodImagsStub {

	private static final class SingletonHolder {
		private static final XsodImagsStub instance = new XsodImagsStub();
	}

	private XsodImagsStub() {
	}

	public static XsodImagsStub getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * サーバ側の画像ディレクトリを取得します。
	 */
	public File getImageDir() throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XsodImagsRMO.class.getName());
		rmiReq.setMethodName(XsodImagsRMO.Method.getImageDir.getMethodName());
		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		return (File) rmiRes.getData();
	}
}
