/*
 * Offers static helpers for AWT images. They convert physical sizes to pixel sizes, fit rectangles
 * while keeping aspect ratio, resize, crop-to-fill, rotate by quarter turns and make a chosen
 * colour transparent. They also load images through ImageIO readers and write compressed files and
 * TIFF files with resolution tags. Most image-producing methods end in toBufferedImage, which
 * redraws an Image onto a new BufferedImage using the hints from setRenderingHint. Resizing first
 * picks a target size via calcKeepRatioSize and rounds it with toRectangleInt. The only shared
 * state is a lazily built extension list derived from ImageFileType.
 */
package ext.lib.awt;

import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.io.BcFileUtil;
import ext.base.log.BcLogUtil;
import ext.base.util.BcMessageCreator;

import com.github.jaiimageio.plugins.tiff.BaselineTIFFTagSet;
import com.github.jaiimageio.plugins.tiff.TIFFDirectory;
import com.github.jaiimageio.plugins.tiff.TIFFField;
import com.github.jaiimageio.plugins.tiff.TIFFTag;
import com.github.jaiimageio.impl.plugins.tiff.TIFFImageWriterSpi;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOInvalidTreeException;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.stream.FileImageOutputStream;
import javax.imageio.stream.ImageOutputStream;
import javax.imageio.stream.MemoryCacheImageInputStream;
import javax.print.attribute.standard.MediaSize;

/**
 * Holds only static methods; the private constructor below prevents instances.
 */
public class AwtImageUtil {
    /**
     * Each constant lists the extensions for one format; getImageExtentionList flattens them in
     * declaration order, so JPG contributes two entries and the flat list has five.
     */
    public enum ImageFileType {
        JPG("jpg", "jpeg"),
        PNG("png"),
        GIF("gif"),
        BMP("bmp");

        /**
         * Lower-case extensions without a leading dot, matched by isImageExtention after it
         * lower-cases its input.
         */
        public final String[] extentions;

        private ImageFileType(String... extentions) {
            this.extentions = extentions;
        }
    }

    private AwtImageUtil() {
    }

    /**
     * Multiplies each inch size by dpi and rounds to the nearest dot, e.g. 8.27 x 11.69 inches at
     * 300 dpi gives 2481 x 3507; the long results are narrowed to int through
     * BcNumberUtil.toIntRoundHalfUp.
     */
    public static Dimension calcPixelDimension(double wInch, double hInch, int dpi) throws Exception {
        long wDot = Math.round(wInch * dpi);
        long hDot = Math.round(hInch * dpi);
        Dimension dim = new Dimension(BcNumberUtil.toIntRoundHalfUp(wDot), BcNumberUtil.toIntRoundHalfUp(hDot));
        return dim;
    }

    /**
     * Reads the media width and height in inches and delegates; ISO A4 (210 x 297 mm) at 100 dpi
     * is 8.2677 x 11.6929 inches, giving 827 x 1169 pixels.
     */
    public static Dimension calcPixelDimension(MediaSize mediaSize, int dpi) throws Exception {
        double wInch = mediaSize.getX(MediaSize.INCH);
        double hInch = mediaSize.getY(MediaSize.INCH);
        return calcPixelDimension(wInch, hInch, dpi);
    }

    /**
     * Each field is rounded on its own, so the rounded right edge x+width can differ by one from
     * rounding the double right edge.
     */
    public static Rectangle toRectangleInt(Rectangle2D.Double rectangle2D) {
        Rectangle rectangle = new Rectangle();
        rectangle.setBounds(
                BcNumberUtil.toIntRoundHalfUp(rectangle2D.x)
                ,BcNumberUtil.toIntRoundHalfUp(rectangle2D.y)
                ,BcNumberUtil.toIntRoundHalfUp(rectangle2D.width)
                ,BcNumberUtil.toIntRoundHalfUp(rectangle2D.height)
                );
        return rectangle;
    }

    /**
     * Scales by the smaller of the two ratios so the result fits inside the target on both axes
     * with the source shape; x and y stay 0. Example: source 400x200 into 100x100 gives ratios
     * 0.25 and 0.5, so ratio 0.25 and a 100x50 result.
     */
    public static Rectangle2D.Double calcKeepRatioSize(double srcWidth, double srcHeight, double targetWidth, double targetHeight) {
        double wRatio = targetWidth / srcWidth;
        double hRatio = targetHeight / srcHeight;
        double ratio = Math.min(wRatio, hRatio);

        Rectangle2D.Double rectangle = new Rectangle2D.Double();
        rectangle.width = srcWidth * ratio;
        rectangle.height = srcHeight * ratio;
        return rectangle;
    }

    /**
     * Only widths and heights are used; the positions of both rectangles are ignored.
     */
    public static Rectangle2D.Double calcKeepRatioSize(Rectangle2D.Double srcRect, Rectangle2D.Double targetRect) {
        return calcKeepRatioSize(srcRect.getWidth(), srcRect.getHeight(), targetRect.getWidth(), targetRect.getHeight());
    }

    /**
     * Sets quality-oriented hints on the given graphics; bilinear interpolation governs how drawn
     * images are sampled. toBufferedImage and extractImage call this, rotate does not.
     */
    public static void setRenderingHint(Graphics2D g2d) {
        g2d.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2d.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
        g2d.setRenderingHint(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_ENABLE);
        g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g2d.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        g2d.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE);
    }

    /**
     * The source must already report its size, because width and height are read once with a null
     * observer; the whole source is drawn at the origin of a same-sized image of the given type.
     */
    public static BufferedImage toBufferedImage(Image srcImage, int imageType) {
    	ImageObserver imageObserver = null;
        int srcWidth = srcImage.getWidth(imageObserver);
        int srcHeight = srcImage.getHeight(imageObserver);
        BufferedImage bufferedImage = new BufferedImage(srcWidth, srcHeight, imageType);
        Graphics2D g2d = bufferedImage.createGraphics();
        setRenderingHint(g2d);
        g2d.drawImage(srcImage, 0, 0, imageObserver);
        return bufferedImage;
    }

    /**
     * Keeps the source's own BufferedImage type where getImageType can find one.
     */
    public static BufferedImage toBufferedImage(Image srcImage) {
        int imageType = getImageType(srcImage);
        return toBufferedImage(srcImage, imageType);
    }

    /**
     * Non-BufferedImage inputs, such as the result of getScaledInstance, fall back to TYPE_INT_RGB
     * and so lose alpha. TYPE_CUSTOM is mapped to ARGB or RGB according to the colour model's
     * alpha, because the BufferedImage constructor cannot take TYPE_CUSTOM.
     */
    public static int getImageType(Image image)
    {
    	int imageType = BufferedImage.TYPE_INT_RGB;
        if (image instanceof BufferedImage) {
            BufferedImage bufferedImage = (BufferedImage)image;
            imageType = bufferedImage.getType();
            if (imageType == BufferedImage.TYPE_CUSTOM) {
                imageType = bufferedImage.getColorModel().hasAlpha() ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB;
            }
        }
        return imageType;
    }

    /**
     * リサイズ
     * @param srcImage
     * @param targetWidth
     * @param targetHeight
     * @param isKeepRatio true:縦横比を保ったまま指定サイズ内に収める
     * @param imageType BufferedImageの実Image種別
     * @return
     */
    public static BufferedImage resizeImage(Image srcImage, double targetWidth, double targetHeight, boolean isKeepRatio, int imageType) {

    	ImageObserver imageObserver = null;
        // A zero or negative target side means "use the source size on that axis". Example: source
        // 400x200 with target 0x100 becomes 400x100; with keep-ratio the ratios are 1 and 0.5,
        // giving 200x100.
        if (targetWidth <= 0) {
            targetWidth = srcImage.getWidth(imageObserver);
        }
        if (targetHeight <= 0) {
            targetHeight = srcImage.getHeight(imageObserver);
        }

        Rectangle2D.Double targetRect = null;
        // Keep-ratio fits the image inside the target box; otherwise the image is stretched to
        // exactly the target size.
        if (isKeepRatio) {
            Rectangle2D.Double srcRectangle = new Rectangle2D.Double();
            srcRectangle.width = srcImage.getWidth(imageObserver);
            srcRectangle.height = srcImage.getHeight(imageObserver);
            targetRect = calcKeepRatioSize(srcRectangle.width, srcRectangle.height, targetWidth, targetHeight);
        } else {
            targetRect = new Rectangle2D.Double();
            targetRect.width = targetWidth;
            targetRect.height = targetHeight;
        }

        // getScaledInstance needs int sizes, so the double size is rounded first; the scaled Image
        // is then copied into a BufferedImage of the requested type.
        Rectangle targetRectInt = toRectangleInt(targetRect);
        Image targetImage = srcImage.getScaledInstance(targetRectInt.width, targetRectInt.height, Image.SCALE_SMOOTH);
        BufferedImage bufferedImage = toBufferedImage(targetImage, imageType);
        return bufferedImage;
    }

    /**
     * Keeps the source type when it is a standard BufferedImage type; anything else, including
     * TYPE_CUSTOM and non-BufferedImage input, uses TYPE_4BYTE_ABGR so alpha survives. This
     * differs from getImageType, whose fallback is RGB.
     */
    public static BufferedImage resizeImage(Image srcImage, double targetWidth, double targetHeight, boolean isKeepRatio) {
    	int imageType = BufferedImage.TYPE_4BYTE_ABGR;
        if (srcImage instanceof BufferedImage) {
            BufferedImage bufferedImage = (BufferedImage)srcImage;
            if (bufferedImage.getType() != BufferedImage.TYPE_CUSTOM) {
                imageType = bufferedImage.getType();
            }
        }
        return resizeImage(srcImage, targetWidth, targetHeight, isKeepRatio, imageType);

    }

    /**
     * Defaults to keeping the aspect ratio.
     */
    public static BufferedImage resizeImage(Image srcImage, double targetWidth, double targetHeight) {
        return resizeImage(srcImage, targetWidth, targetHeight, true);
    }

    /**
     * Only the rectangle's width and height are used, and the aspect ratio is kept.
     */
    public static BufferedImage resizeImage(Image srcImage, Rectangle2D.Double targetRect) {
        return resizeImage(srcImage, targetRect.width, targetRect.height, true);
    }

    /**
     * Scales both sides by the same factor, so 0.5 on 400x200 asks for 200x100 and the keep-ratio
     * fit returns that unchanged. A zero or negative ratio yields non-positive targets, which the
     * core overload replaces with the source size, so the image comes back at its original size.
     */
    public static BufferedImage resizeImage(Image srcImage, double ratio) {
    	ImageObserver imageObserver = null;
        double targetWidth = srcImage.getWidth(imageObserver) * ratio;
        double targetHeight = srcImage.getHeight(imageObserver) * ratio;
        return resizeImage(srcImage, targetWidth, targetHeight, true);
    }

    /**
     * 画像の透過
     * @param bufferedImage 元画像
     * @param color 透過色
     * @return
     * @throws Exception
     */
    public static BufferedImage permeation(BufferedImage bufferedImage, int color) throws Exception {
        // Compares the packed ARGB int from getRGB, so the colour must include the alpha byte
        // (0xFF in the top byte for opaque pixels). Matching pixels become 0, which is fully
        // transparent black; all others are copied unchanged.
        int w = bufferedImage.getWidth();
        int h = bufferedImage.getHeight();
        // The result is always TYPE_INT_ARGB so the zeroed pixels can carry transparency whatever
        // the source type.
        BufferedImage result = new BufferedImage(w,h,BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if ((bufferedImage.getRGB(x, y) == color)) {
                    result.setRGB(x, y, 0);
                } else {
                    result.setRGB(x, y, bufferedImage.getRGB(x, y));
                }
            }
        }
        return result;
    }

    /**
     * 画像の透過
     * @param bufferedImage 元画像
     * @param color 透過色
     * @param diff 許容範囲（RGB各成分の差の合計）
     * @return
     * @throws Exception
     */
    public static BufferedImage permeation(BufferedImage bufferedImage, Color color, int diff) throws Exception {
        // new Color(int) ignores the alpha bits, so only R, G and B are compared. Their absolute
        // differences are summed, giving a range of 0 to 765. Example: key white (255,255,255) and
        // pixel (250,252,255) give 5+3+0 = 8, so that pixel is cleared when diff is 8 or more. A
        // diff of 0 means exact RGB match, and a negative diff clears nothing.
        int w = bufferedImage.getWidth();
        int h = bufferedImage.getHeight();
        BufferedImage result = new BufferedImage(w,h,BufferedImage.TYPE_INT_ARGB);
        int gr = 0;
        int gg = 0;
        int gb = 0;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                Color tmpColor = new Color(bufferedImage.getRGB(x, y));
                gr = (int)Math.abs(color.getRed()   -tmpColor.getRed());
                gg = (int)Math.abs(color.getGreen() -tmpColor.getGreen());
                gb = (int)Math.abs(color.getBlue()  -tmpColor.getBlue());
                if ((gr + gg + gb) <= diff) {
                    result.setRGB(x,y,0);
                } else {
                    result.setRGB(x,y,bufferedImage.getRGB(x, y));
                }
            }
        }
        return result;
    }

    /**
     * Scales by the larger ratio so the image covers the whole target, then centres it so the
     * overflow is cut equally from both sides. Example: source 400x200 into 100x100 gives ratio
     * max(0.25, 0.5) = 0.5, so 200x100 at x = -50 and y = 0, cropping 50 pixels from the left and
     * right.
     */
    public static BufferedImage extractImage(Image srcImage, double targetWidth, double targetHeight) {

    	ImageObserver imageObserver = null;
        double srcWidth = srcImage.getWidth(imageObserver);
        double srcHeight = srcImage.getHeight(imageObserver);

        double wRatio = targetWidth / srcWidth;
        double hRatio = targetHeight / srcHeight;
        double ratio = Math.max(wRatio, hRatio);

        Rectangle2D.Double rectangle = new Rectangle2D.Double();
        rectangle.width = srcWidth * ratio;
        rectangle.height = srcHeight * ratio;

        rectangle.x = (targetWidth - rectangle.width) / 2;
        rectangle.y = (targetHeight - rectangle.height) / 2;

        Rectangle rectangleInt = toRectangleInt(rectangle);

        // Only the rounded width is given; the -1 height tells getScaledInstance to derive the
        // height from the aspect ratio, so it may differ slightly from rectangleInt.height.
        Image tempImage = srcImage.getScaledInstance(rectangleInt.width, -1, Image.SCALE_SMOOTH);

        // The output is opaque RGB at the rounded target size, so any source transparency is
        // flattened.
        BufferedImage result = new BufferedImage(
                BcNumberUtil.toIntRoundHalfUp(targetWidth)
                ,BcNumberUtil.toIntRoundHalfUp(targetHeight)
                ,BufferedImage.TYPE_INT_RGB);

        Graphics2D g2d = result.createGraphics();
        setRenderingHint(g2d);
        // Negative offsets place the overflowing parts outside the image, where they are clipped.
        g2d.drawImage(tempImage, rectangleInt.x, rectangleInt.y, imageObserver);
        return result;
    }

    /**
     * Only 90, 180 and 270 are accepted, and any other value, including 0, throws before anything
     * is drawn. For 90 and 270 the output swaps width and height.
     */
    public static BufferedImage rotate(BufferedImage sourceImage, int angle) throws Exception
    {
        BufferedImage outputImage;
        int imageType = getImageType(sourceImage);
        int width = sourceImage.getWidth();
        int height = sourceImage.getHeight();
        switch (angle) {
        case 90:
        case 270:
            outputImage = new BufferedImage(height, width, imageType);
            break;
        case 180:
            outputImage = new BufferedImage(width, height, imageType);
            break;
        default:
            String msg = BcMessageCreator.getInstance().bindMessage("指定したされた角度 {0} はサポートしません。", angle);
            throw new Exception(msg);
        }
        Graphics2D g2d = outputImage.createGraphics();
        AffineTransform afRotate = new AffineTransform();
        AffineTransform afTrans = new AffineTransform();
        // Rotation is about the origin. A positive Java2D angle turns the x axis toward the y
        // axis, so a point (x, y) turned by 90 lands at (-y, x).
        afRotate.rotate(Math.toRadians(angle), 0, 0);
        // Each translation moves the rotated image back into the positive quadrant. At 90, x lies
        // in [-height, 0] and is shifted by height; at 180 both axes are negative and are shifted
        // by width and height; at 270, (x, y) becomes (y, -x) and y is shifted by width.
        switch (angle) {
        case 90:
            afTrans.translate(height, 0);
            break;
        case 180:
            afTrans.translate(width, height);
            break;
        case 270:
            afTrans.translate(0, width);
            break;
        }
        // concatenate makes the rotation apply first and the translation second, i.e. p' =
        // T(R(p)); reversing the order would move the image out of bounds.
        afTrans.concatenate(afRotate);
        g2d.drawImage(sourceImage, afTrans, null);
        return outputImage;
    }

    /**
     * イメージメタデータを作成
     * （解像度タグを設定したTIFFメタデータ）
     */
    public static IIOMetadata createMetadata(ImageWriter imageWriter, ImageWriteParam imageWriteParam, int resolution)
            throws IIOInvalidTreeException {
        // The writer's default image metadata for this param is converted into a TIFFDirectory;
        // writeTiff passes the TIFF writer here, whose metadata that conversion reads.
        ImageTypeSpecifier imageTypeSpecifier = imageWriteParam.getDestinationType();

        IIOMetadata iioMetadata = imageWriter.getDefaultImageMetadata(imageTypeSpecifier, imageWriteParam);

        // ------------------------------
        // TIFFタグの作成
        // ------------------------------

        // TIFFディレクトリ作成
        TIFFDirectory tiffDirectory = TIFFDirectory.createFromMetadata(iioMetadata);

        // タグセットの作成
        BaselineTIFFTagSet baseTagSet = BaselineTIFFTagSet.getInstance();

        // 解像度タグの作成
        TIFFTag tagXRes = baseTagSet.getTag(BaselineTIFFTagSet.TAG_X_RESOLUTION);
        TIFFTag tagYRes = baseTagSet.getTag(BaselineTIFFTagSet.TAG_Y_RESOLUTION);

        // TIFFフィールドの作成
        TIFFField fieldXRes = new TIFFField(tagXRes, TIFFTag.TIFF_RATIONAL, 1, new long[][] { { resolution, 1 } });
        // Each resolution is one RATIONAL value resolution/1, so 200 dpi is stored as 200/1. Only
        // the X and Y resolution fields are added here.
        TIFFField fieldYRes = new TIFFField(tagYRes, TIFFTag.TIFF_RATIONAL, 1, new long[][] { { resolution, 1 } });
        tiffDirectory.addTIFFField(fieldXRes);
        tiffDirectory.addTIFFField(fieldYRes);

        // ------------------------------
        // TIFFの標準メタを返す
        // ------------------------------
        return tiffDirectory.getAsMetadata();
    }

    /**
     * @param is 入力ストリーム
     * @param imageReadersIterator 利用可能なImageReaderのリスト
     * @return
     */
    public static BufferedImage loadImage(InputStream is, Iterator<ImageReader> imageReadersIterator) throws Exception
    {

        // One memory-cached stream wraps the input so every reader can rewind it with seek(0),
        // undoing bytes consumed by an earlier failed reader. Failures are logged and the next
        // reader is tried.
        MemoryCacheImageInputStream iis = new MemoryCacheImageInputStream(is);
        while (imageReadersIterator.hasNext()) {
            ImageReader imageReader = imageReadersIterator.next();
            try {
                iis.seek(0);
                imageReader.setInput(iis);

                // Reads only the first image, so later pages of multi-image files are not loaded.
                BufferedImage bufferedImage = imageReader.read(0);
                return bufferedImage;
            } catch(Exception ex) {
                // 次のImageReaderで読み込む
                BcLogUtil.error(ex);
            }
        }
        // Reached when the iterator is empty or every reader failed, so callers must handle a null
        // result.
        return null;
    }

    /**
     * Readers are chosen only by the suffix given, without a dot, e.g. "png". The method throws
     * when none is registered, but can still return null when all registered readers fail.
     */
    public static BufferedImage loadImage(InputStream is, String fileExtention) throws Exception
    {

        Iterator<ImageReader> imageReadersIterator
            = ImageIO.getImageReadersBySuffix(fileExtention);
        
        if (!imageReadersIterator.hasNext()) {
            throw new Exception("No imageReader");
        }
        return loadImage(is, imageReadersIterator);
    }
    
    /**
     * @param file ロードするイメージファイル
     * @return
     */
    public static BufferedImage loadImage(File file) throws Exception
    {
        // Try-with-resources closes the file stream after loading; readers are chosen by whatever
        // BcFileUtil.getExtention returns, and the catch rethrows the exception unchanged.
        try(InputStream is = new FileInputStream(file)) {
            return loadImage(is, BcFileUtil.getExtention(file));
        } catch(Exception ex) {
            throw ex;
        }
    }
    
    /**
     * @param url ロードするイメージファイルURL
     * @return
     */
    public static BufferedImage loadImage(URL url) throws Exception
    {
        // ImageIO.read picks a reader from the content rather than a name and returns null when no
        // registered reader recognises the data.
        BufferedImage bufferedImage = ImageIO.read(url);
        return bufferedImage;
    }

    /**
     * @param file ロードするイメージファイル
     * @return
     */
    public static BufferedImage loadImageByImageIO(File file) throws Exception
    {
        // Unlike loadImage(File), the reader is chosen from the file content, not its extension.
        BufferedImage bufferedImage = ImageIO.read(file);
        return bufferedImage;
    }
    

    /**
     * The bytes go through the suffix-based loader, so the same null and exception cases apply.
     */
    public static BufferedImage toImage(byte[] bytes, String fileExtention) throws Exception
    {
        ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
        return loadImage(bais, fileExtention);
    }

    /**
     * The image is redrawn as TYPE_INT_RGB, dropping any alpha before encoding, and the first
     * writer for the suffix is used. Quality must be within 0.0 to 1.0 as ImageWriteParam
     * requires. The stream is left open for the caller, and the writer has already been disposed
     * when returned.
     */
    public static ImageWriter outputImageJpg(BufferedImage bufferedImage, String fileExtention, FileImageOutputStream os, float compressionQuality) throws Exception {
        bufferedImage = toBufferedImage(bufferedImage, BufferedImage.TYPE_INT_RGB);
        Iterator<ImageWriter> imageWritersIterator = ImageIO.getImageWritersBySuffix(fileExtention);
        if (!imageWritersIterator.hasNext()) {
            throw new Exception("No imagWriter");
        }
        ImageWriter imageWriter = imageWritersIterator.next();
        ImageWriteParam imageWriteParam = imageWriter.getDefaultWriteParam();
        imageWriteParam.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
        imageWriteParam.setCompressionQuality(compressionQuality);
        imageWriter.setOutput(os);
        imageWriter.write(null, new IIOImage(bufferedImage, null, null), imageWriteParam);
        imageWriter.dispose();
        return imageWriter;
    }

    /**
     * The file stream is closed in finally, whether encoding succeeds or throws.
     */
    public static ImageWriter outputImageJpg(BufferedImage bufferedImage, File file, String fileExtention, float compressionQuality) throws Exception {
        FileImageOutputStream os = new FileImageOutputStream(file);
        try {
            return outputImageJpg(bufferedImage, fileExtention, os, compressionQuality);
        } finally {
            os.close();
        }
    }

    /**
     * The file's extension selects the writer.
     */
    public static ImageWriter outputImageJpg(BufferedImage bufferedImage, File file, float compressionQuality) throws Exception {
        return outputImageJpg(bufferedImage, file, BcFileUtil.getExtention(file), compressionQuality);
    }

    /**
     * TIFFファイルの作成
     *
     * @param bufferedImage 元画像
     * @param resolution 解像度（DPI）
     * @param compressionType 圧縮タイプ（例："CCITT T.4"）
     * @param compressionQuality 圧縮率
     * @param output 出力先（例：ByteArrayOutputStream）
     * @throws Exception
     */
    public static void writeTiff(BufferedImage bufferedImage, int resolution, String compressionType, float compressionQuality, Object output) throws Exception
    {
        // ImageWriterを取得
        TIFFImageWriterSpi tiffImageWriterSpi = new TIFFImageWriterSpi();
        // The writer comes straight from the jai-imageio TIFF SPI, not from the ImageIO registry
        // lookup.
        ImageWriter imageWriter = tiffImageWriterSpi.createWriterInstance();
        // ImageWriterのパラメータを取得
        ImageWriteParam imageWriteParam = imageWriter.getDefaultWriteParam();

        // Metadata is built from the default param before the compression settings below are
        // applied to that param.
        IIOMetadata iioMetadata = createMetadata(imageWriter, imageWriteParam, resolution);
        // 画像圧縮有効
        imageWriteParam.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
        // 画像圧縮タイプ設定
        imageWriteParam.setCompressionType(compressionType);
        // 圧縮率
        imageWriteParam.setCompressionQuality(compressionQuality);

        // 出力OutputStreamを作成
        ImageOutputStream imageOs = ImageIO.createImageOutputStream(output);
        // output may be anything ImageIO can wrap, such as an OutputStream or File; the encoded
        // data is complete only after close in finally, so read the output only after this method
        // returns.
        try {
            // 出力先設定
            imageWriter.setOutput(imageOs);
            // TIFF保存
            IIOImage iioImage = new IIOImage(bufferedImage, null, iioMetadata);
            imageWriter.write(null, iioImage, imageWriteParam);
        } catch(Exception ex) {
            throw ex;
        } finally {
            imageOs.close();
        }
    }
    
    /**
     * 2値TIFFファイルの作成
     * 圧縮形式はCCITT T.4
     * @param bufferedImage 元画像
     * @param resolution 解像度（DPI）
     * @param output 出力先（例：ByteArrayOutputStream）
     * @throws Exception
     */
    public static void writeTiff(BufferedImage bufferedImage, int resolution, Object output) throws Exception
    {
        // Quality is fixed at 0.5f; use the five-argument overload for another compression type or
        // quality.
        writeTiff(bufferedImage, resolution, "CCITT T.4", 0.5f, output);
    }
    
    /**
     * Null until the first getImageExtentionList call, then reused for every later call.
     */
    private static List<String> fileExtentionList;
    public static List<String> getImageExtentionList() throws Exception
    {
        if (fileExtentionList != null) {
            return fileExtentionList;
        }

        List<String> fileExtentionListWk = new ArrayList<String>();
        for (ImageFileType imageFileType : ImageFileType.values()) {
            for (String extention : imageFileType.extentions) {
                fileExtentionListWk.add(extention);
            }
        }
        // The list is filled in a local and assigned only when complete, so the field never refers
        // to a partly built list.
        fileExtentionList = fileExtentionListWk;
        return fileExtentionList;
    }

    public static boolean isImageExtention(String extention) throws Exception
    {
        // Null or empty input leaves extention2 null, which matches no entry, so the result is
        // false. Lower-casing lets "JPG" match, but ".png" with a leading dot does not.
        String extention2 = null;
        if (!BcStringUtil.isEmpty(extention)) {
            extention2 = extention.toLowerCase();
        }
        return getImageExtentionList().contains(extention2);
    }


}
