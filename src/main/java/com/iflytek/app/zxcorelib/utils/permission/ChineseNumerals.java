/*
 * Spells an int from 0 to 99 in Chinese numerals, e.g. 25 as 二十五, and returns null for negative
 * numbers.
 */
package com.iflytek.app.zxcorelib.utils.permission;

public class ChineseNumerals {

    public static String toChinese(int number) {
        String temp[] = new String[]{"零", "一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};
        StringBuilder sb = new StringBuilder();
        if (number / 10 > 1) {
            // 20-99
            sb.append(temp[number / 10]);
            sb.append(temp[10]);
            // A zero units digit is left off, so 20 is 二十, not 二十零.
            if (number % 10 != 0) {
                sb.append(temp[number % 10]);// 取个位
            }
        } else if (number / 10 == 1) {
            // 10-19
            if (number % 10 != 0) {
                // Teens start with 十 alone, so 13 becomes 十三 rather than 一十三.
                sb.append(temp[10]);
                sb.append(temp[number % 10]);
            } else {
                sb.append(temp[10]);
            }
        } else if (number >= 0 && number / 10 == 0) {
            // 0-9
            sb.append(temp[number]);
        } else {
            // 负数
            return null;
        }
        return sb.toString();
    }
}
