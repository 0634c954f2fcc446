/*
 * Loggable holder of a Kuromoji IPADIC tokenizer field that the constructor leaves unset.
 */
package ext.lib.nlp;

import com.atilika.kuromoji.ipadic.Tokenizer;

import ext.base.log.BcLoggableObject;

public class NlpTokenizer extends BcLoggableObject {
	/*
	 * 形態素解析クラス（Tokenizer）
	 */
	private Tokenizer tokenizer;

	public NlpTokenizer() throws Exception {
	}

}
