/*
 * A JavaFX stage whose constructors both blank the hint shown on entering full screen.
 */
package ext.lib.fx.stage;

import javafx.stage.Stage;
import javafx.stage.StageStyle;

public class FxStage extends Stage {
	public FxStage() throws Exception {
		setFullScreenExitHint("");
	}

	public FxStage(StageStyle style) {
		super(style);
		setFullScreenExitHint("");
	}

}
