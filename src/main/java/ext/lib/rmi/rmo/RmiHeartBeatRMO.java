package ext.lib.rmi.rmo;

import ext.lib.rmi.model.RmiRmoArgument;

/**
 * 生存確認用の RMO。
 */
public class RmiHeartBeatRMO extends RmiAbstractRMO {

	private static final long serialVersionUID = -3315985418633035720L;

	public RmiHeartBeatRMO() {
		super();
		this.objectPoolEnabled = true;
	}

	/**
	 * 生存確認。呼び出せれば true を返す。
	 * @param rmoArg RMO引数
	 * @return true
	 */
	public Boolean isLife(RmiRmoArgument rmoArg) throws Exception {
		rmoArg.getAgent().getContext().lastHertBeatTime = System.currentTimeMillis();
		return Boolean.TRUE;
	}
}
