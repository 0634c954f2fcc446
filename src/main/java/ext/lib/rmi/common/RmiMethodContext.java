package ext.lib.rmi.common;

/**
 * 別名に対応する呼び出し先（クラス名とメソッド名）。
 */
public class RmiMethodContext {

	/** クラス名 */
	public String className;

	/** メソッド名 */
	public String methodName;
}
