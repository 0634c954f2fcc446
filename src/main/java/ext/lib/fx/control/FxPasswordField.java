package ext.lib.fx.control;

import ext.base.log.BcLogUtil;

import javafx.event.ActionEvent;
import javafx.scene.control.PasswordField;

/**
 * パスワードフィールド。
 * <p>
 * Enter キーで入力が確定すると {@link #textEdited(String)} を呼び出します。
 */
public class FxPasswordField extends PasswordField {

	public FxPasswordField() {
		super();
		addEventHandler(ActionEvent.ACTION, ev -> {
			try {
				textEdited(getText());
			} catch (Exception ex) {
				BcLogUtil.error(ex);
			}
		});
	}

	/** 入力が確定した時に呼ばれます(オーバーライド用)。 */
	public void textEdited(String text) throws Exception {
	}
}
