/*
 * Holds shared constants: path templates under an application root placeholder, command-line
 * argument names, common table column names, lock-status, object-type, day-class and domain codes,
 * database error messages, option tag names and the serialized-file extension. It also has one
 * helper that builds a view name. Path constants keep the placeholder unresolved, and callers such
 * as the client setup pass them through the application's toReal before opening files. The private
 * constructor blocks instances, so members are only reached statically.
 */
package ext.scf.common;

/**
 * <p>Title: システム定数クラス</p>
 * <p>説明: システム内部で持つ定数のみ定義されたクラス</p>
 */
public final class ScfConstants {

    // ==============================================
    // 各種パス定数
    // ==============================================
    /** エクスポートルート */
    public static final String DIR_export = "${APP}" + "export/";

    /** サーバコンフィグファイルパス */
    public static final String FP_serverConfig = "${APP}" + "config/server.xml";

    /** サーバ側の rmix サーバコンフィグ */
    public static final String FP_rmiServerConfig = "${APP}"
            + "config/rmix_server.xml";

    /** クライアント側の rmix クライアントコンフィグ */
    public static final String FP_rmiClientConfig = "${APP}"
            + "config/rmix_client.xml";

    /** データソースコンフィグ */
    public static final String ARG_datasourceConfig = "-datasource";

    /** サーバーコンフィグ */
    public static final String ARG_serverConfig = "-svcfg";

    // ==============================================
    // テーブルカラム名
    // ==============================================
    /** システムオブジェクトID */
    public static final String TCN_sy_oid = "sy_oid";

    /** 業務オブジェクトID */
    public static final String TCN_sy_noid = "sy_noid";

    /** タイムスタンプ */
    public static final String TCN_sy_timestamp = "sy_timestamp";

    /** ユーザーID */
    public static final String TCN_sy_user_id = "sy_user_id";

    /** 適用開始日 */
    public static final String TCN_sy_apply_start = "sy_apply_start";

    /** 適用終了日 */
    public static final String TCN_sy_apply_end = "sy_apply_end";

    /** 親データID */
    public static final String TCN_sy_parent_data_id = "parent_id";

    /** データID */
    public static final String TCN_data_id = "id";

    /** 更新日時 */
    public static final String TCN_sy_update_time = "sy_update_time";

    /** 更新ユーザID */
    public static final String TCN_sy_update_user_id = "sy_update_user_id";

    /** 削除日時 */
    public static final String TCN_sy_delete_time = "sy_delete_time";

    /** 削除ユーザID */
    public static final String TCN_sy_delete_user_id = "sy_delete_user_id";

    /** リレーションデータID */
    public static final String TCN_sy_to_data_id = "to_id";

    /** ドメインID */
    public static final String TCN_sy_domain_id = "sy_domain_id";

    /** ノード種別：ID */
    public static final String TCN_sy_node_class_id = "node_class_id";

    /** ロック状態定数 */
    public static final int LOCK_STATUS_null = -1;

    /** ロック状態定数：未ロック */
    public static final int LOCK_STATUS_unlock = 0;

    /** ロック状態定数：ロック済 */
    public static final int LOCK_STATUS_lock = 1;

    // ==============================================
    // オブジェクトで使用する定数
    // ==============================================
    /** オブジェクトタイプ */
    public static final int OBJTYPE_valid = -1;

    /**
     * Object-type codes are negative (-1, -2, -9), so they never equal the lock codes 0 and 1;
     * however, LOCK_STATUS_null and OBJTYPE_valid both equal -1, so a value alone does not show
     * which group it came from.
     */
    public static final int OBJTYPE_editing = -2;

    /**
     * This is -9, not the next number after -2, so a range check such as value < -1 would match
     * both the editing and the deleted codes.
     */
    public static final int OBJTYPE_deleted = -9;

    // ==============================================
    // データベースエラーメッセージ
    // ==============================================
    /** データエラー */
    public static final String DBDATAERROR1 = "指定されたデータにエラーが発生した為更新できません";

    /** 適用開始日エラー */
    public static final String DBDATAERROR2 = "登録しようとしているデータの適用開始日が、既に登録されているデータの適用開始日より前の日付になっています";

    /** データベース処理エラー */
    public static final String DBDATAERROR3 = "データベース処理でエラーが発生しました";

    /** 対象データ無し＆更新時 */
    public static final String DBDATAERROR4 = "更新対象のデータが存在しません";

    /** 対象データ無し＆削除時 */
    public static final String DBDATAERROR5 = "削除対象のデータが存在しません";

    /** 最新データ以外の適用開始日を変更しようとした */
    public static final String DBDATAERROR6 = "最新データの更新の時にしか適用開始日を変更する事はできません";

    // ==============================================
    // 曜日情報を管理するもの
    // ==============================================
    /** 平日の場合のID */
    public static final int DAYCID_ordinaryDay = 1;

    /** 休日の場合のID  */
    public static final int DAYCID_holiday = 2;

    // ==============================================
    // ドメインID
    // ==============================================
    /** ADMINドメインID */
    public static final int ADMIN_DOMAIN_ID = 101;

    /** SAドメインID */
    public static final int SA_DOMAIN_ID = 201;

    // ==============================================
    // オプションのタグ情報
    // ==============================================
    public static final String TAG_develop = "develop";

    /**
     * Option tag names are plain words with no placeholder, unlike the path constants, so they are
     * used exactly as written.
     */
    public static final String TAG_maintenance = "maintenance";

    public static final String TAG_lookAndFeel = "lookAndFeel";

    public static final String TAG_format = "format";

    // ==============================================
    // シリアライズ保存ファイルの拡張子（jso: serialized object の略記）
    // ==============================================
    public static final String SERIALIZED_FILE_EXTENTION = "jso";

    /**
     * インスタンス生成の抑制
     */
    private ScfConstants() {
    }

    // ==============================================
    // テーブル名の変換
    // ==============================================
    /**
     * 指定されたテーブルのView名を取得する
     * @param tableName テーブル名
     * @return View名
     */
    public static String toValidViewName_OLD(String tableName) {
        // Appends the fixed suffix __vv to the table name, so orders becomes orders__vv;
        // String.valueOf turns a null name into the text null, giving null__vv instead of an
        // exception.
        return new StringBuilder(String.valueOf(tableName)).append("__vv").toString();
    }
}
