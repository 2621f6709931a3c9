/*
 * Holds the account and login feature switches as public flags, plus a UI version string, each
 * read through a plain getter and set through a plain setter. Only two methods derive a value, and
 * both compare ueVersion against the two constants, so a null or unrecognized version makes each
 * of them return false. Fields start false or null except mutex, which is set to false explicitly.
 */
package cn.com.broadlink.unify.common.data;

/**
 * 账号信息设置
 */
public class ConfigAccount {
    /**
     * isPasswordEnable compares against this value, so only a ueVersion exactly equal to it turns
     * password login on.
     */
    public static final String UE_V1 = "v1"; // 旧版
    /**
     * isNewUeVersion compares against this value; the match is exact and case-sensitive, so "V2"
     * does not count.
     */
    public static final String UE_V2 = "v2"; // 新版

    /**
     * 第三方登录
     */
    public boolean loginBy3rd;
    public boolean edm;
    public boolean server;
    public boolean appFlip;
    /**
     * 验证码登录
     */
    public boolean loginByVerificationCode;
    public boolean dataDownload;
    /**
     * 用户体验版本
     * v1：旧版
     * v2：新版
     */
    public String ueVersion;
    /**
     * 互斥登录
     */
    public boolean mutex = false;
    /**
     * 温度单位设置
     */
    public boolean tempUnitSet;

    public String getUeVersion() {
        return ueVersion;
    }

    public boolean isAppFlip() {
        return appFlip;
    }

    public boolean isDataDownload() {
        return dataDownload;
    }

    public boolean isEdm() {
        return edm;
    }

    public boolean isLoginBy3rd() {
        return loginBy3rd;
    }

    public boolean isLoginByVerificationCode() {
        return loginByVerificationCode;
    }

    public boolean isMutex() {
        return mutex;
    }

    /**
     * Calling equals on the constant rather than on the field means a null ueVersion gives false
     * instead of throwing.
     */
    public boolean isNewUeVersion(){
        return UE_V2.equals(getUeVersion());
    }

    public boolean isPasswordEnable() {
        // The null check returns false for an unset version: "v1" gives true, while "v2" or null
        // gives false, so this and isNewUeVersion are never both true.
        return null != ueVersion && ueVersion.equals(UE_V1);
    }

    public boolean isServer() {
        return server;
    }

    public boolean isTempUnitSet() {
        return tempUnitSet;
    }

    public void setAppFlip(boolean appFlip) {
        this.appFlip = appFlip;
    }

    public void setDataDownload(boolean dataDownload) {
        this.dataDownload = dataDownload;
    }

    public void setEdm(boolean edm) {
        this.edm = edm;
    }

    public void setLoginBy3rd(boolean loginBy3rd) {
        this.loginBy3rd = loginBy3rd;
    }

    public void setLoginByVerificationCode(boolean loginByVerificationCode) {
        this.loginByVerificationCode = loginByVerificationCode;
    }

    public void setMutex(boolean mutex) {
        this.mutex = mutex;
    }

    public void setServer(boolean server) {
        this.server = server;
    }

    public void setTempUnitSet(boolean tempUnitSet) {
        this.tempUnitSet = tempUnitSet;
    }

    public void setUeVersion(String ueVersion) {
        this.ueVersion = ueVersion;
    }
}
