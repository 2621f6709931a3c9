/*
 * Request body for reporting a push token. It holds the platform user ID, the token in touser and
 * the token type in tousertype. The fields can be filled through the three-argument constructor or
 * through the setters.
 */
package cn.com.broadlink.unify.libs.notification.model.requests;

/**
 * <b>功能</b>【上报推送token】
 */
public class TokenReportRequest {
    /**
     * 平台用户ID
     */
    public String userid;

    /**
     * 推送token
     */
    public String touser;

    /**
     * token类型
     */
    public String tousertype;

    public String getToUser(){
        return touser;
    }

    public String getToUserType(){
        return tousertype;
    }

    public String getUserId(){
        return userid;
    }

    public void setToUser(
            String touser){
        this.touser = touser;
    }

    public void setToUserType(
            String tousertype){
        this.tousertype = tousertype;
    }

    public void setUserId(
            String userId){
        this.userid = userId;
    }


    /**
     * The arguments are positional and all Strings, so mixing up userId, toUser and toUserType
     * would still compile. Keep them in this order.
     */
    public TokenReportRequest(
            String userId, String toUser, String toUserType){
        this.userid = userId;
        this.touser = toUser;
        this.tousertype = toUserType;
    }

    /**
     * This constructor leaves all three fields null, for callers that build the object empty and
     * fill it through the setters.
     */
    public TokenReportRequest(
    ){
    }
}
