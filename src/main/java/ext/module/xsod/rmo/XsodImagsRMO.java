package ext.module.xsod.rmo;

import ext.base.io.BcFileUtil;
import ext.lib.rmi.common.RmiRemoteMethod;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.module.xsod.common.XsodUtil;

import java.io.File;

/**
 * 画像のRMO(XsodImagsStub)。
 */
public class XsodImagsRMO extends RmiAbstractRMO {

	public enum Method implements RmiRemoteMethod {
		getImageDir,
		;

		@Override
		public String getMethodName() {
			return name();
		}
	}

	/**
	 * サーバ側の画像ディレクトリ(${APP}data/images)を返します(アップロード先)。
	 */
	public void getImageDir(RmiRmoArgument rmoArg) throws Exception {
		File imageDir = XsodUtil.getImageDir().getAbsoluteFile();
		BcFileUtil.mkdirs(imageDir);
		rmoArg.getRespons().addData(imageDir);
	}
}
