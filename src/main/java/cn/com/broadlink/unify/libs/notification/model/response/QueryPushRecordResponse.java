/*
 * Response carrying a list of PushMessageRecord entries in data, reachable both through the public
 * field and through its getter and setter.
 */
package cn.com.broadlink.unify.libs.notification.model.response;

import cn.com.broadlink.unify.libs.notification.model.PushMessageRecord;

import java.util.List;

/**
 * 
*  消息推送记录
 */
public class QueryPushRecordResponse extends BaseResponse {

    public List<PushMessageRecord> data;

    public List<PushMessageRecord> getData() {
        return data;
    }

    public void setData(List<PushMessageRecord> data) {
        this.data = data;
    }
}
