/*
 * Holds the video capture settings: capture size, interval, head and tail margins, maximum capture
 * count, and where an elapsed-time mark is placed. Its id and data come from OrmDataIdImpl.
 */
package ext.module.xfil.model;

import ext.lib.orm.entity.OrmDataIdImpl;

import java.io.Serializable;

public class XfilVideoCaptureCondition extends OrmDataIdImpl implements Serializable {

	private static final long serialVersionUID = 5399786578867144972L;

	public int capturingWidth ;

	public int capturingHeight ;

	public int intervalSec ;

	public int headMarginSec ;

	public int tailMarginSec ;

	public int capturingCountMax ;

	public boolean elapsedTime ;

	public int elapsedTimeHorizontalPositionId ;

	public int elapsedTimeVerticalPositionId ;


	/**
	 * Instantiates a new video capture condition.
	 */
	public XfilVideoCaptureCondition() {
		clear() ;

	}


	/**
	 * Clear.
	 */
	@Override
	public void clear() {
		// Only the superclass state is reset. The capture fields keep their values, and on a new
		// object they start at the Java defaults of 0 and false.
		super.clear() ;

	}

}
