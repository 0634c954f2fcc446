/*
 * Holds UI words per language: an English instance built eagerly and a Japanese instance built on
 * first request when the language code equals the Japanese ISO 639 code ignoring case; any other
 * code gets the English words. The no-argument getInstance uses the current locale's ISO 639 code.
 */
package ext.module.dcmn.common;

import ext.base.util.BcISO;
import ext.base.util.BcLocaleUtil;
import ext.base.util.BcWords;

import java.io.Serializable;

/**
 * 文言リソース
 */

public final class DcmnWords implements Serializable {

    private static final long serialVersionUID = -6462306795977589469L;

    private static final DcmnWords en = new DcmnWords();
    private static DcmnWords ja;

    private DcmnWords() {
    }

    public static DcmnWords getInstance(String langageCode) {
        DcmnWords words = en;
        if (BcISO.ISO_639.Japanese.code.equalsIgnoreCase(langageCode)) {
            if (ja == null) {
                ja = new DcmnWords();
                ja.setJapanese();
            }
            words = ja;
        }
        return words;
    }

    public static DcmnWords getInstance() {
        return getInstance(BcLocaleUtil.getIso639().code);
    }

    // ----------------------------------------------------------------------
    // 定義文字列
    // ----------------------------------------------------------------------

    public String templateList = BcWords.getInstance().template + " List";
    public String templateManagement = "Tmplate Management";

    // ----------------------------------------------------------------------
    // 日本語リソース
    // ----------------------------------------------------------------------

    public void setJapanese() {

        // Overwrites the English defaults; getInstance calls it once, on the instance it creates
        // for Japanese.
        templateList = "テンプレートリスト";
        templateManagement = "テンプレートリスト管理";
    }

}
