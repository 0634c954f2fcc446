package ext.scf.stub;

import ext.base.log.BcLogUtil;
import ext.base.xml.BcXmlUtil;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.scf.client.ScfClientContainer;
import ext.scf.rmo.ScfSystemRMO;

import org.w3c.dom.Document;

/**
 * サーバのシステム情報（ScfSystemRMO）のスタブ。
 */
public final class ScfSystemStub
{
	private static final class SingletonHolder
	{
		private static final ScfSystemStub instance = new ScfSystemStub();
	}

	private ScfSystemStub()
	{
	}

	public static ScfSystemStub getInstance()
	{
		return SingletonHolder.instance;
	}

	/**
	 * @return サーバのブートコンフィグ
	 */
	public Document getBootConfig()throws Exception
	{
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(ScfSystemRMO.class.getName());
		rmiReq.setMethodName(ScfSystemRMO.Method.getBootConfig.getMethodName());
		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		String xmlText = rmiRes.getDataAsString();
		if (xmlText == null) {
			return null;
		}
		Document bootConfigDom = BcXmlUtil.toDocument(xmlText, ScfSystemRMO.ENCODING);
		BcLogUtil.info("サーバのブートコンフィグを取得しました。root=" + bootConfigDom.getDocumentElement().getNodeName());
		return bootConfigDom;
	}
}
