package ext.base.core;

/**
 * ASCII 制御文字
 */
public final class BcAscii {

	/**
	 * ASCII 文字とコード
	 */
	public enum Ascii {
		/** NULL 文字 */
		NULL((byte) 0);

		/** 文字コード */
		public final byte code;

		Ascii(byte code) {
			this.code = code;
		}
	}

	private BcAscii() {
	}
}
