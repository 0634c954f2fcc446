/*
 * Parses free-form date and time text, including era names and unit characters such as 年, 月 and 日,
 * into a Calendar in two stages. parseToStructure normalizes the text and runs a
 * character-by-character state machine that cuts it into the string fields of
 * DateTimeStructureForParse. parseToCalendar(DateTimeStructureForParse, ...) turns those strings
 * into numbers, resolves era or two-digit years and builds the Calendar. parseToCalendar(String,
 * ...) chains the two and applies leniency. The delimiter lists filled by the constructor decide
 * which characters close a date or time field, and ConvCharacter supplies the dash mapping applied
 * before scanning.
 */
package ext.base.core;

import ext.base.core.BcUnicode.Unicode;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * String to Calendar perser
 *
 */
public class BcTimeParser {
    /**
     * Each constant maps its listed old code points to one new code point for BcUnicode.replace.
     * Only HYPHEN is applied in this file, where it folds the dash variants into the plain hyphen
     * that isDateSep recognizes.
     */
    public static enum ConvCharacter implements BcUnicode.CharacterConverter {
        HYPHEN(Unicode.HYPHEN,
                Unicode.FULLWIDTH_HYPHEN,
                Unicode.FULLWIDTH_NON_BREAKING_HYPHEN,
                Unicode.FULLWIDTH_FIGURE_DASH,
                Unicode.FULLWIDTH_EN_DASH,
                Unicode.FULLWIDTH_EM_DASH,
                Unicode.FULLWIDTH_HORIZONTAL_BAR,
                Unicode.FULLWIDTH_MINUS_SIGN,
                Unicode.FULLWIDTH_中黒点,
                Unicode.FULLWIDTH_HYPHEN_MINUS),
        PERIOD(Unicode.PERIOD, Unicode.FULLWIDTH_TILDE),
        SOLIDUS(Unicode.SOLIDUS, Unicode.fullwidthFullStop),
        COLON(Unicode.COLON, Unicode.FULLWIDTH_COLON);

        public final Unicode newUnicode;
        public final Unicode[] oldUnicodes;

        private ConvCharacter(Unicode newUnicode, Unicode...oldUnicodes) {
            this.newUnicode = newUnicode;
            this.oldUnicodes = oldUnicodes;
        }

        /**
         * These CharacterConverter methods ignore the constant they are called on. getCount
         * reports the number of constants, and the index arguments pick a constant by ordinal
         * through BcLangUtil.getEnumByOrdinal, so indices 0 to getCount()-1 cover the whole table.
         */
        @Override
        public int getCount() {
            return ConvCharacter.values().length;
        }

        @Override
        public Unicode getNewUnicode(int index) {
            ConvCharacter convCharacter =BcLangUtil.getEnumByOrdinal(ConvCharacter.class, index);
            Unicode unicode = convCharacter.newUnicode;
            return unicode;
        }

        @Override
        public Unicode[] getOldUnicodes(int index) {
            ConvCharacter convCharacter = BcLangUtil.getEnumByOrdinal(ConvCharacter.class, index);
            Unicode[] unicodes = convCharacter.oldUnicodes;
            return unicodes;
        }
    }

    /**
     * Raw text slices found by parseToStructure. A field stays null when the scan never stores it;
     * conversion to numbers happens only in parseToCalendar.
     */
    public static class DateTimeStructureForParse {
        public String era;
        public String year;
        public String month;
        public String day;
        public String ampm;
        public String hour;
        public String minute;
        public String second;
        public String milliSecond;
    }

    /**
     * Scanner states: parseToStructure starts in MODE_era and only moves forward through year,
     * month, day, am/pm, hour, minute, second and millisecond.
     */
    protected final int MODE_init = 0;
    protected final int MODE_era = 11;
    protected final int MODE_yyyy = 12;
    protected final int MODE_MM = 13;
    protected final int MODE_dd = 14;
    protected final int MODE_ampm = 21;
    protected final int MODE_HH = 22;
    protected final int MODE_mm = 23;
    protected final int MODE_ss = 24;
    protected final int MODE_SSS = 25;

    /**
     * Characters that close a date field or an hour or minute field. Being protected mutable
     * lists, they can be extended after construction; each parse reads them through isDateSep and
     * isTimeSep.
     */
    protected List<Character> dateDelimiterList = new ArrayList<Character>();
    protected List<Character> timeDelimiterList = new ArrayList<Character>();

    public BcTimeParser() {
        // The date delimiters are the solidus, hyphen and period, so a period also closes year,
        // month and day; only the colon closes hour and minute.
        this.dateDelimiterList.add(Unicode.SOLIDUS.char_);
        this.dateDelimiterList.add(Unicode.HYPHEN.char_);
        this.dateDelimiterList.add(Unicode.PERIOD.char_);

        this.timeDelimiterList.add(Unicode.COLON.char_);
    }

    /**
     * Returns null when the date digits are all zeros, when the era is unknown, or when a
     * non-lenient result fails BcTimeUtil.isStrict. Leniency is set after the fields because
     * Calendar validates fields only when it next computes its time, so the flag still applies to
     * that check.
     */
    public Calendar parseToCalendar(String src, boolean isLenient, boolean isActualMaximum, int y2Base) throws Exception {
        Calendar calendar = null;

        DateTimeStructureForParse dateTimeStructure = this.parseToStructure(src);
        if(dateTimeStructure != null) {
            calendar = this.parseToCalendar(dateTimeStructure, isActualMaximum, y2Base);

            if(calendar != null) {
                calendar.setLenient(isLenient);

                if(isLenient == false && BcTimeUtil.isStrict(calendar) == false) {
                    calendar = null;
                }
            }
        }

        return calendar;
    }

    /**
     * Trimming, width conversion and dash normalization all run before scanning, so the ASCII
     * digit and separator tests below see converted characters. Example: "2010/02/03 10:20:30.456"
     * gives empty era and ampm, year 2010, month 02, day 03, hour 10, minute 20, second 30 and
     * milliSecond 456.
     */
    public DateTimeStructureForParse parseToStructure(String src) throws Exception {
        DateTimeStructureForParse dateTimeStructure = null;

        //文字列の前後の空白を除去する
        String text = BcStringUtil.trim(src);

        //全角から半角に変換する
        text = BcStringUtil.toLatinBasic(text, 2).toString();

        //ハイフンを正規化する
        text = BcUnicode.replace(ConvCharacter.HYPHEN, text);

        //年月日時分秒を取得する
        dateTimeStructure = new DateTimeStructureForParse();

        StringBuilder sb = new StringBuilder();	// 一時的な作業用文字列
        int pos = -1;		// キャラクタカウント（-1は次ループで０となる）
        char aCHar = '\0';
        int mode = this.MODE_era;
        // isLast turns true only on the final character. It tells the current state to store what
        // it holds, since no separator will follow.
        boolean isLast = false;
        boolean ended = false;

        while(true) {
            pos++;
            if(pos >= text.length()) {
                //文字列の終端に達した
                break;
            }

            //最後の文字かどうかを判断する
            if (pos == (text.length() - 1)) {
                isLast = true;
            }

            aCHar = text.charAt(pos);

            // Each state appends the characters of its field to sb until a separator or unit
            // character closes it. The text is then stored, sb is emptied and the mode advances.
            // The closing character itself is never stored, and continue and break both move on to
            // the next character.
            switch(mode) {
            case MODE_era:
                // The first digit ends the era: non-space text seen before it, possibly empty,
                // becomes era, and the digit starts the year.
                if(aCHar >= '0' && aCHar <= '9') {
                    dateTimeStructure.era = sb.toString();
                    sb.delete(0, sb.length());
                    sb.append(aCHar);
                    mode = this.MODE_yyyy;
                    ended = false;
                    continue;
                }
                else if(aCHar == ' ' || aCHar == ' ') {

                }
                else {
                    sb.append(aCHar);
                }
                break;

            case MODE_yyyy:
                // Spaces inside the year are skipped, so "20 10/02/03" still reads year 2010.
                if(BcStringUtil.isSpace(aCHar)) {
                    continue;
                }
                else {
                    // A date separator or the 年 unit closes the year.
                    if(isDateSep(aCHar)) {
                        ended = true;
                    }
                    else if(aCHar == '年') {
                        ended = true;
                    }

                    if(ended) {
                        dateTimeStructure.year = sb.toString();
                        sb.delete(0, sb.length());
                        mode = this.MODE_MM;
                        ended = false;
                        continue;
                    }

                    // Text that ends inside the year is stored whole as year. An undelimited run
                    // such as 20100203 lands here and is split into year, month and day after the
                    // loop.
                    if (isLast) {
                        sb.append(aCHar);
                        dateTimeStructure.year = sb.toString();
                        sb.delete(0, sb.length());
                        continue;
                    }
                    sb.append(aCHar);
                }
                break;

            case MODE_MM:
                if(BcStringUtil.isSpace(aCHar)) {
                    continue;
                }
                else {
                    // Same rules as the year, closed by a date separator or 月.
                    if(isDateSep(aCHar)) {
                        ended = true;
                    }
                    else if(aCHar == '月') {
                        ended = true;
                    }

                    if(ended) {
                        dateTimeStructure.month = sb.toString();
                        sb.delete(0, sb.length());
                        mode = this.MODE_dd;
                        ended = false;
                        continue;
                    }

                    if (isLast) {
                        sb.append(aCHar);
                        dateTimeStructure.month = sb.toString();
                        sb.delete(0, sb.length());
                        continue;
                    }
                    sb.append(aCHar);
                }
                break;

            case MODE_dd:
                if(BcStringUtil.isSpace(aCHar)) {
                    // Unlike the earlier states, a space after at least one day digit also closes
                    // the day, which is how "2010/02/03 10:20" hands over to the time states;
                    // leading spaces are still skipped.
                    if(sb.length() > 0) {
                        ended = true;
                    }
                    else {
                        continue;
                    }
                }
                else {
                    if(isDateSep(aCHar)) {
                        ended = true;
                    }
                    else if(aCHar == '日') {
                        ended = true;
                    }
                }

                if(ended) {
                    dateTimeStructure.day = sb.toString();
                    sb.delete(0, sb.length());
                    mode = this.MODE_ampm;
                    ended = false;
                    continue;
                }

                if (isLast) {
                    sb.append(aCHar);
                    dateTimeStructure.day = sb.toString();
                    sb.delete(0, sb.length());
                    mode = this.MODE_ampm;
                    ended = false;
                    continue;
                }

                sb.append(aCHar);
                break;

            case MODE_ampm:
                // A 日 left after a day closed by a space is skipped rather than taken as am/pm
                // text.
                if(BcStringUtil.isSpace(aCHar) || aCHar == '日') {
                    continue;
                }
                else if(aCHar >= '0' && aCHar <= '9') {
                    dateTimeStructure.ampm = sb.toString();
                    sb.delete(0, sb.length());
                    sb.append(aCHar);
                    mode = this.MODE_HH;
                    ended = false;
                    continue;
                }
                else if(BcStringUtil.isSpace(aCHar)) {

                }
                else {
                    sb.append(aCHar);
                }
                break;

            case MODE_HH:
                if(BcStringUtil.isSpace(aCHar)) {
                    continue;
                }
                else {
                    // A colon or 時 closes the hour; the minute state below does the same with a
                    // colon or 分.
                    if(isTimeSep(aCHar)) {
                        ended = true;
                    }
                    else if(aCHar == '時') {
                        ended = true;
                    }

                    if(ended) {
                        dateTimeStructure.hour = sb.toString();
                        sb.delete(0, sb.length());
                        mode = this.MODE_mm;
                        ended = false;
                        continue;
                    }

                    // A bare hour at the end, as in "2010/02/03 10", stores hour 10 and leaves
                    // minute, second and millisecond null.
                    if (isLast) {
                        sb.append(aCHar);
                        dateTimeStructure.hour = sb.toString();
                        sb.delete(0, sb.length());
                        mode = this.MODE_mm;
                        ended = false;
                        continue;
                    }
                    sb.append(aCHar);
                }
                break;

            case MODE_mm:
                if(BcStringUtil.isSpace(aCHar)) {
                    continue;
                }
                else {
                    if(isTimeSep(aCHar)) {
                        ended = true;
                    }
                    else if(aCHar == '分') {
                        ended = true;
                    }

                    if(ended) {
                        dateTimeStructure.minute = sb.toString();
                        sb.delete(0, sb.length());
                        mode = this.MODE_ss;
                        ended = false;
                        continue;
                    }

                    if (isLast) {
                        sb.append(aCHar);
                        dateTimeStructure.minute = sb.toString();
                        sb.delete(0, sb.length());
                        mode = this.MODE_ss;
                        ended = false;
                        continue;
                    }
                    sb.append(aCHar);
                }
                break;

            case MODE_ss:
                if(BcStringUtil.isSpace(aCHar)) {
                    continue;
                }
                else {
                    // Seconds close on a period or 秒 rather than on the colon list, so "30.456"
                    // splits into second 30 and milliSecond 456.
                    if(aCHar == Unicode.PERIOD.char_) {
                        ended = true;
                    }
                    else if(aCHar == '秒') {
                        ended = true;
                    }

                    if(ended) {
                        dateTimeStructure.second = sb.toString();
                        sb.delete(0, sb.length());
                        mode = this.MODE_SSS;
                        ended = false;
                        continue;
                    }

                    if (isLast) {
                        sb.append(aCHar);
                        dateTimeStructure.second = sb.toString();
                        sb.delete(0, sb.length());
                        mode = this.MODE_SSS;
                        ended = false;
                        continue;
                    }
                    sb.append(aCHar);
                }
                break;

            case MODE_SSS:
                if(BcStringUtil.isSpace(aCHar)) {
                    continue;
                }
                else {
                    if(ended) {
                        dateTimeStructure.milliSecond = sb.toString();
                        sb.delete(0, sb.length());
                        continue;
                    }

                    // Milliseconds have no closing character; they are stored only when the text
                    // ends, so every non-space character after the seconds' period goes into
                    // milliSecond.
                    if (isLast) {
                        sb.append(aCHar);
                        dateTimeStructure.milliSecond = sb.toString();
                        sb.delete(0, sb.length());
                        continue;
                    }
                    sb.append(aCHar);
                }
                break;
            }

        }	// 抽出ループ終了

        //年月日が全て０でないかチェックする
        {
            // Joins whichever of year, month and day were found: "2010/2/3" gives 201023 and an
            // undelimited 20100203 gives 20100203. The checks below look only at this joined text.
            StringBuilder dateSb = new StringBuilder();
            if(BcStringUtil.isEmpty(dateTimeStructure.year) == false) {
                dateSb.append(dateTimeStructure.year);
            }
            if(BcStringUtil.isEmpty(dateTimeStructure.month) == false) {
                dateSb.append(dateTimeStructure.month);
            }
            if(BcStringUtil.isEmpty(dateTimeStructure.day) == false) {
                dateSb.append(dateTimeStructure.day);
            }
            // All zeros, such as 0000/00/00, yields null, so no calendar is built.
            if(dateSb.toString().equals(BcStringUtil.fill("0", dateSb.length()))) {
                dateTimeStructure = null;
                return dateTimeStructure;
            }
            //9が入った場合は、無限大にする
            if(dateSb.toString().equals(BcStringUtil.fill("9", dateSb.length()))) {
                // All nines, such as 9999/99/99, is replaced by the fixed date 10007-6-7, while
                // any time fields parsed above are kept.
                dateTimeStructure.year = Integer.toString(10007);
                dateTimeStructure.month = Integer.toString(6);
                dateTimeStructure.day = Integer.toString(7);
                return dateTimeStructure;
            }

            //20100203等の区切りのない場合で年に数値が設定されている場合は、月日が設定されていないので設定する
            if(BcStringUtil.equals(dateTimeStructure.year, dateSb.toString())
                    && (dateSb.length() == 6 || dateSb.length() == 8)) {
                // The split happens only when year holds the entire joined text, that is, month
                // and day were never found. It works from the right: 20100203 gives posMM 4, so
                // year 2010, month 02, day 03; 100203 gives posMM 2, so year 10, month 02, day 03.
                int posMM = dateSb.length() - 4;
                dateTimeStructure.year = dateSb.substring(0, posMM);
                dateTimeStructure.month = dateSb.substring(posMM, posMM+2);
                dateTimeStructure.day = dateSb.substring(posMM+2, posMM+4);
            }
        }
        return dateTimeStructure;
    }

    public Calendar parseToCalendar
    (DateTimeStructureForParse dateTimeStructure, boolean isActualMaximum, int y2Base) throws Exception {
        int eraStartDate = -1;
        // A non-empty era must resolve to a positive start date through
        // BcTimeUtil_JP.getEraStartDateByAny; otherwise the whole parse returns null.
        if(BcStringUtil.isEmpty(dateTimeStructure.era) == false) {
            eraStartDate = BcTimeUtil_JP.getEraStartDateByAny(dateTimeStructure.era);
            if(eraStartDate <= 0) {
                return null;
            }
        }

        // Date fields are parsed with 0 as the default passed to BcNumberUtil.
        int yyyy = BcNumberUtil.parseInteger(dateTimeStructure.year, 0);
        if(eraStartDate <= 0) {
            // Without an era the year is shifted by whatever BcTimeUtil.yyToYbase returns for the
            // parsed year and y2Base, which is where a two-digit year such as the 10 from 100203
            // gets its base.
            yyyy += BcTimeUtil.yyToYbase(yyyy, y2Base);
        }
        else {
            Calendar eraCalendar = BcTimeUtil.toCalendar(eraStartDate);
            // With an era the year counts from the era's first year: an era whose start date falls
            // in 1989 turns year 2 into 2 + 1989 - 1 = 1990.
            yyyy += (eraCalendar.get(Calendar.YEAR) - 1);
        }

        int MM = BcNumberUtil.parseInteger(dateTimeStructure.month, 0);
        int dd = BcNumberUtil.parseInteger(dateTimeStructure.day, 0);

        Calendar resCalendar = null;

        if(isActualMaximum) {
            Calendar monthStart = BcTimeUtil.createCalendar();
            // Calendar months are zero-based, hence MM-1.
            monthStart.set(yyyy, MM-1, 1, 0, 0, 0);
            monthStart.set(Calendar.MILLISECOND, 0);
            Calendar monthEnd = BcTimeUtil.toMonthEnd(monthStart);
            // The day is clamped to the month's last day, so with isActualMaximum 2010/02/30 gives
            // 2010-02-28 instead of rolling into March.
            if(monthEnd.get(Calendar.DATE) >= dd) {
                monthStart.set(yyyy, MM-1, dd, 0, 0, 0);
                resCalendar = monthStart;
            }
            else {
                monthStart.set(yyyy, MM-1, monthEnd.get(Calendar.DATE), 0, 0, 0);
                resCalendar = monthStart;
            }
        }
        else {
            Calendar dayCalendar = BcTimeUtil.createCalendar();
            {
                // clear() resets every field, including time of day and milliseconds, so only
                // year, month and day come from the input and an out-of-range day is left to the
                // calendar's leniency.
                dayCalendar.clear();
                dayCalendar.set(yyyy, MM-1, dd);
                resCalendar = dayCalendar;
            }
        }

        //時分秒が設定されている場合は、時分秒を設定する
        if(BcStringUtil.isEmpty(dateTimeStructure.hour) == false) {
            //標準時刻に変換する
            int HH = BcNumberUtil.parseInt(dateTimeStructure.hour, 0);
            HH = BcTimeUtil.toHourOfDay(HH, dateTimeStructure.ampm);

            // Time is applied only when an hour was found. Minute, second and millisecond that
            // were never reached default to 0, so "2010/02/03 10" gives 10:00:00.000 after the
            // hour passes through BcTimeUtil.toHourOfDay with the am/pm text.
            int mm = BcNumberUtil.parseInt(dateTimeStructure.minute, 0);
            int ss = BcNumberUtil.parseInt(dateTimeStructure.second, 0);
            int SSS = BcNumberUtil.parseInt(dateTimeStructure.milliSecond, 0);

            resCalendar.set(Calendar.HOUR_OF_DAY, HH);
            resCalendar.set(Calendar.MINUTE, mm);
            resCalendar.set(Calendar.SECOND, ss);
            resCalendar.set(Calendar.MILLISECOND, SSS);
        }

        return resCalendar;
    }
    protected boolean isDateSep(char aCahr) {
        // indexOf boxes the char to Character and compares with equals, so any delimiter in the
        // list matches, by default the solidus, hyphen or period.
        if(this.dateDelimiterList.indexOf(aCahr) >= 0) {
            return true;
        }
        return false;
    }

    protected boolean isTimeSep(char aCahr) {
        // By default only the colon matches.
        if(this.timeDelimiterList.indexOf(aCahr) >= 0) {
            return true;
        }
        return false;
    }

    public String toString(DateTimeStructureForParse dateTimeStructure) {
        // Debug rendering of every field in fixed order; a field that was never set prints as
        // null.
        StringBuilder sb = new StringBuilder();
        sb.append("era=" + dateTimeStructure.era);
        sb.append(" year=" + dateTimeStructure.year);
        sb.append(" month=" + dateTimeStructure.month);
        sb.append(" day=" + dateTimeStructure.day);
        sb.append(" ampm=" + dateTimeStructure.ampm);
        sb.append(" hour=" + dateTimeStructure.hour);
        sb.append(" minute=" + dateTimeStructure.minute);
        sb.append(" second=" + dateTimeStructure.second);
        sb.append(" milliSecond=" + dateTimeStructure.milliSecond);
        return sb.toString();
    }
}
