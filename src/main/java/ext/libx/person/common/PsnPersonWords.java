/*
 * Supplies person-related labels such as age, birthday, sex and full name in English or Japanese.
 * getInstance hands out one shared instance per language. The English instance is built eagerly.
 * The Japanese one is built on first request by overwriting the English defaults through
 * setJapanese. toSexNameByCode turns a sex code into that instance's male or female label.
 */
package ext.libx.person.common;

import ext.base.core.BcStringUtil;
import ext.base.util.BcISO;
import ext.base.util.BcLocaleUtil;
import ext.libx.etc.util.EtcWordPack;

import java.io.Serializable;

/** 人物関連の文言クラス */
public final class PsnPersonWords implements Serializable{

    /** シリアルID */
    private static final long serialVersionUID = 6103426069307341645L;

    /** 英語*/
    private static final PsnPersonWords en = new PsnPersonWords();

    /** 日本語*/
    private static PsnPersonWords ja;

    private PsnPersonWords(){}

    /** ISO639に対応したインスタンスを取得します。 */
    public static PsnPersonWords getInstance(String langageCode){
        // Any code other than Japanese falls back to English, including null, because
        // equalsIgnoreCase returns false for null.
        PsnPersonWords words = en;

        if(BcISO.ISO_639.Japanese.code.equalsIgnoreCase(langageCode)){
            // The Japanese instance is built once and reused by every later call.
            if(ja==null){
                ja = new PsnPersonWords();
                ja.setJapanese();
            }
            words = ja;
        }
        return words;
    }

    /** 現在のロケールに対応したインスタンスを取得します。 */
    public static PsnPersonWords getInstance(){
        return getInstance(BcLocaleUtil.getIso639().code);
    }

    public EtcWordPack age = new EtcWordPack("Age");
    public EtcWordPack birthday = new EtcWordPack("Birthday");
    public String female = "Female";
    public EtcWordPack fullName = new EtcWordPack("Full","Name");
    public EtcWordPack fullNameKana = new EtcWordPack("Full Name","Kana");
    public EtcWordPack fullNameRoman = new EtcWordPack("Full Name","Roman");
    public String maidenName = "Maiden Name";
    public String male = "Male";
    public EtcWordPack sex = new EtcWordPack("Sex");

    /**
     * Replaces this instance's English text in place. Two-part labels such as sex and romanized
     * full name are set as pairs.
     */
    public void setJapanese(){
        age.setData("年齢");
        birthday.setData("生年月日");
        female  = "女";
        fullName.setData("氏名");
        fullNameKana.setData("氏名カナ");
        fullNameRoman.setData("氏名","ローマ読");
        maidenName = "旧姓";
        male = "男";
        sex.setData("性","別");
    }

    public String toSexNameByCode(String sexCode){
        if(BcStringUtil.equals(sexCode,PsnPersonConstants.Sex.male.code)){
            return this.male;
        }
        if(BcStringUtil.equals(sexCode ,PsnPersonConstants.Sex.female.code)){
            return this.female;
        }
        // The empty check runs only after both sex codes fail to match. An empty or null code
        // yields "", and any other unmatched code yields "?".
        if(BcStringUtil.isEmpty(sexCode)){
            return "";
        }
        return "?";
    }
}
