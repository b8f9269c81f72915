/*
 * The three-argument constructor sets year, month and day directly. The default constructor leaves
 * them at 0 until paresDate runs on the date string.
 */
package com.iflytek.elpmobile.ailearning.ui.learningrecord.model;

import java.io.Serializable;

/**
 * 日历上有学习记录的一天；服务端给出 date（yyyy-MM-dd），paresDate() 拆成年月日
 */
public class CalendarInfo implements Serializable {

    private String date;
    private int year;
    private int month;
    private int day;

    public CalendarInfo() {
    }

    public CalendarInfo(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public void paresDate() {
        if (date == null) {
            return;
        }
        // A date with fewer than three parts leaves year, month and day unchanged.
        String[] parts = date.trim().split("-");
        if (parts.length < 3) {
            return;
        }
        try {
            year = Integer.parseInt(parts[0]);
            month = Integer.parseInt(parts[1]);
            // Only the first two characters of the day part are read, so a day part of "07 10:00"
            // gives 7.
            day = Integer.parseInt(parts[2].substring(0, Math.min(2, parts[2].length())));
        } catch (NumberFormatException ignored) {
        }
    }

    public String getDate() {
        return date;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }
}
