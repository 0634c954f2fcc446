/*
 * Serializable container for a list of NLP elements; the constructor calls clear(), which leaves
 * elementList null.
 */
package ext.lib.nlp;

import java.io.Serializable;
import java.util.List;

public class NlpResult implements Serializable {

	private static final long serialVersionUID = 7963238958241865419L;

	public List<NlpElement> elementList;

	public NlpResult() {
		clear();
	}

	public void clear() {

	}

}
