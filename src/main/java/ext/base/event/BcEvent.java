/*
 * EventObject that also carries an untyped event type and a user-set object, both null unless
 * given; toString appends both to the EventObject text.
 */
package ext.base.event;

import java.util.EventObject;

/**
 * イベント
 */
public class BcEvent extends EventObject{

    private static final long serialVersionUID = -4984081118133585290L;

    /**
     * イベントタイプ
     */
    private Object eventType = null;

    public Object getEventType() {
        return this.eventType;
    }

    public void setEventType(final Object eventType) {
        this.eventType = eventType;
    }

    /**
     * ユーザーが任意に設定する値
     * 
     */
    private Object userObject = null;

    public Object getUserObject() {
        return this.userObject;
    }

    public void setUserObject(final Object userObject) {
        this.userObject = userObject;
    }

    /**
     * コンストラクタ
     * 
     * @param source
     * @param eventType
     */
    public BcEvent(final Object source, final Object eventType) {
        // EventObject throws IllegalArgumentException for a null source, so the event type is set
        // only when a source is present.
        super(source);
        this.setEventType(eventType);
    }

    /**
     * Delegates with a null event type, which getEventType then returns until setEventType is
     * called.
     */
    public BcEvent(final Object source) {
        this(source, null);
    }

    @Override
    public String toString() {
        return super.toString() + " eventType=" + this.eventType + " userObject=" + this.userObject;
    }
}
