package ext.base.event;

/**
 * 進捗イベント
 */
public class BcProgressEvent extends BcEvent {

    private static final long serialVersionUID = 1L;

    /**
     * 現在値(処理済みの量)
     */
    public long value;

    /**
     * 最大値(不明の場合は -1)
     */
    public long max;

    /**
     * コンストラクタ
     *
     * @param source
     */
    public BcProgressEvent(final Object source) {
        super(source);
    }
}
