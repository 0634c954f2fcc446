package ext.module.xdts.fx;

import javafx.event.Event;
import javafx.event.EventType;

/**
 * 抽出条件が変更されたことを知らせるイベント。
 */
public class Y_ConditonEvent extends Event {
	private static final long serialVersionUID = 1L;

	public static final EventType<Y_ConditonEvent> ANY = new EventType<Y_ConditonEvent>(Event.ANY, "Y_CONDITION");

	public Y_ConditonEvent(Object source) {
		super(source, null, ANY);
	}
}
