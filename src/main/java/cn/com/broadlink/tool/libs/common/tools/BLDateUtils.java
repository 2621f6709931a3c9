package cn.com.broadlink.tool.libs.common.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date and time-zone helpers in the device's default time zone. Months returned by the
 * getCurrrentMonth/getCurrentMonth methods are 0-based like {@link Calendar}; month arguments of
 * {@link #getMonthDays} are 1-based.
 */
public final class BLDateUtils {

    /** Pattern of {@link #strToYearDate}. */
    public static final String PATTERN_YEAR_DATE = "yyyy-MM-dd HH:mm:ss";

    private BLDateUtils() {
    }

    private static SimpleDateFormat format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault());
    }

    /** Now, in the given pattern. */
    public static String getCurrentDate(String pattern) {
        return format(pattern).format(new Date());
    }

    public static String getStringByFormat(long millis, String pattern) {
        return format(pattern).format(new Date(millis));
    }

    /** The date in the pattern; "" for null. */
    public static String getStringByFormat(Date date, String pattern) {
        return date == null ? "" : format(pattern).format(date);
    }

    /** The calendar's time as "yyyy-MM-dd'T'HH:mm:ss". */
    public static String formatDate(Calendar calendar) {
        SimpleDateFormat sdf = format("yyyy-MM-dd'T'HH:mm:ss");
        sdf.setTimeZone(calendar.getTimeZone());
        return sdf.format(calendar.getTime());
    }

    /** Parses text in the pattern; null when it does not match. */
    public static Date strToDate(String text, String pattern) {
        if (text == null) {
            return null;
        }
        try {
            return format(pattern).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /** Parses "yyyy-MM-dd HH:mm:ss"; null when it does not match. */
    public static Date strToYearDate(String text) {
        return strToDate(text, PATTERN_YEAR_DATE);
    }

    /** Millis of text in the pattern; 0 when it does not match. */
    public static long dateToMillis(String pattern, String text) {
        Date date = strToDate(text, pattern);
        return date == null ? 0 : date.getTime();
    }

    /** The same wall-clock time moved from one zone to another. */
    public static Date changeTimeZone(Date date, TimeZone oldZone, TimeZone newZone) {
        if (date == null) {
            return null;
        }
        long time = date.getTime();
        return new Date(time - oldZone.getOffset(time) + newZone.getOffset(time));
    }

    /** Day of week of today, 0 = Sunday ... 6 = Saturday. */
    public static int getWeek() {
        return getWeek(Calendar.getInstance());
    }

    /** Day of week of the calendar, 0 = Sunday ... 6 = Saturday. */
    public static int getWeek(Calendar calendar) {
        return calendar.get(Calendar.DAY_OF_WEEK) - 1;
    }

    /** Number of days of a month (month 1-12). */
    public static int getMonthDays(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private static int field(long millis, int field) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar.get(field);
    }

    public static int getHourByMill(long millis) {
        return field(millis, Calendar.HOUR_OF_DAY);
    }

    public static int getCurrentYear(long millis) {
        return field(millis, Calendar.YEAR);
    }

    /** Month of the time, 0-based. */
    public static int getCurrentMonth(long millis) {
        return field(millis, Calendar.MONTH);
    }

    public static int getCurrentDay(long millis) {
        return field(millis, Calendar.DAY_OF_MONTH);
    }

    public static int getCurrrentYear() {
        return getCurrentYear(System.currentTimeMillis());
    }

    /** This month, 0-based. */
    public static int getCurrrentMonth() {
        return getCurrentMonth(System.currentTimeMillis());
    }

    public static int getCurrrentDay() {
        return getCurrentDay(System.currentTimeMillis());
    }

    public static int getCurrrentHour() {
        return getHourByMill(System.currentTimeMillis());
    }

    public static int getCurrrentMin() {
        return field(System.currentTimeMillis(), Calendar.MINUTE);
    }

    /** The default zone's id, e.g. "Asia/Shanghai". */
    public static String getCurrentTimeZoneID() {
        return TimeZone.getDefault().getID();
    }

    /** The default zone as "GMT+08:00" (raw offset, without daylight saving). */
    public static String getCurrentTimeZone() {
        int minutes = TimeZone.getDefault().getRawOffset() / 60000;
        return String.format(Locale.US, "GMT%c%02d:%02d", minutes < 0 ? '-' : '+', Math.abs(minutes) / 60, Math.abs(minutes) % 60);
    }

    /** The default zone's offset now (daylight saving included) in whole hours, e.g. 8. */
    public static int getCurrentTimeZoneInt() {
        return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3600000;
    }

    /** The default zone's display text, e.g. "GMT+08:00 China Standard Time". */
    public static String getGMTTimeZone() {
        TimeZone zone = TimeZone.getDefault();
        return getCurrentTimeZone() + " " + zone.getDisplayName(false, TimeZone.LONG, Locale.getDefault());
    }

    /**
     * True when the time now lies between begin and end ("HH:mm"); a scope whose end is before
     * its begin runs over midnight.
     */
    public static boolean isCurrentInTimeScope(String begin, String end) {
        int from = minuteOfDay(begin);
        int to = minuteOfDay(end);
        if (from < 0 || to < 0) {
            return false;
        }
        Calendar now = Calendar.getInstance();
        int current = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        return from <= to ? current >= from && current < to : current >= from || current < to;
    }

    private static int minuteOfDay(String hhmm) {
        try {
            String[] parts = hhmm.trim().split(":");
            return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
        } catch (Exception e) {
            return -1;
        }
    }
}
