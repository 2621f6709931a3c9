/*
 * Holds the TV guide data behind one lazily created shared instance: the channel list, the dates
 * that have programs, and each channel's program lists keyed by date. setChannelProgramInfo fills
 * these from raw channel and program data, and the getters read them back. getProgramList returns
 * the stored list for a channel and date. When there is none, it builds a single placeholder
 * program that spans that whole day.
 */
package cn.com.broadlink.unify.app.tvguide.presenter;

import cn.com.broadlink.tool.libs.common.tools.BLDateUtils;
import cn.com.broadlink.unify.libs.data_logic.tvguide.data.DataTvProgramInfo;
import cn.com.broadlink.unify.libs.data_logic.tvguide.data.TVChannelInfo;
import cn.com.broadlink.unify.libs.data_logic.tvguide.data.TvProgramInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class TvGuideProgramContainer {

    public static volatile TvGuideProgramContainer mInstance;

    public final List<TVChannelInfo>                                       mChannelList       = new ArrayList<>();
    public final List<String>                                              mProgramDateList   = new ArrayList<>();
    /**
     * Outer key is the channel id and inner key is the day formatted as "MM/dd", the same strings
     * that mProgramDateList holds.
     */
    public final HashMap<String, HashMap<String, List<TvProgramInfo>>>     mChannelProgramData = new HashMap<>();

    /**
     * Uses double-checked locking, which relies on mInstance being volatile so other threads never
     * see a half-built instance.
     */
    public static TvGuideProgramContainer getInstance() {
        if (mInstance == null) {
            synchronized (TvGuideProgramContainer.class) {
                if (mInstance == null) {
                    mInstance = new TvGuideProgramContainer();
                }
            }
        }
        return mInstance;
    }

    public List<TVChannelInfo> getChannelList() {
        return mChannelList;
    }

    public List<String> getProgramDateList() {
        return mProgramDateList;
    }

    /**
     * Returns the stored list object itself, so callers that change it change the container's
     * data.
     */
    public List<TvProgramInfo> getProgramList(String channel, String date) {
        HashMap<String, List<TvProgramInfo>> hashMap = mChannelProgramData.get(channel);
        if (hashMap != null && date != null) {
            List<TvProgramInfo> list = hashMap.get(date);
            if (list != null) {
                return list;
            }
        }
        //临时的空视图
        Date dateEleven = BLDateUtils.strToDate(date, "MM/dd");
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        cal.setTime(dateEleven);
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        TvProgramInfo emptyProgram = new TvProgramInfo();
        emptyProgram.setStart(cal.getTimeInMillis() / 1000);
        // Adding one day rolls across month ends, so "01/31" ends at midnight on Feb 1.
        cal.add(Calendar.DAY_OF_MONTH,1);
        emptyProgram.setEnd(cal.getTimeInMillis() / 1000);
        ArrayList<TvProgramInfo> objects = new ArrayList<>();
        objects.add(emptyProgram);
        return objects;
    }

    /**
     * Only program entries whose channel is found in datas and whose items are non-null are
     * stored. mChannelProgramData is never cleared, so a channel from an earlier call keeps its
     * data until it appears again. Dates are kept in order of first appearance.
     */
    public void setChannelProgramInfo(List<TVChannelInfo> datas, List<DataTvProgramInfo> dataTvProgramInfo) {
        List<String> dateList = new ArrayList<>();
        for (DataTvProgramInfo dataTvProgram : dataTvProgramInfo) {
            TVChannelInfo tvChannelInfo = channelInfo(datas, dataTvProgram.getChannel());
            if (tvChannelInfo != null && dataTvProgram.getItems() != null) {
                HashMap<String, List<TvProgramInfo>> hashMap = new HashMap<>();
                for (DataTvProgramInfo.DayTvProgram program : dataTvProgram.getItems()) {
                    // getDate() is in seconds, and the 1000L multiplier avoids int overflow. Days
                    // from different years that format to the same "MM/dd" overwrite each other.
                    String date = BLDateUtils.getStringByFormat(program.getDate() * 1000L, "MM/dd");
                    hashMap.put(date, program.getItems());

                    // A day whose list is empty is stored in the map but adds no entry to the date
                    // list.
                    if (!program.getItems().isEmpty() && !dateList.contains(date)) {
                        dateList.add(date);
                    }
                }
                mChannelProgramData.put(tvChannelInfo.getChannel(), hashMap);
            }
        }

        // The channel list is replaced wholesale, including channels that had no program data.
        mChannelList.clear();
        mChannelList.addAll(datas);

        mProgramDateList.clear();
        mProgramDateList.addAll(dateList);
    }

    /**
     * Linear search that returns the first channel with an equal id, or null if none matches.
     */
    private TVChannelInfo channelInfo(List<TVChannelInfo> list, String channel) {
        for (TVChannelInfo tvChannelInfo : list) {
            if (channel.equals(tvChannelInfo.getChannel())) {
                return tvChannelInfo;
            }
        }
        return null;
    }
}
