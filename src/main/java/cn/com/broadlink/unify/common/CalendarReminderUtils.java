/*
 * Adds reminder events to the device calendar through the CalendarContract content provider, and
 * deletes them again by title and description. Adding first makes sure a calendar exists, creating
 * a local one as a sync adapter if the provider lists none. It then inserts a ten-minute event on
 * that calendar and a reminder row for the event. The account constants are public and mutable, so
 * addCalendarAccount writes whatever they hold when it runs. The add path swallows any exception
 * and reports nothing to the caller.
 */
package cn.com.broadlink.unify.common;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;

import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.tool.libs.common.tools.BLDateUtils;

import java.util.Calendar;
import java.util.TimeZone;

public class CalendarReminderUtils {

    public static String CALENDARS_NAME = "Vendor";
    public static String CALENDARS_ACCOUNT_TYPE = "com.android.broadlink.calendar";
    public static String CALENDARS_ACCOUNT_NAME = "calendar@vendor.example";
    public static String CALENDARS_DISPLAY_NAME = BLAppUtils.getAppName();

    /**
     * Content URIs for the calendars, events and reminders tables, matching the CONTENT_URI values
     * of CalendarContract.Calendars, Events and Reminders.
     */
    public static String CALENDER_URL = "content://com.android.calendar/calendars";

    public static String CALENDER_EVENT_URL = "content://com.android.calendar/events";

    public static String CALENDER_REMINDER_URL = "content://com.android.calendar/reminders";


    /**
     * Adds the event through the application context with a reminder offset of 0 days, so the
     * alert fires at the event's start time.
     */
    public static void addCalendarEvent(String title, String description, long time) {
        addCalendarEvent(BLAppUtils.getApp(), title, description, time, 0);
    }


    /**
     * 检查是否存在日历账户，不存在则添加
     *
     * @return 账户id，失败返回 -1
     */
    public static int checkAndAddCalendarAccount(Context context) {
        // Reuses an existing calendar if there is one. After a successful insert it queries again
        // instead of using addId, so it returns whichever calendar the provider lists first.
        int oldId = checkCalendarAccount(context);
        if (oldId >= 0) {
            return oldId;
        } else {
            long addId = addCalendarAccount(context);
            if (addId >= 0) {
                return checkCalendarAccount(context);
            } else {
                return -1;
            }
        }
    }

    /**
     * Returns the _ID of the first row in the calendars table, whichever account owns it, or -1
     * when the query returns no cursor or no rows. Without calendar read permission the provider
     * throws a SecurityException.
     */
    public static int checkCalendarAccount(Context context) {

        Cursor cursor = context.getContentResolver().query(Uri.parse(CALENDER_URL),
                null, null, null, null);
        if (cursor == null) {
            if (cursor != null) {
                cursor.close();
            }
            return -1;
        }
        // The finally block closes the cursor on both return paths.
        try {
            int count = cursor.getCount();
            if (count > 0) {
                cursor.moveToFirst();
                return cursor.getInt(cursor.getColumnIndex(CalendarContract.Calendars._ID));
            } else {
                return -1;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Creates a local, visible calendar with owner access and returns the row ID parsed from the
     * insert URI, or -1 when the insert returns null.
     */
    public static long addCalendarAccount(Context context) {
        TimeZone timeZone = TimeZone.getDefault();
        ContentValues value = new ContentValues();
        value.put(CalendarContract.Calendars.NAME, CALENDARS_NAME);

        value.put(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME);
        value.put(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE);
        value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CALENDARS_DISPLAY_NAME);
        value.put(CalendarContract.Calendars.VISIBLE, 1);
        value.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE);
        value.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        value.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.getID());
        value.put(CalendarContract.Calendars.OWNER_ACCOUNT, CALENDARS_ACCOUNT_NAME);
        value.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);

        Uri calendarUri = Uri.parse(CALENDER_URL);
        // CALLER_IS_SYNCADAPTER together with the account name and type lets the app insert into
        // the calendars table, which the provider otherwise reserves for sync adapters.
        calendarUri = calendarUri.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE)
                .build();

        Uri result = context.getContentResolver().insert(calendarUri, value);
        return (result == null) ? -1 : ContentUris.parseId(result);
    }

    /**
     * Inserts an event on the app calendar plus a reminder for it. It returns silently on a null
     * context, no calendar, a failed event insert or any exception, so callers cannot tell whether
     * it worked.
     */
    public static void addCalendarEvent(Context context, String title, String description, long time, int remindDay) {
        if (context == null) {
            return;
        }

        try {
            int oldId = checkAndAddCalendarAccount(context);
            if (oldId < 0) {
                return;
            }
            Calendar calendar = Calendar.getInstance();
            //设置起始时间
            calendar.setTimeInMillis(time);
            // Passing the time through Calendar gives back the same millisecond value, so start
            // equals time.
            long start = calendar.getTime().getTime();

            // The end is fixed ten minutes after the start: 10 × 60 × 1000 = 600000 ms, so a start
            // of 1,000,000 ms ends at 1,600,000 ms.
            calendar.setTimeInMillis(time + 10 * 60 * 1000);
            long end = calendar.getTime().getTime();

            //添加日历事件
            ContentValues event = new ContentValues();
            event.put(CalendarContract.Events.TITLE, title);
            event.put(CalendarContract.Events.DESCRIPTION, description);

            event.put(CalendarContract.Events.CALENDAR_ID, oldId);

            event.put(CalendarContract.Events.DTSTART, start);
            event.put(CalendarContract.Events.DTEND, end);

            // HAS_ALARM marks the event as having reminders; the reminder row itself is inserted
            // below.
            event.put(CalendarContract.Events.HAS_ALARM, 1);
            event.put(CalendarContract.Events.EVENT_TIMEZONE, BLDateUtils.getCurrentTimeZoneID());

            //添加事件
            Uri newEvent = context.getContentResolver().insert(Uri.parse(CALENDER_EVENT_URL), event);
            if (newEvent == null) {
                //添加日历事件失败
                return;
            }
            //事件提醒的设定
            ContentValues values = new ContentValues();
            // Links the reminder to the event ID parsed from the URI the event insert returned.
            values.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(newEvent));
            // MINUTES is the lead time before the start: remindDay 1 gives 1 × 24 × 60 = 1440
            // minutes, and remindDay 0 alerts at the start itself.
            values.put(CalendarContract.Reminders.MINUTES, remindDay * 24 * 60);
            values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            context.getContentResolver().insert(Uri.parse(CALENDER_REMINDER_URL), values);

        } catch (Exception e) {
            //添加日历事件失败
            return;
        }
    }

    /**
     * Scans every event in the provider and deletes each one whose title and description both
     * equal the given ones; an empty title or description matches nothing. Provider exceptions
     * here are not caught, unlike in addCalendarEvent.
     */
    public static void deleteCalendarEvent(Context context, String title, String description) {
        if (context == null) {
            return;
        }
        Cursor eventCursor = context.getContentResolver().query(Uri.parse(CALENDER_EVENT_URL), null, null,
                null, null);
        if (eventCursor == null) {
            if (eventCursor != null) {
                eventCursor.close();
            }
            return;
        }
        try {
            if (eventCursor.getCount() > 0) {
                //游标移到第一行
                eventCursor.moveToFirst();
                for (; !eventCursor.isAfterLast(); eventCursor.moveToNext()) {
                    String eventTitle = eventCursor.getString(eventCursor.getColumnIndex("title"));
                    String eventDescription = eventCursor.getString((eventCursor
                            .getColumnIndex("description")));

                    if (!TextUtils.isEmpty(description) && !TextUtils.isEmpty(title)
                            && title.equals(eventTitle) && description.equals(eventDescription)) {
                        //取得id
                        int id = eventCursor.getInt(eventCursor.getColumnIndex(CalendarContract.Calendars._ID));
                        // Builds the delete URI by appending the row's _ID to the events URI.
                        Uri deleteUri = ContentUris.withAppendedId(Uri.parse(CALENDER_EVENT_URL), id);
                        int rows = context.getContentResolver().delete(deleteUri, null, null);
                        // A result of -1 stops the scan; the finally block still closes the
                        // cursor.
                        if (rows == -1) {
                            return;
                        }
                    }
                }
            }
        } finally {
            if (eventCursor != null) {
                eventCursor.close();
            }
        }
    }
}
