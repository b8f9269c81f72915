/*
 * Computes the first and last days of months, quarters and Sunday-to-Saturday weeks with
 * java.util.Calendar in the default time zone and locale. Month parameters are 1-based and are
 * converted to Calendar's 0-based months, and a null year or month means the current one. The
 * quarter and week methods do their own month or week arithmetic and then delegate to the month
 * and week methods. Calendar.set(year, month, day) keeps the time of day, so returned Dates carry
 * the current clock time or the input date's time.
 */
package com.iflytek.elpmobile.framework.utils;

import java.util.Calendar;
import java.util.Date;

public class CalendarUtils {
	/**
	 * 得到一个月的第一天
	 *
	 * @param year  月している月を含み年。
	 * @param month 特定の月。
	 * @return 月の最初の日（日にち）。
	 */
	public static int getMonthStartDay(Integer year, Integer month) {

		Calendar calendar = Calendar.getInstance();

		if (year == null) {
			year = calendar.get(Calendar.YEAR);
		}

		if (month == null) {
			month = calendar.get(Calendar.MONTH) + 1;
		}
		// The calendar is lenient, so month 13 becomes January of the next year; the day is set to
		// 1, and that is the value read back.
		calendar.set(year, month - 1, 1);

		return calendar.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * @param year  月している月を含み年。
	 * @param month 特定の月。
	 * @return 特定の月の最初の一日
	 */
	public static Date getFirstDayOfMonth(Integer year, Integer month) {
		Calendar calendar = Calendar.getInstance();

		if (year == null) {
			year = calendar.get(Calendar.YEAR);
		}

		if (month == null) {
			month = calendar.get(Calendar.MONTH) + 1;
		}
		calendar.set(year, month - 1, 1);

		return calendar.getTime();
	}

	/**
	 * @param date   日付
	 * @return date日付を表す月の最初の日付。
	 */
	public static Date getFirstDayOfMonthOfDate(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.set(calendar.get(Calendar.YEAR), calendar
				.get(Calendar.MONTH), 1);

		return calendar.getTime();
	}

	/**
	 * @param year   四半期年。
	 * @param quarter 四半期数。
	 * @return 四半期の開始を示す日付
	 */
	public static Date getQuarterStart(Integer year, Integer quarter) {
		Calendar calendar = Calendar.getInstance();
		Integer month = 0;
		// Quarters 1 to 4 map to the 0-based start months 0, 3, 6 and 9, and the +1 below converts
		// them, so quarter 3 gives July 1. Any other number falls back to the current month and
		// gives the first day of that month, not of a quarter.
		if (quarter == 1) {
			month = 0;
		} else if (quarter == 2) {
			month = 3;
		} else if (quarter == 3) {
			month = 6;
		} else if (quarter == 4) {
			month = 9;
		} else {
			month = calendar.get(Calendar.MONTH);
		}

		return getFirstDayOfMonth(year, month + 1);
	}

	/**
	 * @param date  日付
	 * @return その日付の四半期の開始日付。
	 */
	public static Date getQuarterStartOfDate(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);

		return getQuarterStart(calendar.get(Calendar.YEAR),
				getQuarterOfDate(date));
	}

	/**
	 * @param Year   年してください。
	 * @param WeekOfYear 今年の週数。
	 * @return 指定週の最初の日付（日曜日）。
	 */
	public static Date getWeekStartOfYear(int Year, int WeekOfYear) {

		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, Year);
		calendar.set(Calendar.MONTH, Calendar.JANUARY);
		calendar.set(Calendar.DATE, 1);
		Calendar weekCalendar = (Calendar) calendar.clone();
		// Week n starts (n-1)*7 days after January 1, so week 3 is January 15. getWeekStart then
		// moves to that week's Sunday, which for week 1 can fall in the previous December.
		weekCalendar.add(Calendar.DATE, (WeekOfYear - 1) * 7);

		return getWeekStart(weekCalendar.getTime());
	}

	/**
	 * @param  date 日付
	 * @return  その日付の週の最初の日付（日曜日）。
	 */
	public static Date getWeekStart(Date date) {
		Calendar calendar = Calendar.getInstance();
		// With Sunday as the first day, the date's week runs Sunday to Saturday, so setting
		// DAY_OF_WEEK to SUNDAY moves back within it: a Wednesday goes three days earlier.
		calendar.setFirstDayOfWeek(java.util.Calendar.SUNDAY);
		calendar.setTime(date);
		calendar
				.set(java.util.Calendar.DAY_OF_WEEK, calendar
						.getFirstDayOfWeek());

		return calendar.getTime();
	}

	/**
	 * @param  year 月している月を含み年。
	 * @param  month 特定の月。
	 * @return 特定の月の日数は。
	 */
	public static int getDaysInMonth(Integer year, Integer month) {
		Calendar calendar = Calendar.getInstance();

		if (year == null) {
			year = calendar.get(Calendar.YEAR);
		}

		if (month == null) {
			month = calendar.get(Calendar.MONTH) + 1;
		}

		calendar.set(year, month - 1, 1);
		// roll changes only the day field and does not carry into the month, so rolling day 1 back
		// by one wraps to the month's last day; February 2024 gives 29.
		calendar.roll(Calendar.DAY_OF_MONTH, -1);

		return calendar.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * @param date  日付
	 * @return  その日付の前月の最後の日付。
	 */
	public static Date getLastDayOfPreviousMonth(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.set(calendar.get(Calendar.YEAR), calendar
				.get(Calendar.MONTH) - 1, 1);
		calendar.roll(Calendar.DAY_OF_MONTH, -1);

		return calendar.getTime();
	}

	/**
	 * @param year   四半期年。
	 * @param quarter 四半期数。
	 * @return 前の四半期の終了日付。
	 */
	public static Date getPreviousQuarterEnd(Integer year, Integer quarter) {
		Calendar calendar = Calendar.getInstance();
		Integer month = 0;
		// The months 0, 3, 6 and 9 go to getLastDayOfMonth as 1-based months, which is the month
		// before the quarter. Quarter 2 gives March 31, and quarter 1 gives month 0, resolved as
		// December 31 of the previous year. Any other number gives the last day of the month
		// before the current one.
		if (quarter == 1) {
			month = 0;
		} else if (quarter == 2) {
			month = 3;
		} else if (quarter == 3) {
			month = 6;
		} else if (quarter == 4) {
			month = 9;
		} else {
			month = calendar.get(Calendar.MONTH);
		}
		return getLastDayOfMonth(year, month);
	}

	/**
	 * @param date 日付
	 * @return その日付の前の四半期の終了日付。
	 */
	public static Date getPreviousQuarterEndOfDate(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);

		return getPreviousQuarterEnd(calendar.get(Calendar.YEAR),
				getQuarterOfDate(date));
	}

	/**
	 * @param date 日付
	 * @return その日が終わる週の最後の日
	 */
	public static Date getWeekEndOfDate(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);

		return getWeekEndOfYear(calendar.get(Calendar.YEAR), calendar
				.get(Calendar.WEEK_OF_YEAR));
	}

	/**
	 * @param year 月している月を含み年。
	 * @param month 特定の月
	 * @return 指定された月の最後の一日
	 */
	public static Date getLastDayOfMonth(Integer year, Integer month) {
		Calendar calendar = Calendar.getInstance();

		if (year == null) {
			year = calendar.get(Calendar.YEAR);
		}

		if (month == null) {
			month = calendar.get(Calendar.MONTH) + 1;
		}

		calendar.set(year, month - 1, 1);
		calendar.roll(Calendar.DAY_OF_MONTH, -1);
		return calendar.getTime();
	}

	/**
	 * @param date  日付
	 * @return  その日付の月の最後の日
	 */
	public static Date getLastDayOfMonthOfDate(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.set(calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH), 1);

		calendar.roll(Calendar.DAY_OF_MONTH, -1);

		return calendar.getTime();
	}

	/**
	 * @param year   四半期年。
	 * @param quarter 四半期数。
	 * @return 四半期の終了を示す日付。
	 */
	public static Date getQuarterEnd(Integer year, Integer quarter) {
		Calendar calendar = Calendar.getInstance();
		Integer month = 0;

		if (quarter == 1) {
			month = 2;
		} else if (quarter == 2) {
			month = 5;
		} else if (quarter == 3) {
			month = 8;
		} else if (quarter == 4) {
			month = 11;
		} else {
			month = calendar.get(Calendar.MONTH);
		}

		// The end months 2, 5, 8 and 11 are 0-based, so +1 gives March, June, September and
		// December; quarter 3 yields September 30.
		return getLastDayOfMonth(year, month + 1);
	}

	/**
	 * @param date 日付
	 * @return その日付の四半期の終了日付。
	 */
	public static Date getQuarterEndOfDate(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);

		return getQuarterEnd(calendar.get(Calendar.YEAR),
				getQuarterOfDate(date));
	}

	/**
	 * @param Year 年
	 * @param WeekOfYear 今年の週数。
	 * @return 指定週の最後の日付（土曜日）。
	 */
	public static Date getWeekEndOfYear(int Year, int WeekOfYear) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, Year);
		calendar.set(Calendar.MONTH, Calendar.JANUARY);
		calendar.set(Calendar.DATE, 1);
		Calendar weekCalendar = (Calendar) calendar.clone();
		weekCalendar.add(Calendar.DATE, (WeekOfYear - 1) * 7);

		return getWeekEnd(weekCalendar.getTime());
	}

	/**
	 * @param  date 日付
	 * @return   その日付の週の最後の日付（土曜日）。
	 */
	public static Date getWeekEnd(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setFirstDayOfWeek(java.util.Calendar.SUNDAY);
		calendar.setTime(date);
		calendar
				.set(java.util.Calendar.DAY_OF_WEEK, calendar
						.getFirstDayOfWeek()
						+6);

		return calendar.getTime();
	}

	/**
	 * @param date 日付
	 * @return 四半期は日付に属します。
	 */
	public static int getQuarterOfDate(Date date) {
		int month = 0;
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		month = calendar.get(Calendar.MONTH);

		// MONTH is 0-based: August is 7, and 7 / 3 = 2, plus 1 gives quarter 3.
		return month / 3 + 1;
	}

}
