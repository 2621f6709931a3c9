/*
 * Request body for fetching the do-not-disturb device list. It holds a platform user ID and a list
 * of device IDs, both stored as given and null until set.
 */
package cn.com.broadlink.unify.libs.notification.model.requests;

import java.util.List;

/**
 * <b>功能</b>【获取免打扰设备列表】
 */
public class PushDeviceFilterRequest {
    /**
     * 平台用户ID
     */
    public String       userid;

    /**
     * 设备ID列表
     */
    public List<String> dids;

    public List<String> getDids(){
        return dids;
    }

    public String getUserid(){
        return userid;
    }

    public void setDids(
            List<String> dids){
        this.dids = dids;
    }

    public void setUserid(
            String userid){
        this.userid = userid;
    }

}
