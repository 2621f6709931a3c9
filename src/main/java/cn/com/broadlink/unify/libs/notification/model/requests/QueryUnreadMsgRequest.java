/*
 * Request body for querying unread messages by user and device IDs. The field userId is written to
 * JSON under the key "userid" through its fastjson annotation.
 */
package cn.com.broadlink.unify.libs.notification.model.requests;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * <b>功能</b>【查询未读消息】
 */
public class QueryUnreadMsgRequest {
    /**
     * 平台用户ID
     */
    @JSONField(name = "userid")
    public String       userId;

    /**
     * 设备ID列表
     */
    public List<String> dids;

    public List<String> getDids(){
        return dids;
    }

    public String getUserId(){
        return userId;
    }

    public void setDids(
            List<String> dids){
        this.dids = dids;
    }

    /**
     * The key written to JSON stays "userid" whatever this Java property is named, because the
     * annotation fixes it.
     */
    public void setUserId(
            String userId){
        this.userId = userId;
    }

}
