/*
 * Builds regex text that matches strings literally: each character found in the shared escape
 * table gets a backslash before it, and toRejex joins the escaped elements into one alternation
 * pattern with '|'.
 */
package ext.base.util;

import ext.base.core.BcStringUtil;
import ext.base.core.BcUnicode;

public final class BcRegexUtil {
	public static final char ESAPE = '\\';
	public static final String ESAPE_STR = Character.toString(ESAPE);
	public static final String SPACE = "\\s";
	public static final String 半角数字  = "[0-9]";
	public static final String 半角数字以外 = "[^0-9]";


	/**
	 * Public and not final, so any change to this array changes what every escaping call treats as
	 * special.
	 */
	public static char[] ESCAPE_SEQENCE_CHARS =
			new char[]{
			ESAPE,
			'*',
			'+',
			'.',
			'?',
			'{',
			'}',
			'(',
			')',
			'[',
			']',
			'^',
			'$',
			BcUnicode.Unicode.HYPHEN.char_,
			'|',
	};

	private BcRegexUtil(){

	}

	public static boolean isEscapeSequenceChar(char aChar){
		for(int i=0; i<ESCAPE_SEQENCE_CHARS.length; i++){
			if(aChar == ESCAPE_SEQENCE_CHARS[i]) return true;
		}
		return false;
	}

	/**
	 * A null input returns null. For example, "a.b" becomes "a\.b".
	 */
	public static String escapEncode(String src){
		if(src == null) return null;

		StringBuilder sb = new StringBuilder(src.length()+32);
		for(int i=0; i<src.length(); i++){
			char aChar = src.charAt(i);
			if(isEscapeSequenceChar(aChar)){
				sb.append(ESAPE);
			}
			sb.append(aChar);
		}

		return sb.toString();
	}

	/**
	 * 指定配列の各要素を OR のパターンとする正規表現を作成する
	 */
	public static String toRejex(String... elements){
		StringBuilder sb = new StringBuilder();

		for(int i=0; i<elements.length; i++){
			// A bar goes in only once earlier text exists and this element is non-empty, so empty
			// elements add nothing; ("a", "", "b*") yields "a|b\*".
			if(sb.length() > 0 && !BcStringUtil.isEmpty(elements[i])) sb.append('|');
			String encode = escapEncode(elements[i]);
			if(!BcStringUtil.isEmpty(encode)){
				sb.append(encode);
			}
		}

		// If no element adds text, the result is an empty string.
		return sb.toString();
	}

}
