/*
 * Converts between epoch times, second-based timestamp strings and formatted date text, using
 * SimpleDateFormat in the device's default time zone. Most formatters take a template and fall
 * back to a fixed pattern when it is null or empty. Most date-parsing helpers catch parse failures
 * and return 0, null, false or -1 instead. The show-time methods turn the gap between a time and
 * now into relative labels, built on the millisecond constants. No state is shared between calls,
 * and formatters are created per call.
 */
package com.melnoza.bjghw.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    // 格式化时间的模板
    public static final String DATE_TEMPLATE_1 = "MM-dd HH:mm";
    public static final String DATE_TEMPLATE_2 = "yyyy-MM-dd HH:mm";
    public static final String DATE_TEMPLATE_DEFAULT = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE_TEMPLATE_DATE = "yyyy-MM-dd";
    public static final String DATE_TEMPLATE_DATE_POINT = "yyyy.MM.dd";
    public static final String DATE_TEMPLATE_WEEK = "yyyy-MM-dd E HH:mm";//带星期几的
    // 格式化时间的常量
    public static final long ONE_YEAR = 360 * 24 * 60 * 60 * 1000L;
    public static final long ONE_MONTH = 30 * 24 * 60 * 60 * 1000L;
    public static final long ONE_DAY = 24 * 60 * 60 * 1000L;
    public static final long ONE_HOUR = 60 * 60 * 1000L;
    public static final long ONE_MINUTE = 60 * 1000L;
    /**
     * Uses a Chinese locale, so text fields such as the weekday in DATE_TEMPLATE_WEEK come out in
     * Chinese.
     */
    public static String getCurrentTime(String dateTemplate) {
        if (TextUtils.isEmpty(dateTemplate)) {
            dateTemplate = DATE_TEMPLATE_DEFAULT;
        }
        SimpleDateFormat sdf = new SimpleDateFormat(dateTemplate, Locale.CHINESE);
        return sdf.format(new Date());
    }


    /**
     * Splits a yyyy-MM-dd string on dashes into {year, month, day}, and parseInt drops leading
     * zeros, so a month of 07 becomes 7. Null or empty input means today. Fewer than three parts,
     * or a third part followed by a time, throws.
     */
    public static int[] getDateArray(String dateStr) {
        if (dateStr == null || "".equals(dateStr)) {
            dateStr = getCurrentTime(DATE_TEMPLATE_DATE);
        }
        String[] dateArray = dateStr.split("-");
        int[] res = {Integer.parseInt(dateArray[0]), Integer.parseInt(dateArray[1]), Integer.parseInt(dateArray[2])};
        return res;
    }
    /**
     * Takes seconds since the epoch as a string and formats them with Chinese year, month and day
     * markers. The value must fit in an int because Integer.parseInt reads it, and multiplying by
     * 1000L turns it into milliseconds, so 86400 becomes 86400000.
     */
    public static String timets(String timestamp) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");  //如2016年08月16日
        String timeStamp = timestamp; //时间戳转换成时间
        long longtime = Long.valueOf(timestamp);
        int t = Integer.parseInt(timeStamp);
        String sd = format.format(new Date(t * 1000L));
        return sd;

    }
    /**
     * Input here is in milliseconds, unlike getTimetwo, which takes seconds.
     */
    public static String getTime(long time, String template) {
        if (TextUtils.isEmpty(template)) {
            template = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(template, Locale.CHINESE);
        return sdf.format(new Date(time));
    }
    /**
     * Seconds are multiplied by 1000 before formatting, and with no template only the date part is
     * printed.
     */
    public static String getTimetwo(long time, String template) {
        if (TextUtils.isEmpty(template)) {
            template = "yyyy-MM-dd";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(template, Locale.CHINESE);
        return sdf.format(new Date(time*1000));
    }
    /**
     * Same conversion as timets, but printed as date, hour and minute with dashes and a colon.
     */
    public static String timet(String timestamp) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");  //如2016-08-16 20:40
        String timeStamp = timestamp; //时间戳转换成时间
        long longtime = Long.valueOf(timestamp);
        int t = Integer.parseInt(timeStamp);
        String sd = format.format(new Date(t * 1000L));
        return sd;

    }


    /**
     * timett and timettwo have identical bodies, so they return the same text for every input.
     */
    public static String timett(String timestamp) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");  //如2016-08-16
        String timeStamp = timestamp; //时间戳转换成时间
        long longtime = Long.valueOf(timestamp);
        int t = Integer.parseInt(timeStamp);
        String sd = format.format(new Date(t * 1000L));
        return sd;

    }
    public static String timettwo(String timestamp) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");  //如2016-08-16
        String timeStamp = timestamp; //时间戳转换成时间
        long longtime = Long.valueOf(timestamp);
        int t = Integer.parseInt(timeStamp);
        String sd = format.format(new Date(t * 1000L));
        return sd;

    }
    /**
     * Null or empty input gives an empty string rather than 0, and the format defaults to
     * yyyy-MM-dd.
     */
    public static String getDecadeTimestamp(String str,String dateFormat){
        if(dateFormat == null||"".equals(dateFormat)){
            dateFormat = "yyyy-MM-dd";
        }
        String timestamp = "";
        if(str != null&&!"".equals(str)){
            long time = getTimestamp(str, dateFormat);
            // The seconds of the milliseconds; a failed parse gives 0.
            timestamp += String.valueOf(time / 1000);
        }
        return timestamp;
    }
    /**
     * Parses text into epoch milliseconds. On a ParseException it prints the stack trace and
     * returns 0.
     */
    public static long getTimestamp(String dateString, String dateTemplate) {
        if (TextUtils.isEmpty(dateTemplate)) {
            dateTemplate = "yyyy-MM-dd HH:mm";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(dateTemplate, Locale.CHINESE);
        Date d;
        long time = 0;
        try {
            d = sdf.parse(dateString);
            time = d.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }
    /**
     * Returns the Chinese weekday name for a yyyy-MM-dd string, or null when parsing fails.
     */
    public static String getWeek(String mdate) {
        String week = null;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd",Locale.CHINESE);
        Date date = null;
        Calendar calendar = Calendar.getInstance();
        try {
            date = format.parse(mdate);
            calendar.setTime(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
        int day_of_week = calendar.get(Calendar.DAY_OF_WEEK);
        switch (day_of_week) {
            case Calendar.SUNDAY:
                week = "星期天";
                break;
            case Calendar.MONDAY:
                week = "星期一";
                break;
            case Calendar.TUESDAY:
                week = "星期二";
                break;
            case Calendar.WEDNESDAY:
                week = "星期三";
                break;
            case Calendar.THURSDAY:
                week = "星期四";
                break;
            case Calendar.FRIDAY:
                week = "星期五";
                break;
            case Calendar.SATURDAY:
                week = "星期六";
                break;
            default:
                break;
        }
        return week;
    }

    /**
     * Builds a relative label from the gap to now, using integer division that truncates. A time
     * 90 minutes ago gives 5400000 / 3600000 = 1, so the label is 1 hour ago. From 10 days on the
     * date is printed, and a future time gives an empty string.
     */
    public static String getShowTime2(long time, String template) {
        if (TextUtils.isEmpty(template)) {
            template = "yyyy-MM-dd";
        }
        String showTime;
        long currentTime = System.currentTimeMillis();
        long delTime = currentTime - time;
        if (delTime < 0) {
            showTime = "";
        } else if (delTime < ONE_MINUTE) {
            showTime = "刚刚";
        } else if (delTime < ONE_HOUR) {
            showTime = delTime / ONE_MINUTE + "分钟前";
        } else if (delTime < ONE_DAY) {
            showTime = delTime / ONE_HOUR + "小时前";
        } else if (delTime < ONE_DAY * 10) {
            showTime = delTime / ONE_DAY + "天前";
        } else {
            showTime = getTime(time, template);
        }
        return showTime;
    }

    public static String getShowTime(long time, String template) {
        if (TextUtils.isEmpty(template)) {
            template = "yyyy-MM-dd HH:mm";
        }
        String showTime;
        long currentTime = System.currentTimeMillis();
        long delTime = currentTime - time;
        // How much of the given time's day is left, in milliseconds.
        long dayLeft = getTimestamp(getTime(time, DATE_TEMPLATE_DATE), DATE_TEMPLATE_DATE) + ONE_DAY - time;
        // Future times get the full template here, not the empty string that getShowTime2 returns.
        if (delTime < 0) {
            showTime = getTime(time, template);
        } else if (delTime < ONE_MINUTE) {
            showTime = "刚刚";
        } else if (delTime < dayLeft) {
            showTime = getTime(time, "HH:mm");
        } else {
            showTime = getTime(time, template);
        }
        return showTime;
    }

    public static String getDialogueTime(long time, String template) {
        if (TextUtils.isEmpty(template)) {
            template = "yyyy-MM-dd HH:mm:ss";
        }
        String showTime;
        long currentTime = System.currentTimeMillis();
        long delTime = currentTime - time;
        long dayLeft = getTimestamp(getTime(time, DATE_TEMPLATE_DATE), DATE_TEMPLATE_DATE) + ONE_DAY - time;
        if (delTime < 0) {
            showTime = "";
        } else if (delTime < dayLeft) {
            // substring(11) drops the first 11 characters, which with the default template are the
            // date and its trailing space, leaving HH:mm:ss. Any template used here must format to
            // more than 11 characters.
            showTime = getTime(time, template).substring(11);
        } else if (delTime<dayLeft+ONE_DAY){
            showTime = "昨天 "+getTime(time, template).substring(11);
        }else{
            showTime= getTime(time, template);
        }
        return showTime;
    }
    /**
     * Strict parsing rejects values such as a month of 13, which lenient mode would roll over.
     * Null input, or any exception while parsing, gives false.
     */
    public static boolean isDate(String dateToValidate,String dateFromat){
        if(!TimeUtils.isNull(dateToValidate)){
            SimpleDateFormat sdf = new SimpleDateFormat(dateFromat);
            sdf.setLenient(false);
            String dateT =null;
            try {
                Date date = sdf.parse(dateToValidate);
                dateT = sdf.format(date);
            } catch (Exception e) {
                return false;
            }
            return true;
        }else{
            return false;
        }
    }
    /**
     * Round-trips the date through the seconds-precision default template, which drops
     * milliseconds: a Date of 1500 ms gives "1000". Null gives "0".
     */
    public static String getChangeDateToMilliscond(Date date){
        String calMilliseCondS = "";
        long calMilliseCond = 0L;
        if(date != null && !"".equals(date)){
            SimpleDateFormat sim = new SimpleDateFormat(DATE_TEMPLATE_DEFAULT);
            try {
                date = sim.parse(sim.format(date));
                calMilliseCond = date.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
                return 0+"";
            }
        }else{
            return 0+"";
        }
        return calMilliseCond+"";
    }
    /**
     * Returns null when the string does not parse as yyyy-MM-dd.
     */
    public static Date getChangeStringToDate(String dateStr){
        SimpleDateFormat bartDateFormat = new SimpleDateFormat(DATE_TEMPLATE_DATE);
        Date date = null;
        try {
            date = bartDateFormat.parse(dateStr);
        } catch (ParseException e) {
            date = null;
            e.printStackTrace();
        }
        return date;
    }
    /**
     * Counts whole days from beginDate to endDate, both in yyyy-MM-dd form. The millisecond gap is
     * divided by ONE_DAY and truncated, so an earlier end date gives a negative count. A parse
     * failure gives -1.
     */
    public static int getDaysBetweenNumber(String beginDate ,String endDate){
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(DATE_TEMPLATE_DATE);
            Calendar cal = Calendar.getInstance();
            cal.setTime(sdf.parse(beginDate));
            long time1 = cal.getTimeInMillis();
            cal.setTime(sdf.parse(endDate));
            long time2 = cal.getTimeInMillis();
            long betweenDays = (time2 - time1) / ONE_DAY;
            return Integer.parseInt(String.valueOf(betweenDays));
        } catch (ParseException e) {
            e.printStackTrace();
            return -1;
        }

    }
    /**
     * Only null counts; an empty string is not treated as null.
     */
    public static boolean isNull(String str){
        return str==null ;
    }
}
