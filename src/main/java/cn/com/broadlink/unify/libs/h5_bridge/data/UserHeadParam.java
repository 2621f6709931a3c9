/*
 * Holds user, device and locale strings for a request header. Both constructors fill locale,
 * language, user id, login session, device model and license id from phone utilities, the account
 * cache and the SDK at construction, so each object is a snapshot and later account changes do not
 * reach it. Timestamp and token come only from the second constructor or setters.
 */
package cn.com.broadlink.unify.libs.h5_bridge.data;

import android.os.Build;

import cn.com.broadlink.sdk.BLLet;
import cn.com.broadlink.tool.libs.common.data_manager.BLAccountCacheHelper;
import cn.com.broadlink.tool.libs.common.tools.BLPhoneUtils;

public class UserHeadParam {
    /**
     * android or ios
     */
    public String  system = "android";
    /**
     * android or ios
     */
    public String  appPlatform = "android";

    /**
     * Left null by the no-argument constructor.
     */
    public String timestamp;
    public String token;
    public String loginsession;
    public String userid;
    public String mobileinfo;
    public String locate;
    public String language;
    public String licenseid;
    /**
     * Neither constructor fills this; it stays null until setFamilyid is called.
     */
    public String familyid;

    public UserHeadParam() {
        initBaseHeadParam();
    }

    /**
     * Timestamp and token are assigned first, but initBaseHeadParam never touches either, so their
     * order does not matter.
     */
    public UserHeadParam(String timestamp, String token) {
        this.timestamp = timestamp;
        this.token = token;
        initBaseHeadParam();
    }

    /**
     * Overwrites locate, language, userid, loginsession, mobileinfo and licenseid, so values set
     * on these fields before it runs are replaced; system, appPlatform, timestamp, token and
     * familyid are left alone.
     */
    private void initBaseHeadParam() {
        this.locate = BLPhoneUtils.getCountry();
        this.language = BLPhoneUtils.getLanguage();
        this.userid = BLAccountCacheHelper.userInfo().getUserId();
        this.loginsession = BLAccountCacheHelper.userInfo().getSession();
        // Build.MODEL is the device model name from the Android build.
        this.mobileinfo = Build.MODEL;
        this.licenseid = BLLet.getLicenseId();
    }

    public String getAppPlatform() {
        return appPlatform;
    }

    public String getFamilyid() {
        return familyid;
    }

    public String getLanguage() {
        return language;
    }

    public String getLicenseid() {
        return licenseid;
    }

    public String getLocate() {
        return locate;
    }

    public String getLoginsession() {
        return loginsession;
    }

    public String getMobileinfo() {
        return mobileinfo;
    }

    public String getSystem() {
        return system;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getToken() {
        return token;
    }

    public String getUserid() {
        return userid;
    }

    public void setAppPlatform(String appPlatform) {
        this.appPlatform = appPlatform;
    }

    public void setFamilyid(String familyid) {
        this.familyid = familyid;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLicenseid(String licenseid) {
        this.licenseid = licenseid;
    }

    public void setLocate(String locate) {
        this.locate = locate;
    }

    public void setLoginsession(String loginsession) {
        this.loginsession = loginsession;
    }

    public void setMobileinfo(String mobileinfo) {
        this.mobileinfo = mobileinfo;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
