package ext.lib.rmi.common;

/**
 * RMO のメソッドを表す（RMO 内の enum Method が実装する）。
 */
public interface RmiRemoteMethod {

	public String getMethodName();
}
