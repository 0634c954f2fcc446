package ext.lib.rmi.common;

/**
 * リモートから呼び出されるオブジェクト。
 */
public interface RmiRemoteObject {

	/**
	 * @return true ならインスタンスをオブジェクトプールに保持して再利用する
	 * @throws Exception
	 */
	public boolean objectPoolEnabled() throws Exception;
}
