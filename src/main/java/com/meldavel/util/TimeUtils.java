/*
 * Time helpers built on TimeUnit intervals and on the system clock in the default time zone. Two
 * of them align to interval boundaries, counted from the epoch: one gives the start of the current
 * interval, the other the wait until the next one. The rest parse dates, compare a timestamp with
 * today's local date or local midnight, and test the local hour.
 */
package com.meldavel.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class TimeUtils {
	
	public static long calSchedulerStartTime(TimeUnit timeUnit) {
		long baseInterval = timeUnit.getInterval();
		long cur = System.currentTimeMillis();
		// At 10:13 with an hour interval this returns 47 minutes. On an exact boundary it returns
		// a full interval, not 0.
		return baseInterval - (cur % baseInterval);
	}
	
	/**
	 * @return 返回时间间隔的开始时间(时间戳)，如当前时间为10:13，则返回10:00的时间戳
	 */
	public static long calIntervalStartTime(TimeUnit timeUnit) {
		long baseInterval = timeUnit.getInterval();
		long cur = System.currentTimeMillis();
		// Boundaries are counted from the epoch, so with DAY this is UTC midnight; beforeToday
		// adds the zone offset to get local midnight instead.
		return cur - (cur % baseInterval);
	}
	
	public static int getHours(long interval) {
		// Integer division truncates, so an hour and a half gives 1.
		return (int)(interval / TimeUnit.HOUR.getInterval());  
	}
	
	public static boolean isOverTime17() {
		Calendar now = Calendar.getInstance();
		// True from 17:00 local time until midnight.
		if (now.get(Calendar.HOUR_OF_DAY) >= 17) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
     * 字符串转换成日期
     * @return date
     */
    public static Date getDate(String str, String strFormart) {
		Date date = null;
		SimpleDateFormat sdf = new SimpleDateFormat(strFormart);
		sdf.setTimeZone(TimeZone.getDefault());
		try {
			// A parse failure is printed and null is returned, so callers must check for null.
			date = sdf.parse(str);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	public static boolean isNotToday(long time){
		Date d= new Date(time);
		GregorianCalendar cd=new GregorianCalendar();
		cd.setTime(d);
		// Day-of-year never exceeds 366, so two timestamps give equal keys only when both the year
		// and the day match in the default zone.
		int day = cd.get(Calendar.YEAR) * 1000 + cd.get(Calendar.DAY_OF_YEAR); // 目标时间
		Calendar now = Calendar.getInstance();
		int dayNow = now.get(Calendar.YEAR) * 1000 + now.get(Calendar.DAY_OF_YEAR); // 当前时间
		if (dayNow != day) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean beforeToday(long time) {
		long curTime = System.currentTimeMillis();
		int offset = TimeZone.getDefault().getOffset(curTime);
		// Local midnight: shift curTime by the zone offset, truncate to the day, then shift back.
		// An offset of +8 h adds and then subtracts 28,800,000 ms.
		long todayStart = (curTime + offset) - ((curTime + offset) % TimeUnit.DAY.getInterval()) - offset;
		// A time exactly at local midnight counts as today.
		if (time < todayStart) {
			return true;
		} else {
			return false;
		}
	}
}
