/*
 * Finds person names in caller-supplied dictionaries. getNoun joins the candidate tokens into a
 * key with KuromojiUtil.toString2 and returns the entry from the first map containing that key,
 * searching maps in the order addNounMap added them, or null if none does.
 */
package ext.lib.nlp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NlpPersonNameFinder1 extends NlpAbstractNounFinder {
	
	private List<Map<String, NlpNoun>> nounMapList = new ArrayList<Map<String, NlpNoun>>();
	
	public NlpPersonNameFinder1() throws Exception {
	}
	
	@Override
	protected NlpNoun getNoun(List<KrmjTokenWrap> tokenWrapList) throws Exception {
		String key = KuromojiUtil.toString2(tokenWrapList);
		NlpNoun noun = null;
		
		for(Map<String, NlpNoun> nounMap : nounMapList) {
			noun = nounMap.get(key);
			if(noun != null) {
				break;
			}
		}
		
		return noun;
	}
	
	public void addNounMap(Map<String, NlpNoun> nounMap) throws Exception {
		this.nounMapList.add(nounMap);
	}
	
}
