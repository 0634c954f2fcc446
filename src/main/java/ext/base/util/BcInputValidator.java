/*
 * Checks user input and reports each problem as a Japanese message added to a BcResult (as an
 * error or a warning) or to a caller-supplied collection, instead of throwing. Callers run several
 * checks against one result and then inspect the collected messages. Message text comes from the
 * two public template fields here and from BcWords, so changing a template changes every message
 * built from it.
 */
package ext.base.util;

import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogUtil;
import ext.base.log.BcLoggableObject;

import java.io.File;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Collection;

public class BcInputValidator
		extends BcLoggableObject{

	/**
	 * The holder class is loaded only when getInstance first runs, so the JVM's
	 * class-initialization rules create the shared instance lazily and only once.
	 */
	private static final class SingletonHolder {
		private static final BcInputValidator instance = new BcInputValidator();
	}

	/** @return BcInputValidator(シングルトンインスタンス) */
	public static BcInputValidator getInstance(){
		return SingletonHolder.instance;
	}

	/**
	 * Public and not final, so callers may replace this template; {0} receives the item name.
	 */
	public String _0_を入力して下さい = "'{0}' を入力して下さい。";
	/**
	 * {0} receives the item name and {1} the rejected value, both filled by notReasonable.
	 */
	public String _0_の値_1_が妥当ではありません = "'{0}' の値 '{1}' が妥当ではありません。";

	/**
	 * The constructor is public, so instances other than the shared one can exist, each with its
	 * own template fields.
	 */
	public BcInputValidator(){
	}

	/**
	 * Builds the 'please enter' text by binding itemName into the current template through
	 * BcMessageCreator.
	 */
	public String pleaseEnter(String itemName){
		return BcMessageCreator.getInstance().bindMessage(
				_0_を入力して下さい,
				itemName);
	}

	public void pleaseEnter(String itemName, BcResult result){
		result.addError(pleaseEnter(itemName));
	}

	public void pleaseEnter(String itemName, String value, BcResult result){
		// A message is added only when value is empty; a non-empty value leaves result untouched.
		if(BcStringUtil.isEmpty(value)){
			pleaseEnter(itemName, result);
		}
	}

	public void notNullable(
			Object value,
			String itemName,
			Collection resultCollection){
		// This uses the Object overload of isEmpty, so BcStringUtil decides what counts as empty.
		if(!BcStringUtil.isEmpty(value)) return;
		String msg = pleaseEnter(itemName);
		resultCollection.add(msg);
	}

	public void notNullable(
			BcResult result,
			Object value,
			String itemName){
		// The message is appended straight to the list returned by getErrorList, so it becomes one
		// of result's errors.
		notNullable(value, itemName, result.getErrorList());
	}

	public void chaekDate(
			BcResult result,
			int yyyyMMdd,
			boolean nullable,
			String itemName){

		// Zero or below means the date was not given, and nullable suppresses the message; any
		// positive value is accepted without checking that it is a real calendar date.
		if(yyyyMMdd <= 0 && !nullable){
			result.addError(pleaseEnter(itemName));
		}
	}

	public void chaekDate(
			BcResult result,
			int yyyyMMdd,
			String itemName){
		chaekDate(result, yyyyMMdd, false, itemName);
	}

	public void chaekDate(
			BcResult result,
			String yyyyMMddStr,
			boolean nullable,
			String itemName){

		// An empty string is accepted only when nullable; otherwise it goes on to parsing.
		if(BcStringUtil.isEmpty(yyyyMMddStr) && nullable) return;

		Calendar calendar = null;
		try{
			calendar = BcTimeUtil.toCalendar(yyyyMMddStr);
		}catch(Exception ex){
			BcLogUtil.error(ex);
		}

		if(calendar == null){
			result.addError("日付として解析できません。'" + yyyyMMddStr + "'");
		}else{
			// The parsed date is turned back into its yyyyMMdd number so that the int overload
			// applies the same presence rule.
			int yyyyMMdd = BcTimeUtil.toYyyyMMdd(calendar);
			chaekDate(result, yyyyMMdd, nullable, itemName);
		}
	}

	public void numberSeq(
			Number stratNum,
			Number endNum,
			String stratNumName,
			String endNumName,
			Collection<Object> resultCollection){
		// Values are compared as doubles, so mixed Number types work, and equal values pass: start
		// 5 with end 5 adds nothing, start 6 with end 5 adds one message.
		if(stratNum.doubleValue() > endNum.doubleValue()){
			resultCollection.add(stratNumName + "と" + endNumName + "が逆転しています。");
		}
	}

	public void textLength(
			String value,
			int min,
			int max,
			boolean nullable,
			String itemName,
			Collection<Object> resultCollection){

		// Empty input skips all length checks only when nullable.
		if(BcStringUtil.isEmpty(value) && nullable) return;

		// A required null is measured as length zero, so any positive min reports it.
		if(value == null) value = "";

		int length = value.length();

		// A min or max of zero or below turns that bound off. With min 1 and max 2, 'abc' (length
		// 3) adds only the max message; without an item name the message quotes the value itself.
		if(min > 0 && length < min){
			if(!BcStringUtil.isEmpty(itemName)){
				resultCollection.add(itemName + "は " + min + " 文字以上でなければなりません。");
			}else{
				resultCollection.add("'" + value + "' は " + min + " 文字以上でなければなりません。");
			}
		}

		if(max > 0 && length > max){
			if(!BcStringUtil.isEmpty(itemName)){
				resultCollection.add(itemName + "は " + max + " 文字以下でなければなりません。");
			}else{
				resultCollection.add("'" + value + "' は " + max + " 文字以下でなければなりません。");
			}
		}
	}

	public void textLength(
			String value,
			int targetLength,
			boolean nullable,
			String itemName,
			Collection<Object> resultCollection){

		if(BcStringUtil.isEmpty(value) && nullable) return;

		if(value == null) value = "";

		BcLogUtil.debug("textLength:"
				+ "targetLength=" + targetLength
				+ " value.length()=" + value.length());

		// A targetLength of zero or below disables the exact-length check.
		if(targetLength > 0){
			int length = value.length();

			if(length != targetLength){
				if(!BcStringUtil.isEmpty(itemName)){
					resultCollection.add(itemName + "は " + targetLength + " 文字でなければなりません。");
				}else{
					resultCollection.add(targetLength + " 文字でなければなりません。");
				}
			}
		}

	}

	public void varidateYear(Integer year, String itemName, BcResult result){
		if(year == null){
			result.addError(itemName + "が設定されていません。");
		}
	}

	public void varidateMonth(Integer month, String itemName, BcResult result){
		if(month == null){
			result.addError(itemName + "が設定されていません。");
		}else if(month < 1 || month > 12){
			result.addError(itemName + "の値 " + month + " が正しくありません。");
		}
	}

	/**
	 * 本日を基準に期間をチェックする.
	 * 前後 differenceMonthMax ヶ月未満の範囲でなければ警告を追加する
	 */
	public void varidateTerm(Integer year, Integer month,
			int differenceMonthMax,
			String itemName,
			BcResult result){
		Calendar baseCal = BcTimeUtil.createCalendar();
		// The month argument is 1-based while toCalendarMonthId takes a 0-based id, so March (3)
		// becomes 2; the date compared is the first day of that month.
		int monthId = month-1;
		Calendar cal1 = BcTimeUtil.toCalendarMonthId(year, monthId, 1);

		int differenceMonth = BcTimeUtil.differenceMonth(baseCal, cal1);

		// The test is symmetric around today and inclusive: with differenceMonthMax 3, a
		// difference of 3 or -3 adds a warning (not an error), while 2 adds nothing.
		if(Math.abs(differenceMonth) >= differenceMonthMax){
			String msg = itemName + "が本日を基準に前後 " + differenceMonthMax + " ヶ月を超過してます。";
			result.addWarn(msg);
		}
	}

	public boolean isFileExists(String filePath, String name, Collection<Object> resultCollection){
		// An empty path is reported without touching the file system and returns false.
		if(BcStringUtil.isEmpty(filePath)){
			resultCollection.add("パスが設定されていません。");
			return false;
		}

		File file = new File(filePath);
		// File.exists is true for directories as well as files.
		boolean exisis = file.exists();

		if(!exisis){
			resultCollection.add($_does_not_exists(
					BcStringUtil.singleQuotation(filePath)));
		}

		return exisis;
	}

	public String notReasonable(String itemName, String value){
		return BcMessageCreator.getInstance().bindMessage(
				_0_の値_1_が妥当ではありません,
				itemName,
				value);
	}

	/**
	 * These helpers fill BcWords templates. The $_ methods use String.format, so their templates
	 * need %s, while _0_is_required uses MessageFormat and needs {0}.
	 */
	public String $_exists(String value){
		return String.format(BcWords.getInstance().$_exists, value);
	}

	public String $_does_not_exists(String value){
		return String.format(BcWords.getInstance().$_does_not_exists, value);
	}

	public String _0_is_required(String value){
		return MessageFormat.format(BcWords.getInstance()._0_is_required, value);
	}

	public String $_is_running(String value){
		return String.format(BcWords.getInstance().$_is_running, value);
	}
}
