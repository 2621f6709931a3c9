/*
 * Program guide for one channel, grouped by day. Each DataTvProgramInfo holds a channel and a list
 * of DayTvProgram, and each DayTvProgram holds a date and that day's TvProgramInfo entries. Both
 * lists start empty, so a new instance has no items rather than null; the setters can still store
 * null.
 */
package cn.com.broadlink.unify.libs.data_logic.tvguide.data;

import java.util.ArrayList;
import java.util.List;

public class DataTvProgramInfo {
    public String          channel;

    public List<DayTvProgram> items = new ArrayList<>();

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setItems(List<DayTvProgram> items) {
        this.items = items;
    }

    public String getChannel() {
        return channel;
    }

    public List<DayTvProgram> getItems() {
        return items;
    }

    public static class DayTvProgram {
        public long                 date;

        public List<TvProgramInfo> items = new ArrayList<>();

        public void setDate(long date) {
            this.date = date;
        }

        public void setItems(List<TvProgramInfo> items) {
            this.items = items;
        }

        public long getDate() {
            return date;
        }

        public List<TvProgramInfo> getItems() {
            return items;
        }
    }
}
