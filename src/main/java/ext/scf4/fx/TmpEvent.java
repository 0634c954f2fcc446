/*
 * Event carrying a source object and one of two event types, reload or displayContextChanged.
 */
package ext.scf4.fx;

import ext.base.event.BcEvent;

public class TmpEvent extends BcEvent {
	
	public enum EventType {
		reload,
		displayContextChanged,
	}

	public TmpEvent(Object source, EventType eventType) {
		super(source, eventType);
	}

	private static final long serialVersionUID = -3120683523367904115L;
}
