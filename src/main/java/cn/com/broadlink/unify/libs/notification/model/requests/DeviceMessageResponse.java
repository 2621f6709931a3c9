package cn.com.broadlink.unify.libs.notification.model.requests;

import cn.com.broadlink.unify.libs.notification.model.PushMessageRecord;
import cn.com.broadlink.unify.libs.notification.model.response.BaseResponse;

import java.util.List;

/**
 * <b>功能</b>【查询推送记录】
 */
public class DeviceMessageResponse extends BaseResponse {

    /** 设备ID */
    public String                 did;

    /**
     * Null until set or filled by a response. The setter keeps the caller's list itself, not a
     * copy.
     */
    public List<PushMessageRecord> messageRecordList;

    /**
     * @return the did
     */
    public String getDid(){
        return did;
    }

    /**
     * @param did the did to set
     */
    public void setDid(
            String did){
        this.did = did;
    }

    /**
     * @return the messageRecordList
     */
    public List<PushMessageRecord> getMessageRecordList(){
        // Returns the stored list, so changes made through it show in this response.
        return messageRecordList;
    }

    /**
     * @param messageRecordList the messageRecordList to set
     */
    public void setMessageRecordList(
            List<PushMessageRecord> messageRecordList){
        this.messageRecordList = messageRecordList;
    }

}
