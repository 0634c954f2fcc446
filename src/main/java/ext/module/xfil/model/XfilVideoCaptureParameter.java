/*
 * Holds the working values for capturing frames from a video: image size, head and tail margins,
 * interval limits, capture counts and the placement of the elapsed-time mark.
 */
package ext.module.xfil.model;

import java.io.Serializable;

public class XfilVideoCaptureParameter implements Serializable, Cloneable {

	private static final long serialVersionUID = -4076048552656811620L;

	/** 画像キャプチャ横幅. */
	public int width ;

	/** 画像キャプチャ高さ. */
	public int height ;

	/** キャプチャー開始時間. */
	public long headMargin ;

	/** キャプチャー終了時間. */
	public long tailMargin ;

	/** キャプチャー間隔（秒）最小値 */
	public long intervalMin ;

	public int capturingCountMax ;

	public int capturingCountMin ;

	public long interval ;

	public int capturingCount ;

	public boolean elapsedTime ;

	public int elapsedTimeHorizontalPositionId ;

	public int elapsedTimeVerticalPositionId ;


	/* 
	 * @see java.lang.Object#clone()
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		// Object.clone copies each field into the new object. Every field here is primitive, so
		// the copy shares no state with the original.
		return super.clone() ;
	}
}
