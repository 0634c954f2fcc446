/*
 * Supplies the scheduler's display words in English or Japanese, held as public fields on one
 * shared instance per language. getInstance returns the Japanese instance when the language code
 * matches Japanese, ignoring case, and the English one for any other code. toTriggerName turns a
 * trigger id into a word by matching its position in ScfSchedulerConstants.triggerIds.
 */
package ext.scf.scheduler;

import ext.base.util.BcISO;
import ext.base.util.BcLocaleUtil;

import java.io.Serializable;

public class ScfSchedulerWords implements Serializable {

    private static final long serialVersionUID = 7001384887297359550L;

    private static final ScfSchedulerWords en = new ScfSchedulerWords();
    private static ScfSchedulerWords ja;

    private ScfSchedulerWords() {
    }

    public static ScfSchedulerWords getInstance(String langageCode) {
        // The English instance is built eagerly; the Japanese one is created on first request and
        // reused after that.
        ScfSchedulerWords result = en;
        if (BcISO.ISO_639.Japanese.code.equalsIgnoreCase(langageCode)) {
            if (ja == null) {
                ja = new ScfSchedulerWords();
                ja.setJapanese();
            }
            result = ja;
        }
        return result;
    }

    public static ScfSchedulerWords getInstance() {
        return getInstance(BcLocaleUtil.getIso639().code);
    }

    public String timer = "Timer";

    public String trigger = "Trigger";

    public String noSetting = "noSetting";

    public String milliSecond = "milliSecond";

    public String second = "second";

    public String daily = "daily";

    public String weekly = "weekly";

    public String monthly = "monthly";

    public String yearly = "yearly";

    public String onSystemStart = "System Start";

    /**
     * Built from the field values at construction, so its order must match
     * ScfSchedulerConstants.triggerIds position by position.
     */
    public String[] triggerNames = new String[] { noSetting, milliSecond, second, daily, weekly, monthly, yearly,
            onSystemStart, };

    public String toTriggerName(int triggerId) {
        for (int i = 0; i < ScfSchedulerConstants.triggerIds.length; i++) {
            if (ScfSchedulerConstants.triggerIds[i] == triggerId) {
                return triggerNames[i];
            }
        }
        // An id not found in the constants table yields the literal error rather than null.
        return "error";
    }

    public void setJapanese() {
        timer = "タイマー";
        trigger = "トリガ";
        noSetting = "未設定";
        milliSecond = "ミリ秒";
        second = "秒";
        daily = "毎日";
        weekly = "毎週";
        monthly = "毎月";
        yearly = "毎年";
        onSystemStart = "システム起動時";
        // Rebuilt here because the array holds the earlier English strings, not the fields, so
        // reassigning the fields alone would leave it unchanged.
        triggerNames = new String[] { noSetting, milliSecond, second, daily, weekly, monthly, yearly,
                onSystemStart, };
    }

}
