/*
 * Static helpers that find maxima, sum values, round, and format numbers as short strings.
 * formatOneDecimal builds on roundToScale, and floatToString builds on stripTrailingZeros.
 */
package com.iflytek.elpmobile.pocket.ui.utils;

import java.math.BigDecimal;

public class NumberUtils {

	/** 获取最大的Int */
	public static int maxInt(int[] values) {
		// A null or empty array gives Integer.MIN_VALUE, which cannot be told apart from an array
		// whose largest value is Integer.MIN_VALUE.
		if (values == null || values.length == 0) {
			return Integer.MIN_VALUE;
		}

		int maxValue = values[0];
		for (int i = 1; i < values.length; i++) {
			if (maxValue < values[i]) {
				maxValue = values[i];
			}
		}

		return maxValue;
	}

	/** 获取最大的Double */
	public static double maxDouble(double[] values) {
		if (values == null || values.length == 0) {
			// Uses -Double.MAX_VALUE because Double.MIN_VALUE is the smallest positive double. A
			// NaN element fails every comparison, so it is ignored unless it comes first.
			return -Double.MAX_VALUE;
		}

		double maxValue = values[0];
		for (int i = 1; i < values.length; i++) {
			if (maxValue < values[i]) {
				maxValue = values[i];
			}
		}

		return maxValue;
	}

	/**
	 * 格式化成一位小数,并去掉多余的0
	 */
	public static String formatOneDecimal(double value) {
		// 四舍五入为一位小数
		value = roundToScale(value, 1);
		// Example: 2.96 rounds to 3.0, the floor is not below it, and the method returns "3". For
		// 2.94, the value rounds to 2.9, the floor 2.0 is lower, and the method returns "2.9".
		double temp = Math.floor(value);

		if (temp < value) {
			return String.valueOf(value);
		} else {
			return String.valueOf((int) (temp));
		}
	}

	/**
	 * 消除小数点后多余的0<br>
	 * 若无小数点，原串返回
	 */
	public static String stripTrailingZeros(String number) {
		if (null == number || number.length() == 0) {
			return number;
		}
		int pointPosition = number.indexOf(".");

		int trailingPosition = number.length();
		// Exponent forms such as "1.0E10" are returned unchanged, since trimming their zeros would
		// change the value.
		if (pointPosition > -1 && number.indexOf('E') < 0 && number.indexOf('e') < 0) {
			// Scans back from the end, moving the cut over zeros and stopping at the point or at a
			// nonzero digit. "12.500" is cut to "12.5", and "3.00" is cut at the point to "3".
			for (int i = number.length() - 1; i >= pointPosition; i--) {
				char digit = number.charAt(i);
				if (digit == '0') {
					trailingPosition = i;
				} else if (digit == '.') {
					trailingPosition = i;
					break;
				} else {
					break;
				}
			}
		}

		if (trailingPosition != number.length()) {
			return number.substring(0, trailingPosition);
		}

		return number;
	}

	/**
	 * 精确四舍五入
	 */
	public static double roundToScale(double value, int scale) {
		// BigDecimal.valueOf starts from the double's shortest decimal string, so 2.675 at scale 2
		// becomes 2.68. A NaN or infinite value throws NumberFormatException.
		return BigDecimal.valueOf(value).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/**
	 * 求和int类型数据
	 */
	public static int sumInts(int[] datas) {
		if (null == datas || datas.length == 0) {
			return 0;
		}
		int sum = 0;
		for (int data : datas) {
			// The int sum wraps silently on overflow.
			sum += data;
		}
		return sum;
	}

	public static String floatToString(float floatValue) {
		// Example: 3.0f gives "3.0", which is cut to "3", while 2.5f stays "2.5".
		return stripTrailingZeros(String.valueOf(floatValue));
	}
}
