/*
 * Serializable holder for a list of names and one string field, with nameList starting empty.
 */
package ext.lib.nlp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NlpParam implements Serializable {
	
	private static final long serialVersionUID = -7387937370245809243L;
	
	public List<String> nameList = new ArrayList<String>();
	
	public String str1;
	
	public NlpParam() {
		this.clear();
	}
	
	public void clear() {
	}
	
}
