package cn.com.broadlink.unify.libs.data_logic.device.service.data;

import java.util.List;

/**
 * Reply data of the share-user query: the users the endpoint is shared with.
 */
public class DataShareUserList {
    public List<ShareUserInfo> shareToOther;

    public List<ShareUserInfo> getShareToOther() {
        return shareToOther;
    }

    public void setShareToOther(List<ShareUserInfo> shareToOther) {
        this.shareToOther = shareToOther;
    }

    /**
     * A user the endpoint is shared with and when ("yyyy-MM-dd HH:mm:ss").
     */
    public static class ShareUserInfo {
        public String shareTo;
        public String shareTime;

        public String getShareTo() {
            return shareTo;
        }

        public void setShareTo(String shareTo) {
            this.shareTo = shareTo;
        }

        public String getShareTime() {
            return shareTime;
        }

        public void setShareTime(String shareTime) {
            this.shareTime = shareTime;
        }

    }

}
