package ext.libx.person.common;

/**
 * 人物の定数
 */
public final class PsnPersonConstants {

	private PsnPersonConstants() {
	}

	/**
	 * 性別 (コードは ISO/IEC 5218)
	 */
	public static enum Sex {
		male("1"),
		female("2");

		/** 性別コード */
		public final String code;

		private Sex(String code) {
			this.code = code;
		}
	}
}
