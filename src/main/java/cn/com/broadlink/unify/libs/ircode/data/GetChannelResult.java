package cn.com.broadlink.unify.libs.ircode.data;

import cn.com.broadlink.tool.libs.common.http.data.BaseResult;

import java.util.List;

/**
 * The TV channels of a provider in an area: name, the number to key in on the set-top box
 * (serialnum) and the channel's id in the IR code library.
 */
public class GetChannelResult extends BaseResult {

    private Respbody respbody;

    public Respbody getRespbody() {
        return respbody;
    }

    public void setRespbody(Respbody respbody) {
        this.respbody = respbody;
    }

    public static class Respbody {

        private List<ChannelInfo> tvchannel;

        public List<ChannelInfo> getTvchannel() {
            return tvchannel;
        }

        public void setTvchannel(List<ChannelInfo> tvchannel) {
            this.tvchannel = tvchannel;
        }
    }

    public static class ChannelInfo {

        private String name;

        private String serialnum;

        private String channelid;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSerialnum() {
            return serialnum;
        }

        public void setSerialnum(String serialnum) {
            this.serialnum = serialnum;
        }

        public String getChannelid() {
            return channelid;
        }

        public void setChannelid(String channelid) {
            this.channelid = channelid;
        }
    }
}
