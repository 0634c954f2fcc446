package ext.lib.fx.scene;

import javafx.scene.Parent;
import javafx.scene.Scene;

/**
 * シーン。
 */
public class FxScene extends Scene {

	public FxScene(Parent root) {
		super(root);
	}
}
