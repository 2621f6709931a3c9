package cn.com.broadlink.unify.app.schedule.data;

import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTTTInfo;
import cn.com.broadlink.unify.libs.data_logic.schedule.data.DataDeviceHistory;

/**
 * One row of the schedule list for a day: either a device history summary (data is a
 * DataDeviceHistory) or a linkage rule (data is an IFTTTInfo). Its uuid names what it shows, its
 * day and its device or rule, so a row built again for the same day keeps it.
 */
public class ScheduleHistoryModel {

    private final String mUuid;
    private String mDate;
    private Object mData;
    private String mTitle;
    private String mDes;
    private String mStartTime;
    private String mEndTime;
    private boolean mExecuted;

    /**
     * @param date the day the row belongs to, "yyyy-MM-dd"
     * @param data the DataDeviceHistory or IFTTTInfo the row shows
     */
    public ScheduleHistoryModel(String date, Object data) {
        mDate = date;
        mData = data;
        mUuid = date + "/" + (data instanceof DataDeviceHistory ? ((DataDeviceHistory) data).getEndpointid()
                : ((IFTTTInfo) data).getRuleid());
    }

    public String getUuid() {
        return mUuid;
    }

    public String getDate() {
        return mDate;
    }

    public Object getData() {
        return mData;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getDes() {
        return mDes;
    }

    public void setDes(String des) {
        mDes = des;
    }

    /** Start time "HH:mm"; the list of a day is sorted by it. */
    public String getStartTime() {
        return mStartTime;
    }

    public void setStartTime(String startTime) {
        mStartTime = startTime;
    }

    /** End time "HH:mm", or null when the row has a single time. */
    public String getEndTime() {
        return mEndTime;
    }

    public void setEndTime(String endTime) {
        mEndTime = endTime;
    }

    public boolean isExecuted() {
        return mExecuted;
    }

    public void setExecuted(boolean executed) {
        mExecuted = executed;
    }
}
