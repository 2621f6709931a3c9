/*
 * Request body for getProgramListNew: a zone string and the channels to fetch programs for.
 * channels starts as an empty list, and setChannels stores the given reference as is.
 */
package cn.com.broadlink.unify.libs.data_logic.tvguide.data;

import java.util.ArrayList;
import java.util.List;

public class ParamGetProgramList {

    public String               zone;

    public List<TVChannelInfo> channels = new ArrayList<>();

    public void setZone(String zone) {
        this.zone = zone;
    }

    public void setChannels(List<TVChannelInfo> channels) {
        this.channels = channels;
    }

    public String getZone() {
        return zone;
    }

    public List<TVChannelInfo> getChannels() {
        return channels;
    }
}
