package ext.lib.doc.util;

import nlc.lib.doc.DcfPage;

/**
 * ページの書き込み (ブック、ブックファイル)
 */
public interface DcfPageWriter {

	/** ページを末尾に追加 */
	void addPage(DcfPage dcfPage) throws Exception;
}
