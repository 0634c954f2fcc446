package ext.libx.fx.viewer;

import javafx.scene.image.Image;
import javafx.scene.image.ImageView;

/**
 * 画像のビュー(縦横比を保ち、滑らかに拡縮します)。
 */
public class FxxImageView extends ImageView {

	public FxxImageView(Image image) {
		super(image);
		setPreserveRatio(true);
		setSmooth(true);
	}
}
