package ext.module.xfil.stub;

import ext.base.util.BcResult;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.module.xfil.model.XfilUriEntity;
import ext.module.xfil.model.XfilVideoCaptureParameter;
import ext.module.xfil.rmo.XfilCrawlRMO;
import ext.scf.client.ScfClientContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * クロール(XfilCrawlRMO)のスタブです。
 */
public class XfilFileCrawlStub {

	private static final class SingletonHolder {
		private static final XfilFileCrawlStub instance = new XfilFileCrawlStub();
	}

	private XfilFileCrawlStub() {
	}

	public static XfilFileCrawlStub getInstance() {
		return SingletonHolder.instance;
	}

	protected RmiRespons invoke(XfilCrawlRMO.Method method, Object... dataArray) throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XfilCrawlRMO.class.getName());
		rmiReq.setMethodName(method.getMethodName());
		for (Object data : dataArray) {
			rmiReq.addData(data);
		}
		return ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
	}

	/**
	 * ドラッグ＆ドロップしたファイル・フォルダのクロールを依頼します(サーバで順に処理されます)。
	 */
	public void fileCrawl1(List<XfilUriEntity> uriEntityList, boolean overwrirte, String fileExtention,
			XfilVideoCaptureParameter videoCaptureParameter) throws Exception {
		invoke(XfilCrawlRMO.Method.fileCrawl1, new ArrayList<>(uriEntityList), Boolean.valueOf(overwrirte), fileExtention, videoCaptureParameter);
	}

	/**
	 * クローラを実行します。実行中の場合はエラーの結果を返します。
	 */
	public BcResult fileCrawl2(long crawlerId) throws Exception {
		RmiRespons rmiRes = invoke(XfilCrawlRMO.Method.fileCrawl2, Long.valueOf(crawlerId));
		return (BcResult) rmiRes.getData();
	}
}
