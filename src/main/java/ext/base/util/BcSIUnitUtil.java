/*
 * Converts numbers between SI-prefixed units by shifting the decimal point by the difference of
 * the prefix exponents, and computes binary byte sizes as powers of two. Prefixes are matched by
 * exact, case-sensitive enum name, so 'm' means milli and 'M' means mega.
 */
package ext.base.util;

import ext.base.core.BcStringUtil;

import java.math.BigDecimal;

/**
 * SI単位ユーティリティ
 */
public final class BcSIUnitUtil {

	/**
	 * exponet is the power of two each unit stands for; for example, KiB is 2^10 = 1024.
	 */
	public enum BinaryByteUnit {
		KiB(10),
		MiB(20),
		GiB(30),
		TiB(40),
		PiB(50),
		EiB(60),
		ZiB(70),
		YiB(80),
		QiB(90),;

		public final int exponet;

		private BinaryByteUnit(int exponet){
			this.exponet = exponet;
		}
	}

	/**
	 * Each constant's name is its symbol and exponet is its power of ten. u and μ both mean micro,
	 * so either spelling resolves, and the last three constants have no kanji.
	 */
	public enum SiUnit {
		Q( 30, "quetta",  "nonillion", "百穣"),
		R( 27, "ronna",   "octillion", "千𥝱"),
		Y( 24, "yotta",   "septillion", "一𥝱"),
		Z( 21, "zetta",   "sextillion", "十垓"),
		E( 18, "exa",     "quintillion", "百京"),
		P( 15, "peta",    "quadrillion", "千兆"),
		T( 12, "tera",    "trillion", "一兆"),
		G(  9, "giga",    "billion", " 十億"),
		M(  6, "mega",    "million", "百万"),
		k(  3, "kilo",    "thousand", "千"),
		h(  2, "hecto",   "hundred", "百"),
		da( 1, "deca",    "ten", "十"),
		d( -1, "deci",    "tenth", "一分"),
		c( -2, "centi",   "hundredth", "一厘"),
		m( -3, "milli",   "thousandth", "一毛"),
		u( -6, "micro",   "millionth", "一微"),
		μ( -6, "micro",   "millionth", "一微"),
		n( -9, "nano",    "billionth", "一塵"),
		p(-12, "pico",    "trillionth", " 一漠"),
		f(-15, "femto",   "quadrillionth", "一須臾"),
		a(-18, "atto",    "quintillionth", "一刹那"),
		z(-21, "zepto",   "sextillionth", "一清浄"),
		y(-24, "yocto",   "septillionth", null),
		r(-27, "ronto",   "octillionth", null),
		q(-30, "quecto",  "nonillionth", null),;

		public final int exponet;
		public final String prefix;
		public final String shortScale;
		public final String kanji;

		private SiUnit(int exponet, String prefix, String shortScale, String kanji){
			this.exponet = exponet;
			this.prefix = prefix;
			this.shortScale = shortScale;
			this.kanji = kanji;
		}
	}

	private BcSIUnitUtil(){
	}

	/**
	 * Returns null for an unknown or null symbol instead of throwing.
	 */
	public static SiUnit getSiUnit(String symbol) throws Exception{
		for(SiUnit siUnit : SiUnit.values()){
			if(siUnit.name().equals(symbol)){
				return siUnit;
			}
		}
		return null;
	}

	public static int getExponet(String symbol) throws Exception{

		// An empty prefix means the base unit, with exponent 0; an unknown symbol throws.
		if(BcStringUtil.isEmpty(symbol)) return 0;

		for(SiUnit siUnit : SiUnit.values()){
			if(siUnit.name().equals(symbol)){
				return siUnit.exponet;
			}
		}
		throw new Exception(String.format("Not suppoted symbol '%s'.", symbol));
	}

	public static BigDecimal convUnit(
			BigDecimal bigDecimal,
			SiUnit siUnit1,
			SiUnit siUnit2) throws Exception{
		BigDecimal r = null;

		// Moving the point right by the exponent gap converts from siUnit1 to siUnit2: for 1.5
		// from k to m the gap is 3 - (-3) = 6, giving 1500000.
		int gap = siUnit1.exponet - siUnit2.exponet;
		r = bigDecimal.movePointRight(gap);

		return r;
	}

	public static BigDecimal convUnit(
			Number number,
			SiUnit siUnit1,
			SiUnit siUnit2) throws Exception{
		// Going through toString keeps the number's decimal text instead of its exact binary
		// double value.
		BigDecimal bigDecimal = new BigDecimal(number.toString());
		return convUnit(bigDecimal, siUnit1, siUnit2);
	}

	public static BigDecimal convUnit(
			Number number,
			String unitPrefix1,
			String unitPrefix2) throws Exception{
		BigDecimal bigDecimal = new BigDecimal(number.toString());
		return bigDecimal.movePointRight(
				getExponet(unitPrefix1) - getExponet(unitPrefix2));
	}

	public static BigDecimal binaryByte(
			BigDecimal baseValue,
			BinaryByteUnit binaryByteUnit) throws Exception{
		// The result is 2^exponet times baseValue; for example, 3 KiB gives 1024 × 3 = 3072.
		BigDecimal r = new BigDecimal(2);
		r = r.pow(binaryByteUnit.exponet);
		r = r.multiply(baseValue);
		return r;
	}

	public static BigDecimal binaryByte(
			double baseValue,
			BinaryByteUnit binaryByteUnit) throws Exception{
		return binaryByte(new BigDecimal(baseValue), binaryByteUnit);
	}

	public static long binaryByteLong(
			double baseValue,
			BinaryByteUnit binaryByteUnit) throws Exception{

		BigDecimal r = binaryByte(baseValue, binaryByteUnit);

		// Values above Long.MAX_VALUE are rejected with IllegalArgumentException rather than being
		// truncated by longValue.
		if(r.doubleValue() <= Long.MAX_VALUE){
			return r.longValue();
		}

		throw new IllegalArgumentException("binaryByteUnit=" + binaryByteUnit);
	}

	public static double weightConvert(double v1, String u1, String u2) throws Exception {
		// A tonne is rewritten as a megagram ('t' becomes 'M'), and then 'g' is removed to leave
		// the bare prefix: 'kg' gives k (3), 't' gives M (6), and 'g' gives an empty prefix (0).
		u1 = BcStringUtil.replace(u1, "t", "M").toString();
		String u1SiPrefix = BcStringUtil.replace(u1, "g", "").toString();
		int m1 = getExponet(u1SiPrefix);

		u2 = BcStringUtil.replace(u2, "t", "M").toString();
		String u2SiPrefix = BcStringUtil.replace(u2, "g", "").toString();
		int m2 = getExponet(u2SiPrefix);

		// Converting 2 kg to g gives 2 × 10^(3 - 0) = 2000. The result is a double, so unlike
		// convUnit it can carry binary rounding.
		double resValue = v1 * Math.pow(10, (m1-m2));

		return resValue;
	}
}
