/*
 * Carries the per-request identity values that HttpHeaderInterceptor sends as HTTP headers. That
 * interceptor reads the fields by reflection and uses each field's name as the header name, so
 * renaming or adding a field changes what is sent, and a field left null is not sent at all.
 * AppServiceFactory.getBaseHttpHeader fills a fresh instance for each request.
 */
package cn.com.broadlink.tool.libs.common.http.data;

import cn.com.broadlink.tool.libs.common.tools.BLPhoneUtils;

public class BaseHttpHeader {

    public String familyId;
    /**
     * Set once when the object is created; a value set later replaces it.
     */
    public String language = BLPhoneUtils.getLanguage();
    public String licenseid;
    public String loginmode;
    public String loginsession;
    public String requserid;
    public String userid;

    public String getFamilyId() {
        return familyId;
    }

    public String getLanguage() {
        return language;
    }

    public String getLicenseid() {
        return licenseid;
    }

    public String getLoginmode() {
        return loginmode;
    }

    public String getLoginsession() {
        return loginsession;
    }

    public String getRequserid() {
        return requserid;
    }

    public String getUserid() {
        return userid;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLicenseid(String licenseid) {
        this.licenseid = licenseid;
    }

    public void setLoginmode(String loginmode) {
        this.loginmode = loginmode;
    }

    public void setLoginsession(String loginsession) {
        this.loginsession = loginsession;
    }

    public void setRequserid(String requserid) {
        this.requserid = requserid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
