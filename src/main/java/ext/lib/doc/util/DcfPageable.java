package ext.lib.doc.util;

import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;

/**
 * ページリーダーの印刷用ページ集合 (ページごとの用紙サイズ・向きで印刷します)
 */
public class DcfPageable implements Pageable {

	protected DcfPageReader pageReader;

	protected DcfPrintable printable;

	public DcfPageable(DcfPageReader pageReader) {
		this.pageReader = pageReader;
		this.printable = new DcfPrintable(pageReader);
	}

	@Override
	public int getNumberOfPages() {
		try {
			return pageReader.getPageCount();
		} catch (Exception ex) {
			throw new IllegalStateException(ex);
		}
	}

	@Override
	public PageFormat getPageFormat(int pageIndex) throws IndexOutOfBoundsException {
		checkIndex(pageIndex);
		try {
			return pageReader.getPage(pageIndex).getPageFormat();
		} catch (Exception ex) {
			throw new IllegalStateException(ex);
		}
	}

	@Override
	public Printable getPrintable(int pageIndex) throws IndexOutOfBoundsException {
		checkIndex(pageIndex);
		return printable;
	}

	protected void checkIndex(int pageIndex) {
		if (pageIndex < 0 || pageIndex >= getNumberOfPages()) {
			throw new IndexOutOfBoundsException("pageIndex=" + pageIndex);
		}
	}
}
