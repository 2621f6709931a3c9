package cn.com.broadlink.unify.libs.data_logic.device.service.data;

import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import java.util.List;

/**
 * Reply data of the share query: the endpoints other users share with the signed-in user.
 */
public class DataShareDeviceList {
    public List<ShareDeviceInfo> shareFromOther;

    public List<ShareDeviceInfo> getShareFromOther() {
        return shareFromOther;
    }

    public void setShareFromOther(List<ShareDeviceInfo> shareFromOther) {
        this.shareFromOther = shareFromOther;
    }

    /**
     * A shared endpoint and the id of the user who shares it.
     */
    public static class ShareDeviceInfo {
        public String userid;
        public BLEndpointInfo devinfo;

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public BLEndpointInfo getDevinfo() {
            return devinfo;
        }

        public void setDevinfo(BLEndpointInfo devinfo) {
            this.devinfo = devinfo;
        }

    }

}
