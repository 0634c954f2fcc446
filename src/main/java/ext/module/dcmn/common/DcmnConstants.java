/*
 * Shared constants of the document module: the two placeholder texts that the generator matches
 * against whole text-shape values and expands into per-column cells, a template file name, integer
 * setting keys and values for signature-pad options, and a document directory path that begins
 * with an ${APP} token.
 */
package ext.module.dcmn.common;

public final class DcmnConstants {

    private DcmnConstants(){}

    public static String REP_tableHeader = "${tableHeader}";

    public static String REP_tableRow = "${tableRow}";

	   /* 汎用単票用教科書データ出力定義ファイル名 */
    public static final String DCTLNM_generalTable = "general_table.dfm";

    //	サインパッド
    public static final int SPK_baseId = 1400000;
    public static final int SPK_signatureSectionName = 1400110;
    public static final int SPK_signaturePersonName = 1400120;

    //サインパッド共通設定
    public static final int SPK_baseId2 = 0;
    public static final int SPK_signatureMode = 501;
        //値：承認区分を使用
            public static final String SPV_signatureMode_loginUser = "loginUser";
        //値：固定値を使用
            public static final String SPV_signatureMode_commonProperty = "commonProperty";
    //ユーザの組織名を表示するか？(true|yes->表示する)
    public static final int SPK_SIGNATURE_APPEND_USER_ORG_NAME = 601;

    public static final String DIR_document = "${APP}data/doc/";

}
