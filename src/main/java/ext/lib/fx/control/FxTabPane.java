package ext.lib.fx.control;

import javafx.scene.control.TabPane;

/**
 * タブペイン。
 */
public class FxTabPane extends TabPane {

	public FxTabPane() {
		super();
	}
}
