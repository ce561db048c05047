/*
 * Formats and parses dates for display and file names, using SimpleDateFormat patterns such as the
 * constants below and the device's own date and time formats. The public methods are independent
 * static helpers, and each call builds its own formatter. getLongtime chains two steps:
 * formatStringTime cuts a "yyyy-MM-dd HH:mm" fragment out of a labelled string, and formatLongTime
 * parses it to epoch milliseconds. formatStringDate uses isDiffToday to relabel today and
 * yesterday.
 */
package com.galvavik.android.common.util;

import android.content.Context;

import com.galvavik.android.common.log.SPDLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateFormat {

    private static final String TAG = "DateFormat";

    /** 日期格式类型定义 **/
    public static final String DATEFORMAT_TYPE1 = "yyyy-MM-dd HH:mm:ss";
    public static final String DATEFORMAT_TYPE2 = "yyyyMMdd_HH:mm:ss_SSS";
    public static final String DATEFORMAT_TYPE3 = "yyyyMMdd_HHmmss_SSS";
    public static final String DATEFORMAT_TYPE4 = "HH:mm";
    public static final String DATEFORMAT_TYPE5 = "yyyy-MM-dd HH:mm";
    public static final String DATEFORMAT_TYPE6 = "yyyy-MM-dd";
    public static final String DATEFORMAT_TYPE7 = "HH:mm:ss";
    public static final String DATEFORMAT_TYPE8 = "yyyyMMdd HHmmss";
    public static final String DATEFORMAT_TYPE9 = "MM月dd日 HH";
    public static final String DATEFORMAT_TYPE10 = "yyyy年MM月dd日 HH:mm";
    public static final String DATEFORMAT_TYPE11 = "MM-dd";
    public static final String DATEFORMAT_TYPE12 = "yyyyMMdd";
    public static final String DATEFORMAT_TYPE13 = "HH";
    public static final String DATEFORMAT_TYPE14 = "MM-dd HH";
    public static final String DATEFORMAT_TYPE15 = "MM月dd日 ";

    /**
     * Formats the current moment shifted by date whole days; for example, -1 gives this time
     * yesterday.
     */
    public static String formatDate(int date, String formatType) {
        SimpleDateFormat df = new SimpleDateFormat(formatType);
        Calendar c = Calendar.getInstance();
        return df.format(getCalendar(c, date).getTime());
    }

    private static Calendar getCalendar(Calendar c, int day) {
        // Calendar.add carries across month and year ends, so adding 1 on the last day of a month
        // gives the first of the next.
        c.add(Calendar.DATE, day);
        return c;
    }

    public static String formatDate(long time, String formatType) {
        if (formatType == null)
            throw new NullPointerException("formatType is null!");
        SimpleDateFormat df = new SimpleDateFormat(formatType);
        // SimpleDateFormat.format(Object) accepts a Number and treats it as epoch milliseconds, so
        // the long is formatted directly without building a Date.
        return df.format(time);
    }

    /**
     * The input must pass both steps: formatStringTime extracts the date text, then formatLongTime
     * parses it with the "yyyy-MM-dd HH:mm" pattern.
     */
    public static Long getLongtime(String time) {

        String dateTime = formatStringTime(time);
        long longTime = formatLongTime(dateTime);
        return longTime;

    }

    public static String formatStringTime(String time) {
        // Keeps the text before the first " - ", then the text after the first "天" in that part,
        // trimmed; the input must contain "天", or indexing [1] throws
        // ArrayIndexOutOfBoundsException.
        return time.split(" - ")[0].trim().split("天")[1].trim();

    }

    public static Long formatLongTime(String time) {

        // The pattern must match the text cut out by formatStringTime, since getLongtime passes it
        // straight through.
        SimpleDateFormat sim = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        // Use sim to parse String.
        Date date = null;
        try {
            date = sim.parse(time);
        } catch (ParseException e) {
            SPDLog.e(TAG, "ParseException Date" + e);
        }
        return date.getTime();

    }

    /**
     * Both formats come from the Context, so the output follows the device locale and its 12- or
     * 24-hour setting, with date and time joined by a single space.
     */
    public static String formatDateString(Context context, long time) {
        java.text.DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(context);
        java.text.DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(context);
        Date date = new Date(time);
        return dateFormat.format(date) + " " + timeFormat.format(date);
    }

    public static String showFormatTime(String time) {

        // Takes the text up to the first space.
        String time1 = time.split(" ")[0].trim();
        // Takes the text after the first "天", trimmed, and drops its first five characters; that
        // text must be at least five characters long, or substring throws.
        String time2 = time.split("天")[1].trim().substring(5);
        return time1 + " " + time2;

    }

    /**
     * @param date
     *            date format should be as follow "yyyy-MM-dd" or "yyyy-M-d"
     */
    public static String formatStringDate(String date) {
        // SimpleDateFormat is lenient by default, so "yyyy-M-d" input also parses with this
        // pattern.
        java.text.DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date curDate = df.parse(date);
            // Only today (diff 0) and yesterday (diff -1) are relabelled; other dates are returned
            // unchanged as passed in.
            if (isDiffToday(curDate, 0)) {
                date = "今天";
            } else if (isDiffToday(curDate, -1)) {
                date = "昨天";
            }
        } catch (ParseException e) {
            SPDLog.e(TAG, "formatTime fail" + e);
            // An unparseable date becomes the empty string, not the original input.
            date = "";
        }
        return date;
    }

    /**
     * Returns true when date falls on the calendar day that is diff days from today, ignoring the
     * time of day.
     */
    public static boolean isDiffToday(Date date, int diff) {
        Calendar c = Calendar.getInstance();
        // The calendar is lenient, so a day of month of 0 rolls back to the last day of the
        // previous month; with diff -1 on the first of a month, this gives yesterday.
        c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) + diff);
        Date today = c.getTime();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // Both sides are reduced to "yyyy-MM-dd" strings, so only the year, month and day are
        // compared.
        return format.format(today).equals(format.format(date));
    }

    public static String getFormatDateFileName(String strFormat, String ext) {
        long time = System.currentTimeMillis();
        SimpleDateFormat df = new SimpleDateFormat(strFormat);
        // ext is appended as given, so any dot must be included in it, such as ".txt".
        return df.format(time) + ext;
    }

    /**
     * 获取当前系统时间
     */
    public static String getCurrentTime() {
        String formatType = DATEFORMAT_TYPE1;
        if (formatType == null)
            throw new NullPointerException("formatType is null!");
        SimpleDateFormat df = new SimpleDateFormat(formatType);
        Date curDate = new Date();
        return df.format(curDate);
    }

    /**
     * @return 返回当前系统时间月份 格式 1~12
     */
    public static int getCurrentMonth() {
        Date curDate = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(curDate);
        // Calendar.MONTH is 0-based, so adding 1 gives 1 for January through 12 for December.
        return calendar.get(Calendar.MONTH) + 1;
    }

    /**
     * @return 返回上月月份 格式 1~12
     */
    public static int getLastMonth() {
        Date curDate = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(curDate);
        // The 0-based current month is last month's 1-based number, except in January, which
        // gives 12.
        return calendar.get(Calendar.MONTH) == Calendar.JANUARY ? 12 : calendar.get(Calendar.MONTH);
    }

}
