package ext.scf.rmo;

import ext.appfw.common.AfbApplication;
import ext.base.xml.BcXmlUtil;
import ext.lib.rmi.common.RmiRemoteMethod;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;

import org.w3c.dom.Document;

/**
 * サーバのシステム情報の RMO。<br>
 */
public class ScfSystemRMO extends RmiAbstractRMO {

	private static final long serialVersionUID = 2203757140945318876L;

	/** ブートコンフィグを送る文字コード */
	public static final String ENCODING = "UTF-8";

	/**
	 * リモートメソッドクラス。<br>
	 */
	public static enum Method implements RmiRemoteMethod {
		getBootConfig,
		;
		@Override
		public String getMethodName() {
			return name();
		}
	}

	public ScfSystemRMO() {
		super();
		this.objectPoolEnabled = true;
	}

	/**
	 * サーバのブートコンフィグを XML 文字列で返す（DOM は直列化できないため）。<br>
	 * 応答：XML 文字列（ブートコンフィグが無ければ null）。
	 * @param rmoArg RMO引数
	 */
	public void getBootConfig(RmiRmoArgument rmoArg) throws Exception {
		Document bootConfigDom = AfbApplication.getInstance().getBootConfig();
		String xmlText = (bootConfigDom != null) ? BcXmlUtil.toString(bootConfigDom, ENCODING, false) : null;
		rmoArg.getRespons().addData(xmlText);
	}
}
