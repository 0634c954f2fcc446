/*
 * Base handle that keeps an id, start and last-access times, a timeout, an access counter, an
 * owner, a note, a manager reference and a list of resources. Most fields are set and read through
 * plain accessors. close does more: it releases each resource in insertion order, logs any release
 * failure and then drops the list, owner and note. Once closed, the handle no longer holds a
 * resource list.
 */
package ext.scf.common;

import ext.base.log.BcLogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * タイトル: ハンドル基底クラス
 * </p>
 * <p>
 * 説明: サーバのコネクションを管理するクラスの一番基底にあたるクラスです。<br>
 * ハンドルID、作成時刻、最終アクセス時刻、アクセスカウント、リソース等、ハンドルに共通の情報を保持します。
 * </p>
 */
public class ScfHandleImpl implements ScfHandle {

    /** ハンドルID */
    private String handleId;

    /** ハンドル作成年月日時刻 */
    private Long startTime;

    /** ハンドルの有効時間 */
    private long timeout = -1;

    /** 最終アクセス日時 */
    private Long lastAccessTime;

    /** アクセスカウンタ */
    private long accessCount;

    /** ハンドルに含まれるオブジェクトリソースリスト */
    private List<ScfHandleResource> resourceList;

    /** セッションオーナー */
    private Object owner;

    /** 任意の注釈 */
    private String note;

    /** ハンドルマネージャ */
    private ScfHandleManager handleManager;

    /**
     * The list starts empty, and timeout starts at -1 (no limit) until setTimeout is called.
     */
    public ScfHandleImpl() {
        resourceList = new ArrayList<>();
    }

    /**
     * @see ext.scf.common.ScfHandle#getHandleId()
     */
    public String getHandleId() {
        return handleId;
    }

    /**
     * @see ext.scf.common.ScfHandle#setHandleId(String)
     */
    public void setHandleId(String id) {
        this.handleId = id;
    }

    /**
     * @see ext.scf.common.ScfHandle#getStartTime()
     */
    public Long getStartTime() {
        return startTime;
    }

    /**
     * @see ext.scf.common.ScfHandle#setStartTime(Long)
     */
    public void setStartTime(Long createTime) {
        this.startTime = createTime;
    }

    /**
     * @see ext.scf.common.ScfHandle#getTimeout()
     */
    public long getTimeout() {
        return timeout;
    }

    /**
     * @see ext.scf.common.ScfHandle#setTimeout(long)
     */
    public void setTimeout(long lifeSpan) {
        this.timeout = lifeSpan;
    }

    /**
     * @see ext.scf.common.ScfHandle#getLastAccessTime()
     */
    public Long getLastAccessTime() {
        return lastAccessTime;
    }

    /**
     * @see ext.scf.common.ScfHandle#setLastAccessTime(Long)
     */
    public void setLastAccessTime(Long lastAccessTime) {
        this.lastAccessTime = lastAccessTime;
    }

    /**
     * アクセスカウンタを更新します
     */
    public void incrementAccessCount() {
        // Counts up from zero for each handle; nothing here resets it, and close leaves it
        // unchanged.
        accessCount ++;
    }

    /**
     * アクセスカウントを返す
     * @return アクセスカウント
     */
    public long getAccessCount() {
        return accessCount;
    }

    /**
     * @see ext.scf.common.ScfHandle#getHandleResource(int)
     */
    public ScfHandleResource getHandleResource(int index) throws Exception {
        // The index follows insertion order; an index outside 0..size-1 makes the ArrayList throw
        // IndexOutOfBoundsException.
        return (ScfHandleResource) resourceList.get(index);
    }

    /**
     * 内部リソースにリソースを追加する
     * @param resource ハンドルリソース
     */
    public void addHandleResource(ScfHandleResource resource) {
        resourceList.add(resource);
    }

    /**
     * @return ハンドルオーナー
     */
    public Object getOwner() {
        return owner;
    }

    /**
     * ハンドルオーナーを設定する
     * @param owner ハンドルオーナー
     */
    public void setOwner(Object owner) {
        this.owner = owner;
    }

    /**
     * 任意の注釈を返す
     * @return 任意の注釈
     */
    public String getNote() {
        return note;
    }

    /**
     * 任意の注釈を設定する
     * @param note 注釈
     */
    public void setNote(String note) {
        this.note = note;
    }

    /**
     * ハンドルマネージャを返す
     * @return ハンドルマネージャ
     */
    public ScfHandleManager getHandleManager() {
        return handleManager;
    }

    /**
     * ハンドルマネージャをセットする
     * @param handleManager ハンドルマネージャ
     */
    public void setHandleManager(ScfHandleManager handleManager) {
        this.handleManager = handleManager;
    }

    /**
     * リソースをクローズし、セッションを無効にする
     */
    public void close() throws Exception {
        if (resourceList != null) {
            // Releasing from an array copy keeps the loop unaffected if the list changes during a
            // release.
            Object[] hrs = (ScfHandleResource[]) resourceList.toArray(new ScfHandleResource[0]);
            for (int i = 0; i < hrs.length; i++) {
                try {
                    ((ScfHandleResource) hrs[i]).releaseResource();
                } catch (Exception ex) {
                    // A failed release is logged and the loop goes on, so one failing resource
                    // does not stop the others from being released.
                    BcLogUtil.error(ex);
                }
            }
            resourceList.clear();
            // Nulling the list makes a second close skip the release loop; after close, add and
            // get calls on this handle hit the null list and throw NullPointerException.
            resourceList =  null;
        }
        // The id, times, counter, timeout and manager are kept after close; only the owner and
        // note are cleared here.
        owner = null;
        note = null;
    }

}
