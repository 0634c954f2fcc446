package ext.base.util;

import ext.base.log.BcLogUtil;

/**
 * 通常ベースユーティリティーが扱えないユーティリティークラスです。
 * <hr>
 * 実質はコンパイル条件を持ったユーティリティクラスです。
 * <hr>
 */
public final class BcCommonUtil {

    private BcCommonUtil() {;}

    /**
     * Read on every call to development(), so a new value takes effect at once.
     */
    public static boolean isDevelopment = false;

    /**
     * 開発中のコードです。
     * @return isDevelopmentの値
     */
    public static boolean development() {

        if (isDevelopment) {
            BcLogUtil.warning("開発中!");
        }
        return isDevelopment;
    }

    /**
     * 廃止予定のコードです。
     * @return true/false(常にtrue)
     */
    public static boolean abolition() {

        BcLogUtil.warning("廃止!");
        // Always returns true, so the call can guard a block, e.g. if (BcCommonUtil.abolition())
        // {...}, and log a warning each time it runs.
        return true;
    }

    /**
     * 一時的な対応のコードです。
     * @return true/false(常にtrue)
     */
    public static boolean temporary() {

        BcLogUtil.warning("一時的対応!");
        return true;
    }

    /**
     * テスト中のコードです。
     * @return true/false(常にtrue)
     */
    public static boolean test() {
        BcLogUtil.warning("テスト中!");
        return true;
    }

    /**
     * 改善が必要なコードです。
     * @param msg メッセージ
     * @return true/false(常にtrue)
     */
    public static boolean improvement(Object msg) {

        BcLogUtil.warning(msg);
        return true;
    }

    /**
     * 改善が必要なコードです。
     * @return true/false(常にtrue)
     */
    public static boolean improvement() {

        improvement("要改修!");
        return true;
    }

    public static boolean confirmation() {

        BcLogUtil.warning("仕様確認!");
        return true;
    }

    /**
     * 想定外のコードです。
     * @param msg メッセージ
     * @return void(例外発生なので、returnされることはない)
     * @throws java.lang.Exception 常に例外を送出
     */
    public static void unexpected(String msg) throws Exception {

        throw new Exception(msg);

   }

    /**
     * 想定外のコードです。
     * @return void(例外発生なので、returnされることはない)
     * @throws java.lang.Exception 常に例外を送出
     */
    public static void unexpected() throws Exception {

        // Always throws; code after a call to it never runs, though the compiler cannot tell.
        unexpected("想定外!");
    }
}
