/*
 * Holds the datasource configuration file name and its two search paths; the module tries the
 * ${APP} path before the ${COMMON} one.
 */
package ext.scf.datasource;

public final class ScfDatasourceConstants {

	/*
	 * ファイル名
	 */
	
	public static final String FN_datasource = "datasource.xml";
	
	/*
	 * ファイルパス
	 */
	
	public static final String FP_datasource_01 = "${COMMON}config/datasource.xml";
	public static final String FP_datasource_02 = "${APP}config/datasource.xml";
	
	/**
	* コンストラクタ。
	*/
	
	private ScfDatasourceConstants() {
	}
}
