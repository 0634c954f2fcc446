package ext.lib.fx.util;

import ext.lib.awt.AwtImageUtil;

import java.awt.image.BufferedImage;

import javafx.embed.swing.SwingFXUtils;
import javafx.geometry.Rectangle2D;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;

/**
 * 画像の加工。
 */
public final class FxImageUtil {

	private FxImageUtil() {
	}

	/**
	 * 縦横比を保ったまま指定サイズを覆うように拡縮し、はみ出した部分を切り取って表示します。
	 */
	public static void setSizeExtract(ImageView imageView, int width, int height) {
		Image image = imageView.getImage();
		if (image == null || image.getWidth() <= 0 || image.getHeight() <= 0) {
			return;
		}
		double ratio = Math.max(width / image.getWidth(), height / image.getHeight());
		double viewWidth = width / ratio;
		double viewHeight = height / ratio;
		imageView.setViewport(new Rectangle2D(
				(image.getWidth() - viewWidth) / 2,
				(image.getHeight() - viewHeight) / 2,
				viewWidth,
				viewHeight));
		imageView.setPreserveRatio(false);
		imageView.setSmooth(true);
		imageView.setFitWidth(width);
		imageView.setFitHeight(height);
	}

	/**
	 * 縦横比を保ったまま指定サイズを覆うように拡縮し、はみ出した部分を切り取った画像を返します。
	 */
	public static Image extractImage(Image image, int width, int height) {
		BufferedImage bufferedImage = SwingFXUtils.fromFXImage(image, null);
		BufferedImage extracted = AwtImageUtil.extractImage(bufferedImage, width, height);
		return SwingFXUtils.toFXImage(extracted, null);
	}
}
