package ext.module.xfil.model;

import java.io.Serializable;

public class MovieInfo implements Serializable {

	private static final long serialVersionUID = -1653682216459360904L;

	/** The width.　*/
	public int width ;

	/** The height.　*/
	public int height ;

	/** The duration millis. */
	public long durationMillis ;

	/** The note. */
	public String note ;

	/**
	 * Instantiates a new movie info.
	 */
	public MovieInfo() {
		clear() ;

	}

	/**
	 * Clear.
	 */
	public void clear() {
		// Numeric fields start at -1 and note at null, which marks each value as not yet set.
		width = -1 ;
		height = -1 ;
		durationMillis = -1 ;
		note = null ;

	}

}
