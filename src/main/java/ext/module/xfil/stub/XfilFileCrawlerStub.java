package ext.module.xfil.stub;

import ext.base.util.BcResult;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.module.xfil.model.XfilCrawler;
import ext.module.xfil.rmo.XfilCrawlerRMO;
import ext.scf.client.ScfClientContainer;

import java.util.List;

/**
 * クローラ(XfilCrawlerRMO)のスタブです。
 */
public class XfilFileCrawlerStub {

	private static final class SingletonHolder {
		private static final XfilFileCrawlerStub instance = new XfilFileCrawlerStub();
	}

	private XfilFileCrawlerStub() {
	}

	public static XfilFileCrawlerStub getInstance() {
		return SingletonHolder.instance;
	}

	protected RmiRespons invoke(XfilCrawlerRMO.Method method, Object... dataArray) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XfilCrawlerRMO.class.getName());
		rmiReq.setMethodName(method.getMethodName());
		for (Object data : dataArray) {
			rmiReq.addData(data);
		}
		return ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
	}

	/** 登録・更新し、登録したクローラを返します。 */
	public XfilCrawler put(XfilCrawler crawler) throws Exception {
		RmiRespons rmiRes = invoke(XfilCrawlerRMO.Method.put, crawler);
		return (XfilCrawler) rmiRes.getData();
	}

	/** ID で取得します(無い場合は null)。 */
	public XfilCrawler get(long entityId) throws Exception {
		RmiRespons rmiRes = invoke(XfilCrawlerRMO.Method.get, Long.valueOf(entityId));
		return (XfilCrawler) rmiRes.getData();
	}

	public BcResult delete(long entityId) throws Exception {
		RmiRespons rmiRes = invoke(XfilCrawlerRMO.Method.delete, Long.valueOf(entityId));
		return (BcResult) rmiRes.getData();
	}

	@SuppressWarnings("unchecked")
	public List<XfilCrawler> getList() throws Exception {
		RmiRespons rmiRes = invoke(XfilCrawlerRMO.Method.getList);
		return (List<XfilCrawler>) rmiRes.getData();
	}
}
