package ext.lib.rmi.util;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;

/**
 * ソケット送信用のユーティリティ。
 */
public final class RmiSocketUtil {

	private RmiSocketUtil() {
	}

	/**
	 * コマンドとデータを、ログ転送と同じ形式（Integer, byte[] の順）でオブジェクトストリームに書き込む。
	 * @param command コマンド
	 * @param data データ
	 * @return 書き込んだバイト列
	 * @throws Exception
	 */
	public static ByteArrayOutputStream toByteArrayOutputStream(int command, byte[] data) throws Exception {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try (ObjectOutputStream objos = new ObjectOutputStream(baos)) {
			objos.writeObject(Integer.valueOf(command));
			objos.writeObject(data);
		}
		return baos;
	}
}
