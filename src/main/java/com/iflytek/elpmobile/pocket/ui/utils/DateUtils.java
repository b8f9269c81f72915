/*
 * Answers calendar questions about epoch-millisecond timestamps and date strings: same year, same
 * day, today, tomorrow, yesterday and before today. "Now" comes from getCurrentTime, which reads
 * AppInfo, except in isSameDayAsNow, which uses the device clock. Each check builds two Calendars
 * in the default time zone and compares YEAR with DAY_OF_YEAR, or with MONTH and DAY_OF_MONTH.
 * Parsing goes through per-thread SimpleDateFormat instances, because one formatter must not be
 * shared between threads. The String variants expect yyyy-MM-dd and let ParseException reach the
 * caller, while parseDate expects the full pattern and returns null on failure.
 */
package com.iflytek.elpmobile.pocket.ui.utils;

import com.iflytek.elpmobile.framework.core.AppInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期相关功能集合 
 */
public class DateUtils{
	/**
	 * Short pattern used by shortFormatCache and getLocalDateFormat. A formatter keeps the pattern
	 * it was built with, so reassigning this public field only changes formatters that a thread
	 * has not created yet.
	 */
	public static String timePattern = "yyyy-MM-dd";
	/**
	 * Full pattern used by parseDate through fullFormatCache.
	 */
	public static String fullDatePattern = "yyyy年MM月dd日 HH:mm:ss";
	
	/**
	 * 每个线程缓存一个全日期格式化器
	 */
	private static final ThreadLocal<SimpleDateFormat>fullFormatCache=new ThreadLocal<SimpleDateFormat>() {
		protected SimpleDateFormat initialValue() {
			return new SimpleDateFormat(fullDatePattern);
		};
	};
	
	/**
	 * 每个线程缓存一个短日期格式化器
	 */
	private static final ThreadLocal<SimpleDateFormat>shortFormatCache=new ThreadLocal<SimpleDateFormat>() {
		protected SimpleDateFormat initialValue() {
			return new SimpleDateFormat(timePattern);
		};
	};
	
	/**
	 * Unlike the two caches above, this one has no initialValue. getLocalDateFormat fills it
	 * lazily, using Locale.CHINA rather than the default locale.
	 */
	private static ThreadLocal<SimpleDateFormat> localFormatCache=new ThreadLocal<SimpleDateFormat>(); 
	
	/**
	 * 判断时间戳是否早于今天
	 * */
    public static boolean isBeforeToday(long timeInMills){
    	// True when the timestamp falls in an earlier year, or in the same year on an earlier
    	// day-of-year. Any time earlier today gives false: if now is day 100, a timestamp on day
    	// 99 gives true, and one on day 100 at 00:01 gives false.
    	Calendar now = Calendar.getInstance();
    	now.setTimeInMillis(getCurrentTime());
    	Calendar target = Calendar.getInstance();
    	target.setTimeInMillis(timeInMills);
		return (target.get(Calendar.YEAR)<now.get(Calendar.YEAR))||(target.get(Calendar.YEAR)==now.get(Calendar.YEAR))&&(target.get(Calendar.DAY_OF_YEAR)<now.get(Calendar.DAY_OF_YEAR));
    }
    /**
         获取当前时间（毫秒）
     */
    public static long getCurrentTime() {
		return AppInfo.getCurrTime();
	}
    
	/**
	 * 获取指定格式的日期格式化器
	 * */
	public static SimpleDateFormat getLocalDateFormat(){
		// get() returns null on a thread's first call, so each thread creates its formatter once
		// and reuses it afterwards.
		if(localFormatCache.get()==null)
			localFormatCache.set(new SimpleDateFormat(timePattern, Locale.CHINA));
		return localFormatCache.get();
	}
	
	/**
	 * 用于判断两个时间戳是否同年
	 */
	public static boolean isSameYear(long first,long second){
		Calendar c1 = Calendar.getInstance();
		c1.setTimeInMillis(first);
		Calendar c2 = Calendar.getInstance();
		c2.setTimeInMillis(second);
		return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR);
	}
	
	/**
	 * 用于判断两个时间戳是否同一天
	 */
	public static boolean isSameDay(long first, long second) {
		// Compares year, month and day-of-month, which picks out the same calendar day as the year
		// plus day-of-year checks below.
		Calendar c1 = Calendar.getInstance();
		c1.setTimeInMillis(first);
		Calendar c2 = Calendar.getInstance();
		c2.setTimeInMillis(second);
		
		return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) 
				&& c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH)
				&& c1.get(Calendar.DAY_OF_MONTH) == c2.get(Calendar.DAY_OF_MONTH);
	}
	
	/**
	 * 用于判断时间戳是否为今天
	 */
	public static boolean isToday(long when){
		// Today means the same YEAR as getCurrentTime and a day-of-year difference of zero.
		Calendar xCalendar = Calendar.getInstance();
		xCalendar.setTimeInMillis(getCurrentTime());
		Calendar temCalendar=Calendar.getInstance();
		temCalendar.setTimeInMillis(when);
		return (temCalendar.get(Calendar.YEAR) == xCalendar.get(Calendar.YEAR)) && 
				(temCalendar.get(Calendar.DAY_OF_YEAR) - xCalendar.get(Calendar.DAY_OF_YEAR)==0);
	}
	
	/**
	 * 用于判断日期是否为今天
	 */
	public static boolean isTodayString(String date) throws ParseException{
		Calendar xCalendar = Calendar.getInstance();
		xCalendar.setTime(new Date(getCurrentTime()));
		Calendar temCalendar=Calendar.getInstance();
		// Parses with the yyyy-MM-dd formatter, and a string in any other form throws
		// ParseException. The parsed value is midnight of that day, and only its day fields are
		// compared.
		temCalendar.setTime(getLocalDateFormat().parse(date));
		return (temCalendar.get(Calendar.YEAR) == xCalendar.get(Calendar.YEAR)) 
				&& (temCalendar.get(Calendar.DAY_OF_YEAR)-xCalendar.get(Calendar.DAY_OF_YEAR)==0);
	}
	
	/**
	 * 用于判断时间一和现在时间是否是同一天
     */
	public static boolean isSameDayAsNow(String timeOne){
		// parseDate needs the full pattern and yields null on a mismatch, which makes this return
		// false. Otherwise both dates are formatted as yyyy-MM-dd and compared as strings.
		Date dateOne = parseDate(timeOne);
		Date dateNow = new Date();
		return dateOne != null && shortFormatCache.get().format(dateNow).equals(shortFormatCache.get().format(dateOne));
	}
	/**
	 * 用于判断时间戳是否为明天
	 * */
	public static boolean isTomorrow(long when){
		Calendar xCalendar = Calendar.getInstance();
		xCalendar.setTimeInMillis(getCurrentTime());
		Calendar temCalendar=Calendar.getInstance();
		temCalendar.setTimeInMillis(when);
		// Requires equal YEAR values and a day-of-year difference of exactly +1. If now is day
		// 100, a timestamp on day 101 returns true.
		return (temCalendar.get(Calendar.YEAR) == xCalendar.get(Calendar.YEAR)) 
				&& (temCalendar.get(Calendar.DAY_OF_YEAR)-xCalendar.get(Calendar.DAY_OF_YEAR)==1);
	}
	
	/**
	 * 用于判断日期是否为明天
	 * */
	public static boolean isTomorrowString(String date) throws ParseException{
		Calendar xCalendar = Calendar.getInstance();
		xCalendar.setTime(new Date(getCurrentTime()));
		Calendar temCalendar=Calendar.getInstance();
		temCalendar.setTime(getLocalDateFormat().parse(date));
		return (temCalendar.get(Calendar.YEAR) == xCalendar.get(Calendar.YEAR)) 
				&& (temCalendar.get(Calendar.DAY_OF_YEAR)-xCalendar.get(Calendar.DAY_OF_YEAR)==1);
	}
	
	/**
	 * 用于判断时间戳是否为昨天
	 * */
	public static boolean isYesterday(long when){
		Calendar xCalendar = Calendar.getInstance();
		xCalendar.setTimeInMillis(getCurrentTime());
		Calendar temCalendar=Calendar.getInstance();
		temCalendar.setTimeInMillis(when);
		// Mirrors isTomorrow with a difference of -1. If now is day 100, a timestamp on day 99
		// returns true.
		return (temCalendar.get(Calendar.YEAR) == xCalendar.get(Calendar.YEAR)) 
				&& (temCalendar.get(Calendar.DAY_OF_YEAR)-xCalendar.get(Calendar.DAY_OF_YEAR)==-1);
	}
	
	/**
	 * 用于判断日期是否为昨天
	 * */
	public static boolean isYesterdayString(String date) throws ParseException{
		Calendar xCalendar = Calendar.getInstance();
		xCalendar.setTime(new Date(getCurrentTime()));
		Calendar temCalendar=Calendar.getInstance();
		temCalendar.setTime(getLocalDateFormat().parse(date));
		return (temCalendar.get(Calendar.YEAR) == xCalendar.get(Calendar.YEAR)) 
				&& (temCalendar.get(Calendar.DAY_OF_YEAR)-xCalendar.get(Calendar.DAY_OF_YEAR)==-1);
	}

	/**
	 * Returns null instead of throwing when the string does not match fullDatePattern, so callers
	 * must check for null.
	 */
	public static Date parseDate(String dateString) {
		try {
			return fullFormatCache.get().parse(dateString);
		} catch (ParseException e) {

		}
		return null;
	}
}
