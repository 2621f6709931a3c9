/*
 * Holds one server's app settings: a title int, a website URL, a default country code, a string of
 * account ways, a login priority list and five flags. The have* checks do substring searches on
 * accountWays, so the string needs no fixed separator. The login priority can be set from a
 * pipe-separated string. When it is empty on read, it is filled with email then phone.
 */
package cn.com.broadlink.unify.app.main.common.data;

import android.text.TextUtils;

import cn.com.broadlink.unify.libs.data_logic.device.data.ServiceBaseInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class APPServerInfo extends ServiceBaseInfo {
    public int    title;
    public String broadlinkWebSiteUrl;
    public String defaultCountryCode;
    /**
     * Tested with String.contains, so "email|google" makes haveEmail, haveGoogle and
     * haveThreeParty true and havePhone false; a null value makes every have* check false.
     */
    public String accountWays;

    /**
     * Starts as an empty mutable list so getLoginPriority can add its defaults to it in place.
     */
    public List<String> loginPriority = new ArrayList<>();

    public boolean defaultServer;
    public boolean accountSingle;
    public boolean supportFaceBookFae;
    public boolean support3rdAuth;
    public boolean test;

    public String getAccountWays() {
        return accountWays;
    }

    public String getBroadlinkWebSiteUrl() {
        return broadlinkWebSiteUrl;
    }

    public String getDefaultCountryCode() {
        return defaultCountryCode;
    }

    public List<String> getLoginPriority() {
        // The defaults are written into the stored list rather than only returned, so later calls
        // return the same two-entry list.
        if (loginPriority.isEmpty()) {
            loginPriority.add("email");
            loginPriority.add("phone");
        }
        return loginPriority;
    }

    public int getTitle() {
        return title;
    }

    public boolean haveApple() {
        return accountWays != null && accountWays.contains("apple");
    }

    public boolean haveEmail() {
        return accountWays != null && accountWays.contains("email");
    }

    public boolean haveGoogle() {
        return accountWays != null && accountWays.contains("google");
    }

    public boolean havePhone() {
        return accountWays != null && accountWays.contains("phone");
    }

    /**
     * Only google, apple and wechat count here, so a value holding just "email|phone" returns
     * false.
     */
    public boolean haveThreeParty() {
        return accountWays != null && (accountWays.contains("google") || accountWays.contains("apple") || accountWays.contains("wechat"));
    }

    public boolean haveWechat() {
        return accountWays != null && accountWays.contains("wechat");
    }

    public boolean isAccountSingle() {
        return accountSingle;
    }

    public boolean isDefaultServer() {
        return defaultServer;
    }

    public boolean isSupport3rdAuth() {
        return support3rdAuth;
    }

    public boolean isSupportFaceBookFae() {
        return supportFaceBookFae;
    }

    public boolean isTest() {
        return test;
    }

    /**
     * Splits on a literal pipe, which the regex escape makes necessary, so "phone|email" becomes
     * [phone, email]. A null or empty argument leaves the current list untouched. The list from
     * Arrays.asList is fixed-size, so it cannot be added to later.
     */
    public void loginPriorityStr(String string) {
        if (!TextUtils.isEmpty(string)) {
            setLoginPriority(Arrays.asList(string.split("\\|")));
        }
    }

    public void setAccountSingle(boolean accountSingle) {
        this.accountSingle = accountSingle;
    }

    public void setAccountWays(String accountWays) {
        this.accountWays = accountWays;
    }

    public void setBroadlinkWebSiteUrl(String broadlinkWebSiteUrl) {
        this.broadlinkWebSiteUrl = broadlinkWebSiteUrl;
    }

    public void setDefaultCountryCode(String defaultCountryCode) {
        this.defaultCountryCode = defaultCountryCode;
    }

    public void setDefaultServer(boolean defaultServer) {
        this.defaultServer = defaultServer;
    }

    public void setLoginPriority(List<String> loginPriority) {
        this.loginPriority = loginPriority;
    }

    public void setSupport3rdAuth(boolean support3rdAuth) {
        this.support3rdAuth = support3rdAuth;
    }

    public void setSupportFaceBookFae(boolean supportFaceBookFae) {
        this.supportFaceBookFae = supportFaceBookFae;
    }

    public void setTest(boolean test) {
        this.test = test;
    }

    public void setTitle(int title) {
        this.title = title;
    }
}
