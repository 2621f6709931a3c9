package cn.com.broadlink.unify.libs.notification.model.requests;

import java.util.List;

/**
 * <b>功能</b>【查询推送记录】
 */
public class QueryPushRecordRequest {
    /**
     * Value meant for pushmtag.
     */
    public static final String PUSH_TAG_DEVICE  = "device";

    /**
     * Value meant for pushtype.
     */
    public static final String PUSH_TYPE_ANDROID = "android";
    /**
     * Tag value for linkage messages, under this constant name as it stands.
     */
    public static final String TAG_LINkAGE      = "linkage";

    /** 当前消息ID（数据库自增主键） */
    public Long currentid;

    /** 查询条数 */
    public Integer count;

    /** 是否读消息标记位 */
    public boolean unqueryed;

    /** 1为启用已读状态标记，0或不传为不启用。 */
    public Boolean queryedflagenable;

    /** 消息标签 */
    public String pushmtag;

    public String pushtype;

    /**
     * 平台用户id（调用用户登录接口获取到的id）
     */
    public String  userid;

    /** 设备的DID */
    public List<String> dids;

    /**
     * @return the currentId
     */
    public Long getCurrentid(){
        return currentid;
    }

    /**
     * @param currentid
     */
    public void setCurrentid(
            Long currentid){
        this.currentid = currentid;
    }

    /**
     * @return the count
     */
    public Integer getCount(){
        // count is boxed, so null means unset. Check before unboxing.
        return count;
    }

    /**
     * @param count the count to set
     */
    public void setCount(
            Integer count){
        this.count = count;
    }

    /**
     * @return the unqueryed
     */
    public boolean isUnqueryed(){
        // unqueryed is a primitive boolean, so it is never null and defaults to false when not
        // set.
        return unqueryed;
    }

    /**
     * @param unqueryed the unqueryed to set
     */
    public void setUnqueryed(
            boolean unqueryed){
        this.unqueryed = unqueryed;
    }

    /**
     * @return the queryedflagenable
     */
    public Boolean getQueryedflagenable(){
        // Boxed on purpose. Per the field comment, only true enables the read flag, while null or
        // false leaves it off.
        return queryedflagenable;
    }

    /**
     * @param queryedflagenable the queryedflagenable to set
     */
    public void setQueryedflagenable(
            Boolean queryedflagenable){
        this.queryedflagenable = queryedflagenable;
    }

    /**
     * @return the pushmtag
     */
    public String getPushmtag(){
        return pushmtag;
    }

    /**
     * @param pushmtag the pushmtag to set
     */
    public void setPushmtag(
            String pushmtag){
        this.pushmtag = pushmtag;
    }

    /**
     * @return the pushtype
     */
    public String getPushtype(){
        return pushtype;
    }

    /**
     * @param pushtype the pushtype to set
     */
    public void setPushtype(
            String pushtype){
        this.pushtype = pushtype;
    }

    /**
     * @return the dids
     */
    public List<String> getDids(){
        // Returns the stored list itself. Changes made through it affect the request.
        return dids;
    }

    /**
     * @param dids the dids to set
     */
    public void setDids(
            List<String> dids){
        this.dids = dids;
    }

    /**
     * @return the userid
     */
    public String getUserid(){
        return userid;
    }

    /**
     * @param userId the userid to set
     */
    public void setUserid(
            String userId){
        // The parameter is userId but the field is userid. Renaming one does not rename the other.
        this.userid = userId;
    }

}
