/*
 * One day of the lesson calendar: date and unLessonCount are serialized, while year, month and day
 * are transient and set by the constructor or by paresDate.
 */
package com.iflytek.elpmobile.huixue.modle;

import java.io.Serializable;

/**
 * 课表日历中的一天：date 为 "yyyy-MM-dd"（可带时间），unLessonCount 为当天未完成的课程数
 */
public class CalendarInfo implements Serializable {

    private String date;
    private int unLessonCount;
    private transient int year;
    private transient int month;
    private transient int day;

    public CalendarInfo(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    /**
     * Fills year, month and day from date; a date that does not parse leaves them as they are.
     */
    public void paresDate() {
        if (date == null) {
            return;
        }
        try {
            // Keeps only the text before the first space, then splits on '-', so a date with a
            // time after it still gives its three numbers.
            String[] parts = date.trim().split(" ")[0].split("-");
            year = Integer.parseInt(parts[0]);
            month = Integer.parseInt(parts[1]);
            day = Integer.parseInt(parts[2]);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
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

    public int getUnLessonCount() {
        return unLessonCount;
    }
}
