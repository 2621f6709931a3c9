/*
 * Request body for controlling message notifications. It carries the platform user ID, a language
 * and a list of ManageTypeInfo entries. The setters store values as given, with no checks.
 */
package cn.com.broadlink.unify.libs.notification.model.requests;

import cn.com.broadlink.unify.libs.notification.model.ManageTypeInfo;

import java.util.List;

/**
 * <b>功能</b>【消息通知反控】
 */
public class ManagePushRequest {
    /**
     * 平台用户ID
     */
    public String                  userid;

    /**
     * 语言
     */
    public String                  language;

    /**
     * 管理类型信息列表
     */
    public List<ManageTypeInfo>    managetypeinfo;

    public String getUserid(){
        return userid;
    }

    public void setUserid(
            String userid){
        this.userid = userid;
    }

    public String getLanguage(){
        return language;
    }

    public void setLanguage(
            String language){
        this.language = language;
    }

    public List<ManageTypeInfo> getManagetypeinfo(){
        return managetypeinfo;
    }

    public void setManagetypeinfo(
            List<ManageTypeInfo> managetypeinfo){
        // The caller's list is kept by reference, not copied. Later changes to that list show up
        // in this request.
        this.managetypeinfo = managetypeinfo;
    }

}
