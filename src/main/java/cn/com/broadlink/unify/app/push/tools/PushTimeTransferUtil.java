/*
 * Formats server push timestamps for display. transferDate reads a server time as Shanghai time
 * and shifts it into the device's zone. daysBetween gives the distance in days, and getWeekOfDate
 * gives a weekday name or the caller's yesterday label. The weekday names are read once, at class
 * load.
 */
package cn.com.broadlink.unify.app.push.tools;

import cn.com.broadlink.tool.libs.common.tools.BLDateUtils;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class PushTimeTransferUtil {

    /**
     * 每周对应
     */
    public static String[] weekDays = {
            BLMultiResourceFactory.text(R.string.common_device_notification_center_sun),
            BLMultiResourceFactory.text(R.string.common_device_notification_center_mon),
            BLMultiResourceFactory.text(R.string.common_device_notification_center_tue),
            BLMultiResourceFactory.text(R.string.common_device_notification_center_wed),
            BLMultiResourceFactory.text(R.string.common_device_notification_center_thu),
            BLMultiResourceFactory.text(R.string.common_device_notification_center_fri),
            BLMultiResourceFactory.text(R.string.common_device_notification_center_sat) };
    /**
     * 原始timeZone
     */
    public static TimeZone           oldTimeZone            = TimeZone.getTimeZone(PushTimeTransferUtil.SOURCE_TIME_ZONE);

    /**
     * 目标timeZone
     */
    public static TimeZone           newTimezone;
    /**
     * 原始服务器时区
     */
    public static final String       SOURCE_TIME_ZONE       = "Asia/Shanghai";
    /**
     * 日期格式
     */
    public static final String       DATE_FORMAT_PATTERN_19 = "yyyy.MM.dd HH:mm:ss";

    /**
     * 转换为向用户展示的时间
     *
     * @param time 服务器提供的时间字符串
     * @return java.lang.String
     */
    public static String transferDate(String time) {
        String result;
        // Null input returns null. Any other input must be at least 19 characters long, the length
        // of DATE_FORMAT_PATTERN_19, because only that prefix is parsed.
        if (time != null) {

            // newTimezone is a shared static that every call rebuilds. It takes the zone named by
            // BLDateUtils and replaces its raw offset with the default zone's offset at this
            // moment, daylight saving included.
            newTimezone = TimeZone.getTimeZone(BLDateUtils.getCurrentTimeZone());
            int offset = TimeZone.getDefault().getOffset(System.currentTimeMillis());
            newTimezone.setRawOffset(offset);

            // 取前19个字符， 去掉后面的点

            String sourceString = time.substring(0, 19);
            // 转成有服务器时间的date
            Date date = BLDateUtils.strToYearDate(sourceString);
            // Shifts the time from the server zone to the device zone; for instance, with a device
            // offset of +1:00, a server time of 12:00 becomes 05:00.
            date = BLDateUtils.changeTimeZone(date, oldTimeZone, newTimezone);
            result = BLDateUtils.getStringByFormat(date, DATE_FORMAT_PATTERN_19);
            return result;
        }
        return null;
    }

    /**
     * daysBetween
     * @param smdate
     * @param bdate
     * @return
     */
    public static long daysBetween(Date smdate, Date bdate) {
        // Both dates are changed in place: hours, minutes, seconds and milliseconds go to
        // zero.
        setTimeZero(smdate);
        setTimeZero(bdate);
        long time1 = smdate.getTime();
        long time2 = bdate.getTime();
        // A day is 86,400,000 ms. Because both dates now start at midnight, the 3rd at 10:00 and
        // the 1st at 23:00 give 2.
        long between_days = (time1 - time2) / (1000 * 3600 * 24);

        // The absolute value makes the argument order irrelevant.
        return Math.abs(between_days);
    }

    /**
     * setTimeZero
     * @param date
     */
    public static void setTimeZero(Date date) {
        // Hours, minutes and seconds are set through Date's setters in the default zone; the
        // milliseconds need a Calendar.
        date.setHours(0);
        date.setMinutes(0);
        date.setSeconds(0);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.MILLISECOND, 0);
        date.setTime(cal.getTimeInMillis());
    }

    /**
     * 获取日期的星期显示
     * @param date
     * @param yesterday
     * @return
     */
    public static String getWeekOfDate(Date date, String yesterday) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // DAY_OF_WEEK runs from Sunday as 1 to Saturday as 7, so subtracting 1 gives an index into
        // weekDays, Sunday first.
        int w1 = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (w1 < 0)
            w1 = 0;
        cal.setTime(new Date());
        int w2 = cal.get(Calendar.DAY_OF_WEEK) - 1;//一周中的第几天
        if (w2 < 0)
            w2 = 0;

        // Example: today Wednesday (w2 3) with a Monday date (w1 1) gives the Monday name, while a
        // Friday date (w1 5, above 3) gives yesterday. On a Sunday every date gets its own name,
        // and on a Monday every date gets yesterday. On any other day, a Sunday date gets
        // yesterday.
        if (w2 == 0) {
            // 今天是周日
            return weekDays[w1];
        } else if (w1 == 0) {
            // 日期是周日
            return yesterday;
        } else if(w2 == 1){
            // 今天是周一
            return yesterday;
        } else {
            if (w1 > w2) {
                return yesterday;
            } else {
                return weekDays[w1];
            }
        }


    }
}
