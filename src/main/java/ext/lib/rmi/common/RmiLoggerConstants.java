/*
 * Converts any object to the UTF-8 bytes of its text; null gives an empty array rather than null.
 */
package ext.lib.rmi.common;

import java.nio.charset.Charset;

public class RmiLoggerConstants {

	public static final Charset CHARSET = Charset.forName("UTF-8");

	private RmiLoggerConstants() throws Exception {
		super();
	}

	public static byte[] toByteArray(Object data) throws Exception {

		byte[] bytes = null;
		if (data != null) {
			bytes = data.toString().getBytes(CHARSET);
		} else {
			bytes = new byte[0];
		}
		return bytes;
	}
}
