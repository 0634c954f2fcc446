/*
 * Mutable wrapper that pairs a Kuromoji token with its list position and the marks that noun
 * finders set on it.
 */
package ext.lib.nlp;

import com.atilika.kuromoji.ipadic.Token;

import java.io.Serializable;

/**
 * A positive cnt makes NlpAbstractNounFinder skip the token. top and last mark the first and final
 * tokens of a matched span.
 */
public class KrmjTokenWrap implements Serializable {

	private static final long serialVersionUID = -7012565743357041236L;

	/**
	 * TokenList中でのindex
	 */
	public int index;

	/**
	 * Kuromoji Token objects
	 */
	public Token token;
	/**
	 * カウント
	 */
	public int cnt;
	/**
	 * 名詞の先頭
	 */
	public boolean top;
	/**
	 * 名詞の終端
	 */
	public boolean last;

}
