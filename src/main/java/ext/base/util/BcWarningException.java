package ext.base.util;

/**
 * 警告として利用者に通知する例外(エラーではなく警告として表示されます)
 */
public class BcWarningException extends Exception {

	private static final long serialVersionUID = 1L;

	public BcWarningException(String message) {
		super(message);
	}
}
