/*
 * Converts between hour/minute values, epoch milliseconds and the "yyyy-MM-dd'T'HH:mm:ss" strings
 * that linkage timers use, and turns repeat-day digit strings into localized labels. The
 * tiggerTime overloads build the next future occurrence of a clock time. timeYTDHM and
 * timeYTDHMSSpilt read such strings back, toNextDayTime moves one forward a day, and weeksString
 * maps each day digit through weekStr. Every method builds its own SimpleDateFormat, so calls
 * share no formatter state. Parsing and formatting use the device default time zone unless a zone
 * ID is passed.
 */
package cn.com.broadlink.unify.app.linkage.unit;

import android.text.TextUtils;

import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class LinkageTimeUnit {

    /**
     * Repeat strings list day digits as weekStr reads them, 1 for Monday through 7 for Sunday.
     * weeksString matches these constants only by exact equality, so "76" is not treated as
     * weekends.
     */
    public static final String REPEAT_WEEKENDS = "67";
    public static final String REPEAT_EVERYDAY = "1234567";
    public static final String REPEAT_WEEKDAYS = "12345";

    /**
     * Returns today's date at hour:min:00 in the default zone, or tomorrow's if that moment has
     * already passed. For example, at 18:30 a request for 8:00 yields the next day at 08:00:00,
     * while 20:15 stays on today. Calendar is lenient, so an hour of 25 rolls into the following
     * day before the comparison.
     */
    public static String tiggerTime(int hour, int min) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, min);
        // Milliseconds keep their current value; the comparison below sees them, but the formatted
        // result drops them.
        calendar.set(Calendar.SECOND, 0);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        BLLogUtils.i("timer: 1->" + sdf.format(calendar.getTime()));
        Calendar currentTime = Calendar.getInstance();
        if (calendar.getTimeInMillis() < currentTime.getTimeInMillis()) {
            calendar.add(Calendar.DATE, 1);
        }
        BLLogUtils.i("timer: 2 ->" + sdf.format(calendar.getTime()));
        return sdf.format(calendar.getTime());
    }

    /**
     * Works like the two-argument form but shifts the target earlier by sec. With sec of 5000 and
     * a request for 8:00, the target becomes 07:59:55.
     */
    public static String tiggerTime(int hour, int min, int sec) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, min);
        calendar.set(Calendar.SECOND, 0);
        // the last argument is subtracted as milliseconds
        calendar.setTimeInMillis(calendar.getTimeInMillis() - sec);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        BLLogUtils.i("timer: 1->" + sdf.format(calendar.getTime()));
        Calendar currentTime = Calendar.getInstance();
        // The current time is shifted by the same amount before comparing, so the day rolls over
        // exactly when the unshifted target is earlier than now.
        if (calendar.getTimeInMillis() < currentTime.getTimeInMillis() - sec) {
            calendar.add(Calendar.DATE, 1);
        }
        BLLogUtils.i("timer: 2 ->" + sdf.format(calendar.getTime()));
        return sdf.format(calendar.getTime());
    }

    /**
     * Splits "H:M" or "H:M:S" on colons into one integer per part, so "08:30" gives {8, 30} with
     * no padding to three entries. Null or empty input gives {0, 0, 0}. A non-numeric part makes
     * Integer.parseInt throw NumberFormatException.
     */
    public static int[] timeSpilt(String timestr) {
        if (!TextUtils.isEmpty(timestr)) {
            String[] time_items = timestr.split(":");
            int[] items = new int[time_items.length];
            for (int i = 0; i < items.length; i++) {
                items[i] = Integer.parseInt(time_items[i]);
            }
            return items;
        } else {
            return new int[]{
                    0, 0, 0
            };
        }
    }

    /**
     * Parses a timer string in the default zone into epoch milliseconds. Null, empty or unparsable
     * input returns 0, which callers cannot tell apart from the epoch itself.
     */
    public static long timeYTDHM(String timestr) {
        if (!TextUtils.isEmpty(timestr)) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            try {
                return sdf.parse(timestr).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Works like the one-argument form but reads the wall time in the given zone ID.
     * TimeZone.getTimeZone falls back to GMT for an ID it does not recognise.
     */
    public static long timeYTDHM(String timestr, String timeZone) {
        if (!TextUtils.isEmpty(timestr)) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            try {
                sdf.setTimeZone(TimeZone.getTimeZone(timeZone));
                return sdf.parse(timestr).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Formats epoch milliseconds as a timer string in the default zone, the inverse of the
     * one-argument timeYTDHM.
     */
    public static String tiggerTime(long timeInMis) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        return sdf.format(timeInMis);
    }

    /**
     * Returns {hour, minute, 0} of the parsed time as read in the default zone. Seconds in the
     * input are dropped, and failure gives {0, 0, 0}.
     */
    public static int[] timeYTDHMSSpilt(String timestr) {
        if (!TextUtils.isEmpty(timestr)) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            try {
                Date date = simpleDateFormat.parse(timestr);
                return new int[]{date.getHours(), date.getMinutes(), 0};
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return new int[]{0, 0, 0};
    }

    /**
     * Moves a timer string forward by exactly 24 hours of elapsed time and reformats it in the
     * default zone. So "…T08:00:00" becomes the next day at 08:00:00, unless a daylight-saving
     * change falls in between and shifts the hour by one. Empty or unparsable input is returned
     * unchanged.
     */
    public static String toNextDayTime(String timestr) {
        if (!TextUtils.isEmpty(timestr)) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            try {
                Date date = simpleDateFormat.parse(timestr);
                date.setTime(date.getTime() + 24 * 60 * 60 * 1000);
                return simpleDateFormat.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
                return timestr;
            }
        } else {
            return timestr;
        }
    }

    /**
     * Maps 1 to 6 onto the Monday through Saturday labels; 7 and every other value, including 0,
     * fall through to Sunday.
     */
    public static String weekStr(int week) {
        String str = "";
        switch (week) {
            case 1 -> str = BLMultiResourceFactory.text(R.string.common_time_customize_repeat_customize_monday);
            case 2 -> str = BLMultiResourceFactory.text(R.string.common_time_customize_repeat_customize_tuesday);
            case 3 -> str = BLMultiResourceFactory.text(R.string.common_time_customize_repeat_customize_wednesday);
            case 4 -> str = BLMultiResourceFactory.text(R.string.common_time_customize_repeat_customize_thursday);
            case 5 -> str = BLMultiResourceFactory.text(R.string.common_time_customize_repeat_customize_friday);
            case 6 -> str = BLMultiResourceFactory.text(R.string.common_time_customize_repeat_customize_saturday);
            default -> str = BLMultiResourceFactory.text(R.string.common_time_customize_repeat_customize_sunday);
        }
        return str;
    }

    /**
     * Calls the three-argument form with addPrefix true, which selects the
     * common_time_customize_repeat_* labels for weekends and weekdays.
     */
    public static String weeksString(String weeks, String repeatSplitStr) {
        return weeksString(weeks, repeatSplitStr, true);
    }

    /**
     * Null or empty weeks means a one-time timer. Each of the three preset strings gets a single
     * label; addPrefix chooses between two resource sets only for weekends and weekdays. Anything
     * else is rendered day by day in the given order, so "135" with ", " yields the Monday,
     * Wednesday and Friday labels joined by ", ". A non-digit character throws
     * NumberFormatException.
     */
    public static String weeksString(String weeks, String repeatSplitStr, boolean addPrefix) {
        if (TextUtils.isEmpty(weeks)) {
            return BLMultiResourceFactory.text(R.string.common_time_customize_repeat_once);
        }
        if (weeks.equals(REPEAT_WEEKENDS)) {
            if (addPrefix) {
                return BLMultiResourceFactory.text(R.string.common_time_customize_repeat_weekend);
            }
            return BLMultiResourceFactory.text(R.string.common_automation_edit_repeat_weekend);
        }
        if (weeks.equals(REPEAT_WEEKDAYS)) {
            if (addPrefix) {
                return BLMultiResourceFactory.text(R.string.common_time_customize_repeat_weekday);
            }
            return BLMultiResourceFactory.text(R.string.common_automation_edit_repeat_weekday);
        }
        if (weeks.equals(REPEAT_EVERYDAY)) {
            return BLMultiResourceFactory.text(R.string.common_time_customize_repeat_everyday);
        }
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < weeks.length(); i++) {
            int week = Integer.parseInt(weeks.substring(i, i + 1));
            buffer.append(weekStr(week));
            // The separator goes only between labels, never after the last one.
            if (i != weeks.length() - 1) {
                buffer.append(repeatSplitStr);
            }
        }
        return buffer.toString();
    }
}
