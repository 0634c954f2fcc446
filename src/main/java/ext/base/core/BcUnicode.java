/*
 * Holds fixed character constants and the Unicode enum, which pairs each entry with its char, a
 * Byte code for ASCII-range entries (null for the rest) and a short note. Change lists
 * substitution rules, each a target Unicode plus the entries it replaces, and exposes them through
 * CharacterConverter as one indexed table over all Change constants. replace walks any
 * CharacterConverter by index and swaps every old char for that rule's new char, rule after rule,
 * so later rules act on the output of earlier ones.
 */
package ext.base.core;

/**
 * char と Unicode(コードポイント) の対応
 *
 * <pre>
 *
 * ${@link #SEMICOLON} セミコロン
 * ${@link #LESS_THAN} 小なり
 * ${@link #GREATER_THAN} 大なり
 * ${@link #QUESTION_MARK} クエスチョン
 * ${@link #MIDDLE_DOT} 中黒
 * ${@link #OPEN_BOX} 空所記号
 * ${@link #罫線1} 罫線
 * ${@link #罫線2} 罫線(2重)
 * </pre>
 *
 */
public final class BcUnicode{

    /** セミコロン */
    public static final char SEMICOLON = ';';

    /** 小なり */
    public static final char LESS_THAN = '<';

    /** イコール */
    public static final char EQUALS_SIGN = '=';

    /** 大なり */
    public static final char GREATER_THAN = '>';

    /** クエスチョン */
    public static final char QUESTION_MARK = '?';

    /** 中黒 */
    public static final char MIDDLE_DOT = '·';

    /** 空所記号  */
    public static final char OPEN_BOX = '␣';

    /** 罫線 */
    public static final char 罫線1 = '─';

    /** 罫線(2重) */
    public static final char 罫線2 = '━';
    /** 全角スペース */
    public static final char FULLWIDTH_SPACE = '　';

    public static enum Unicode{

        /**
         * Both the int and the Byte argument come from BcAscii.Ascii.NULL.code instead of literals
         * like the other entries.
         */
        NULL(BcAscii.Ascii.NULL.code, BcAscii.Ascii.NULL.code, "NULL"),

        BS(8, (byte) 8, "後退"),

        HT(9, (byte) 9, "水平タブ"),

        LF(10, (byte) 10, "改行"),

        FF(12, (byte) 12, "改ページ"),

        CR(13, (byte) 13, "復帰"),

        ESC(27, (byte) 27, "ESC"),

        SPACE(32, (byte) 32, "スペース"),

        exclamationMark(33, (byte) 33, "感嘆符"),

        quotationMark(34, (byte) 34, "ダブルクォーテーション"),

        numberSign(35, (byte) 35, "シャープ"),

        dollarSign(36, (byte) 36, "ダラー"),

        percentSign(37, (byte) 37, "パーセント"),

        ampersand(38, (byte) 38, "アンパサンド"),

        apostrophe(39, (byte) 39, "ダブルクォーテーション"),

        leftParenthesis(40, (byte) 40, "小括弧開き"),

        rightParenthesis(41, (byte) 41, "小括弧閉じ"),

        asterisk(42, (byte) 42, "アスタリスク"),

        plusSign(43, (byte) 43, "プラス"),

        COMMA(44, (byte) 44, "カンマ"),

        HYPHEN(45, (byte) 45, "ハイフン"),

        PERIOD(46, (byte) 46, "ピリオド"),

        SOLIDUS(47, (byte) 47, "スラッシュ"),

        DEL(127, (byte) 127, "Delete"),

        /**
         * Only the first and last digit have entries, and likewise only A, Z, a and z among
         * letters, so getByChar('5') or getByChar('M') returns null.
         */
        number_0(48, (byte) 48, "zero"),

        number_9(57, (byte) 57, "nine"),

        COLON(58, (byte) 58, "コロン"),

        semiColon(59, (byte) 59, "セミコロン"),

        lessThan(60, (byte) 60, "小なり"),

        equalSsign(61, (byte) 61, "イコール"),

        greaterThan(62, (byte) 62, "大なり"),

        questionMark(63, (byte) 63, "クエスチョン"),

        A(65, (byte) 65, "A"),

        Z(90, (byte) 90, "Z"),

        leftSquareBracket(91, (byte) 91, "大括弧開き"),

        reverseSolidus(92, (byte) 92, "バックスラッシュ"),

        rightSquareBracket(93, (byte) 93, "大括弧閉じ"),

        caret(94, (byte) 94, "キャレット"),

        horizontalBar(95, (byte) 95, "アンダースコア"),

        acuteAccent(96, (byte) 96, "アキュート・アクセント"),

        a(97, (byte) 97, "a"),

        z(122, (byte) 122, "z"),

        leftCurlyBrace(123, (byte) 123, "中括弧開き"),

        verticalBar(124, (byte) 124, "パイプ"),

        rightCurlyBrace(125, (byte) 125, "中括弧閉じ"),

        tilde(126, (byte) 126, "チルダ"),

        /**
         * From here on asciiCode is null, since these code points lie outside the 0 to 127 range a
         * Byte holds; code reading asciiCode must allow for null.
         */
        noBreakSpace(160, null, "&nbsp"),

        /**  全角ハイフン **/
        FULLWIDTH_HYPHEN(0x2010, null, "全角ハイフン"),

        /** 全角BREAKINGハイフン **/
        FULLWIDTH_NON_BREAKING_HYPHEN(0x2011, null, "全角BREAKINGハイフン"),

        FULLWIDTH_FIGURE_DASH(0x2012, null, "全角フィギュアダッシュ"),

        /** 全角二分ダッシュ **/
        FULLWIDTH_EN_DASH(0x2013, null, "全角二分ダッシュ"),

        /** 全角ダッシュ **/
        FULLWIDTH_EM_DASH(0x2014, null, "全角ダッシュ"),

        /** 全角ホリゾンタルバー **/
        FULLWIDTH_HORIZONTAL_BAR(0x2015, null, "全角ホリゾンタルバー"),

        /** 全角マイナス **/
        FULLWIDTH_MINUS_SIGN(0x2212, null, "全角マイナス"),

        /** チルド演算子 **/
        ILDE_OPERATOR(0x223C, null, "チルド演算子"),

        REVERSED_TILDE(0x223D, null, "逆チルド"),

        /** {@link Change#WAVE_DASH} で波ダッシュに置換される **/
        INVERTED_LAZY_S(0x223E, null, null),
        /** 正弦波 **/
        SIGN_WAVE(0x223F, null, "正弦波"),

        /** 全角スペース **/
        FULLWIDTH_SPACE(0x3000, null, "全角スペース"),

        /** 読点 **/
        IDEOGRAPHIC_COMMA(0x3001, null, "読点"),

        /** 句点 **/
        IDEOGRAPHIC_FULL_STOP(0x3002, null, "句点"),

        /**
         * Target of Change.WAVE_DASH: the tilde-like characters listed there are all rewritten to
         * this one.
         */
        WAVE_DASH(0x301C, null, "波ダッシュ"),

        /** 全角中黒点 **/
        FULLWIDTH_中黒点(0x30FB, null, "全角中黒点"),

        /** 全角ハイフン **/
        FULLWIDTH_HYPHEN_MINUS(0xFF0D, null, "全角ハイフン"),

        /** 全角コロン **/
        FULLWIDTH_COLON(0xFF1A, null, "全角コロン"),

        /** 全角ピリオド **/
        fullwidthFullStop(0xFF0E, null, "全角ピリオド"),

        /** 全角斜線 **/
        FULLWIDTH_SOLIDUS(0xFF0F, null, "全角斜線"),

        /** 全角チルド **/
        FULLWIDTH_TILDE(0xFF5E, null, "全角チルド"),

        ;

        /**
         * Scans values() in declaration order and returns the first constant whose char_ equals
         * aChar, or null when none does; for example getByChar('~') yields tilde.
         */
        public static Unicode getByChar(final char aChar) {

            for (final Unicode i : values()) {
                if (i.char_ == aChar) {
                    return i;
                }
            }
            return null;
        }

        /** 文字 */
        public final char char_;
        /** 文字コード */
        public final Byte asciiCode;
        /** 説明 */
        public final String note;

        /**
         * Single-character string built once in the constructor and returned by toString, so
         * Unicode.COMMA.toString() is "," rather than "COMMA"; name() still gives the constant
         * name.
         */
        public final String string;

        /**
         * コンストラクタ
         *
         * @param char_
         * @param asciiCode
         * @param note
         */
        private Unicode(final int char_, final Byte asciiCode, final String note) {

            // The int is narrowed to char; the largest code point passed here is 0xFF5E, so
            // nothing is lost.
            this.char_ = (char) char_;
            this.asciiCode = asciiCode;
            this.note = note;
            this.string = String.valueOf(this.char_);
        }

        @Override
        public String toString() {

            return this.string;
        }

    }

    public static final String FULLWIDTH_SPACE_STR = Character.toString(Unicode.FULLWIDTH_SPACE.char_);
    /** 全角中黒点 **/
    public final static char FULLWIDTH_中黒点 = 0x30FB;

    /** カタカナひらがな長音記号 **/
    public final static char KATAKANA_HIRAGANA_PROLONGED_SOUND_MARK = 0x30FC;
    public final static char FULLWIDTH_いち = 0x4E00;

    /** 全角感嘆符 **/
    public final static char FULLWIDTH_EXCLAMATION_MARK = 0xFF01;
    /** 全角スラッシュ **/
    public final static char FULLWIDTH_SOLIDUS = 0xFF0F;

    public final static char FULLWIDTH_COLON = 0xFF1A;

    public final static char FULLWIDTH_SEMICOLON = 0xFF1B;

    /** 半角長音 **/
    public final static char FULLWIDTH_半角長音 = 0xFF70;

    private BcUnicode() {}

    /**
     * Indexed table of substitution rules read by replace: for each index from 0 to getCount()
     * minus one it supplies the replacement and the characters to replace.
     */
    public static interface CharacterConverter{

        /**
         * 修正後のUnicode を取得
         */
        Unicode getNewUnicode(int index);

        /**
         * 修正前のUnicode を取得
         */
        Unicode[] getOldUnicodes(int index);

        /**
         *
         * 変換対象の文字の個数
         */
        int getCount();
    }

    public static enum Change implements CharacterConverter{

        /**
         * No-break space U+00A0 becomes a plain space.
         */
        SPACE(Unicode.SPACE, Unicode.noBreakSpace),

        /**
         * The first argument is the target; the other five, including the fullwidth tilde U+FF5E,
         * are rewritten to wave dash U+301C.
         */
        WAVE_DASH(//
        Unicode.WAVE_DASH,  //
        Unicode.ILDE_OPERATOR, //
        Unicode.REVERSED_TILDE, //
        Unicode.INVERTED_LAZY_S, //
        Unicode.SIGN_WAVE, //
        Unicode.FULLWIDTH_TILDE),
        ;


        public final Unicode newUnicode;

        public final Unicode[] oldUnicodes;

        /**
         * newUnicode is the first argument and oldUnicodes holds the varargs array of the rest; a
         * constant given no further arguments would get an empty array and replace nothing.
         */
        private Change(final Unicode newUnicode, final Unicode... oldUnicodes) {
            this.newUnicode = newUnicode;
            this.oldUnicodes = oldUnicodes;
        }

        /**
         * Counts all Change constants, not just this one, so passing any constant to replace
         * applies every rule: replace(Change.SPACE, s) also rewrites tildes to wave dashes.
         */
        @Override
        public int getCount() {
            return Change.values().length;
        }

        @Override
        public Unicode getNewUnicode(final int index) {
            // The index is resolved through BcLangUtil.getEnumByOrdinal on Change.class and this
            // is never consulted, so the rule returned depends on the index alone.
            final Change characterConverter = BcLangUtil.getEnumByOrdinal(Change.class, index);
            return characterConverter.newUnicode;
        }

        @Override
        public Unicode[] getOldUnicodes(final int index) {
            final Change characterConverter = BcLangUtil.getEnumByOrdinal(Change.class, index);
            return characterConverter.oldUnicodes;
        }

    }

    /**
     *
     * <pre>
     * Unicodeを一括して置き換え
     * 
     * @param characterConverter
     * @param str
     * @return
     * @throws Exception
     */
    public static String replace(final CharacterConverter characterConverter, final String str) throws Exception {

        // Input that BcStringUtil.isEmpty reports as empty is returned unchanged without touching
        // the converter.
        if (BcStringUtil.isEmpty(str)) {
            return str;
        }
        String result = str;
        for (int i = 0; i < characterConverter.getCount(); i = i + 1) {
            final Unicode newUnicode = characterConverter.getNewUnicode(i);
            final Unicode[] oldUnicodes = characterConverter.getOldUnicodes(i);

            for (int j = 0; j < oldUnicodes.length; j = j + 1) {

                result = result.replace(oldUnicodes[j].char_, newUnicode.char_);
            }

        }

        return result;
    }
}
