package nlc.lib.doc;

import ext.lib.doc.util.DcfPageReader;
import ext.lib.doc.util.DcfPageWriter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ブック (メモリ上のページの並びと、名前付きの背景ページ)
 */
public class DcfBook implements DcfPageReader, DcfPageWriter, Serializable {
	private static final long serialVersionUID = 1L;

	/** ページ */
	protected List<DcfPage> pageList = new ArrayList<DcfPage>();

	/** 背景(オーバーレイ)ページ。Key=背景名 */
	protected Map<String, DcfPage> bgPageMap = new HashMap<String, DcfPage>();

	public DcfBook() {
	}

	@Override
	public void addPage(DcfPage dcfPage) {
		pageList.add(dcfPage);
	}

	@Override
	public int getPageCount() {
		return pageList.size();
	}

	@Override
	public DcfPage getPage(int index) {
		return pageList.get(index);
	}

	/**
	 * 背景ページを登録します。(DcfPage.getOverLayName() で参照されます)
	 */
	public void putBgPage(String overlayName, DcfPage bgPage) {
		bgPageMap.put(overlayName, bgPage);
	}

	/**
	 * 背景ページを返します。(無ければ null)
	 */
	public DcfPage getBgPage(String overlayName) {
		return bgPageMap.get(overlayName);
	}
}
