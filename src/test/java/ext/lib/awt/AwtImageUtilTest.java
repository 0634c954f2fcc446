package ext.lib.awt;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.jaiimageio.plugins.tiff.BaselineTIFFTagSet;
import com.github.jaiimageio.plugins.tiff.TIFFDirectory;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;
import javax.print.attribute.standard.MediaSize;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * AwtImageUtil: 画像の読込み・縮小・書出し (サムネイル) と解像度付き TIFF の出力
 */
class AwtImageUtilTest {

	/** 左半分が赤、右半分が青の画像 */
	static BufferedImage createImage(int width, int height) {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g2d = image.createGraphics();
		g2d.setColor(Color.RED);
		g2d.fillRect(0, 0, width / 2, height);
		g2d.setColor(Color.BLUE);
		g2d.fillRect(width / 2, 0, width - width / 2, height);
		g2d.dispose();
		return image;
	}

	/** XfilVideoCaptureHelper・EtcImageCash と同じ使い方 */
	@Test
	void loadsScalesAndWritesThumbnails(@TempDir Path tempDir) throws Exception {
		File srcFile = new File(tempDir.toFile(), "src.png");
		ImageIO.write(createImage(40, 20), "png", srcFile);

		BufferedImage image = AwtImageUtil.loadImage(srcFile);
		BufferedImage thumbnail = AwtImageUtil.resizeImage(image, 10, 10);
		assertEquals(new Dimension(10, 5), new Dimension(thumbnail.getWidth(), thumbnail.getHeight()));
		File destFile = new File(tempDir.toFile(), "thumb." + AwtImageUtil.ImageFileType.JPG.extentions[0]);
		AwtImageUtil.outputImageJpg(thumbnail, destFile, 1.00f);
		BufferedImage read = AwtImageUtil.loadImage(destFile);
		assertEquals(10, read.getWidth());
		assertEquals(5, read.getHeight());
		assertTrue(new Color(read.getRGB(1, 2)).getRed() > 200);

		// 枠いっぱいに拡大し、はみ出した左右を切り取る
		BufferedImage extracted = AwtImageUtil.extractImage(image, 20.0, 20.0);
		assertEquals(20, extracted.getHeight());
		assertEquals(Color.RED.getRGB(), extracted.getRGB(2, 10));
		assertEquals(Color.BLUE.getRGB(), extracted.getRGB(17, 10));
	}

	@Test
	void writesTiffWithResolutionTags(@TempDir Path tempDir) throws Exception {
		BufferedImage image = new BufferedImage(16, 8, BufferedImage.TYPE_BYTE_BINARY);
		image.setRGB(3, 2, Color.WHITE.getRGB());
		File file = new File(tempDir.toFile(), "fax.tif");
		AwtImageUtil.writeTiff(image, 300, file);

		ImageReader reader = null;
		for (Iterator<ImageReader> it = ImageIO.getImageReadersByFormatName("tiff"); it.hasNext();) {
			ImageReader candidate = it.next();
			if (candidate.getClass().getName().startsWith("com.github.jaiimageio")) {
				reader = candidate;
			}
		}
		try (ImageInputStream is = ImageIO.createImageInputStream(file)) {
			reader.setInput(is);
			BufferedImage read = reader.read(0);
			assertEquals(16, read.getWidth());
			assertEquals(Color.WHITE.getRGB(), read.getRGB(3, 2));
			assertEquals(Color.BLACK.getRGB(), read.getRGB(4, 2));
			TIFFDirectory directory = TIFFDirectory.createFromMetadata(reader.getImageMetadata(0));
			assertArrayEquals(new long[] { 300, 1 }, directory.getTIFFField(BaselineTIFFTagSet.TAG_X_RESOLUTION).getAsRational(0));
			assertArrayEquals(new long[] { 300, 1 }, directory.getTIFFField(BaselineTIFFTagSet.TAG_Y_RESOLUTION).getAsRational(0));
			assertEquals(BaselineTIFFTagSet.COMPRESSION_CCITT_T_4, directory.getTIFFField(BaselineTIFFTagSet.TAG_COMPRESSION).getAsInt(0));
		} finally {
			reader.dispose();
		}
	}

	@Test
	void sizesRotationAndExtensions() throws Exception {
		assertEquals(new Dimension(2480, 3508), AwtImageUtil.calcPixelDimension(MediaSize.ISO.A4, 300));

		BufferedImage rotated = AwtImageUtil.rotate(createImage(40, 20), 90);
		assertEquals(new Dimension(20, 40), new Dimension(rotated.getWidth(), rotated.getHeight()));
		assertEquals(Color.RED.getRGB(), rotated.getRGB(10, 2));
		assertThrows(Exception.class, () -> AwtImageUtil.rotate(createImage(4, 2), 45));

		BufferedImage permeated = AwtImageUtil.permeation(createImage(4, 2), Color.RED.getRGB());
		assertEquals(0, permeated.getRGB(0, 0) >>> 24);
		assertEquals(0xFF, permeated.getRGB(3, 0) >>> 24);

		assertTrue(AwtImageUtil.isImageExtention("JPEG"));
		assertFalse(AwtImageUtil.isImageExtention("tif"));
		assertFalse(AwtImageUtil.isImageExtention(null));
	}
}
