/*
 * Serializable pair of int bounds with public mutable fields; nothing checks that start is not
 * past end.
 */
package ext.base.util;

import java.io.Serializable;

public class BcRangeInt
implements Serializable{

	private static final long serialVersionUID = -2579001225148333745L;

	public int start;
	public int end;

	public BcRangeInt(){
	}

	public BcRangeInt(int start, int end){
		this.start = start;
		this.end = end;
	}
}
