package ext.scf.common;

import java.util.Map;

/**
 * <p>
 * Title: ハンドル管理インターフェース
 * </p>
 * <p>
 * Description: ハンドルの発行、登録、取得、削除、有効検証を行う
 * </p>
 */
public interface ScfHandleManager {

    /**
     * 起動処理
     * @throws Exception
     */
    public void start() throws Exception;

    /**
     * ID を作成・発行する
     * @return 一意の ID
     * @throws Exception
     */
    public String craeteHandleId() throws Exception;

    /**
     * ハンドルを追加する
     * @param handle ハンドル
     * @throws Exception
     */
    public void addHandle(ScfHandle handle) throws Exception;

    /**
     * ID に該当するハンドルを取り出す。同時にハンドルマップからは削除する
     * @param id ハンドルID
     * @return ハンドル
     * @throws Exception
     */
    public ScfHandle removeHandle(Object id) throws Exception;

    /**
     * ID に該当するハンドルを返す
     * @param id ハンドルID
     * @param doChangeLastAccessTime 最終アクセス時刻を変更する場合は true
     * @return ハンドル
     * @throws Exception
     */
    public ScfHandle getHandle(Object id, boolean doChangeLastAccessTime) throws Exception;

    /**
     * ID に該当するハンドルを返す
     * @param id ハンドルID
     * @return ハンドル
     * @throws Exception
     */
    public ScfHandle getHandle(Object id) throws Exception;

    /**
     * ハンドルマップを返す
     * @return ハンドルマップ
     */
    public Map<Object, ScfHandle> getHandleMap();

    /**
     * ハンドルの有効検証処理
     * @throws Exception
     */
    public void validation() throws Exception;
}
