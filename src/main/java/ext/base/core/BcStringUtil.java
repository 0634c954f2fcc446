package ext.base.core;

import ext.base.log.BcLogUtil;
import ext.base.util.BcCollectionUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * 概要：CharSequence処理ユーティリティ<br>
 */
public final class BcStringUtil {

  /**
   * 改行コードタイプ
   */
  public enum LineSeparator {

    /** LF:UNIX/Linux */
    LF(LINE_FEED_STR, "LF: UNIX/Linux"),

    /** CR:MacOs */
    CR(CARRIAGE_RETURN_STR, "CR: Mac OS"),

    /** CR+LF:Windows */
    CR_LF(CARRIAGE_RETURN_STR + LINE_FEED_STR, "CR+LF: Windows");

    /**
     * コンストラクタ
     * @param separator 改行コード文字列
     * @param note ノート
     */
    LineSeparator(String separator, String note) {
      this.separator = separator;
      this.note = note;
    }

    public final String separator;

    public final String note;

    /**
     * セパレータよりオブジェクト取得
     * @param separator 改行コード文字列
     * @return オブジェクト
     */
    public static LineSeparator getBySeparator(String separator) {
      for (LineSeparator lineSeparator : LineSeparator.values()) {
        if (lineSeparator.separator.equals(separator)) {
          return lineSeparator;
        }
      }
      return null;
    }

    /**
     * セパレータよりノート取得
     * @param separator 改行コード文字列
     * @return ノート
     */
    public static String getNoteBySeparator(String separator) {
      LineSeparator lineSeparator = getBySeparator(separator);
      if (lineSeparator != null) {
        return lineSeparator.note;
      } else {
        return null;
      }
    }

    /**
     * 名前よりセパレータ取得
     * @param name 名前
     * @return 改行コード文字列
     */
    public static String getSeparatorByName(String name) {
      LineSeparator lineSeparator = BcLangUtil.getEnumByName(LineSeparator.class, name);
      if (lineSeparator != null) {
        return lineSeparator.separator;
      } else {
        return null;
      }
    }

    /**
     * ノートよりセパレータ取得
     * @param note ノート
     * @return 改行コード文字列
     */
    public static String getSeparatorByNote(String note) {
      for (LineSeparator lineSeparator : LineSeparator.values()) {
        if (lineSeparator.note.equals(note)) {
          return lineSeparator.separator;
        }
      }
      return null;
    }

  }

  // ------------------------------------------------------------------------
  // 特殊文字
  // ------------------------------------------------------------------------
  /** NULL文字 */
  public final static char NULL = 0x00;

  /** BELL */
  public final static char BEL = 0x07;

  /** BACKSPACE */
  public final static char BACKSPACE = 0x08;

  /** HORIZONTAL TAB(タブ) */
  public final static char HORIZONTAL_TAB = 0x09;

  /** HORIZONTAL TAB(タブ) */
  public final static String HORIZONTAL_TAB_STR = Character.toString(HORIZONTAL_TAB);

  /** LINE FEED(LF) */
  public final static char LINE_FEED = 0x0A;

  /** LINE FEED(LF) */
  public final static String LINE_FEED_STR = Character.toString(LINE_FEED);

  /** VERTICAL TAB */
  public final static char VERTICAL_TAB = 0x0B;

  /** FORM FEED */
  public final static char FORM_FEED = 0x0C;

  /** CARRIAGE RETURN(CR) */
  public final static char CARRIAGE_RETURN = 0x0D;

  /** CARRIAGE RETURN(CR) */
  public final static String CARRIAGE_RETURN_STR = Character.toString(CARRIAGE_RETURN);

  /** ESCAPE */
  public final static char ESCAPE = 0x1B;

  /** SPACE */
  public final static char SPACE = 0x20;

  /** SPACE */
  public final static String SPACE_STR = Character.toString(SPACE);

  /** DOUBLE QUATATION */
  public final static char DOUBLE_QUOTATION = '"';

  /** DOUBLE QUATATION */
  public final static String DOUBLE_QUOTATION_STR = Character.toString(DOUBLE_QUOTATION);

  /** SHARP */
  public final static char SHARP = 0x23;

  /** SHARP */
  public final static String SHARP_STR = Character.toString(SHARP);

  /** DOLLAR */
  public final static char DOLLAR = '$';

  /** DOLLAR */
  public final static String DOLLAR_STR = Character.toString(DOLLAR);

  /** PERCENT */
  public final static char PERCENT = '%';

  /** PERCENT */
  public final static String PERCENT_STR = Character.toString(PERCENT);

  /** AMPERSAND */
  public final static char AMPERSAND = '&';

  /** AMPERSAND */
  public final static String AMPERSAND_STR = Character.toString(AMPERSAND);

  /** SINGLE QUATATION */
  public final static char SINGLE_QUOTATION = '\'';

  /** SINGLE QUATATION */
  public final static String SINGLE_QUOTATION_STR = Character.toString(SINGLE_QUOTATION);

  /** PARENTHESES_STRAT */
  public final static char PARENTHESES_STRAT = '(';

  /** PARENTHESES_STRAT */
  public final static String PARENTHESES_STRAT_STR = Character.toString(PARENTHESES_STRAT);

  /** PARENTHESES_END */
  public final static char PARENTHESES_END = ')';

  /** PARENTHESES_END */
  public final static String PARENTHESES_END_STR = Character.toString(PARENTHESES_END);

  /** ASTERISK */
  public final static char ASTERISK = '*';

  /** ASTERISK */
  public final static String ASTERISK_STR = Character.toString(ASTERISK);

  /** PLUS */
  public final static char PLUS = '+';

  /** PLUS */
  public final static String PLUS_STR = Character.toString(PLUS);

  /** COMMA */
  public final static char COMMA = ',';

  /** COMMA */
  public final static String COMMA_STR = Character.toString(COMMA);

  /** HYPHEN */
  public final static char HYPHEN = '-';

  /** HYPHEN */
  public final static String HYPHEN_STR = Character.toString(HYPHEN);

  /** DOT */
  public final static char DOT = '.';

  /** DOT */
  public final static String DOT_STR = Character.toString(DOT);

  /** SLASH */
  public final static char SLASH = '/';

  /** SLASH */
  public final static String SLASH_STR = Character.toString(SLASH);

  /** '0'文字 */
  public static final char ZERO = '0';

  /** '0'文字 */
  public static final String ZERO_STR = Character.toString(ZERO);

  /** '9'文字 */
  public static final char NINE = '9';

  /** '9'文字 */
  public static final String NINE_STR = Character.toString(NINE);

  /** COLON */
  public final static char COLON = ':';

  /** COLON */
  public final static String COLON_STR = Character.toString(COLON);

  /** SEMICOLON */
  public final static char SEMICOLON = ';';

  /** SEMICOLON */
  public final static String SEMICOLON_STR = Character.toString(SEMICOLON);

  /** LESSTHAN */
  public final static char LESS_THAN = '<';

  /** LESSTHAN */
  public final static String LESS_THAN_STR = Character.toString(LESS_THAN);

  /** EQUALS */
  public final static char EQUALS = '=';

  /** EQUALS */
  public final static String EQUALS_STR = Character.toString(EQUALS);

  /** GREATERTHAN */
  public final static char GREATER_THAN = '>';

  /** GREATERTHAN */
  public final static String GREATER_THAN_STR = Character.toString(GREATER_THAN);

  /** QUESTION */
  public final static char QUESTION = '?';

  /** QUESTION */
  public final static String QUESTION_STR = Character.toString(QUESTION);

  /** 'A'文字 */
  public static final char x0041_A = 'A';

  /** 'Z'文字 */
  public static final char x005A_Z = 'Z';

  /** SQUARE_BRACKETS_ST */
  public final static char SQUARE_BRACKETS_ST = '[';

  /** SQUARE_BRACKETS_ST */
  public final static String SQUARE_BRACKETS_ST_STR = Character.toString(SQUARE_BRACKETS_ST);

  /** BACKSLASH */
  public final static char BACKSLASH = '\\';

  /** BACKSLASH */
  public final static String BACKSLASH_STR = Character.toString(BACKSLASH);

  /** SQUARE_BRACKETS_ED */
  public final static char SQUARE_BRACKETS_ED = ']';

  /** SQUARE_BRACKETS_ED */
  public final static String SQUARE_BRACKETS_ED_STR = Character.toString(SQUARE_BRACKETS_ED);

  /** CIRCUMFLEX */
  public final static char CIRCUMFLEX = '^';

  /** CIRCUMFLEX */
  public final static String CIRCUMFLEX_STR = Character.toString(CIRCUMFLEX);

  /** アンダースコア UNDER_SCORE */
  public final static char UNDER_SCORE = '_';

  /** アンダースコア UNDER_SCORE */
  public final static String UNDER_SCORE_STR = Character.toString(UNDER_SCORE);

  /** 'a'文字 */
  public static final char x0061_a = 'a';

  /** 'z'文字 */
  public static final char x007A_z = 'z';

  /** LEFT_CURLY_BRACKET */
  public final static char LEFT_CURLY_BRACKET = '{';

  /** LEFT_CURLY_BRACKET */
  public final static String LEFT_CURLY_BRACKET_STR = Character.toString(LEFT_CURLY_BRACKET);

  /** VERTICAL_LINE */
  public final static char VERTICAL_LINE = '|';

  /** VERTICAL_LINE */
  public final static String VERTICAL_LINE_STR = Character.toString(VERTICAL_LINE);

  /** RIGHT_CURLY_BRACKET */
  public final static char RIGHT_CURLY_BRACKET = '}';

  /** RIGHT_CURLY_BRACKET */
  public final static String RIGHT_CURLY_BRACKET_STR = Character.toString(RIGHT_CURLY_BRACKET);

  /** TILDE */
  public final static char TILDE = '~';

  /** TILDE */
  public final static String TILDE_STR = Character.toString(TILDE);

  /** 罫線素片（横線） */
  public static final char BOX_DRAWINGS_LIGHT_HORIZONTAL = '\u2500';

  /** 罫線素片（太横線） */
  public final static char HYPHEN_U2501 = '\u2501';

  /** ボックス罫線 */
  public final static char HYPHEN_U2574 = '\u2574';

  /** HYPHEN-U2576 */
  public final static char HYPHEN_U2576 = '\u2576';

  /** カタカナ-ひらがな 長音記号 */
  public final static char KATAKANA_HIRAGANA_PROLONGED_SOUND_MARK = '\u30fc';

  /** チルダ系 */
  public final static char TILDE_OPERATOR = 0x223C;

  /** REVERSED TILDE */
  public final static char REVERSED_TILDE = 0x223D;

  /** INVERTED LAZY S */
  public final static char INVERTED_LAZY_S = 0x223E;

  /** SIGN WAVE */
  public final static char SIGN_WAVE = 0x223F;

  /** WAVE DASH */
  public final static char WAVE_DASH = 0x301C;

  /** FULLWIDTH TILDE */
  public final static char FULLWIDTH_TILDE = 0xFF5E;

  // ------------------------------------------------------------------------
  // 文字関係
  // ------------------------------------------------------------------------
  /** CONTROL START */
  public final static char CONTROL_START = '\u0000';

  /** CONTROL END */
  public final static char CONTROL_END = '\u001F';

  /** LATIN START */
  public final static char LATIN_START = '\u0021';

  /** LATIN END */
  public final static char LATIN_END = '\u007E';

  /** ALPHABET CAPITAL START */
  public final static char ALPHABET_CAPITAL_START = 'A';

  /** ALPHABET CAPITAL END */
  public final static char ALPHABET_CAPITAL_END = 'Z';

  /** ALPHABET SMALL START */
  public final static char ALPHABET_SMALL_START = 'a';

  /** ALPHABET SMALL END */
  public final static char ALPHABET_SMALL_END = 'z';

  /** ALPHABET_CAPITAL_OFFSET */
  public final static int ALPHABET_CAPITAL_OFFSET = ALPHABET_SMALL_START - ALPHABET_CAPITAL_START;

  /** FULLWIDTH LATIN START */
  public final static char FULLWIDTH_LATIN_START = '\uFF01';

  /** FULLWIDTH LATIN END */
  public final static char FULLWIDTH_LATIN_END = '\uFF5E';

  /** 全角ラテン文字と半角ラテン文字のコード差 */
  public final static int FULLWIDTH_LATIN_OFFSET = FULLWIDTH_LATIN_START - LATIN_START;

  /** thorw Exception */
  public static final int MODE_null = 0;

  /** thorw Exception */
  public static final int MODE_throwException = 1;

  /** ignore */
  public static final int MODE_ignore = 2;

  /** remove */
  public static final int MODE_remove = 3;

  // ------------------------------------------------------------------------
  // 設定項目
  // ------------------------------------------------------------------------
  /**
   * [トリム対象文字] <br>
   * 半角スペース、全角スペース
   */
  public static char TRIM_TARGETS[] = { SPACE, BcUnicode.Unicode.FULLWIDTH_SPACE.char_ };

  /** 空文字 */
  public static final String EMPTY = "";

  /** 非サポート文字 */
  static public final char[] bake1 = {

      // 全半角関連
      BcUnicode.Unicode.FULLWIDTH_HYPHEN_MINUS.char_,

      BcUnicode.Unicode.FULLWIDTH_MINUS_SIGN.char_,

      '\uff5e',

      // ローマ数字 1～10
      '\u2160',

      '\u2161',

      '\u2162',

      '\u2163',

      '\u2164',

      '\u2165',

      '\u2166',

      '\u2167',

      '\u2168',

      '\u2169',

      // 丸数字 1～20
      '\u2460',

      '\u2461',

      '\u2462',

      '\u2463',

      '\u2464',

      '\u2465',

      '\u2466',

      '\u2467',

      '\u2468',

      '\u2469',

      '\u246a',

      '\u246b',

      '\u246c',

      '\u246d',

      '\u246e',

      '\u246f',

      '\u2470',

      '\u2471',

      '\u2472',

      '\u2473',

      // 異体字（代替文字はbake2の同じ位置）
      '\u7104',

      '\ufa11',

      '\u7028',

      '\u66fa',

      '\u9ad9',

      '\ufa10',

      '\u5fb7',

      '\ufa1e',

      '\u6ff5',

      '\u6801',

      '\u8cf4'

  };

  /** 非サポート文字の代替 */
  // ローマ数字は[] + 数字、丸数字は() + 数字にする
  static public final String[] bake2 = { HYPHEN_STR, HYPHEN_STR,
      Character.toString(WAVE_DASH), "[1]", "[2]", "[3]", "[4]", "[5]", "[6]", "[7]", "[8]", "[9]", "[10]", "(1)",
      "(2)", "(3)", "(4)", "(5)", "(6)", "(7)", "(8)", "(9)", "(10)", "(11)", "(12)", "(13)",
      "(14)", "(15)", "(16)", "(17)", "(18)", "(19)", "(20)", "\u541b", "\u5d0e", "\u702c", "\u66f9",
      "\u9ad8", "\u585a", "\u5fb3", "\u7fbd", "\u6ff1", "\u67f3", "\u983c" };

  /** ESCAPE対象文字 */
  public static char ESCAPE_SEQENCE_CHARS[] = { NULL, BEL, BACKSPACE, HORIZONTAL_TAB, LINE_FEED,
      VERTICAL_TAB, FORM_FEED, CARRIAGE_RETURN, ESCAPE };

  /** ESCAPE文字 */
  public static char ESCAPE_SEQENCE_STRS[] = { (char) 0x30, // '0'
      (char) 0x61, // 'a'
      (char) 0x62, // 'b'
      (char) 0x74, // 't'
      (char) 0x6E, // 'n'
      (char) 0x76, // 'v'
      (char) 0x66, // 'f'
      (char) 0x72, // 'r'
      (char) 0x65 // 'e'
  };

  /** システムの改行コード */
  public static final String lineSeparator = System.getProperty("line.separator");

  /** カンマとスペース: JavaでToStringされるリスト形式がこれ */
  public static final String COMMA_AND_SPACE = COMMA_STR + SPACE_STR;

  // ------------------------------------------------------------------------
  //
  // ------------------------------------------------------------------------
  /**
   * 無効化コンストラクタ
   */
  private BcStringUtil() {

  }

  /**
   * nullか空の場合、trueを返す。
   * @param charSeq 判定対象CharacterSequence
   * @return 判定結果
   */
  public static boolean isEmpty(CharSequence charSeq) {
    if (charSeq == null || charSeq.length() == 0) {
      return true;
    }
    return false;
  }

  /**
   * nullか空文字の場合、trueを返す。
   * @param srcObj 判定対象Object
   * @return 判定した結果
   */
  public static boolean isEmpty(Object srcObj) {

    if (srcObj == null) {
      return true;
    }
    if (CharSequence.class.isAssignableFrom(srcObj.getClass())) {
      CharSequence charSeq = (CharSequence) srcObj;
      return isEmpty(charSeq);
    }
    return false;
  }

  /**
   * 比較する。nullと""は等しいとみなす
   * @param charSeq1 比較対象
   * @param charSeq2 比較対象
   * @return　判定した結果
   */
  public static boolean equals(CharSequence charSeq1, CharSequence charSeq2) {

    if (charSeq1 != null) {
      if (charSeq2 != null) {
        return charSeq1.equals(charSeq2);
      } else {
        if (charSeq1.length() == 0) {
          // ""とnullの比較はtrueにする
          return true;
        }
      }
    } else {
      if (charSeq2 != null) {
        if (charSeq2.length() == 0) {
          // ""とnullの比較はtrueにする
          return true;
        }
      } else {
        // 両方nullはtrueにする
        return true;
      }
    }
    return false;
  }

  /**
   * nullの場合、0を返す。
   *
   * @param src 判定対象CharSequenceになるもの
   * @return 判定結果
   */
  public static int length(CharSequence src) {

    if (isEmpty(src)) {
      return 0;
    }
    return src.length();
  }

  /**
   * エスケープ文字か
   *
   * @param aChar 判定文字
   * @return 判定結果
   */
  public static boolean isEscapeSequenceChar(char aChar) {

    for (int i = 0; i < ESCAPE_SEQENCE_CHARS.length; i++) {
      if (aChar == ESCAPE_SEQENCE_CHARS[i]) {
        return true;
      }
    }
    return false;
  }

  /**
   * エスケープシーケンス文字か
   * @param aChar 判定文字
   * @return 判定結果
   */
  public static boolean isEscapeSequenceStr(char aChar) {

    for (int i = 0; i < ESCAPE_SEQENCE_STRS.length; i++) {
      if (aChar == ESCAPE_SEQENCE_STRS[i]) {
        return true;
      }
    }
    return false;
  }

  /**
   * エスケープシーケンス文字をエスケープ文字に変換する
   * @param aChar 対象文字
   * @exception Exception 失敗
   * @return エスケープ文字
   */
  public static char toEscapeSequenceChar(char aChar) throws Exception {
    for (int i = 0; i < ESCAPE_SEQENCE_CHARS.length; i++) {
      if (aChar == ESCAPE_SEQENCE_STRS[i]) {
        return ESCAPE_SEQENCE_CHARS[i];
      }
    }
    throw new Exception("'" + aChar + "' is not escape sequence.");
  }

  /**
   * 文字をエスケープシーケンス文字に変換する
   * @param aChar 対象文字
   * @exception Exception 失敗
   * @return エスケープシーケンス文字
   */
  public static char toEscapeSequenceStr(char aChar) throws Exception {
    for (int i = 0; i < ESCAPE_SEQENCE_CHARS.length; i++) {
      if (aChar == ESCAPE_SEQENCE_CHARS[i]) {
        return ESCAPE_SEQENCE_STRS[i];
      }
    }
    throw new Exception("'" + aChar + "' is not escape sequence.");
  }

  /**
   * 大文字小文字を区別せずに評価を行う。<br>
   * (拡張用に関数化)
   * @param str1 比較対象
   * @param str2 比較対象
   * @return 判定した結果
   */
  public static boolean equalsIgnoreCase(CharSequence str1, CharSequence str2) {

    // 小文字にして比較
    str1 = toLowerCase(str1);
    str2 = toLowerCase(str2);

    return equals(str1, str2);
  }

  /**
   * 文字チェック：半角数字か
   * @param aChar 判定文字
   * @return 判定結果
   */
  public static boolean isNumber(char aChar) {

    if (aChar >= ZERO && aChar <= NINE) {
      return true;
    }
    return false;
  }

  /**
   * 文字チェック：半角英字か（大文字）
   * @param aChar 判定文字
   * @return 判定結果
   */
  public static boolean isAlphabetCapital(char aChar) {

    if (aChar >= ALPHABET_CAPITAL_START && aChar <= ALPHABET_CAPITAL_END) {
      return true;
    }
    return false;
  }

  /**
   * 文字チェック：半角英字か（小文字）
   * @param aChar 判定文字
   * @return 判定結果
   */
  public static boolean isAlphabetSmall(char aChar) {

    if (aChar >= ALPHABET_SMALL_START && aChar <= ALPHABET_SMALL_END) {
      return true;
    }
    return false;
  }

  /**
   * 文字チェック：半角英字か（大文字・小文字）
   * @param aChar 判定文字
   * @return 判定結果
   */
  public static boolean isAlphabet(char aChar) {

    if (isAlphabetCapital(aChar) || isAlphabetSmall(aChar)) {
      return true;
    }
    return false;
  }

  /**
   * 小文字にする。
   * @param str 変換対象
   * @param locale ロケール
   * @return 小文字にした文字列
   */
  public static String toLowerCase(CharSequence str, Locale locale) {

    // nullの場合はnullを返す
    if (str == null) {
      return null;
    }
    return str.toString().toLowerCase(locale);
  }

  /**
   * 小文字にして返す
   * @param str 変換対象文字
   * @return 小文字にした文字
   */
  public static String toLowerCase(CharSequence str) {

    return toLowerCase(str, Locale.getDefault());
  }

  /**
   * 大文字にする。<br>
   * @param str 変換対象文字
   * @param locale ロケール
   * @return 大文字にしたもの
   */
  public static String toUpperCase(CharSequence str, Locale locale) {

    // nullの場合はnullを返す
    if (str == null) {
      return null;
    }
    return str.toString().toUpperCase(locale);
  }

  /**
   * 大文字にして返す
   * @param str 変換対象文字
   * @return 大文字にした文字
   */
  public static String toUpperCase(CharSequence str) {

    return toUpperCase(str, Locale.getDefault());
  }

  /**
   * 文字置換処理<br>
   * @param src コピー元文字
   * @param target ターゲット文字
   * @param replacement 置換文字
   * @param caseSensitive 大文字小文字を区別するか
   * @return 置換済文字
   */
  public static StringBuilder replace(CharSequence src, CharSequence target,
      CharSequence replacement, boolean caseSensitive) {

    StringBuilder sb = new StringBuilder();
    if (isEmpty(src)) {
      return sb;
    }
    if (isEmpty(target)) {
      if (src != null) {
        sb.append(src);
      }
      return sb;
    }

    // 変換対象文字列
    String srcStr = null;
    if (src instanceof String) {
      srcStr = (String) src;
    } else {
      srcStr = src.toString();
    }

    // 検索用の変換対象文字列
    String srcWk = null;
    if (caseSensitive) {
      srcWk = srcStr;
    } else {
      srcWk = srcStr.toUpperCase();
    }

    // 置換対象文字
    String str1Wk = null;
    if (target instanceof String) {
      str1Wk = (String) target;
    } else {
      str1Wk = target.toString();
    }

    // 大文字、小文字を区別しない場合、文字置換は大文字文字列で。
    if (!caseSensitive) {
      str1Wk = str1Wk.toUpperCase();
    }
    int srcLen = srcWk.length();
    int str1Len = str1Wk.length();

    int index1 = -1;
    int index2 = 0;
    while ((index1 = srcWk.indexOf(str1Wk, index2)) >= 0) {
      sb.append(srcStr.substring(index2, index1));
      if (!isEmpty(replacement)) {
        sb.append(replacement);
      }
      index2 = index1 + str1Len;
    }
    sb.append(srcStr.substring(index2, srcLen));
    return sb;
  }

  public static StringBuilder replace(CharSequence src, CharSequence target, CharSequence replacement) {

    return replace(src, target, replacement, true);
  }

  public static StringBuilder replace(CharSequence src, char charFrom, char charTo) throws Exception {

    return replace(src, Character.toString(charFrom), Character.toString(charTo));
  }

  /**
   * 文字置換処理 - まとめ
   * @param src 元文字
   * @param replaceProps 置換設定
   * @return 置換した文字列
   */
  public static String replace(CharSequence src, Properties replaceProps) throws Exception {

    StringBuilder sb = new StringBuilder(src);
    String str1, str2;
    for (Enumeration enumeration = replaceProps.propertyNames(); enumeration.hasMoreElements(); sb = replace(
        sb, str1, str2)) {
      str1 = (String) enumeration.nextElement();
      str2 = replaceProps.getProperty(str1);
    }

    return sb.toString();
  }

  /**
   * 文字置換処理.replace のラッパー(置換文字nullに対応)
   *
   * @param str コピー元文字
   * @param target ターゲット文字
   * @param replacement 置換文字
   * @return 置換済文字
   */
  public static String replace2(String str, CharSequence target, CharSequence replacement)
      throws Exception {

    // null の場合、"" とする
    replacement = (replacement == null) ? "" : replacement;
    return str.replace(target, replacement);
  }

  // ------------------------------------------------------------------------
  //
  // 文字変換系
  //
  //
  // ------------------------------------------------------------------------

  /**
   * スペースか（半角、全角）
   * @param aChar チェック対象文字
   * @return 判定した結果
   */
  public static boolean isSpace(char aChar) {
    if (aChar == SPACE || aChar == BcUnicode.Unicode.FULLWIDTH_SPACE.char_) {
      return true;
    }
    return false;
  }

  /**スペース1文字か（半角、全角）
   * @param str チェック対象文字
   * @return 判定した結果
   */
  public static boolean isSpace(String str) {

    if (length(str) != 1) {
      return false;
    }
    return isSpace(str.charAt(0));
  }

  /**
   * 前後のスペース・全角スペースを除去する
   * @param src 対象文字
   * @param toNull 除去後文字列なし「""」 → null
   * @return 除去した結果
   */
  public static String trim(String src, boolean toNull) {

    if (src == null) {
      return null;
    }
    int idx1 = 0;
    boolean isBreak = false;
    for (int i = 0; i < src.length(); i++) {
      if (isTrimTarget(src.charAt(i)) == false) {
        idx1 = i;
        break;
      }
    }
    int idx2 = 0;
    isBreak = false;
    for (int i = 0; i < src.length(); i++) {
      if (isTrimTarget(src.charAt(src.length() - i - 1)) == false) {
        idx2 = src.length() - i;
        break;
      }
    }

    String res = src.toString().substring(idx1, idx2);
    if (res.length() <= 0) {
      if (toNull == true) {
        res = null;
      }
    }
    return res;
  }

  /**
   * 前後のスペース・全角スペースを除去する
   * @param src 対象文字
   * @return 除去後結果
   */
  public static String trim(String src) {

    return trim(src, false);
  }

  /**
   * スペース・全角スペースか
   * @param aChar チェック対象文字
   * @return 判定した結果
   */
  public static boolean isTrimTarget(char aChar) {

    for (int i = 0; i < TRIM_TARGETS.length; i++) {
      if (aChar == TRIM_TARGETS[i]) {
        return true;
      }
    }
    return false;
  }

  /**
   * 後ろのスペース・全角スペースを除去する
   * @param src 元文字列
   * @return 結果文字列
   */
  public static String endTrim(String src) {
    if (src == null) {
      return null;
    }
    int idx = 0;
    boolean isBreak = false;
    for (int i = 0; i < src.length(); i++) {
      switch (src.charAt(src.length() - i - 1)) {
        case ' ':
        case '\u3000': {
          continue;
        }
        default: {
          idx = src.length() - i;
          isBreak = true;
        }
      }
      if (isBreak) {
        break;
      }
    }
    return src.substring(0, idx);
  }

  /**
   * trim List実装
   * @param strList リスト
   * @return 処理したリスト
   */
  public static List<String> trim(List<String> strList) {

    List<String> strList2 = new ArrayList<String>();
    for (int i = 0; i < strList.size(); i++) {
      strList2.add(trim(strList.get(i)));
    }
    return strList2;
  }

  /**
   * 文字内包場所取得
   * @param src コピー元文字
   * @param target 対象文字
   * @return 見つけた場所
   */
  public static int indexOf(String src, String target) {

    if (isEmpty(src) || isEmpty(target)) {
      return -1;
    }
    return src.indexOf(target.toString());
  }

  /**
   * 文字内包場所取得(複数検証可)
   * @param src コピー元文字
   * @param targets 対象文字
   * @return 見つけた場所
   */
  public static int indexOf(String src, String... targets) {

    if (isEmpty(src)) {
      return -1;
    }
    for (int i = 0; i < targets.length; i++) {
      String target = targets[i];
      int index = indexOf(src, target);
      if (index >= 0) {
        return index;
      }
    }
    return -1;
  }

  public static boolean startsWith(String src, String prefix) {
    if (BcStringUtil.isEmpty(src)) {
      return false;
    }
    return src.startsWith(prefix);
  }

  public static boolean endsWith(String src, String suffix) {
    if (BcStringUtil.isEmpty(src)) {
      return false;
    }
    return src.endsWith(suffix);
  }

  /**
   * 部分文字列作成。
   * @param src コピー元文字
   * @param beginIndex 開始インデックス
   * @param endIndex 終了インデックス
   * @return 部分文字列
   */
  public static String substring(String src, int beginIndex, int endIndex) {

    try {
      return src.substring(beginIndex, endIndex);
    } catch (Exception ex) {
      return null;
    }
  }

  /**
   * 左側を指定長切り出し。
   * @param src コピー元文字
   * @param length 長さ
   * @return 切りだした文字
   */
  public static String leftString(String src, int length) {

    if (length(src) <= length) {
      return src;
    }
    return substring(src, 0, length);
  }

  /**
   * 右側を指定長切り出し<br>
   * (長さチェック)
   * @param src コピー元文字
   * @param length 長さ
   * @return 切りだした文字列
   */
  public static String rightString(String src, int length) {

    if (length(src) <= length) {
      return src;
    }
    return src.substring(src.length() - length);
  }

  /**
   * 部分文字列作成。<br>
   * (endが負の数の場合、末尾からの位置、lengthを足したものが入る。)
   * @param str コピー元文字
   * @param start 開始位置
   * @param end 終了位置
   * @return 部分文字列
   */
  public static String substring2(String str, int start, int end) {

    // nullの場合はnullを返す
    if (str == null) {
      return null;
    }

    // endが負の数の場合、末尾からの位置
    if (end < 0) {
      end = str.length() + end;
    }
    // 開始位置がマイナスの場合、末尾からの位置
    if (start < 0) {
      start = str.length() + start;
    }
    // endが文字列の長さより大きい場合、文字列長
    if (end > str.length()) {
      end = str.length();
    }
    // 開始位置が終了位置より大きい場合、""を戻す
    if (start > end) {
      return "";
    }
    // 開始位置が負の数の場合は、0とする
    if (start < 0) {
      start = 0;
    }
    if (end < 0) {
      end = 0;
    }
    return str.substring(start, end);
  }

  /**
   * split（文字列の切り出し・分割）<br>
   * 切り出し対象文字がnullの場合、空の配列を返す。
   *
   * @param src 切り出し対象文字
   * @param regex 区切り文字
   * @param limit 切り出し数上限
   * @return 切り出した文字列
   */
  public static String[] split(String src, String regex, int limit) {

    if (src == null) {
      return new String[] {};
    }
    return src.split(regex, limit);
  }

  /**
   * split（文字列の切り出し・分割）
   * @param src 切り出し対象文字
   * @param regex 区切り文字
   * @return 切り出し文字
   */
  public static String[] split(String src, String regex) {
    return split(src, regex, -1);
  }

  /**
   * 指定文字を指定数繰り返した文字を作成する
   * @param src 繰り返す文字
   * @param cnt 繰り返し回数
   * @return 完成文字列
   */
  public static String fill(CharSequence src, int cnt) {

    if (isEmpty(src)) {
      return null;
    }

    // 指定文字を指定数繰り返した文字を作成する
    StringBuilder sb = new StringBuilder(src.length() * cnt);
    for (int i = 0; i < cnt; i++) {
      sb.append(src);
    }
    return sb.toString();
  }

  /**
   * 指定文字を指定数繰り返した文字を作成する
   * @param aChar 繰り返す文字
   * @param cnt 繰り返し回数
   * @return 完成文字列
   */
  public static String fill(char aChar, int cnt) {

    return fill(Character.toString(aChar), cnt);
  }

  /**
   * 指定文字長になっているか評価し、なっていなければ先頭を指定文字で満たします。<br>
   * ゼロパディング時に便利です。
   * @param src コピー元文字
   * @param length 長さ
   * @param prefixChar 繰り返す文字
   * @return 補完した文字
   */
  public static String fillPrefix(CharSequence src, int length, char prefixChar) {

    if (isEmpty(src)) {
      return fill(prefixChar, length);
    }
    if (src.length() < length) {
      return fill(prefixChar, length - src.length()) + src;
    }
    return src.toString();
  }

  /**
   * 指定数値を文字列にして、指定長になるよう先頭を指定文字で満たす
   * @param number 指定数値
   * @param len 長さ
   * @param prefixChar 繰り返す文字
   * @return 完成文字列
   */
  public static String fillPrefix(Number number, int len, char prefixChar) {

    String value = null;
    if (number != null) {
      value = number.toString();
    }
    return fillPrefix(value, len, prefixChar);
  }

  /**
   * 指定数値を文字列にして、指定長になるよう先頭を'0'で満たす
   * @param number 指定数値
   * @param len 長さ
   * @return 完成文字列
   */
  public static String fillPrefix(Number number, int len) {

    return fillPrefix(number, len, '0');
  }

  /**
   * 指定文字長になっているか評価し、なっていなければ末尾を指定文字で満たします。<br>
   * @param src コピー元文字
   * @param length 長さ
   * @param fillChar 繰り返す文字
   * @return 補完した文字
   */
  public static String fillSuffix(CharSequence src, int length, char fillChar) {

    if (isEmpty(src)) {
      return fill(fillChar, length);
    }
    if (src.length() < length) {
      return src + fill(fillChar, length - src.length());
    }
    return src.toString();
  }

  /**
   * 末尾を指定文字で満たし、指定長の固定長文字にする。
   * @param src コピー元文字
   * @param length 長さ
   * @param fillChar 繰り返す文字
   * @return 補完後文字
   */
  public static String fillSuffixForce(CharSequence src, int length, char fillChar) {

    String tmpStr = fillSuffix(src, length, fillChar);
    return tmpStr.substring(0, length);
  }

  /**
   * 文字列クリア
   * @param sb クリア対象
   */
  public static void clear(StringBuilder sb) {

    sb.delete(0, sb.length());
  }

  /**
   * 行区切により文字分離を行う
   * @param src 行区切りする文字
   * @param strList 返り値文字配列用リスト
   * @exception Exception 失敗
   */
  public static void lineSeparetor(String src, List<String> strList) throws Exception {

    if (isEmpty(src)) {
      return;
    }
    StringBuilder sb = new StringBuilder();
    int index = -1; // ループインデックス
    char aChar = NULL; // 文字
    char preChar = NULL; // 前回文字
    while (true) {
      index++;
      if (index >= src.length()) {
        break;
      }

      aChar = src.charAt(index);
      switch (aChar) {
        case '\r':
          strList.add(sb.toString());
          clear(sb);
          break;
        case '\n':
          if (preChar == '\r') {
            // 区切りセットしない
            break;
          }
          strList.add(sb.toString());
          clear(sb);
          break;
        default:
          sb.append(aChar);
      }
      preChar = aChar;
    }
    if (sb.length() > 0) {
      strList.add(sb.toString());
    }
  }

  /**
   * 行区切により文字分離を行う
   * @param src 行区切りする文字
   * @exception Exception 失敗
   * @return 処理済文字列
   */
  public static List<String> lineSeparete(String src) throws Exception {

    List<String> strList = new ArrayList<String>();
    lineSeparetor(src, strList);
    return strList;
  }

  /**
   * 行区切により文字分離を行う(空行はnull)
   *
   * @param src 行区切りする文字
   * @exception Exception 失敗
   * @return 処理済文字列
   */
  public static List<String> lineSeparete2(String src) throws Exception {

    List<String> strList = new ArrayList<String>();
    if (isEmpty(src)) {
      return strList;
    }
    StringBuilder sb = new StringBuilder();
    int index = -1; // ループインデックス
    char aChar = NULL; // 文字
    char preChar = NULL; // 前回文字
    while (true) {
      index++;
      if (index >= src.length()) {
        break;
      }

      aChar = src.charAt(index);
      switch (aChar) {
        case '\r': {
          strList.add(toNull(sb));
          clear(sb);
          break;
        }
        case '\n':
          if (preChar == '\r') {
            break;
          }
          strList.add(toNull(sb));
          clear(sb);
          break;

        default:
          sb.append(aChar);
      }
      preChar = aChar;
    }
    if (sb.length() > 0) {
      strList.add(sb.toString());
    } else {
      // 末尾が区切り文字ならnullを加える
      if (aChar == '\n' || aChar == '\r') {
        strList.add(null);
      }
    }
    return strList;
  }

  /**
   * 要素を区切り文字で結合する
   * @param elementCollection 対象リスト
   * @param delimiter 区切り文字
   * @param nullEnable nullの要素を含めるか
   * @return 処理した文字
   */
  public static String marge(Collection<?> elementCollection, String delimiter, boolean nullEnable) {

    // マージ
    StringBuilder sb = new StringBuilder();
    boolean isFirst = true;
    for (Object element : elementCollection) {
      // リストにnull登録されている場合
      {
        if (element == null) {
          // フラグがfalseの場合、無視
          if (nullEnable == false) {
            continue;
          }
        }
      }
      if (isFirst == false && isEmpty(delimiter) == false) {
        sb.append(delimiter);
      }
      isFirst = false;
      if (element != null) {
        sb.append(element.toString());
      }
    }
    return sb.toString();
  }

  /**
   * 要素を区切り文字で結合する
   * @param elementCollection リスト
   * @param delimiter 区切り文字
   * @return 処理した文字
   */
  public static String marge(Collection<?> elementCollection, String delimiter) {

    // マージ
    return marge(elementCollection, delimiter, true);
  }

  /**
   * 要素を結合する（区切り文字null）
   *
   * @param elementCollection リスト
   * @return 処理した文字
   */
  public static String marge(Collection<?> elementCollection) {

    return marge(elementCollection, null);
  }

  /**
   * 配列の要素を区切り文字で結合する
   * @param delimiter 区切り文字
   * @param nullEnable nullの要素を含めるか
   * @param array 対象配列
   * @return 結合した文字
   */
  public static String margeArray(String delimiter, boolean nullEnable, Object array) {

    // Listへ
    List elementList = BcCollectionUtil.toList(array);
    return marge(elementList, delimiter, nullEnable);
  }

  /**
   * 配列の要素を区切り文字で結合する
   * @param delimiter 区切り文字
   * @param values 対象配列
   * @return 結合した文字
   */
  public static String margeArray(String delimiter, Object... values) {

    return margeArray(delimiter, true, values);
  }

  /**
   * 配列の要素を結合する (区切り文字なし)
   * @param values 対象配列
   * @return 結合した文字
   */
  public static String margeArray2(Object... values) {

    return margeArray(null, values);
  }

  /**
   * 最初の文字列を大文字にする
   * @param source 文字列
   * @return 大文字にした結果
   */
  public static String topCharToUpperCase(String source) {

    return source.substring(0, 1).toUpperCase() + source.substring(1);
  }

  /**
   * 大文字小文字を区別しないcontain関数
   * @param str1 検索文字
   * @param strList 対象文字リスト
   * @return 結果
   */
  public static boolean containsIgnoreCase(String str1, List<String> strList) {

    // 小文字にして比較
    str1 = BcStringUtil.toLowerCase(str1);
    for (int i = 0; i < strList.size(); i++) {

      // 小文字にして比較
      String str2 = BcStringUtil.toLowerCase(strList.get(i));
      if (BcStringUtil.equals(str1, str2)) {
        return true;
      }
    }
    return false;
  }

  /**
   * 引数チェック：３つから一つ選択（優先order順）
   *
   * @param value1 値1
   * @param value2 値2
   * @param defaultValue デフォルト値
   * @return 選択された結果
   */
  public static Object choiceNotNull(Object value1, Object value2, Object defaultValue) {

    if (BcStringUtil.isEmpty(value1) == false) {
      return value1;
    }
    if (BcStringUtil.isEmpty(value2) == false) {
      return value2;
    }
    return defaultValue;
  }

  /**
   * 引数チェック：２つから一つ選択（優先order順）
   * @param value1 値1
   * @param value2 値2
   * @return 選択された結果
   */
  public static Object choiceNotNull(Object value1, Object value2) {

    return choiceNotNull(value1, value2, null);
  }

  /**
   * 引数の正値チェック（NUMBER）
   * @param value1 値1
   * @param value2 値2
   * @param defaultValue デフォルト値
   * @return NUMBER
   */
  public static Number choiceNotNull(Number value1, Number value2, Number defaultValue) {

    if (value1.doubleValue() > 0) {
      return value1;
    }
    if (value2.doubleValue() > 0) {
      return value2;
    }
    return defaultValue;
  }

  /**
   * 引数の正値チェック（Integer）
   * @param value1 値1
   * @param value2 値2
   * @param defaultValue デフォルト値
   * @return int
   */
  public static int choiceNotNull(int value1, int value2, int defaultValue) {

    Number number =
        choiceNotNull(Integer.valueOf(value1), Integer.valueOf(value2), Integer
            .valueOf(defaultValue));

    return number.intValue();
  }

  /**
   * 引数の空チェック（文字）
   * @param value1 値1
   * @param value2 値2
   * @return CharSequence
   */
  public static String choiceNotNull(CharSequence value1, CharSequence value2) {

    Object selectedValue = choiceNotNull(value1, value2, "");
    return selectedValue.toString();
  }

  /** 最後の1文字を取得 */
  public static String getLastText(CharSequence str) {

    if (BcStringUtil.isEmpty(str)) {
      return null;
    }
    return str.subSequence(str.length() - 1, str.length()).toString();
  }

  /**
   * セパレータで挟まれた文字を抜き出す
   * @param str 文字
   * @param sep セパレータ
   * @param fromIndex 開始位置
   * @return 対象文字
   */
  public static String extract(String str, String sep, int fromIndex) {
    try {
      int index1 = str.indexOf(sep, fromIndex);
      if (index1 < 0)
        return null;

      int index2 = str.indexOf(sep, index1 + 1);
      if (index2 < 0)
        return null;

      return str.substring(index1 + 1, index2);
    } catch (Exception ex) {
      return null;
    }
  }

  // ------------------------------------------------------------------------
  // 文字関数
  // ------------------------------------------------------------------------

  /**
   * 文字を挟む
   * @param src 挟む文字
   * @param mark 目印
   * @return 挟み込まれた文字
   */
  public static String sandwiche(Object src, String mark) {

    StringBuilder sb = new StringBuilder();
    if (isEmpty(mark) == false) {
      sb.append(mark);
    }

    if (isEmpty(src) == false) {
      sb.append(src);
    }

    if (isEmpty(mark) == false) {
      sb.append(mark);
    }

    return sb.toString();
  }

  /**
   * 文字を"'"で囲む。
   * @param src 元文字
   * @return 囲んだ文字列
   */
  public static String singleQuotation(Object src) {

    return sandwiche(src, SINGLE_QUOTATION_STR);
  }

  /**
   * 文字を"で囲む
   * @param src 対象文字
   * @return 囲んだ文字
   */
  public static String doubleQuotation(Object src) {

    return sandwiche(src, DOUBLE_QUOTATION_STR);
  }

  /**
   * ToString
   * @param src 文字
   * @return 対象文字
   */
  public static String toString(Object src) {

    if (src == null) {
      return null;
    }
    return src.toString();
  }

  /**
   * 非NUllの文字列化
   * @param src 対象文字
   * @return 対象文字
   */
  public static String toStringNotNull(Object src) {

    if (src != null) {
      return src.toString();
    }
    return "";
  }

  /**
   * 文字に含まれる、指定文字について、数える
   * @param src 対象文字
   * @param chars 検索文字配列
   * @return 合計
   */
  public static int getCharCount(CharSequence src, char... chars) {
    int count = 0;
    for (int i = 0; i < src.length(); i++) {
      char aChar = src.charAt(i);
      for (int j = 0; j < chars.length; j++) {
        if (aChar == chars[j]) {
          count++;
          break;
        }
      }
    }
    return count;
  }

  /**
   * エスケープシーケンス（特殊文字をエスケープ文字に変換します）
   * @param src 変換文字
   * @return 置き換えた文字
   * @exception Exception 失敗
   */
  public static StringBuilder escapEncode(CharSequence src) throws Exception {
    if (src == null) {
      return null;
    }
    StringBuilder sb = new StringBuilder(src.length() + 32);
    for (int i = 0; i < src.length(); i++) {
      char aChar = src.charAt(i);
      sb.append(escapEncode_L2(aChar));
    }
    return sb;
  }

  /**
   * エスケープシーケンス（特殊文字をエスケープ文字に変換します）
   * @param aChar 変換文字
   * @return 置き換えた文字
   * @exception Exception 失敗
   */
  public static String escapEncode_L2(char aChar) throws Exception {
    switch (aChar) {
      case NULL:
        return BACKSLASH_STR + "0";
      case BACKSPACE:
        return BACKSLASH_STR + "b";
      case HORIZONTAL_TAB:
        return BACKSLASH_STR + "t";
      case LINE_FEED:
        return BACKSLASH_STR + "n";
      case FORM_FEED:
        return BACKSLASH_STR + "f";
      case CARRIAGE_RETURN:
        return BACKSLASH_STR + "r";
      case DOUBLE_QUOTATION:
      case SINGLE_QUOTATION:
      case BACKSLASH:
        return BACKSLASH_STR + aChar;
      default:
        return String.valueOf(aChar);
    }
  }

  /**
   * エスケープシーケンス（エスケープシーケンス文字を特殊文字に変換します）
   * @param src エスケープ文字群
   * @return 置き換えた文字
   * @exception Exception 失敗
   */
  public static StringBuilder escapDecode(CharSequence src) throws Exception {
    if (src == null) {
      return null;
    }
    StringBuilder sb = new StringBuilder(src.length());
    char curChar = NULL; // 文字
    char preChar = NULL; // 前回文字
    boolean isEscape = false;
    for (int i = 0; i < src.length(); i++) {
      curChar = src.charAt(i);

      if (isEscape) {
        switch (curChar) {
          case '\"':
          case '\'':
          case '\\':
            sb.append(curChar);
            isEscape = false;
            break;
          case 'r':
            sb.append(CARRIAGE_RETURN);
            isEscape = false;
            break;
          case 'n':
            sb.append(LINE_FEED);
            isEscape = false;
            break;
          case 't':
            sb.append(HORIZONTAL_TAB);
            isEscape = false;
            break;
          default:
            throw new Exception("エスケープコード後の文字が正しくありません。char=" + curChar);
        }
      } else {
        switch (curChar) {
          case '\\':
            isEscape = true;
            break;

          default:
            sb.append(curChar);
        }
      }

      preChar = curChar;
    }
    return sb;
  }

  /**
   * null か ””の場合、nullを返す
   * @param charSequence 対象文字
   * @return null か ""の場合、null
   */
  public static String toNull(CharSequence charSequence) {
    if (BcStringUtil.isEmpty(charSequence)) {
      return null;
    } else {
      return charSequence.toString();
    }
  }

  /**
   * nullの場合、""を返す
   * @param value 対象
   * @return nullの場合、""
   */
  public static String toNotNull(Object value) {
    if (value == null) {
      return "";
    } else {
      return value.toString();
    }
  }

  /**
   * 空文字以外の場合、追記する。<br>
   * @param sb 追記対象バッファ
   * @param delimiter 区切り文字
   * @param appendDatas 追記文字
   */
  public static void appendExceptEmpty(StringBuilder sb, CharSequence delimiter,
      Object... appendDatas) {
    for (int i = 0; i < appendDatas.length; i++) {
      Object appendData = appendDatas[i];
      if (appendData == null) {
        // null の場合、除外
      } else {
        String fosStr = appendData.toString();
        if (BcStringUtil.isEmpty(fosStr) == false) {
          // 空文字以外
          // バッファが空の場合、区切りなし・以外の場合区切り有追記
          if (BcStringUtil.isEmpty(delimiter) == false && isEmpty(sb) == false) {
            sb.append(delimiter);
          }
          sb.append(fosStr);
        }
      }
    }
  }

  /**
   * 空文字以外の場合、追記する。<br>
   * @param sb 追記対象バッファ
   * @param delimiter 区切り文字
   * @param appendDatas 追記文字
   */
  public static void appendExceptEmpty(StringBuilder sb, char delimiter, Object... appendDatas) {
    appendExceptEmpty(sb, Character.toString(delimiter), appendDatas);
  }

  /**
   * 空文字以外を区切り文字で結合する
   * @param delimiter 区切り文字
   * @param appendDatas 追記文字
   * @return 結合した結果
   */
  public static StringBuilder toStringBuilderExceptEmpty(CharSequence delimiter,
      Object... appendDatas) {
    StringBuilder sb = new StringBuilder();
    appendExceptEmpty(sb, delimiter, appendDatas);
    return sb;
  }

  /**
   * 空文字以外を区切り文字で結合する
   * @param delimiter 区切り文字
   * @param appendDatas 追記文字
   * @return 結合した結果
   */
  public static StringBuilder toStringBuilderExceptEmpty(char delimiter, Object... appendDatas) {

    return toStringBuilderExceptEmpty(Character.toString(delimiter), appendDatas);
  }

  /**
   * 空でない場合、追記する
   * @param sb 追記対象バッファ
   * @param appendData 追記文字
   */
  public static void append(StringBuilder sb, Object appendData) {

    if (isEmpty(appendData) == false) {
      sb.append(appendData);
    }
  }

  /**
   * StringBuilder が空なら追記処理しない。<br>
   * @param sb 追記対象バッファ
   * @param appendData 追記文字
   */
  public static void appendCaseOfNotEmpty(StringBuilder sb, Object appendData) {

    // StringBuilder が空なら追記処理しない。
    if (isEmpty(sb)) {
      return;
    }
    if (appendData != null) {
      sb.append(appendData);
    }
  }

  /**
   * testData が空なら追記処理しない。<br>
   * @param sb 追記対象バッファ
   * @param testData 判定対象
   * @param appendData 追記文字
   */
  public static void appendCaseOfTestDataNotEmpty(StringBuilder sb, CharSequence testData,
      Object appendData) {

    // testData が空なら追記処理しない。
    if (isEmpty(testData)) {
      return;
    }
    if (appendData != null) {
      sb.append(appendData);
    }
  }

  /**
   * testData が空なら""、以外はappendDataを文字にして返す。
   * @param testData 判定対象
   * @param appendData 返す文字
   * @return String
   */
  public static String appendCaseOfTestDataNotEmpty(CharSequence testData, CharSequence appendData) {

    // testData が空なら""
    if (isEmpty(testData)) {
      return "";
    }

    return appendData.toString();
  }

  /**
   * SB改行付き（LineSeparatorプロパティ付き）<br>
   * System.lineSeparatorプロパティを利用<br>
   * Mac LinuxならLF、WindowsならCRLF<br>
   * (SB = StringBuilder)
   *
   * @param sb 接続先バッファ
   * @param appendData 文字
   * @return 接続後文字
   */
  public static StringBuilder appendWidthLineSeparator(StringBuilder sb, Object appendData) {
    sb.append(appendData);
    sb.append(lineSeparator);
    return sb;
  }

  /**
   * 文字範囲検証
   *
   * @param aChar aChar
   * @param charRanges charRanges
   * @return 評価した結果
   * @throws Exception 失敗
   */
  public static boolean withinRange(char aChar, char[] charRanges) throws Exception {
    if (aChar >= charRanges[0] && aChar <= charRanges[1]) {
      return true;
    }
    return false;
  }

  /**
   * 文字範囲内の文字だけを取り出す。<br>
   *
   * @param src src
   * @param charRangeArray charRangeArray
   * @return 取捨選択した結果
   * @throws Exception 失敗
   */
  public static String choiceChrars(CharSequence src, char[][] charRangeArray) throws Exception {
    if (src == null) {
      return null;
    }
    StringBuilder sb = new StringBuilder(src.length());
    for (int i = 0; i < src.length(); i++) {
      char aChar = src.charAt(i);
      for (int j = 0; j < charRangeArray.length; j++) {
        char[] charRange = charRangeArray[j];
        if (withinRange(aChar, charRange)) {
          sb.append(aChar);
          break;
        }
      }
    }
    return sb.toString();
  }

  /**
   * 文字範囲内の文字だけを取り出す。<br>
   *
   * @param src src
   * @param charRanges charRanges
   * @return 取捨選択した結果
   * @throws Exception 失敗
   */
  public static String choiceChrars(CharSequence src, char[] charRanges) throws Exception {

    char[][] charRangeArray = new char[1][charRanges.length];
    charRangeArray[0] = charRanges;
    return choiceChrars(src, charRangeArray);
  }

  /**
   * CSVやリストなどの列挙の指定インデックスの文字を取得
   * @param src 対象文字
   * @param delimiter 区切り文字
   * @param index 指定インデックス
   * @return 指定インデックスの文字
   */
  public static String valueOfEnumeration(CharSequence src, char delimiter, int index) {
    if (isEmpty(src)) {
      return null;
    }

    // 長さ取得
    int strLen = src.length();

    StringBuilder sb = new StringBuilder();
    int count = 0;
    char aChar = NULL;
    for (int pos = 0; pos < strLen; pos++) {
      aChar = src.charAt(pos);
      if (aChar == delimiter) {
        if (count == index) {
          return sb.toString();
        }
        count++;
        clear(sb);
      } else {
        sb.append(aChar);
      }
    }
    // 指定インデックスの要素がない
    if (count != index) {
      return null;
    }
    if (aChar != delimiter && sb.length() <= 0) {
      return null;
    }
    return sb.toString();
  }

  /**
   * CSVやリストなどの列挙からインデックスを返す
   * @param src 対象文字
   * @param delimiter 区切り文字
   * @param target 検索文字
   * @return インデックス値
   */
  public static int indexOfEnumeration(CharSequence src, char delimiter, CharSequence target) {
    if (isEmpty(src)) {
      return -1;
    }

    // 長さ取得
    int strLen = src.length();

    StringBuilder sb = new StringBuilder();
    int count = 0;
    char aChar = NULL;
    for (int pos = 0; pos < strLen; pos++) {
      aChar = src.charAt(pos);
      if (aChar == delimiter) {
        if (equals(sb.toString(), target)) {
          return count;
        }
        count++;
        clear(sb);
      } else {
        sb.append(aChar);
      }
    }
    if (equals(sb.toString(), target)) {
      return count;
    }
    return -1;
  }

  /**
   * 文字を切り出す
   * @param src 切り出し対象文字列
   * @param delimiter デリミター
   * @param includeDelimiter includeDelimiter
   * @param doTrim trimするかフラグ
   * @param tokenList 格納リスト
   */
  public static void stringTokenize(String src, String delimiter, boolean includeDelimiter,
      boolean doTrim, List<String> tokenList) {

    if (BcStringUtil.isEmpty(src)) {
      return;
    }
    StringTokenizer stringTokenizer =
        new StringTokenizer(src.toString(), delimiter, includeDelimiter);
    boolean tokenFlag = true;
    while (stringTokenizer.hasMoreTokens()) {
      String token = stringTokenizer.nextToken();
      if (token.equals(delimiter)) {
        // 区切りが連続した場合、nullを加える
        if (tokenFlag) {
          tokenList.add(null);
        }
        tokenFlag = true;
        continue;
      } else if (doTrim) {
        token = BcStringUtil.trim(token);
      }
      tokenList.add(token);
      tokenFlag = false;
    }
  }

  /**
   * 文字を切り出す
   *
   * @param src 切り出し対象文字列
   * @param delimiter デリミター
   * @param includeDelimiter includeDelimiter
   * @param doTrim trimするかフラグ
   * @return 切り出した結果
   */
  public static List<String> stringTokenize(String src, String delimiter, boolean includeDelimiter,
      boolean doTrim) {

    List<String> tokenList = new ArrayList();
    stringTokenize(src, delimiter, includeDelimiter, doTrim, tokenList);
    return tokenList;
  }

  /**
   * 文字を切り出す
   *
   * @param src 切り出し対象文字列
   * @param delimiter デリミター
   * @param includeDelimiter includeDelimiter
   * @param doTrim trimするかフラグ
   * @return 切り出した結果
   */
  public static List<String> stringTokenize(String src, char delimiter, boolean includeDelimiter,
      boolean doTrim) {
    return stringTokenize(src, Character.toString(delimiter), includeDelimiter, doTrim);
  }

  /**
   * 指定文字数で分割
   * @param src 対象文字
   * @param length 指定文字数長さ
   * @return 分割した文字リスト
   */
  public static List<String> splitByLength(String src, int length) {

    List<String> strList = new ArrayList<String>();
    for (int i = 0; i < length(src); i += length) {
      strList.add(substring2(src, i, i + length));
    }
    return strList;
  }

  /**
   * 文字が制御文字か判定
   * @param aChar 判定文字
   * @return trueなら制御文字
   */
  public static boolean isControlCharacter(char aChar) {
    if (aChar >= CONTROL_START && aChar <= CONTROL_END) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * 文字が 半角英数記号か判定
   * @param aChar 判定文字
   * @return trueなら半角英数（ラテン文字）
   */
  public static boolean isHanLatinCharacter(char aChar) {

    if (aChar >= LATIN_START && aChar <= LATIN_END) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * 全角の基本ラテン文字を半角に変換する<br>
   * (全角スペースは半角スペースに変換する)
   * @param src 対象文字
   * @param mode 変換できない文字の扱い
   * @return 変換した文字
   * @exception Exception 変換エラー
   */
  public static String toLatinBasic(CharSequence src, int mode) throws Exception {
    if (src == null) {
      return null;
    }
    StringBuilder sb = new StringBuilder(src.length());
    char aChar; // 文字
    for (int pos = -1; ++pos < src.length();) {
      aChar = src.charAt(pos);
      // 全角 基本ラテン文字 -> 基本ラテン文字
      if (aChar >= FULLWIDTH_LATIN_START && aChar <= FULLWIDTH_LATIN_END) {
        sb.append((char) (aChar - FULLWIDTH_LATIN_OFFSET));
      } else {
        switch (aChar) {
          case ' ': // 半角スペースはそのまま
            sb.append(aChar);
            break;
          case '\u3000': // 全角スペース → 半角スペース
            sb.append(SPACE);
            break;
          default:
            switch (mode) {
              default:
                throw new Exception("convert error:src='" + src + "' char1='" + aChar + "'");
              case MODE_ignore:
                sb.append(aChar);
                break;
              case MODE_remove:
                break; // 無視
            }
        }
      }
    }
    return sb.toString();
  }

  /**
   * 全角の基本ラテン文字を半角に変換する<br>
   * (変換できない文字はそのまま)
   * @param src 判定対象文字
   * @exception Exception 検証エラー
   * @return 変換した文字
   */
  public static String toLatinBasic(CharSequence src) throws Exception {

    return toLatinBasic(src, MODE_ignore);
  }

  /**
   * 半角の基本ラテン文字を全角に変換する<br>
   * (半角スペースは全角スペースに変換する)
   * @param src 対象文字
   * @param mode 変換できない文字の扱い
   * @return 変換した文字
   * @exception Exception 変換エラー
   */
  public static String toZenLatinBasic(CharSequence src, int mode) throws Exception {
    if (src == null) {
      return null;
    }
    StringBuilder sb = new StringBuilder(src.length());
    char aChar; // 文字
    for (int pos = -1; ++pos < src.length();) {
      aChar = src.charAt(pos);
      // 基本ラテン文字 -> 全角 基本ラテン文字
      if (aChar >= LATIN_START && aChar <= LATIN_END) {
        sb.append((char) (aChar + FULLWIDTH_LATIN_OFFSET));
      } else {
        switch (aChar) {
          case ' ': // 半角スペース → 全角スペース
            sb.append(BcUnicode.Unicode.FULLWIDTH_SPACE.char_);
            break;
          case '\u3000': // 全角スペースはそのまま
            sb.append(aChar);
            break;
          default:
            switch (mode) {
              default:
                throw new Exception("convert error:src='" + src + "' char1='" + aChar + "'");
              case MODE_ignore:
                sb.append(aChar);
                break;
              case MODE_remove:
                break; // 無視

            }
        }
      }

    }
    return sb.toString();
  }

  /**
   * 半角の基本ラテン文字を全角に変換する
   * @param src 対象文字
   * @return 変換した文字
   * @exception Exception 変換エラー
   */
  public static String toZenLatinBasic(CharSequence src) throws Exception {

    return toZenLatinBasic(src, MODE_ignore);
  }

  /**
   * 表現できない文字を代替文字に入れ替える
   * @param src 判定対象文字
   * @exception Exception 検証エラー
   * @return 変換した文字
   */
  public static String convNonSupportedtChar(CharSequence src) throws Exception {
    if (src == null) {
      return null;
    }
    StringBuilder sb = new StringBuilder(src.length());
    for (int i = 0; i < src.length(); i++) {
      char aChar = src.charAt(i);
      String tmpStr = null;
      for (int j = 0; j < bake1.length; j++) {
        if (aChar == bake1[j]) {
          tmpStr = bake2[j];
          break;
        }
      }
      if (tmpStr == null) {
        // 該当しない場合、文字をそのまま
        sb.append(aChar);
      } else {
        BcLogUtil.debug("'" + aChar + "' -> '" + tmpStr + "'");
        sb.append(tmpStr);
      }
    }
    return sb.toString();
  }

  /**
   * 表現できない文字が含まれているか検証する
   *
   * @param src 判定対象文字
   * @exception Exception 検証エラー
   * @return 最初に見つかった表現できない文字（なければnull）
   */
  public static Character checkNonSupportedtChar(CharSequence src) throws Exception {
    if (src == null) {
      return null;
    }
    for (int i = 0; i < src.length(); i++) {
      for (int j = 0; j < bake1.length; j++) {
        if (src.charAt(i) == bake1[j]) {
          return src.charAt(i);
        }
      }
    }
    return null;
  }

  /**
   * 文字と文字コードの一覧を作成
   * @param src 判定対象文字
   * @param columnCount 1行の列数
   * @exception Exception 検証エラー
   * @return 変換した文字
   */
  public static StringBuilder toCharCode(CharSequence src, int columnCount) throws Exception {
    StringBuilder sb = new StringBuilder();
    if (BcStringUtil.isEmpty(src)) {
      return sb;
    }
    for (int i = 0; i < src.length(); i++) {
      char aChar = src.charAt(i);
      if ((i + 1) % columnCount == 1 && i > 0) {
        sb.append("\n");
      } else if (i > 0) {
        sb.append("    ");
      }
      sb.append(aChar + " : " + BcNumberUtil.toHex(aChar));
    }
    return sb;
  }

  /**
   * 文字と文字コードの一覧を作成(5列)
   * @param src 判定対象文字
   * @exception Exception 検証エラー
   * @return 変換した文字
   */
  public static StringBuilder toCharCode(CharSequence src) throws Exception {

    return toCharCode(src, 5);
  }

  /**
   * 文字と文字コードを作成
   * @param aChar 判定対象文字
   * @exception Exception 検証エラー
   * @return 変換した文字
   */
  public static StringBuilder toCharCode(char aChar) throws Exception {

    return toCharCode(Character.toString(aChar));
  }

  /**
   * テキストファイルの文字をコードを表示
   * @param file 対象ファイル
   * @exception Exception 検証エラー
   */
  public static void dispCharCode(File file) throws Exception {
    InputStream is = new FileInputStream(file);
    BufferedReader reader =
        new BufferedReader(new InputStreamReader(is));

    int pos = -1;
    char[] chars = new char[1];
    while (true) {
      pos++;
      if (reader.read(chars, 0, 1) < 0) {
        break;
      }
      char aChar = chars[0];
      BcLogUtil.info("'" + aChar + "' " + BcNumberUtil.toHex(aChar));
    }
    is.close();
  }

  /**
   * 指定文字の内包位置（インデクス位置）を求めてリストにする。
   * @param src 判定対象文字
   * @param target 検索文字
   * @return 位置リスト
   */
  public static List<Integer> createIndexList(String src, String target) {
    List<Integer> indexList = new ArrayList<Integer>();
    if (isEmpty(target)) {
      return indexList;
    }
    int pos = 0;
    while ((pos = src.indexOf(target, pos)) >= 0) {
      indexList.add(new Integer(pos));
      pos += target.length();
    }
    return indexList;
  }

  /**
   * CollectionをString[]に変換
   * @param collection 変換対象コレクション
   * @return String変換した配列
   */
  public static String[] toStringArray(Collection collection) {
    String[] array = new String[collection.size()];
    int index = 0;
    for (Object value : collection) {
      array[index] = toString(value);
      index++;
    }
    return array;
  }

  /**
   * カンマ区切で文字にして返す（空白あり・なし）
   * @param collection リスト―文字配列
   * @param withSpase スペースの有無
   * @return String
   */
  public static String toCsv(Collection collection, boolean withSpase) {

    String delimiter = null;
    if (withSpase) {
      delimiter = COMMA_AND_SPACE;
    } else {
      delimiter = COMMA_STR;
    }
    return marge(collection, delimiter).toString();
  }

  /**
   * カンマ区切で文字にして返す（空白なし）
   * @param collection リスト―文字配列
   * @return String
   */
  public static String toCsv(Collection collection) {

    return toCsv(collection, false);
  }

  /**
   * 配列をカンマ区切りの文字にする
   * @param withSpase withSpase
   * @param objects 文字配列
   * @return String指定文字配列をCSV区切りにした文字
   */
  public static String toCsv(boolean withSpase, Object... objects) throws Exception {
    return toCsv(Arrays.asList(objects), withSpase);
  }

  /**
   * 配列をカンマ区切りの文字にする
   * @param objects 文字配列
   * @return String指定文字配列をCSV区切りにした文字
   */
  public static String toCsv(Object... objects) throws Exception {
    return toCsv(false, objects);
  }

  /**
   * String配列をカンマ区切りの文字にする
   * @param withSpase withSpase
   * @param strings String配列
   * @return String指定文字配列をCSV区切りにした文字
   */
  public static String toCsv(boolean withSpase, String... strings) throws Exception {
    return toCsv(Arrays.asList(strings), withSpase);
  }

  /**
   * String配列をカンマ区切りの文字にする
   * @param strings String配列
   * @return String指定文字配列をCSV区切りにした文字
   */
  public static String toCsv(String... strings) throws Exception {
    return toCsv(false, strings);
  }

  /**
   * スペース区切で文字にして返す
   * @param collection リスト―文字配列
   * @return String
   */
  public static String toSsv(Collection collection) {

    return marge(collection, SPACE_STR).toString();
  }

  /**
   * スペース区切り文字に
   *
   * @param objects 文字配列
   * @return String指定文字配列を区切りにした文字
   */
  public static String toSsv(Object... objects) {

    return toSsv(Arrays.asList(objects));
  }

  /**
   * 全角半角区切りは考えず、例)AaaBbbCcc → aaa_bbb_ccc<br>
   * @param src 変換対象
   * @param sepChar 区切り文字
   * @return 変換結果
   */
  public static String changeCase(String src, char sepChar) {

    StringBuilder sb = new StringBuilder(src.length());
    char aChar; // 文字
    char preChar = NULL;
    int pos = -1;
    while (++pos < src.length()) {
      aChar = src.charAt(pos);
      if (pos == 0) {
        sb.append(Character.toLowerCase(aChar));
      } else if (isAlphabetCapital(aChar)) {
        if (preChar == sepChar || isAlphabetCapital(preChar)) {
          // 大文字が連続する場合、セパレータ文字いれない
        } else {
          sb.append(sepChar);
        }
        sb.append(Character.toLowerCase(aChar));
      } else if (isNumber(aChar)) {
        if (preChar == sepChar || isNumber(preChar)) {
          // 数字が連続する場合、セパレータ不要
        } else {
          sb.append(sepChar);
        }
        sb.append(aChar);
      } else {
        // 大文字・数字ではなくそのまま
        sb.append(aChar);
      }
      preChar = aChar;
    }
    return sb.toString();
  }

  /**
   * CamelCase をsnake_caseにします
   * @param src 変換対象
   * @return 変換結果
   */
  public static String toSnakeCase(String src) {
    return changeCase(src, UNDER_SCORE);
  }

  /**
   * CamelCase をkebab-caseにします
   * @param str 変換対象
   * @return 変換結果
   */
  public static String toKebabCase(String str) {
    return changeCase(str, HYPHEN);
  }

  /**
   * プロパティ置き換え用のプレースホルダーへ文字変換をします
   * @param str - 変換対象
   * @return 置き換えた記号の結果
   * @exception Exception 失敗
   */
  public static String toPlaceholder(String str) throws Exception {
    StringBuilder sb = new StringBuilder();
    sb.append("${");
    sb.append(str);
    sb.append("}");
    return sb.toString();
  }

  public static class TextReplace {

    protected CharSequence src;

    protected CharSequence target;

    protected CharSequence replacement;

    protected boolean caseSensitive;

    /**
     * 概要：文字置換処理<br>
     * @param src コピー元文字
     * @param target ターゲット文字
     * @param replacement 置換文字
     * @param caseSensitive 大文字小文字を区別するか
     * @return 置換済文字
     */
    public StringBuilder replace(CharSequence src, CharSequence target, CharSequence replacement,
        boolean caseSensitive) {

      this.src = src;
      this.target = target;
      this.replacement = replacement;
      this.caseSensitive = caseSensitive;
      started();

      StringBuilder sb = new StringBuilder();
      if (BcStringUtil.isEmpty(src)) {
        return sb;
      }
      if (BcStringUtil.isEmpty(target)) {
        if (src != null) {
          sb.append(src);
        }
        return sb;
      }

      // 変換対象文字列
      String srcStr = null;
      if (src instanceof String) {
        srcStr = (String) src;
      } else {
        srcStr = src.toString();
      }

      // 検索用の変換対象文字列
      String srcWk = null;
      if (caseSensitive) {
        srcWk = srcStr;
      } else {
        srcWk = srcStr.toUpperCase();
      }

      // 置換対象文字
      String str1Wk = null;
      if (target instanceof String) {
        str1Wk = (String) target;
      } else {
        str1Wk = target.toString();
      }

      // 大文字、小文字を区別しない場合、文字置換は大文字文字列で。
      if (caseSensitive == false) {
        str1Wk = str1Wk.toUpperCase();
      }

      int index1 = -1;
      int index2 = 0;
      while ((index1 = srcWk.indexOf(str1Wk, index2)) >= 0) {
        found(index1, sb);
        // 置換対象の前までの文字列
        String segment = srcStr.substring(index2, index1);
        sb.append(segment);
        if (BcStringUtil.isEmpty(replacement) == false) {
          sb.append(replacement);
        }
        index2 = index1 + str1Wk.length();
      }

      // 残りの文字列
      String segment = srcStr.substring(index2, srcWk.length());
      sb.append(segment);
      finished();
      return sb;
    }

    protected void started() {
    }

    protected void found(int index, StringBuilder beforeStr) {

      BcLogUtil.debug("found:index=" + index);
    }

    protected void finished() {

    }
  }

}
