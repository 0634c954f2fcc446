/*
 * Converts between page orientation and paper dimensions, renders a DcfPage into a BufferedImage,
 * and merges pages from readers into one writer or book. createImage relies on
 * createAffineTransform, which relies on toDimension to swap width and height for landscape
 * formats. Every marge overload funnels into the reader-to-writer copy loop.
 */
package ext.lib.doc.util;

import ext.lib.awt.AwtImageUtil;
import ext.lib.doc.renderer.DcfShapeRenderer;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.print.attribute.standard.MediaSize;

import nlc.lib.doc.DcfBook;
import nlc.lib.doc.DcfPage;

/**
 * ## DcfBookUtil
 *
 */
public final class DcfBookUtil {

	private DcfBookUtil() {
	}

	/**
	 * PageFormat width and height already follow the orientation, so swapping them for either
	 * landscape undoes the rotation: an A4 landscape format of 842 x 595 points yields 595 x 842.
	 * Values are truncated to int, and an orientation other than the three constants leaves dim
	 * unchanged.
	 */
	public static void setFormatedDimension(double width, double height, PageFormat pageFormat, Dimension dim) throws Exception {
		if (pageFormat.getOrientation() == PageFormat.LANDSCAPE || pageFormat.getOrientation() == PageFormat.REVERSE_LANDSCAPE) {
			dim.setSize((int)height, (int)width);
		} else if (pageFormat.getOrientation() == PageFormat.PORTRAIT) {
			dim.setSize((int)width, (int)height);
		}
	}

	public static Dimension toDimension(double width, double height, PageFormat pageFormat) throws Exception {
		Dimension dim = new Dimension();
		setFormatedDimension(width, height, pageFormat, dim);
		return dim;
	}

	public static Dimension toDimension(PageFormat pageFormat) throws Exception {
		return toDimension(pageFormat.getWidth(), pageFormat.getHeight(), pageFormat);
	}

	/**
	 * Returns the unrotated paper width, which is the format height for landscape formats; returns
	 * 0 if the orientation is none of the three constants.
	 */
	public static double getWidth(PageFormat pageFormat) throws Exception {
		double width = 0;
		if (pageFormat.getOrientation() == PageFormat.LANDSCAPE || pageFormat.getOrientation() == PageFormat.REVERSE_LANDSCAPE) {
			width = pageFormat.getHeight();
		} else if (pageFormat.getOrientation() == PageFormat.PORTRAIT) {
			width = pageFormat.getWidth();
		}
		return width;
	}

	public static double getHeight(PageFormat pageFormat) throws Exception {
		double height = 0;
		if (pageFormat.getOrientation() == PageFormat.LANDSCAPE || pageFormat.getOrientation() == PageFormat.REVERSE_LANDSCAPE) {
			height = pageFormat.getWidth();
		} else if (pageFormat.getOrientation() == PageFormat.PORTRAIT) {
			height = pageFormat.getHeight();
		}
		return height;
	}

	/**
	 * Compares unrotated, truncated sizes, so a portrait and a landscape format on the same paper
	 * count as equal.
	 */
	public static boolean isSameSize(PageFormat pageFormat1, PageFormat pageFormat2) throws Exception {
		Dimension dim1 = toDimension(pageFormat1);
		Dimension dim2 = toDimension(pageFormat2);
		return dim1.equals(dim2);
	}

	/**
	 * The pixel size is swapped by orientation like the points, and scale is then pixels per point
	 * along the oriented width: 1240 pixels over a 595-point width gives about 2.08. The array
	 * holds the Dimension at index 0 and the AffineTransform at index 1, and callers cast by that
	 * order.
	 */
	public static Object[] createAffineTransform(MediaSize mediaSize, PageFormat pageFormat, int dpi) throws Exception {
		Dimension pixelDim = AwtImageUtil.calcPixelDimension(mediaSize, dpi);
		pixelDim = toDimension(pixelDim.width, pixelDim.height, pageFormat);
		double width = pageFormat.getWidth();
		double scale = (double)pixelDim.width / width;
		AffineTransform affineTransform = new AffineTransform();
		affineTransform.scale(scale, scale);
		Object[] res = { pixelDim, affineTransform };
		return res;
	}

	public static BufferedImage createImage(
			DcfPage dcfPage,
			int imageType,
			int dpi,
			DcfShapeRenderer shapeRenderer) throws Exception {
		MediaSize mediaSize = dcfPage.getMediaSize();
		PageFormat pageFormat = dcfPage.getPageFormat();
		Object[] vs = DcfBookUtil.createAffineTransform(mediaSize, pageFormat, dpi);
		Dimension pixelDim = (Dimension)vs[0];
		AffineTransform affineTransform = (AffineTransform)vs[1];

		BufferedImage bufferedImage = new BufferedImage(pixelDim.width, pixelDim.height, imageType);

		Graphics2D g2d = bufferedImage.createGraphics();
		// The clip and background fill are set before the transform, so they cover the whole image
		// in device pixels.
		g2d.setClip(0, 0, bufferedImage.getWidth(), bufferedImage.getHeight());
		if (dcfPage.paperColor != null) {
			g2d.setColor(dcfPage.paperColor);
		} else {
			g2d.setColor(DcfConstants.DEFAULT_PAPER_COLOR);
		}
		g2d.fillRect(0, 0, bufferedImage.getWidth(), bufferedImage.getHeight());
		// From here on, page coordinates in points are scaled to pixels.
		g2d.setTransform(affineTransform);
		shapeRenderer.drawPage(g2d, pageFormat.getImageableX(), pageFormat.getImageableY(), dcfPage);

		return bufferedImage;
	}

	public static void marge(DcfPageWriter pageWriter, DcfPageReader pageReader) throws Exception {
		for (int i = 0; i < pageReader.getPageCount(); i++) {
			DcfPage dcfPage = pageReader.getPage(i);
			pageWriter.addPage(dcfPage);
		}
	}

	/**
	 * A DcfBook serves as the writer, and pages are appended reader by reader; an empty collection
	 * gives an empty book.
	 */
	public static DcfBook marge(Collection<? extends DcfPageReader> pageReaderCollection) throws Exception {
		DcfBook dcfBook = new DcfBook();
		for (DcfPageReader pageReader : pageReaderCollection) {
			marge(dcfBook, pageReader);
		}
		return dcfBook;
	}

	public static DcfBook marge(DcfPageReader... pageReaders) throws Exception {
		List<DcfPageReader> pageReaderList = Arrays.asList(pageReaders);
		return marge(pageReaderList);
	}

}
