/*
 * Serializable noun record; it is the value type of the noun maps and of NlpElement.noun.
 */
package ext.lib.nlp;

import java.io.Serializable;

public class NlpNoun implements Serializable {

	private static final long serialVersionUID = 2188673938375403885L;

	public String key;

	public String reading;

	public String name;

	public int score;

}
