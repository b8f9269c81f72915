/*
 * Arithmetic, rounding, max, sum and string formatting helpers for float, double and int values.
 * The add, subtract and round methods convert through BigDecimal.valueOf, so operands are taken as
 * their shortest decimal string forms rather than raw binary values. formatDouble and formatFloat
 * drop a trailing .0 so whole numbers print without decimals.
 */
package com.iflytek.elpmobile.framework.utils;

import java.math.BigDecimal;

public class DecimalUtils {

    public static double addDouble(double d1, double d2) {
        BigDecimal b1 = BigDecimal.valueOf(d1);
        BigDecimal b2 = BigDecimal.valueOf(d2);
        // Example: 0.1 + 0.2 yields 0.3 here, where plain double addition yields
        // 0.30000000000000004.
        return b1.add(b2).doubleValue();
    }

    public static float addFloat(float d1, float d2) {
        BigDecimal b1 = BigDecimal.valueOf(d1);
        BigDecimal b2 = BigDecimal.valueOf(d2);
        return b1.add(b2).floatValue();
    }

    public static float roundFloat(float result, int i) {
        BigDecimal b1 = BigDecimal.valueOf(result);
        // ROUND_HALF_UP rounds ties away from zero: with i = 0, 2.5 gives 3 and -2.5 gives -3.
        return b1.setScale(i, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    public static float subtractFloat(float v, float v1) {
        BigDecimal b1 = BigDecimal.valueOf(v);
        BigDecimal b2 = BigDecimal.valueOf(v1);
        return b1.subtract(b2).floatValue();
    }

    /**
     * Empty or null input returns -Double.MAX_VALUE, below every value, as maxInt returns
     * Integer.MIN_VALUE.
     */
    public static double maxDouble(double[] values) {
        if (values == null || values.length == 0) {
            return -Double.MAX_VALUE;
        }

        double max = values[0];
        for (int i = 1; i < values.length; i++) {
            // Each step keeps the larger of the running max and values[i]: for {3, 7, 5} max goes
            // 3, 7, 7.
            max = max < values[i] ? values[i] : max;
        }

        return max;
    }


    public static int maxInt(int[] values) {
        if (values == null || values.length == 0) {
            return Integer.MIN_VALUE;
        }

        int max = values[0];
        for (int i = 1; i < values.length; i++) {
            max = max < values[i] ? values[i] : max;
        }

        return max;

    }

    public static String formatDouble(double d) {
        // 四舍五入
        double d2 = roundDouble(d, 1);

        double d3 = Math.floor(d2);

        if (d3 < d2) {
            return String.valueOf(d2);
        }
        return String.valueOf((int) d3);
    }

    public static double roundDouble(double d, int i) {
        return BigDecimal.valueOf(d).setScale(i, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static String formatFloat(float f) {
        String value = String.valueOf(f);
        value = trimTrailingZeros(value);
        return value;
    }

    public static String trimTrailingZeros(String value) {
        if (value != null && value.length() != 0) {
            int dotOffset = value.indexOf(".");
            int end = value.length();

            if (dotOffset > -1) {
                // Scans from the end back to the dot, moving end left past each '0'. If the dot
                // itself is reached it is dropped too, so "2.50" becomes "2.5" and "3.0" becomes
                // "3". Strings without a dot are returned unchanged.
                for (int i = end - 1; i >= dotOffset; i--) {
                    if (value.charAt(i) != '0') {
                        if (value.charAt(i) == '.') {
                            end = i;
                        }
                        break;
                    } else {
                        end = i;
                    }
                }
            }

            if (end != value.length()) {
                value = value.substring(0, end);
            }
        }

        return value;
    }

    public static int sumInts(int[] array) {
        if (array == null || array.length == 0) {
            return 0;
        }

        int result = 0;
        for (int i = 0; i < array.length; i++) {
            // The sum uses int arithmetic, so totals beyond Integer.MAX_VALUE wrap around.
            result += array[i];
        }

        return result;

    }
}
