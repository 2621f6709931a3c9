/*
 * Holds extra display parameters for a linkage: background, category id, channel icon, name and
 * number, a custom channel name, a program name, and start and end longs. IFTTTInfo converts it to
 * and from its extend JSON string with fastjson. The class is a plain bean with public fields and
 * accessor pairs, and it does not implement Parcelable.
 */
package cn.com.broadlink.unify.libs.data_logic.ifttt.service.data;

/**
 * 扩展参数
 */
public class IFTTTExtendInfo {

    /**
     * Every string field stays null when the JSON does not contain it.
     */
    public String background;
    public String categoryId;
    public String channelIcon;
    public String channelName;
    public String channelNum;
    public String customChannelName;
    public String programName;
    /**
     * start and end are primitives, so they read as 0 when the extend JSON leaves them out or when
     * extendInfo falls back to an empty object.
     */
    public long   start;
    public long   end;

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getChannelIcon() {
        return channelIcon;
    }

    public void setChannelIcon(String channelIcon) {
        this.channelIcon = channelIcon;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelNum() {
        return channelNum;
    }

    public void setChannelNum(String channelNum) {
        this.channelNum = channelNum;
    }

    public String getCustomChannelName() {
        return customChannelName;
    }

    public void setCustomChannelName(String customChannelName) {
        this.customChannelName = customChannelName;
    }

    public String getProgramName() {
        return programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }
}
