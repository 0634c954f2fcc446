package ext.lib.doc.util;

import ext.lib.doc.renderer.DcfShapeRenderer;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

import nlc.lib.doc.DcfPage;

/**
 * ページリーダーのページを印刷します。(ページの原点は用紙の左上)
 */
public class DcfPrintable implements Printable {

	protected DcfPageReader pageReader;

	protected DcfShapeRenderer shapeRenderer = new DcfShapeRenderer();

	public DcfPrintable(DcfPageReader pageReader) {
		this.pageReader = pageReader;
	}

	@Override
	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException {
		try {
			if (pageIndex < 0 || pageIndex >= pageReader.getPageCount()) {
				return NO_SUCH_PAGE;
			}
			DcfPage dcfPage = pageReader.getPage(pageIndex);
			Graphics2D g2d = (Graphics2D) graphics.create();
			try {
				shapeRenderer.drawPage(g2d, 0, 0, dcfPage);
			} finally {
				g2d.dispose();
			}
			return PAGE_EXISTS;
		} catch (PrinterException ex) {
			throw ex;
		} catch (Exception ex) {
			PrinterException pex = new PrinterException(ex.toString());
			pex.initCause(ex);
			throw pex;
		}
	}
}
