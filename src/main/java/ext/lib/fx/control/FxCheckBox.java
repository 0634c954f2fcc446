package ext.lib.fx.control;

import javafx.scene.control.CheckBox;

/**
 * チェックボックス。
 */
public class FxCheckBox extends CheckBox {

	public FxCheckBox() {
		super();
	}

	public FxCheckBox(String text) {
		super(text);
	}
}
