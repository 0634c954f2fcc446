package ext.base.util;

/**
 * 対象オブジェクトが存在しない場合の例外
 */
public class BcObjectNotFoundException extends Exception {

	private static final long serialVersionUID = 1L;

	public BcObjectNotFoundException() {
		super();
	}
}
