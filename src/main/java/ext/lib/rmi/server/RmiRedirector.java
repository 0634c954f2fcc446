package ext.lib.rmi.server;

import ext.base.net.BcAddressPort;

/**
 * 接続してきたクライアントを別のサーバへ転送するか決める。
 */
public interface RmiRedirector {

	/**
	 * @param remoteAddress クライアントのアドレス
	 * @param exclusion 転送先から除くアドレス（このサーバ自身）
	 * @return 転送先。転送しない場合は null
	 * @throws Exception
	 */
	public BcAddressPort getRedirect(String remoteAddress, BcAddressPort exclusion) throws Exception;
}
