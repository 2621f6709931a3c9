/*
 * Plain holder that pairs a search keyword with a TVChannelInfo; both fields stay null until set.
 */
package cn.com.broadlink.unify.libs.data_logic.tvguide.data;

public class ChannelSearchInfo {
    public String keyword;

    public TVChannelInfo channel;

    public TVChannelInfo getChannel() {
        return channel;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setChannel(TVChannelInfo channel) {
        this.channel = channel;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
