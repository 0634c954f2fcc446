package nlc.lib.doc.shape;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.imageio.ImageIO;

/**
 * 画像図形
 * <br>
 * 領域の幅・高さが 0 以下なら画像のサイズで描画します。画像は PNG として直列化します。
 */
public class DcfImageShape extends DcfRectangleShape {
	private static final long serialVersionUID = 1L;

	/** 画像 */
	protected transient Image image;

	/** 領域に合わせて描画する */
	protected boolean fitToArea;

	/** 縦横比を保持する */
	protected boolean keepRatio = true;

	/** 背景色 (透過部分の色。null は透過) */
	protected Color bgColor;

	public DcfImageShape() {
		lineWidth = 0;
	}

	public DcfImageShape(Image image) {
		this();
		this.image = image;
	}

	public Image getImage() {
		return image;
	}

	public void setImage(Image image) {
		this.image = image;
	}

	public boolean isFitToArea() {
		return fitToArea;
	}

	public void setFitToArea(boolean fitToArea) {
		this.fitToArea = fitToArea;
	}

	public boolean isKeepRatio() {
		return keepRatio;
	}

	public void setKeepRatio(boolean keepRatio) {
		this.keepRatio = keepRatio;
	}

	public Color getBgColor() {
		return bgColor;
	}

	public void setBgColor(Color bgColor) {
		this.bgColor = bgColor;
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
		byte[] bytes = null;
		if (image != null) {
			BufferedImage bufferedImage;
			if (image instanceof BufferedImage) {
				bufferedImage = (BufferedImage) image;
			} else {
				bufferedImage = new BufferedImage(Math.max(1, image.getWidth(null)), Math.max(1, image.getHeight(null)), BufferedImage.TYPE_INT_ARGB);
				Graphics2D g2d = bufferedImage.createGraphics();
				g2d.drawImage(image, 0, 0, null);
				g2d.dispose();
			}
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ImageIO.write(bufferedImage, "png", bos);
			bytes = bos.toByteArray();
		}
		out.writeObject(bytes);
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		byte[] bytes = (byte[]) in.readObject();
		if (bytes != null) {
			image = ImageIO.read(new ByteArrayInputStream(bytes));
		}
	}
}
