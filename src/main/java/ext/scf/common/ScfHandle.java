package ext.scf.common;

/**
 * <p>
 * Title: Handle
 * </p>
 * <p>
 * Description: サーバのコネクションを管理するクラスが実装する
 * </p>
 */
public interface ScfHandle extends AutoCloseable {

    /**
     * IDを返します。
     * @return　ID
     */
    public String getHandleId();

    /**
     * IDを設定します。
     * @param id
     */
    public void setHandleId(String id);

    /**
     * ハンドル作成時間を返す
     * @return ハンドル作成時間
     */
    public Long getStartTime();

    /**
     * ハンドル作成時間を設定する
     * @param createTime
     */
    public void setStartTime(Long createTime);

    /**
     * ハンドルの有効時間を返す
     * @return 有効時間
     */
    public long getTimeout();

    /**
     * ハンドルの有効時間を設定する。-1 の場合は無限とする
     * @param lifeSpan 有効時間
     */
    public void setTimeout(long lifeSpan);

    /**
     * 最終アクセス日時を返します
     * @return 最終アクセス日時
     */
    public Long getLastAccessTime();

    /**
     * 最終アクセス日時を設定します
     * @param lastAccessTime
     */
    public void setLastAccessTime(Long lastAccessTime);

    /**
     * アクセスカウンタを更新します
     */
    public void incrementAccessCount();

    /**
     * アクセスカウントを返す
     * @return アクセスカウント
     */
    public long getAccessCount();

    /**
     * ハンドルリソースを返す
     * @param index
     * @return HandleResource
     */
    public ScfHandleResource getHandleResource(int index) throws Exception;

    /**
     * 内部リソースにリソースを追加する
     * @param resource ハンドルリソース
     */
    public void addHandleResource(ScfHandleResource resource) throws Exception;

    /**
     * @return ハンドルオーナー
     */
    public Object getOwner();

    /**
     * ハンドルオーナーを設定する
     * @param owner ハンドルオーナー
     */
    public void setOwner(Object owner);

    /**
     * 任意の注釈を返す
     * @return 注釈
     */
    public String getNote();

    /**
     * ハンドルマネージャを返す
     * @return ハンドルマネージャ
     */
    public ScfHandleManager getHandleManager();

    /**
     * ハンドルマネージャをセットする
     * @param handleManager ハンドルマネージャ
     */
    public void setHandleManager(ScfHandleManager handleManager);
}
