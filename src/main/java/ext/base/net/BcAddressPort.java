package ext.base.net;

import java.io.Serializable;

/**
 * アドレスとポート番号の組.
 *
 */
public class BcAddressPort implements Serializable {

	private static final long serialVersionUID = 1L;

	/** アドレス(ホスト名かIPアドレス) */
	public String address;

	/** ポート番号 */
	public int port;

	/**
	 * "address:port" 形式の文字列を返す.
	 */
	@Override
	public String toString() {
		return address + ":" + port;
	}
}
