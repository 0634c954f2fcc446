/*
 * Bundles several values as one CharSequence. Each value's toString is kept for HTML rendering,
 * and a merged plain string backs length, charAt, subSequence and toString.
 */
package ext.libx.etc.util;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.lib.html.util.EtcHtmlUtil;

import java.io.Serializable;

public class EtcWordPack implements Serializable, CharSequence {

	private static final long serialVersionUID = 650337544047468216L;
	private String[] texts;
	/** plainテキスト */
	private String plain;
	/** HTMLテキスト */
	private String html;

	public EtcWordPack( Object... objects) {
		setData(objects);
	}

	public void setData( Object... objects ){
		// Clearing the cache makes toHtml rebuild from the new texts.
		this.html = null;
		this.texts = new String[objects.length];
		for( int ii=0;ii<objects.length;ii++ ){
			texts[ii] = objects[ii].toString();
		}

		try {
			this.plain = BcStringUtil.margeArray2(objects);
		} catch (Exception ex) {
			BcLogUtil.error(ex);
		}
	}

	@Override
	public int length() {
		return plain.length();
	}

	@Override
	public char charAt( int index ) {
		return plain.charAt(index);
	}

	@Override
	public CharSequence subSequence( int start, int end ) {
		return plain.subSequence(start, end);
	}

	public String toString() {
		return plain;
	}

	public String[] getTexts() {
		return texts;
	}

	public String toHtml() throws Exception{
		// Built once from texts and reused until setData runs again.
		if(html==null) html=EtcHtmlUtil.connectBrTagCenter(texts);
		return html.toString();
	}
}
