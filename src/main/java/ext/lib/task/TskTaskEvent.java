/*
 * BcEvent whose type is an EventType: Started and Finished bracket a run, and Log carries a
 * message as the user object.
 */
package ext.lib.task;

import ext.base.event.BcEvent;

public class TskTaskEvent extends BcEvent {

	private static final long serialVersionUID = 2584391240296251833L;

	public enum EventType{
		Started,
		Finished,
		Log
	}

	public TskTaskEvent(Object source, Object eventType) {
		super(source, eventType);
	}



}
//end class
