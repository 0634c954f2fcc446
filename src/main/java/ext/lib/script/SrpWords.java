/*
 * Holds the labels for the script screens, in English by default or in Japanese. getInstance
 * returns the shared English object unless the code equals the Japanese ISO 639 code, ignoring
 * case. The Japanese object is built on its first request by overwriting the English defaults, and
 * later requests reuse it.
 */
package ext.lib.script;

import ext.base.util.BcISO;
import ext.base.util.BcLocaleUtil;

import java.io.Serializable;

/**
 * Display words, in English or Japanese.
 * 
 *
 */
public class SrpWords implements Serializable {
    private static final long serialVersionUID = -5096682619275156156L;

    private static final SrpWords en;
    private static SrpWords ja;
    static {
        en = new SrpWords();
    }

    public static SrpWords getInstance(final String langageCode) {
        SrpWords words = en;
        if (BcISO.ISO_639.Japanese.code.equalsIgnoreCase(langageCode)) {
            // ja starts null and is filled in only on the first Japanese request, while en exists
            // from class load.
            if (ja == null) {
                ja = new SrpWords();
                ja.setJapanese();
            }
            words = ja;
        }
        return words;
    }

    public static SrpWords getInstance() {
        return getInstance(BcLocaleUtil.getIso639().code);
    }

    public String compile = "Compile";
    public String engine = "Engine";
    public String script = "Script";
    public String scriptName = "Script Name";
    public String testCompile = "Test Compile";

    public void setJapanese() {
        compile = "コンパイル";
        engine = "エンジン";
        script = "スクリプト";
        scriptName = "スクリプト名";
        testCompile = "テストコンパイル";
    }
}
