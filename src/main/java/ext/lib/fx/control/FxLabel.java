package ext.lib.fx.control;

import javafx.scene.Node;
import javafx.scene.control.Label;

/**
 * ラベル。
 */
public class FxLabel extends Label {

	public FxLabel() {
		super();
	}

	public FxLabel(String text) {
		super(text);
	}

	public FxLabel(String text, Node graphic) {
		super(text, graphic);
	}
}
