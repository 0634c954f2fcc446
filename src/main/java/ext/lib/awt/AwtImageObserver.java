package ext.lib.awt;

import java.awt.Image;
import java.awt.image.ImageObserver;

/**
 * 画像の読み込み完了を待つためのイメージオブザーバ
 */
public class AwtImageObserver implements ImageObserver {

	/**
	 * 読み込みが完了 (または失敗) するまで true を返し、通知を受け取り続ける
	 */
	@Override
	public boolean imageUpdate(Image image, int infoflags, int x, int y, int width, int height) {
		return (infoflags & (ALLBITS | FRAMEBITS | ERROR | ABORT)) == 0;
	}
}
