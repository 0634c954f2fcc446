package ext.lib.fx.control;

import javafx.scene.Node;
import javafx.scene.control.Button;

/**
 * ボタン。
 */
public class FxButton extends Button {

	public FxButton() {
		super();
	}

	public FxButton(String text) {
		super(text);
	}

	public FxButton(String text, Node graphic) {
		super(text, graphic);
	}
}
