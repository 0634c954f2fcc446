/*
 * One match from a noun finder: the noun found and the token span it covers, as find_L2 fills them
 * in.
 */
package ext.lib.nlp;

import java.io.Serializable;
import java.util.List;

public class NlpElement implements Serializable {

	private static final long serialVersionUID = 4233647866036938191L;

	public NlpNoun noun;

	public List<KrmjTokenWrap> tokenWrapList;
	public int score;
	public String suffix;

}
