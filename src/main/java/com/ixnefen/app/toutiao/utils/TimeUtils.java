package com.ixnefen.app.toutiao.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具类.
 */
public class TimeUtils {

    private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private static final long MINUTE = 60 * 1000;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * Today's date as yyyy-MM-dd.
     */
    public static String getDay() {
        return date2String(new Date(), "yyyy-MM-dd");
    }

    public static Date getNowTimeDate() {
        return new Date();
    }

    /**
     * The date as yyyy-MM-dd HH:mm:ss.
     */
    public static String date2String(Date date) {
        return date2String(date, DEFAULT_PATTERN);
    }

    public static String date2String(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * True when the date lies after the current moment.
     */
    public static boolean isFutureTime(Date date) {
        return date.getTime() > System.currentTimeMillis();
    }

    /**
     * True when both dates fall on the same calendar day.
     */
    public static boolean isSameDay(Date date1, Date date2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTime(date1);
        Calendar c2 = Calendar.getInstance();
        c2.setTime(date2);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Formats a Unix time stamp given in seconds with the pattern.
     */
    public static String translateStampSS(long stamp, String pattern) {
        return date2String(new Date(stamp * 1000), pattern);
    }

    /**
     * Turns a yyyy-MM-dd HH:mm:ss time into the relative text of compareDate. Text that does not
     * parse is returned as it is.
     */
    public static String getCommentTime(String time) {
        try {
            Date date = new SimpleDateFormat(DEFAULT_PATTERN, Locale.getDefault()).parse(time);
            return compareDate(date.getTime());
        } catch (ParseException e) {
            return time;
        }
    }

    /**
     * Relative text for a time in milliseconds: "刚刚" under a minute (and for future times),
     * then "n分钟前", "n小时前", "n天前" up to 30 days, and the date yyyy-MM-dd beyond that.
     */
    public static String compareDate(long time) {
        long diff = System.currentTimeMillis() - time;
        if (diff < MINUTE) {
            return "刚刚";
        } else if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        } else if (diff < DAY) {
            return diff / HOUR + "小时前";
        } else if (diff < 30 * DAY) {
            return diff / DAY + "天前";
        }
        return date2String(new Date(time), "yyyy-MM-dd");
    }
}
