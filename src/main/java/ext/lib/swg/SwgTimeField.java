package ext.lib.swg;

/**
 * 時刻入力用のテキストフィールドです。書式は HH:mm です。
 */
public class SwgTimeField extends SwgDateField {
	private static final long serialVersionUID = 1L;

	public SwgTimeField() throws Exception {
		super(SwgDateTimeField.TIME, "HH:mm");
	}
}
