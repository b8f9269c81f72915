/*
 * Turns epoch-millisecond course times into short Chinese display labels, and parses date strings
 * back into millis or calendars. Most range methods first ask DateUtils whether the two times
 * share a day or a year, and whether the start is today, tomorrow or in the current year. They
 * then pick the shortest pattern that stays unambiguous: clock time after 今天/明天, month-day, or a
 * two-digit-year form. Formatting goes through formatDate or a new SimpleDateFormat made inside
 * each call, so no formatter instance is shared between calls. formatRange, formatDateRange and
 * formatMonthDayRange hand their same-day case to formatSameDayStart or formatStartLabelWithWeek.
 */
package com.iflytek.elpmobile.pocket.ui.utils;

import android.text.TextUtils;

import com.iflytek.elpmobile.framework.utils.DateTimeUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class CourseTimeFormatter {

	/**
	 * Public and mutable: assigning a new value changes the clock part of every label built from
	 * it, including the formatDate calls in the start-label, update and weekday methods.
	 */
	public static String TIME_PATTERN = "HH:mm";

	private final static String MONTH_DAY_PATTERN = "M月d日";
	private final static String SHORT_TIME_PATTERN = "HH:mm";
	private final static String DATE_PATTERN = "yyyy-MM-dd";

	private final static String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm";
	private final static String MONTH_DAY_TIME_PATTERN = "M月d日 HH:mm";
	private final static long ONE_HOUR_MILLIS = 1000 * 60 * 60;
	/**
	 * Equals 86,400,000 ms. formatTimeRange uses it to measure today and tomorrow as fixed 24-hour
	 * windows from local midnight.
	 */
	private final static long ONE_DAY_MILLIS = 1000 * 60 * 60 * 24;

	private static String DEFAULT_DAY_CODE = DateUtils.timePattern;

	/**
	 * Indexed by Calendar.DAY_OF_WEEK minus Calendar.SUNDAY, so Sunday (1) maps to index 0 and
	 * Saturday (7) to index 6.
	 */
	private static final String[] WEEKDAY_NAMES = {
			"周日", "周一", "周二", "周三", "周四", "周五", "周六"
	};

	/**
	 * Uses the default locale and a new formatter on each call. A malformed pattern makes the
	 * constructor throw, and the catch turns that into an empty string.
	 */
	public static String formatDate(String pattern, long dateMillis) {
		try {
			Date date = new Date(dateMillis);
			SimpleDateFormat formatter = new SimpleDateFormat(pattern);
			return formatter.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}


	/**
	 * Same as formatDate, except that month and weekday names follow the given locale.
	 */
	public static String formatDateWithLocale(String pattern, long dateMillis, Locale locale) {
		try {
			Date date = new Date(dateMillis);
			SimpleDateFormat formatter = new SimpleDateFormat(pattern, locale);
			return formatter.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Anchors on today's local midnight, found by formatting today as yyyy-MM-dd, appending 00:00
	 * and parsing the result back. For example, 10:00 to 11:30 today gives 今天 10:00-11:30, and a
	 * range inside the next 24-hour window gives 明天 with clock times. Any other range, including
	 * one that starts before today, falls back to month-day labels.
	 */
	public static String formatTimeRange(long start, long end) {
		String today = DateTimeUtils.currentDateFormatted(DATE_PATTERN) + " 00:00";
		long startDate = DateTimeUtils.parseTime(today, DATE_TIME_PATTERN);
		if (startDate <= start) {
			// 当天
			if (start < startDate + ONE_DAY_MILLIS && end < startDate + ONE_DAY_MILLIS) {
				String time = "今天 "
						+ DateTimeUtils.formatMillis(SHORT_TIME_PATTERN, start)
						+ "-"
						+ DateTimeUtils.formatMillis(SHORT_TIME_PATTERN, end);
				return time;
			} else {
				// 第二天
				if (start >= startDate + ONE_DAY_MILLIS && start < startDate + 2 * ONE_DAY_MILLIS
						&& end < startDate + 2 * ONE_DAY_MILLIS) {
					String time = "明天 "
							+ DateTimeUtils.formatMillis(SHORT_TIME_PATTERN, start)
							+ "-"
							+ DateTimeUtils.formatMillis(SHORT_TIME_PATTERN, end);
					return time;
				} else {
					// 之后的时间，都用日期来表示时间
					String startTime = DateTimeUtils.formatMillis(MONTH_DAY_PATTERN, start);
					String endTime = DateTimeUtils.formatMillis(MONTH_DAY_PATTERN, end);
					// When both ends share a month-day label, only the start carries the date,
					// e.g. 3月5日 09:00-10:00. Otherwise the clock is dropped, e.g. 3月5日-3月7日.
					if (TextUtils.equals(startTime, endTime)) {
						String time = DateTimeUtils.formatMillis(MONTH_DAY_TIME_PATTERN, start)
								+ "-" + DateTimeUtils.formatMillis(SHORT_TIME_PATTERN, end);
						return time;
					} else {
						String time = DateTimeUtils.formatMillis(MONTH_DAY_PATTERN, start)
								+ "-" + DateTimeUtils.formatMillis(MONTH_DAY_PATTERN, end);
						return time;
					}

				}

			}
		} else {
			// A start before today gets the same date-based choice as the later-day branch above.
			String startTime = DateTimeUtils.formatMillis(MONTH_DAY_PATTERN, start);
			String endTime = DateTimeUtils.formatMillis(MONTH_DAY_PATTERN, end);
			if (TextUtils.equals(startTime, endTime)) {
				String time = DateTimeUtils.formatMillis(MONTH_DAY_TIME_PATTERN, start)
						+ "-" + DateTimeUtils.formatMillis(SHORT_TIME_PATTERN, end);
				return time;
			} else {
				String time = DateTimeUtils.formatMillis(MONTH_DAY_PATTERN, start)
						+ "-" + DateTimeUtils.formatMillis(MONTH_DAY_PATTERN, end);
				return time;
			}

		}

	}

	/**
	 * Reads the day of week in the default time zone, giving 1 (Sunday) through 7 (Saturday), or
	 * -1 if the calendar throws.
	 */
	public static int getDayOfWeek(long dateMillis) {
		
    	try{
    		Calendar now = Calendar.getInstance();
    		now.setTimeInMillis(dateMillis);
    		return now.get(Calendar.DAY_OF_WEEK);

    	}catch(Exception ex){
    		ex.printStackTrace();
    	}
    	
    	return -1;
    }
	
	public static String getWeekdayName(long dateMillis) {
		int dayOfWeek = getDayOfWeek(dateMillis);
		// Guards the array index, so the -1 failure value produces an empty name.
		if (dayOfWeek < Calendar.SUNDAY || dayOfWeek > Calendar.SATURDAY) {
			return "";
		}
		return WEEKDAY_NAMES[dayOfWeek- Calendar.SUNDAY];
	}

	/**
	 * If the two ends are in different years, both get the yy年M月d日 form. If they share a year
	 * other than the current one, only the start carries the year. If they are in the current
	 * year, a same-day range goes to formatSameDayStart, and any other range prints month-day to
	 * month-day joined by an em dash.
	 */
	public static String formatDateRange(long startTime, long endTime) {

		boolean isSameYear = DateUtils.isSameYear(startTime, endTime);


		if (isSameYear) {
			SimpleDateFormat  startDateFormat = new SimpleDateFormat("M月d日");
			SimpleDateFormat  endDateFormat = new SimpleDateFormat("M月d日");
			if(DateUtils.isSameYear(DateUtils.getCurrentTime(), startTime)){
				if (DateUtils.isSameDay(startTime, endTime)) {
					return formatSameDayStart(startTime, endTime);
				} else {
					return String.format("%s—%s", startDateFormat.format(new Date(startTime)), endDateFormat.format(new Date(endTime)));
				}
			}else {
				SimpleDateFormat  fullDateFormat = new SimpleDateFormat("yy年M月d日");
				return String.format("%s—%s", fullDateFormat.format(new Date(startTime)), endDateFormat.format(new Date(endTime)));
			}


		} else {
			SimpleDateFormat  fullDateFormat = new SimpleDateFormat("yy年M月d日");
			return String.format("%s—%s", fullDateFormat.format(new Date(startTime)), fullDateFormat.format(new Date(endTime)));

		}
	}

	/**
	 * Same-day ranges become today or tomorrow plus the clock, or else month-day plus the clock. A
	 * yy年 date is used only when isFullDateForcely is set and the start is outside the current
	 * year. These labels put a space before 开始, unlike the other start labels.
	 */
	public static String formatStartLabel(long startTime, long endTime, boolean isFullDateForcely, boolean isAbbreFullDate) {
		String start;
		String end;

		if (DateUtils.isSameDay(startTime, endTime)) {
			start = formatDate(TIME_PATTERN, startTime);
			end = formatDate(TIME_PATTERN, endTime);


			if(DateUtils.isToday(startTime)){
				return String.format("%s %s 开始","今天", start);
			}else if(DateUtils.isTomorrow(startTime)){
				return String.format("%s %s 开始","明天", start);
			}

			if (isFullDateForcely) {
				if(!DateUtils.isSameYear(DateUtils.getCurrentTime(), startTime)){
					return String.format("%s %s 开始", formatDate("yy年M月d日", startTime), start);
				}
			}
			return String.format("%s 开始", formatDate("M月d日 HH:mm", startTime));
		} else {
			boolean isSameYear = DateUtils.isSameYear(startTime, endTime);
			boolean isSameYearWithCurrentTime = DateUtils.isSameYear(DateUtils.getCurrentTime(), startTime);

			// Keeps the flag only when the range crosses a year or starts outside the current
			// year. For example, 5月1日 to 5月3日 of the current year stays month-day even when
			// forced.
			isFullDateForcely = isFullDateForcely && (!isSameYear || !isSameYearWithCurrentTime);
			if (isFullDateForcely) {
				if (!isSameYear) {
					return String.format("%s—%s", formatDate("yy年M月d日", startTime), formatDate("yy年M月d日", endTime));
				}
				return String.format("%s—%s", formatDate("yy年M月d日", startTime), formatDate("M月d日", endTime));
			} else {
				return String.format("%s—%s", formatDate(MONTH_DAY_PATTERN, startTime), formatDate(MONTH_DAY_PATTERN, endTime));
			}
		}
	}

	/**
	 * Same-day ranges get the weekday form from formatStartLabelWithWeek, and other ranges a plain
	 * month-day range.
	 */
	public static String formatMonthDayRange(long startTime, long endTime){

		SimpleDateFormat dateFormat = new SimpleDateFormat("M月d日");
		if(DateUtils.isSameDay(startTime, endTime)){
			return formatStartLabelWithWeek(startTime, endTime);
		}else{
			return String.format("%s—%s", dateFormat.format(new Date(startTime)), dateFormat.format(new Date(endTime)));
		}
	}

	/**
	 * Unlike the start-label methods, this never substitutes today or tomorrow and always prints
	 * the month-day.
	 */
	public static String formatStartTimeRange(long startTime, long endTime){

		String startTimeString = formatDate(TIME_PATTERN, startTime);

		SimpleDateFormat dateFormat = new SimpleDateFormat("M月d日");
		if(DateUtils.isSameDay(startTime, endTime)){
			return String.format("%s %s开始", dateFormat.format(new Date(startTime)), startTimeString);
		}else{
			return String.format("%s—%s", dateFormat.format(new Date(startTime)), dateFormat.format(new Date(endTime)));
		}
	}

	/**
	 * Works like formatDateRange but never collapses a same-day range, so a same-day range in the
	 * current year prints the same month-day on both sides of the dash.
	 */
	public static String formatDateRangeFull(long startTime, long endTime){

		boolean isSameYear = DateUtils.isSameYear(startTime, endTime);

		if (isSameYear) {
			SimpleDateFormat  startDateFormat = new SimpleDateFormat("M月d日");
			SimpleDateFormat  endDateFormat = new SimpleDateFormat("M月d日");
			if(DateUtils.isSameYear(DateUtils.getCurrentTime(), startTime)){
				return String.format("%s—%s", startDateFormat.format(new Date(startTime)), endDateFormat.format(new Date(endTime)));
			}else{
				SimpleDateFormat  fullDateFormat = new SimpleDateFormat("yy年M月d日");
				return String.format("%s—%s", fullDateFormat.format(new Date(startTime)), endDateFormat.format(new Date(endTime)));
			}

		} else {
			SimpleDateFormat  fullDateFormat = new SimpleDateFormat("yy年M月d日");
			return String.format("%s—%s", fullDateFormat.format(new Date(startTime)), fullDateFormat.format(new Date(endTime)));
		}
	}

	/**
	 * Produces month-day, a space, the clock, then 更新, e.g. 3月5日 14:20更新.
	 */
	public static String formatUpdateTime(long updateTime){

		String time = formatDate(TIME_PATTERN, updateTime);
		return String.format("%s %s更新",new SimpleDateFormat("M月d日").format(new Date(updateTime)), time);
	}

	/**
	 * Joins month-day, weekday name and clock with spaces. The weekday part is empty if
	 * getWeekdayName fails.
	 */
	public static String formatMonthDayWeekTime(long updateTime){

		String time = formatDate(TIME_PATTERN, updateTime);
		String week = getWeekdayName(updateTime);
		return String.format("%s %s %s", new SimpleDateFormat("M月d日").format(new Date(updateTime)), week, time);
	}

	/**
	 * Measures against DateUtils.getCurrentTime, so callers need not pass the current time.
	 */
	public static String formatCountdownNow(long startTime){

		long currentTime = DateUtils.getCurrentTime();
		return formatCountdown(currentTime, startTime);
	}

	/**
	 * Same-day ranges give today, tomorrow or month-day plus the clock, with no space before 开始.
	 * Other ranges give a month-day range.
	 */
	public static String formatStartLabelShort(long startTime, long endTime){

		if(DateUtils.isSameDay(startTime, endTime)){
			String start;
			String end;

			start = formatDate(TIME_PATTERN, startTime);
			end = formatDate(TIME_PATTERN, endTime);
			if(DateUtils.isToday(startTime)){
				return String.format("%s %s开始", "今天", start);
			}else if(DateUtils.isTomorrow(startTime)){
				return String.format("%s %s开始", "明天", start);
			}
			SimpleDateFormat monthDayAndTime = new SimpleDateFormat("M月d日 HH:mm");
			return String.format("%s开始", monthDayAndTime.format(new Date(startTime)));
		}else {
			SimpleDateFormat monthDay = new SimpleDateFormat("M月d日");
			return String.format("%s—%s", monthDay.format(new Date(startTime)), monthDay.format(new Date(endTime)));
		}
	}


	/**
	 * With more than 24 hours left, it prints the start as month, day and hour followed by 开始报名.
	 * Otherwise it counts down: 9,000,000 ms left gives 9,000,000/3,600,000 = 2 hours and
	 * (9,000,000 mod 3,600,000)/60,000 = 30 minutes. Exactly one hour is not over the limit, so it
	 * prints 60 minutes. Anything at or under one minute, including a start that has already
	 * passed, prints the fixed 1-minute text.
	 */
	public static String formatCountdown(long currentTime, long startTime){

		long countdown = startTime - currentTime;
		if(countdown > 24 * 3600 * 1000){
			SimpleDateFormat monthDayAndTime = new SimpleDateFormat("M月d日HH点");
			return String.format("%s开始报名", monthDayAndTime.format(new Date(startTime)));
		}
		if(countdown > 60 * 60 * 1000){
			long hours = 0;
			long minutes = 0;
			hours = countdown / 3600 /1000;
			minutes = countdown % (3600 * 1000) / 60 / 1000;

			return String.format("距离开售时间还有%1$s小时%2$s分钟", hours, minutes);
		}else if(countdown > 60 * 1000){
			long minutes = 0;
			minutes = countdown / 60 / 1000;
			return String.format("距离开售时间还有%s分钟", minutes);
		}else{
			return "距离开售时间还有1分钟";
		}
	}

	/**
	 * Today and tomorrow use the relative word, and other dates in the current year use month-day
	 * plus the clock. Dates in other years use yy年M月d日 followed by the clock.
	 */
	private static String formatSameDayStart(long startTime, long endTime) {
		String start = formatDate(TIME_PATTERN, startTime);
		String end = formatDate(TIME_PATTERN, endTime);
		if (DateUtils.isToday(startTime)) {
			return String.format("%s %s开始", "今天", start);
		} else if (DateUtils.isTomorrow(startTime)) {
			return String.format("%s %s开始", "明天", start);
		} else {
			SimpleDateFormat monthDayAndTime = new SimpleDateFormat("M月d日 HH:mm");
			if (DateUtils.isSameYear(DateUtils.getCurrentTime(), startTime)) {
				return String.format("%s开始", monthDayAndTime.format(new Date(startTime)));
			} else {
				return String.format("%s %s开始", formatDate("yy年M月d日", startTime), start);
			}
		}
	}

	/**
	 * Today and tomorrow drop the weekday. Other days give month-day, weekday and clock with no
	 * space between weekday and time, e.g. 3月5日 周三09:00开始.
	 */
	public static String formatStartLabelWithWeek(long startTime, long endTime) {
		String start;
		String end;

		start = formatDate(TIME_PATTERN, startTime);
		end = formatDate(TIME_PATTERN, endTime);
		String week = getWeekdayName(startTime);
		if (DateUtils.isToday(startTime)) {
			return String.format("%s %s开始", "今天", start);
		} else if (DateUtils.isTomorrow(startTime)) {
			return String.format("%s %s开始", "明天", start);
		} else {
			SimpleDateFormat monthDay = new SimpleDateFormat("M月d日");
			return String.format("%s %s%s开始", monthDay.format(new Date(startTime)), week, start);
		}
	}

	/**
	 * Unlike formatDateRange, a same-day range outside the current year still becomes a start
	 * label rather than a date range.
	 */
	public static String formatRange(long startTime, long endTime) {
		if(!DateUtils.isSameDay(startTime, endTime)){
			return formatDateRange(startTime, endTime);
		}else{
			return formatSameDayStart(startTime, endTime);
		}
	}

	/**
	 * Parses with the default locale. SimpleDateFormat throws ParseException when the start of the
	 * text does not match the pattern, and the exception passes to the caller.
	 */
	public static Date parseDate(String str, String pattern) throws Exception {
		SimpleDateFormat formatter = new SimpleDateFormat(pattern);
		return formatter.parse(str);
	}


	/**
	 * The text must include seconds in the fixed yyyy-MM-dd HH:mm:ss pattern.
	 * parseTimeMillisDefault builds on this method.
	 */
	public static Calendar parseCalendar(String str) throws Exception {
		Date date = parseDate(str,"yyyy-MM-dd HH:mm:ss");
		Calendar calendar = new GregorianCalendar();
		calendar.setTime(date);
		return calendar;
	}

	/**
	 * A null Date maps to 0, while parse failures still throw.
	 */
	public static long parseTimeMillis(String timeString,String pattern) throws Exception{
		Date date = parseDate(timeString,pattern);
		return date == null ? 0 :date.getTime();
	}

	public static long parseTimeMillisDefault(String timeString) throws Exception{
		return parseCalendar(timeString).getTimeInMillis();
	}
}
