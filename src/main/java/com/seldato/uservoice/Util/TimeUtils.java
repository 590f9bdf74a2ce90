/*
 * Formats the current time, or a given Calendar, as strings in several fixed patterns and builds
 * time-based IDs and notification numbers from them. Each method creates its own SimpleDateFormat,
 * so no formatter instance is shared between threads. The ID methods use the 14-digit
 * yyyyMMddHHmmss stamp, and getCalendarTime gives an unpadded alternative pattern.
 */
package com.seldato.uservoice.Util;

import com.xiaoyi.intentsdklibrary.Utils.MathUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {
    /**
     * 获得当前时间字符串
     * @return ：yyyy-MM-dd HH:mm:ss
     */
    public static String getCurrentTime() {
        String result = "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        result = sdf.format(new Date(System.currentTimeMillis()));
        if (result == null) {
            result = getCalendarTime();
            if (result == null) return "";
        }
        return result;
    }

    /**
     * 获得当前命令ID
     * @return ：yyyyMMddHHmmss
     */
    public static String createAutoID() {
        String result = "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        result = sdf.format(new Date(System.currentTimeMillis()));
        if (result == null) {
            result = getCalendarTime();
            if (result == null) return "";
        }
        return result;
    }

    /**
     * 获得当前时间字符串
     * @return ：yyyy-MM-dd HH:mm:ss
     */
    public static String getPayTime() {
        String result = "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        result = sdf.format(new Date(System.currentTimeMillis()));
        if (result == null) {
            result = getCalendarTime();
            if (result == null) return "";
        }
        return result;
    }

    /**
     * 获得当前报警时间
     * @return ：HH:mm:ss
     */
    public static String getAlarmTime() {

        String result = "";
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        result = sdf.format(new Date(System.currentTimeMillis()));
        if (result == null) {
            result = getCalendarTime();
            if (result == null) return "";
        }
        return result;
    }

    /**
     * 获得当前报警日期
     * @return ：yyyy-MM-dd
     */
    public static String getAlarmTimeDay() {

        String result = "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        result = sdf.format(new Date(System.currentTimeMillis()));
        if (result == null) {
            result = getCalendarTime();
            if (result == null) return "";
        }
        return result;
    }

    /**
     * 获度当前命令ID
     *
     * @return ：Action+yyyyMMddHHmmss
     */
    public static String createActionID() {
        // Prefixes createID's 14-digit stamp with Action, so two calls in the same second produce
        // the same ID.
        return "Action" + createID();
    }

    /**
     * 获取当前支付ID
     * @return ： yyyyMMddHHmmss+5位随机数
     */
    public static String getPayID() {
        // Appends a number drawn with bounds 10000 and 99999, so the ID is the 14-digit stamp
        // followed by a 5-digit suffix, which makes pay IDs created in the same second less likely
        // to match.
        String result = "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        result = sdf.format(new Date(System.currentTimeMillis()));
        if (result == null) {
            result = getCalendarTime();
            if (result == null) return "";
            return result + RandomUtil.getRandomNum(10000, 99999);
        }
        return result + RandomUtil.getRandomNum(10000, 99999);
    }

    public static String createID() {
        String result = "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        result = sdf.format(new Date(System.currentTimeMillis()));
        if (result == null) {
            result = getCalendarTime();
            if (result == null) return "";
        }
        return result;
    }

    public static String createDay() {
        String result = "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        result = sdf.format(new Date(System.currentTimeMillis()));
        if (result == null) {
            result = getCalendarTime();
            if (result == null) return "";
        }
        return result;
    }

    public static String getCalendarTime() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from 0, hence the +1. Fields are not zero-padded, so 5 minutes
        // past 9 shows as 9:5 rather than 09:05, and no space separates the day marker from the
        // hour.
        return calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH)+1) +
                "月" + calendar.get(Calendar.DATE) + "日" + calendar.get(Calendar.HOUR_OF_DAY) +
                ":" + calendar.get(Calendar.MINUTE) + ":" + calendar.get(Calendar.SECOND);
    }

    public static Date stringToDate(String date) {
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Parses the getCurrentTime pattern, and any failure, including text in another pattern,
        // is printed and yields null.
        try {
            return format.parse(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static int getNoticID(String dateTime) {
        try {
            // Takes the last five characters, mm:ss, drops the colon and replaces each 0 with 1. A
            // time ending 12:30:05 gives 30:05, then 3005, then 3115, so results lie between 1111
            // (from 00:00) and 5959.
            return Integer.parseInt(dateTime.substring(dateTime.length() - 5, dateTime.length()).replace(":", "").replace("0", "1"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null input, strings shorter than five characters or non-numeric endings land here and
        // get a random number with bounds 10000 and 99999 instead.
        return MathUtils.randomNum(10000, 99999);
    }

    public static String getDataTime(Calendar calendar) {

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Formats the Calendar's instant in the formatter's default time zone rather than the
        // Calendar's own zone.
        return simpleDateFormat.format(calendar.getTimeInMillis());
    }
}
