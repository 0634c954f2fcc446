package ext.module.xsod.rmo;

import ext.base.core.BcTimeUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.lib.rmi.common.RmiRemoteMethod;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.module.xsod.dao.XsodOrderSessionDAO;
import ext.module.xsod.model.XsodOrderSession;

/**
 * 注文セッションのRMO(XsodOrderSessionStub)。
 */
public class XsodOrderSessionRMO extends RmiAbstractRMO {

	public enum Method implements RmiRemoteMethod {
		getOrderSession,
		createOrderSession,
		;

		@Override
		public String getMethodName() {
			return name();
		}
	}

	/**
	 * 客席の稼働中の注文セッションを返します(無い場合は null)。
	 */
	public void getOrderSession(RmiRmoArgument rmoArg) throws Exception {
		String seatsCode = rmoArg.getRequest().getDataAsString();
		try (DtsSession dtsSession = createSession()) {
			rmoArg.getRespons().addData(XsodOrderSessionDAO.getInstance().getWorkingByTableNumber(dtsSession, seatsCode));
		}
	}

	/**
	 * 客席の注文セッションを開始します(稼働中のものがあればそれを返します)。
	 */
	public void createOrderSession(RmiRmoArgument rmoArg) throws Exception {
		String seatsCode = rmoArg.getRequest().getDataAsString();
		try (DtsSession dtsSession = createSession()) {
			XsodOrderSession orderSession = XsodOrderSessionDAO.getInstance().getWorkingByTableNumber(dtsSession, seatsCode);
			if (orderSession == null) {
				orderSession = new XsodOrderSession();
				orderSession.tableNumber = seatsCode;
				orderSession.startDateTime = BcTimeUtil.createCalendar();
				XsodOrderSessionDAO.getInstance().putEntity(dtsSession, orderSession);
				dtsSession.commit();
			}
			rmoArg.getRespons().addData(orderSession);
		}
	}

	protected DtsSession createSession() throws Exception {
		return DtsSessionFactoryManegaer.getInstance().createSession(DtsSessionFactoryManegaer.DTS_NAME_main, this);
	}
}
