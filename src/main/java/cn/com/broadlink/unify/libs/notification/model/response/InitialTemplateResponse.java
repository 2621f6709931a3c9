/*
 * Holds the rule id returned with a push template response, on top of whatever BaseResponse
 * carries.
 */
package cn.com.broadlink.unify.libs.notification.model.response;

/**
 * 
*  消息推送模板
 */
public class InitialTemplateResponse extends BaseResponse {
    
    public String ruleid;

    public String getRuleid() {
        return ruleid;
    }

    public void setRuleid(String ruleid) {
        this.ruleid = ruleid;
    }
    

}
