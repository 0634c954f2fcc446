/*
 * Static numeric helpers: a parity test, the maximum of boxed varargs, digit-level integer
 * rounding, scaling a long into a double, summing an int array, and turning a BigDecimal into
 * scientific-notation text. For that text, scientificNotation calls calcShiftForExponent, which
 * rounds the value's unscaled digits to the mantissa width and reports how far the point moved. It
 * then combines that shift with the value's scale into an exponent and passes both to
 * toExponentialNotation, which zero-pads the exponent; reformExponentialNotation reparses an
 * existing notation string and sends it through the same formatter.
 */
package ext.base.math;

import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.Collections;

public final class BcMath {
  /**
   * Defaults for the one-argument scientificNotation: a mantissa such as 4.56 and an exponent
   * padded to two digits.
   */
  public static final int MANTISSA_INTEGER_DIGITS_DEFAULT = 1;
  public static final int MANTISSA_DECIMAL_DIGITS_DEFAULT = 2;
  public static final int EXPONENT_DIGITS_DEFAULT         = 2;

  private BcMath() {}

  /*
   * 偶数かどうかを判定する。
   */
  public static boolean isEven(long value) {
    // Testing the lowest bit also works for negatives in two's complement: -4 & 1 is 0 and -3 & 1
    // is 1.
    if ((value & 1) == 0) {
      return true;
    }
    return false;
  }

  /*
   * 最大の値を求める。
   */
  public static short max(Short... values) {
    // Collections.max throws NoSuchElementException when no values are given and fails on a null
    // element; the boxed result is unboxed on return.
    return Collections.max(Arrays.asList(values));
  }

  public static int max(Integer... values) {
    return Collections.max(Arrays.asList(values));
  }

  public static long max(Long... values) {
    return Collections.max(Arrays.asList(values));
  }

  public static float max(Float... values) {
    return Collections.max(Arrays.asList(values));
  }

  public static double max(Double... values) {
    return Collections.max(Arrays.asList(values));
  }

  /*
   * 整数丸め。
   *
   * @param intVal
   *   整数
   * @param roundScale
   *   Rounding桁数
   * @param roundMode
   *   BigDecimal.ROUND_UPまたはBigDecimal.ROUND_DOWNまたはBigDecimal.ROUND_HALF_UP
   */
  public static int integerRound(int intVal, int roundScale, int roundMode) throws Exception {
    int    resValue = 0;
    int    baseVal  = 0;
    String valStr   = Integer.toString(intVal);

    // baseVal keeps the leading digits and zeroes the last roundScale ones, so 1234 with
    // roundScale 2 gives 1200; when there are no more digits than roundScale, baseVal stays 0.
    if (valStr.length() >= roundScale) {
      baseVal = Integer.parseInt(valStr.substring(0, valStr.length() - roundScale) + BcStringUtil.fill("0", roundScale));
    }
    // 文字型に変換したときの桁数が足りないので先頭に0を補う
    else {
      valStr = BcStringUtil.fillPrefix(valStr, roundScale, '0');
    }

    // 丸め
    switch (roundMode) {
      case BigDecimal.ROUND_UP:
        // One unit of 10^roundScale is added unless nothing was cut off: 1201 becomes 1300, 1200
        // stays 1200, and 7 with roundScale 2 becomes 100.
        resValue = (baseVal == intVal) ? baseVal : baseVal + (int)Math.pow(10, roundScale);
        break;
      case BigDecimal.ROUND_DOWN:
        resValue = baseVal;
        break;
      case BigDecimal.ROUND_HALF_UP:
        // Reads the highest discarded digit: for 1250 with roundScale 2 it is 5, giving 1300, and
        // for 1234 it is 3, giving 1200.
        int targetNum = Integer.parseInt(valStr.substring(valStr.length() - roundScale, valStr.length() - roundScale + 1));
        if (targetNum >= 5) {
          resValue = baseVal + (int)Math.pow(10, roundScale);
        }
        else {
          resValue = baseVal;
        }
        break;
    }

    // Any roundMode other than the three cases returns 0.
    return resValue;
  }

  /*
   * Long型の値をDouble型に変換。
   */
  public static double longToDouble(long srcVal, int decimalPoint) throws Exception {
    BigDecimal bd = new BigDecimal(srcVal);
    // The point moves exactly before the double conversion: 12345 with 2 gives 123.45, and a
    // negative count moves it right.
    bd = bd.movePointLeft(decimalPoint);
    return bd.doubleValue();
  }

  /*
   * 要素を合算する。
   */
  public static int summary(int[] intArray) {
    int sum = 0;
    for (int i=0; i<intArray.length; i++) {
      // An empty array gives 0, and the sum wraps around on int overflow.
      sum += intArray[i];
    }
    return sum;
  }

  /*
   * 指数を前提とした仮数対応のための値のシフト設定値を取得する。
   * 戻り値の配列は、0:BigDecimal, 1:Integerにキャストすること。
   */
  public static Object[] calcShiftForExponent(BigDecimal bigDec, int mantissaIntegerDigits, int mantissaDecimalDigits) throws Exception {
    // 符号有無をひとまず記憶
    BigInteger unscaledValue = bigDec.unscaledValue();
    int signum               = unscaledValue.signum();
    unscaledValue            = unscaledValue.abs();

    // 桁数を取得
    int        digitSize     = unscaledValue.toString().length();

    // スケール変換して仮数の桁数に依存しない値に統一
    BigDecimal scaled        = new BigDecimal(unscaledValue);
    // Setting this scale rounds the digits to exactly integer plus decimal mantissa digits: 12345
    // with 1 and 2 gives tScale -2 and the value 12300.
    int        tScale        = mantissaIntegerDigits + mantissaDecimalDigits - digitSize;
    scaled = scaled.setScale(tScale, BigDecimal.ROUND_HALF_UP);

    // 桁数取得
    unscaledValue            = scaled.toBigInteger();
    // Digits are counted again because rounding can carry into a new digit: 99999 rounds to
    // 100000, which has six digits, not five.
    digitSize                = unscaledValue.toString().length();

    // 整数部の桁数が仮数の整数部桁数になるようにシフトする
    int        shiftValue    = digitSize - mantissaIntegerDigits;
    if (shiftValue != 0) {
      scaled = scaled.movePointLeft(shiftValue);
      // Moving the point left by the shift gives the mantissa, for example 12300 with a shift of 4
      // gives 1.23, and it is then cut to mantissaDecimalDigits places.
      scaled = scaled.setScale(mantissaDecimalDigits, BigDecimal.ROUND_DOWN);
    }

    // 符号がマイナスの場合はマイナスを復帰
    if (signum < 0) {
      scaled = scaled.negate();
    }

    Object[] result = {scaled, shiftValue};
    return result;
  }

  /*
   * 仮数と指数から科学的記数法に変換して出力するための文字列を生成します。
   */
  public static String toExponentialNotation(BigDecimal mantissa, int exponent, int exponentSize) throws Exception {
    StringBuilder sb = new StringBuilder();
    sb.append(mantissa.toPlainString());
    sb.append('E');
    sb.append(BcNumberUtil.getSignSymbol(exponent, false));
    // The sign comes from BcNumberUtil.getSignSymbol, while the magnitude is zero-padded to
    // exponentSize, so -2 with size 2 gives the digits 02.
    sb.append(BcStringUtil.fillPrefix(new StringBuilder().append(Math.abs(exponent)).toString(), exponentSize, '0'));
    return sb.toString();
  }

  /*
   * 科学的記数法に変換された文字列について、符号と指数がフォーマット通りになっていない場合、フォーマット通りに再フォーマットします。
   */
  public static String reformExponentialNotation(String notation) throws Exception {
    int    expPos = notation.indexOf('E');

    String mantissa = notation.substring(0, expPos);
    String exponent = notation.substring(expPos + 1);

    // notation must contain 'E', because without it indexOf returns -1 and substring throws;
    // Integer.parseInt accepts a leading + or -, so exponents such as +5 and -05 both parse before
    // being padded to two digits.
    return toExponentialNotation(new BigDecimal(mantissa), Integer.parseInt(exponent), 2);
  }

  /*
   * 科学的記数法に変換して指数・仮数の桁数にパディングします。
   */
  public static String scientificNotation(BigDecimal value, int mantissaIntegerDigits, int mantissaDecimalDigits, int exponentDigits) throws Exception {
    Object[] res = calcShiftForExponent(value, mantissaIntegerDigits, mantissaDecimalDigits);

    BigDecimal scaled     = (BigDecimal)res[0];
    // The exponent is the shift minus the value's own scale: 0.0456 has unscaled value 456 and
    // scale 4, the mantissa 4.56 comes from a shift of 2, and the exponent is 2 - 4 = -2.
    int        shiftValue = (Integer)res[1];

    // 仮想Exponent計算
    // shiftValueだけではなく不足してた0の数も含める
    int exponent  = shiftValue - value.scale();

    // 指数表記の文字列に変換
    String str    = BcMath.toExponentialNotation(scaled, exponent, exponentDigits);
    return str;
  }

  /*
   * 科学的記数法に変換して指数・仮数の桁数にパディングします。
   * 仮数の整数部は1で、少数は2で固定とします。
   * 指数は2で固定とします。
   */
  public static String scientificNotation(BigDecimal value) throws Exception {
    return scientificNotation(value, MANTISSA_INTEGER_DIGITS_DEFAULT, MANTISSA_DECIMAL_DIGITS_DEFAULT, EXPONENT_DIGITS_DEFAULT);
  }
}
