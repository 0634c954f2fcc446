package ext.module.xsod.rmo;

import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.lib.rmi.common.RmiRemoteMethod;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.module.xsod.dao.XsodMerchandiseDAO;
import ext.module.xsod.model.XsodMerchandise;
import ext.module.xsod.model.XsodMerchandisePack;

/**
 * 商品のRMO(XsodMerchandiseStub)。
 */
public class XsodMerchandiseRMO extends RmiAbstractRMO {

	public enum Method implements RmiRemoteMethod {
		getMerchandisePack,
		putMerchandisePack,
		;

		@Override
		public String getMethodName() {
			return name();
		}
	}

	/**
	 * 商品コードで商品を取得します(無い場合は null)。
	 */
	public void getMerchandisePack(RmiRmoArgument rmoArg) throws Exception {
		String merchandiseCode = rmoArg.getRequest().getDataAsString();
		try (DtsSession dtsSession = createSession()) {
			XsodMerchandise merchandise = XsodMerchandiseDAO.getInstance().getByCode(dtsSession, merchandiseCode);
			XsodMerchandisePack merchandisePack = null;
			if (merchandise != null) {
				merchandisePack = new XsodMerchandisePack();
				merchandisePack.merchandise = merchandise;
			}
			rmoArg.getRespons().addData(merchandisePack);
		}
	}

	/**
	 * 商品を登録/更新します(キーは商品コード)。
	 */
	public void putMerchandisePack(RmiRmoArgument rmoArg) throws Exception {
		XsodMerchandisePack merchandisePack = (XsodMerchandisePack) rmoArg.getRequest().getData();
		if (merchandisePack.merchandise.code == null || merchandisePack.merchandise.code.isEmpty()) {
			throw new Exception("商品コードが未入力です。");
		}
		try (DtsSession dtsSession = createSession()) {
			XsodMerchandiseDAO.getInstance().putEntity(dtsSession, merchandisePack.merchandise);
			dtsSession.commit();
			rmoArg.getRespons().addData(merchandisePack);
		}
	}

	protected DtsSession createSession() throws Exception {
		return DtsSessionFactoryManegaer.getInstance().createSession(DtsSessionFactoryManegaer.DTS_NAME_main, this);
	}
}
