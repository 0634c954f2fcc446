package ext.libx.fx.viewer;

import javafx.event.Event;
import javafx.event.EventTarget;
import javafx.event.EventType;

/**
 * ビューアの内容(URI、FxxContent など)が選ばれた時のイベント。
 */
public class FxxUrlEvent extends Event {

	private static final long serialVersionUID = 1L;

	/** URL イベントの上位の型 */
	public static final EventType<FxxUrlEvent> ANY = new EventType<>(Event.ANY, "FXX_URL");
	/** 選択された */
	public static final EventType<FxxUrlEvent> SELECTED = new EventType<>(ANY, "FXX_URL_SELECTED");
	/** 実行(ダブルクリックなど)された */
	public static final EventType<FxxUrlEvent> EXE = new EventType<>(ANY, "FXX_URL_EXE");

	/** 選ばれた値(FxxContent など) */
	public transient Object value;

	public FxxUrlEvent(Object source, EventTarget target, EventType<? extends FxxUrlEvent> eventType) {
		super(source, target, eventType);
	}
}
