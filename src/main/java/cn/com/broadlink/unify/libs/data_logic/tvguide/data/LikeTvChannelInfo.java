/*
 * Liked-channel list for one family, as returned by the channel list endpoints. fastjson maps the
 * JSON keys familyid and providerid onto the camel-case fields. channels starts empty, and
 * providerId stays 0 when the key is absent.
 */
package cn.com.broadlink.unify.libs.data_logic.tvguide.data;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

public class LikeTvChannelInfo {

    public List<TVChannelInfo> channels = new ArrayList<>();

    @JSONField(name = "familyid")
    public String familyId;

    @JSONField(name = "providerid")
    public int providerId;

    public void setChannels(List<TVChannelInfo> channels) {
        this.channels = channels;
    }

    public List<TVChannelInfo> getChannels() {
        return channels;
    }

    public String getFamilyId() {
        return familyId;
    }

    public int getProviderId() {
        return providerId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public void setProviderId(int providerId) {
        this.providerId = providerId;
    }
}
