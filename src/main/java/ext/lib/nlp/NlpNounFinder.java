/*
 * Contract for finders that turn a wrapped token list into matched noun elements.
 */
package ext.lib.nlp;

import java.util.List;

public interface NlpNounFinder {

	public List<NlpElement> find(List<KrmjTokenWrap> tokenWrapList) throws Exception;

}
