package ext.base.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 複製ユーティリティ
 */
public final class BcCloneUtil {

	private BcCloneUtil() {
	}

	/**
	 * 直列化による深い複製を作成します。
	 * @param object 複製元(Serializable)。null は null
	 * @return 複製
	 * @throws CloneNotSupportedException 直列化できない場合
	 */
	@SuppressWarnings("unchecked")
	public static <T> T createClone(T object) throws CloneNotSupportedException {
		if (object == null) {
			return null;
		}
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
				out.writeObject(object);
			}
			try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
				return (T) in.readObject();
			}
		} catch (IOException | ClassNotFoundException ex) {
			CloneNotSupportedException cnse = new CloneNotSupportedException(object.getClass().getName() + ": " + ex);
			cnse.initCause(ex);
			throw cnse;
		}
	}
}
