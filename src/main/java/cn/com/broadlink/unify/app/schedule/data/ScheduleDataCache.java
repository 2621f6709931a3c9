/*
 * Process-wide cache that merges IFTTT schedules with per-day device history for a calendar view.
 * Schedules live in one list and are expanded for a given date on demand through
 * ScheduleDataFactory.transform. Device history is stored already converted, keyed by date string,
 * and the day numbers that have history are kept in a separate list. Month queries combine
 * schedule days with that history day list, and day queries merge both sources sorted by start
 * time.
 */
package cn.com.broadlink.unify.app.schedule.data;

import cn.com.broadlink.tool.libs.common.tools.BLDateUtils;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTTTInfo;
import cn.com.broadlink.unify.libs.data_logic.schedule.data.DataDeviceHistory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class ScheduleDataCache {

    /**
     * Keyed by the date string and holding that day's history rows, as built by
     * setDeviceHistoryData.
     */
    public HashMap<String, List<ScheduleHistoryModel>> mDayDeviceHistory;
    /**
     * Day-of-month numbers that have history, replaced wholesale by setHistoryCalendarList.
     */
    public List<Integer>                               mHistoryCalendarList;
    public List<IFTTTInfo>                             mScheduleList;
    public static volatile ScheduleDataCache           mInstance;

    /**
     * Lazy double-checked creation; the volatile field lets a thread that skips the lock still see
     * a fully built instance.
     */
    public static ScheduleDataCache getInstance() {
        if (mInstance == null) {
            synchronized (ScheduleDataCache.class) {
                if (mInstance == null) {
                    mInstance = new ScheduleDataCache();
                }
            }
        }
        return mInstance;
    }

    public ScheduleDataCache() {
        mDayDeviceHistory = new HashMap<>();
        mHistoryCalendarList = new ArrayList<>();
        mScheduleList = new ArrayList<>();
    }

    public void clearData() {
        mDayDeviceHistory.clear();
        mHistoryCalendarList.clear();
        mScheduleList.clear();
    }

    /**
     * Example: schedule days [3, 5] and history days [5, 9]. removeAll leaves [3], addAll gives
     * [3, 5, 9], then the list is sorted; removing first keeps a shared day from appearing twice.
     */
    public List<Integer> getAllCalendarList(int year, int month) {
        List<Integer> scheduleCalendarList = getScheduleCalendarList(year, month);
        scheduleCalendarList.removeAll(mHistoryCalendarList);
        scheduleCalendarList.addAll(mHistoryCalendarList);
        Collections.sort(scheduleCalendarList);
        return scheduleCalendarList;
    }

    public List<ScheduleHistoryModel> getDateScheduleList(int year, int month, int day) {
        return getDateScheduleList(ScheduleDataFactory.dateFormat(year, month, day));
    }

    public List<Integer> getHistoryCalendarList() {
        return mHistoryCalendarList;
    }

    /**
     * A day counts when any schedule transforms to a non-null model for it. The break stops at the
     * first match, so each day is added once and in ascending order.
     */
    public List<Integer> getScheduleCalendarList(int year, int month) {
        List<Integer> historyMonthList     = new ArrayList<>();
        int           totalDaysInThisMonth = BLDateUtils.getMonthDays(year, month);
        for (int i = 1; i <= totalDaysInThisMonth; i++) {
            for (IFTTTInfo ifttt : mScheduleList) {
                if (ScheduleDataFactory.transform(ScheduleDataFactory.dateFormat(year, month, i), ifttt) != null) {
                    historyMonthList.add(i);
                    break;
                }
            }
        }
        return historyMonthList;
    }

    /**
     * Removes only the first schedule that has the same rule id.
     */
    public void remove(IFTTTInfo ifttt) {
        for (int i = 0; i < mScheduleList.size(); i++) {
            IFTTTInfo item = mScheduleList.get(i);
            if (item.getRuleid().equals(ifttt.getRuleid())) {
                mScheduleList.remove(item);
                break;
            }
        }
    }

    /**
     * Removes the first row with the model's uuid from that date's list. When the list becomes
     * empty, the day number is dropped from the history day list; remove receives an Integer, so
     * it removes the value (e.g. day 15) and not the element at index 15.
     */
    public void removeDeviceHistoryData(ScheduleHistoryModel model) {
        String                     date          = model.getDate();
        List<ScheduleHistoryModel> historyModels = mDayDeviceHistory.get(date);
        if (historyModels != null) {
            for (int i = 0; i < historyModels.size(); i++) {
                if (historyModels.get(i).getUuid().equals(model.getUuid())) {
                    historyModels.remove(i);
                    break;
                }
            }
            if (historyModels.isEmpty()) {
                Integer day = ScheduleDataFactory.dateDay(date);
                mHistoryCalendarList.remove(day);
            }
        }
    }

    public void setDeviceHistoryData(HashMap<String, List<DataDeviceHistory>> deviceHistory) {
        Set<String> keys = deviceHistory.keySet();
        for (String key : keys) {
            setDeviceHistoryData(key, deviceHistory.get(key));
        }
    }

    /**
     * Returns the argument list itself, not the cached list.
     */
    public List<Integer> setHistoryCalendarList(int year, int month, List<Integer> historyCalendarList) {
        mHistoryCalendarList.clear();
        mHistoryCalendarList.addAll(historyCalendarList);
        return historyCalendarList;
    }

    public void setScheduleList(List<IFTTTInfo> scheduleList) {
        this.mScheduleList.clear();
        this.mScheduleList.addAll(scheduleList);
    }

    /**
     * The loop keeps overwriting index, so the last schedule with a matching rule id is replaced;
     * when none matches, the schedule is appended.
     */
    public void updateSchedule(IFTTTInfo ifttt) {
        int index = -1;
        for (int i = 0; i < mScheduleList.size(); i++) {
            if (mScheduleList.get(i).getRuleid().equals(ifttt.getRuleid())) {
                index = i;
            }
        }
        if (index < 0) {
            mScheduleList.add(ifttt);
        } else {
            mScheduleList.set(index, ifttt);
        }
    }

    /**
     * Builds a fresh list on every call: first the schedules that transform to a row for this
     * date, then that date's cached history rows.
     */
    public List<ScheduleHistoryModel> getDateScheduleList(String date) {
        List<ScheduleHistoryModel> dateModelList = new ArrayList<>();
        for (IFTTTInfo item : mScheduleList) {
            ScheduleHistoryModel scheduleHistoryModel = ScheduleDataFactory.transform(date, item);
            if (scheduleHistoryModel != null) {
                dateModelList.add(scheduleHistoryModel);
            }
        }
        List<ScheduleHistoryModel> deviceHistoryModelList = mDayDeviceHistory.get(date);
        if (deviceHistoryModelList != null) {
            dateModelList.addAll(deviceHistoryModelList);
        }

        Collections.sort(dateModelList, new Comparator<ScheduleHistoryModel>() {
            @Override
            public int compare(ScheduleHistoryModel o1, ScheduleHistoryModel o2) {
                String         time1    = o1.getStartTime();
                String         time2    = o2.getStartTime();
                // Start times are parsed as "HH:mm". If either fails to parse, both stay 0 and the
                // pair compares equal; Collections.sort is stable, so such entries keep their
                // order, with schedules ahead of history.
                SimpleDateFormat sdf      = new SimpleDateFormat("HH:mm");
                long           time1Long = 0;
                long           time2Long = 0;
                try {
                    Date timeDate1 = sdf.parse(time1);
                    Date timeDate2 = sdf.parse(time2);
                    time1Long = timeDate1.getTime();
                    time2Long = timeDate2.getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                return Long.compare(time1Long, time2Long);
            }
        });
        return dateModelList;
    }

    /**
     * A null list leaves the cache unchanged and returns an empty list. Otherwise items with a
     * total of 0 or less are dropped, and the result replaces that date's entry even when it is
     * empty.
     */
    public List<ScheduleHistoryModel> setDeviceHistoryData(String date, List<DataDeviceHistory> deviceHistory) {
        List<ScheduleHistoryModel> scheduleHistoryList = new ArrayList<>();
        if (deviceHistory != null) {
            for (DataDeviceHistory item : deviceHistory) {
                if (item.getTotal() > 0) {
                    scheduleHistoryList.add(ScheduleDataFactory.transform(date, item));
                }
            }
            mDayDeviceHistory.put(date, scheduleHistoryList);
        }
        return scheduleHistoryList;
    }
}
