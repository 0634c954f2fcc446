package ext.lib.doc.util;

import nlc.lib.doc.DcfPage;

/**
 * ページの読み出し (ブック、ブックファイル)
 */
public interface DcfPageReader {

	/** ページ数 */
	int getPageCount() throws Exception;

	/** ページ (0 開始) */
	DcfPage getPage(int index) throws Exception;
}
