/*
 * Library-wide constants and mutable global switches: name and version strings, unsigned maxima,
 * the default UTF-8 charset, debug, maintenance and development flags that any code may read or
 * set, and the tri-state Existence enum.
 */
package ext.base.core;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class BcConstants {
    public static enum Existence {
        NULL(-1),
        FALSE(0),
        TRUE(1);

        public final short value;

        private Existence(int value) {
            // NULL, FALSE and TRUE carry -1, 0 and 1, narrowed to short.
            this.value = (short)value;
        }
    }

    private BcConstants(){}

    //ライブラリ名称定数
    public static String LIB_NAME = "Ardbeg";
    public static String LIB_VERSION_CODE = "1.01";

    public static final String COPYRIGHT = "Copyright(c) 2025 Example Corp. All rights reserved.";

    //一般定数
    public static final short UNSIGNED_CHAR_MAX = 0xFF;
    /**
     * Unsigned maxima are held in the next wider signed type, since 0xFFFF is 65535 and does not
     * fit a short.
     */
    public static final int UNSIGNED_SHORT_MAX = 0xFFFF;
    public static final long UNSIGNED_INT_MAX = 0xFFFFFFFFL;

    //デフォルト文字セット
    public static final Charset charset = StandardCharsets.UTF_8;

    //デバックモード
    public static boolean DEBUG = false;

    //メンテナンスモード
    public static boolean MAINTENANCE = false;

    //開発モード
    public static boolean DEVELOPMENT = false;
}
