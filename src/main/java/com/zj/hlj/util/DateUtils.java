/*
 * Formats message timestamps relative to the device's current day. daysBefore counts calendar days
 * back from today's midnight, and each public formatter picks a pattern from that count.
 * isThisYear then decides whether the year is shown.
 */
package com.zj.hlj.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 
 * <br/><b>类名称</b>：  DateUtils.java
 * <br/><b>类描述</b>：  时间显示格式
 */
public class DateUtils {

	/**
	 * 消息时间：今天 HH:mm，昨天 昨天 HH:mm，今年 MM月dd日 HH:mm，更早 yyyy年MM月dd日 HH:mm
	 */
	public static String getTimestampString(Date date) {
		int days = daysBefore(date);
		String pattern;
		if (days == 0) {
			pattern = "HH:mm";
		} else if (days == 1) {
			pattern = "昨天 HH:mm";
		} else if (isThisYear(date)) {
			pattern = "MM月dd日 HH:mm";
		} else {
			pattern = "yyyy年MM月dd日 HH:mm";
		}
		return new SimpleDateFormat(pattern).format(date);
	}

	/**
	 * 首页通知时间：今天 HH:mm，昨天 显示“昨天”，今年 MM-dd，更早 yyyy-MM-dd
	 */
	public static String getTimestampStringHome(Date date) {
		int days = daysBefore(date);
		if (days == 0) {
			return new SimpleDateFormat("HH:mm").format(date);
		} else if (days == 1) {
			return "昨天";
		} else if (isThisYear(date)) {
			return new SimpleDateFormat("MM-dd").format(date);
		}
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}

	public static String longToString(long time, String pattern) throws ParseException {
		return new SimpleDateFormat(pattern).format(new Date(time));
	}

	/**
	 * date 在今天之前几天（按日历日算）
	 */
	private static int daysBefore(Date date) {
		Calendar today = Calendar.getInstance();
		// Clearing the time fields gives today's 00:00, the boundary between "today" and earlier
		// days.
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		long diff = today.getTimeInMillis() - date.getTime();
		if (diff <= 0) {
			// Any time at or after today's midnight, including a future time, counts as today.
			return 0;
		}
		// Subtracting 1 ms before dividing makes one full day back land on 1. Yesterday 23:59
		// gives diff 60000 and (59999 / 86400000) + 1 = 1. Yesterday 00:00 gives diff 86400000 and
		// (86399999 / 86400000) + 1 = 1. The day before yesterday at 23:59 gives diff 86460000 and
		// a result of 2.
		return (int) ((diff - 1) / (24 * 60 * 60 * 1000L)) + 1;
	}

	private static boolean isThisYear(Date date) {
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		cal.setTime(date);
		return cal.get(Calendar.YEAR) == year;
	}
}
