package cn.com.broadlink.unify.libs.notification.model.requests;

/**
 * 设备消息请求入参<br>
 * <b>功能</b>【查询推送记录】
 */
public class DeviceMessageRequest {

    /** 当前消息ID（数据库自增主键） */
    public Long    currentId;

    /** 查询条数 */
    public Integer count;

    /** 是否读消息标记位 */
    public Boolean readMark;

    /** 设备的DID */
    public String  did;

    /** 消息标签 */
    public String  tag;

    /**
     * @return the currentId
     */
    public Long getCurrentId(){
        // currentId is boxed and stays null until set, so callers that unbox it must check first.
        return currentId;
    }

    /**
     * @param currentId the currentId to set
     */
    public void setCurrentId(
            Long currentId){
        this.currentId = currentId;
    }

    /**
     * @return the count
     */
    public Integer getCount(){
        // count and readMark are boxed too. A null here means the value was never set.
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
     * @return the readMark
     */
    public Boolean getReadMark(){
        return readMark;
    }

    /**
     * @param readMark the readMark to set
     */
    public void setReadMark(
            Boolean readMark){
        this.readMark = readMark;
    }

    /**
     * @return the did
     */
    public String getDid(){
        // did and tag are passed through as given, with no check for null or empty.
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
     * @return the tag
     */
    public String getTag(){
        return tag;
    }

    /**
     * @param tag the tag to set
     */
    public void setTag(
            String tag){
        this.tag = tag;
    }

}
