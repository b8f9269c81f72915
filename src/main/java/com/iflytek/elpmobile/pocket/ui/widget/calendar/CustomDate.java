package com.iflytek.elpmobile.pocket.ui.widget.calendar;

import java.util.Calendar;

/**
 * A calendar day: year, month (1 to 12) and day of month. The no-argument form is today.
 */
public class CustomDate {
    private int year;
    private int month;
    private int day;

    public CustomDate() {
        Calendar calendar = Calendar.getInstance();
        this.year = calendar.get(Calendar.YEAR);
        this.month = calendar.get(Calendar.MONTH) + 1;
        this.day = calendar.get(Calendar.DAY_OF_MONTH);
    }

    public CustomDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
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
