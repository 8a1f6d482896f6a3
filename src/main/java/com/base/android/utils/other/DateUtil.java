/*
 * Formats a Date as Chinese relative text by comparing it with the current time in the default
 * time zone; both methods create their formatters on every call.
 */
package com.base.android.utils.other;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期显示格式
 */
public class DateUtil {

    /**
     * 按天分组用的日期：今天、昨天，今年内为 MM月dd日，否则 yyyy年MM月dd日
     */
    public static String convertTimeToFormat(Date date) {
        Calendar now = Calendar.getInstance();
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Days are only compared within the same calendar year, so 31 December seen on 1 January
        // falls to the full yyyy年MM月dd日 form, not 昨天.
        if (now.get(Calendar.YEAR) == cal.get(Calendar.YEAR)) {
            int days = now.get(Calendar.DAY_OF_YEAR) - cal.get(Calendar.DAY_OF_YEAR);
            if (days == 0) {
                return "今天";
            } else if (days == 1) {
                return "昨天";
            }
            // A future date within this year gives a negative day difference and also ends here.
            return new SimpleDateFormat("MM月dd日").format(date);
        }
        return new SimpleDateFormat("yyyy年MM月dd日").format(date);
    }

    /**
     * 动态时间：刚刚、n分钟前、n小时前、昨天 HH:mm，今年内 MM-dd HH:mm，否则 yyyy-MM-dd
     */
    public static String getDynamicFormateDateByDate(Date date) {
        long diff = System.currentTimeMillis() - date.getTime();
        // A date in the future gives a negative diff and so always returns 刚刚.
        if (diff < 60 * 1000L) {
            return "刚刚";
        }
        if (diff < 60 * 60 * 1000L) {
            // Integer division rounds down: 125 seconds gives 2分钟前.
            return diff / (60 * 1000L) + "分钟前";
        }
        Calendar now = Calendar.getInstance();
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        boolean sameYear = now.get(Calendar.YEAR) == cal.get(Calendar.YEAR);
        int days = now.get(Calendar.DAY_OF_YEAR) - cal.get(Calendar.DAY_OF_YEAR);
        if (sameYear && days == 0) {
            // Only reached after at least an hour, so a time earlier today 3.5 hours back shows
            // 3小时前.
            return diff / (60 * 60 * 1000L) + "小时前";
        }
        if (sameYear && days == 1) {
            return "昨天 " + new SimpleDateFormat("HH:mm").format(date);
        }
        if (sameYear) {
            return new SimpleDateFormat("MM-dd HH:mm").format(date);
        }
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }
}
