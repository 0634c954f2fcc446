package ext.lib.fx.control;

import javafx.scene.control.ChoiceBox;

/**
 * 選択ボックス。
 */
public class FxChoiceBox<T> extends ChoiceBox<T> {

	public FxChoiceBox() {
		super();
	}
}
