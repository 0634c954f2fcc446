package ext.libx.fx;

import javafx.event.Event;
import javafx.event.EventTarget;
import javafx.event.EventType;

/**
 * 編集のイベント。source は編集したデータです。
 */
public class FxxEditEvent extends Event {

	private static final long serialVersionUID = 1L;

	/** 編集イベントの上位の型 */
	public static final EventType<FxxEditEvent> ANY = new EventType<>(Event.ANY, "FXX_EDIT");
	/** 編集が完了した */
	public static final EventType<FxxEditEvent> DONE = new EventType<>(ANY, "FXX_EDIT_DONE");

	public FxxEditEvent(Object source, EventTarget target, EventType<? extends FxxEditEvent> eventType) {
		super(source, target, eventType);
	}
}
