package ext.lib.pdf;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLoggableObject;
import ext.lib.doc.renderer.DcfShapeRenderer;
import ext.lib.doc.util.DcfBookUtil;
import ext.lib.doc.util.DcfPageReader;
import ext.lib.pdf.object.PdfInformation;

import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.io.File;
import java.util.Calendar;

import nlc.lib.doc.DcfPage;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentInformation;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;

/**
 * ブック(ページリーダー)をPDFファイルに変換します。
 * <br>
 * 各ページを描画した画像(dpi)を、用紙サイズ・向きどおりのPDFページに貼り付けます。
 */
public class PdfBookConverter extends BcLoggableObject {
	private static final long serialVersionUID = 1L;

	/** ページ画像の解像度 */
	protected int dpi = PdfConstants.DEFAULT_DPI;

	protected DcfShapeRenderer shapeRenderer = new DcfShapeRenderer();

	public PdfBookConverter() {
	}

	public int getDpi() {
		return dpi;
	}

	public void setDpi(int dpi) {
		this.dpi = dpi;
	}

	/**
	 * PDFファイルを作成します。
	 * @param pdfInfo 文書情報 (null 可)
	 * @param pageReader ページ (ブック、ブックファイル)
	 * @param pdfFile 出力先
	 */
	public void createPdf(PdfInformation pdfInfo, DcfPageReader pageReader, File pdfFile) throws Exception {
		File parent = pdfFile.getAbsoluteFile().getParentFile();
		if (parent != null) {
			parent.mkdirs();
		}
		try (PDDocument document = new PDDocument()) {
			setInformation(document, pdfInfo);
			int pageCount = pageReader.getPageCount();
			for (int i = 0; i < pageCount; i++) {
				addPage(document, pageReader.getPage(i));
			}
			document.save(pdfFile);
		}
		getLogger().debug("createPdf:pdfFile=" + pdfFile.getPath());
	}

	protected void addPage(PDDocument document, DcfPage dcfPage) throws Exception {
		PageFormat pageFormat = dcfPage.getPageFormat();
		PDPage pdPage = new PDPage(new PDRectangle((float) pageFormat.getWidth(), (float) pageFormat.getHeight()));
		document.addPage(pdPage);

		BufferedImage image = DcfBookUtil.createImage(dcfPage, BufferedImage.TYPE_INT_RGB, dpi, shapeRenderer);
		PDImageXObject imageXObject = LosslessFactory.createFromImage(document, image);
		try (PDPageContentStream contents = new PDPageContentStream(document, pdPage)) {
			contents.drawImage(imageXObject, 0, 0, (float) pageFormat.getWidth(), (float) pageFormat.getHeight());
		}
	}

	protected void setInformation(PDDocument document, PdfInformation pdfInfo) throws Exception {
		PDDocumentInformation information = document.getDocumentInformation();
		if (pdfInfo != null) {
			if (!BcStringUtil.isEmpty(pdfInfo.getTitle())) {
				information.setTitle(pdfInfo.getTitle());
			}
			if (!BcStringUtil.isEmpty(pdfInfo.getSubject())) {
				information.setSubject(pdfInfo.getSubject());
			}
			if (!BcStringUtil.isEmpty(pdfInfo.getAuthor())) {
				information.setAuthor(pdfInfo.getAuthor());
			}
		}
		information.setCreationDate(Calendar.getInstance());
	}
}
