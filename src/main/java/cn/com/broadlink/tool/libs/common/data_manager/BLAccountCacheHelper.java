/*
 * Keeps the signed-in user's profile and session in one process-wide cache backed by the
 * "userInfo" shared preferences. The instance returned by userInfo() reads every key once in its
 * constructor, and the getters then answer from the in-memory fields. login() and the setters
 * write both the preferences and the fields, so the two stay in step, and loginOut() blanks most
 * of them again. The country code, sex and birthday getters replace null with fallback values, and
 * isLogin() derives the signed-in state from the cached id and session.
 */
package cn.com.broadlink.tool.libs.common.data_manager;

import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;

public class BLAccountCacheHelper {
    public static final String USER_ID = "userid";
    public static final String USER_NAME = "user_name";
    public static final String USER_NICKNAME = "user_nickname";
    public static final String USER_ICON = "user_icon";
    public static final String USER_SEX = "user_sex";
    public static final String USER_BIRTH = "user_birth";
    public static final String USER_SESSION = "login_session";
    public static final String USER_PWD = "user_pwd";
    public static final String PHONE_CODE = "phone_code";
    /**
     * Key for the mutex flag, written only by setLoginMode and not by setMutex.
     */
    public static final String ACCOUNT_MUTEX = "user_mutex";
    public static final String ACCOUNT_WEATHER_SHOW = "user_weather_show";
    /**
     * volatile so that the double-checked lock in userInfo() never hands another thread a
     * reference before the constructor's field reads are visible.
     */
    public static volatile BLAccountCacheHelper mInstance;
    public String userId;
    public String account;
    public String userNickName;
    public String userIcon;
    public String session;
    public String birthday;
    public String sex;
    /**
     * Set to -1 when nothing is stored or after loginOut; weatherShow below uses the same
     * sentinel.
     */
    public int pwdflag;
    public String countryCode;
    public SharedPreferences mUserInfoPreferences;

    /**
     * Only setLoginMode persists this flag; setMutex changes just this cached copy, which a newly
     * built instance replaces with the stored value.
     */
    public boolean mutex = false;

    public int weatherShow;

    public BLAccountCacheHelper() {
        // Mode 0 is private mode. Each field starts from its stored value, or from null, false or
        // -1 when the key is absent, so on a fresh install isLogin() returns false.
        mUserInfoPreferences = BLAppUtils
                .getApp()
                .getSharedPreferences("userInfo", 0);
        userId = mUserInfoPreferences.getString(USER_ID, null);
        account = mUserInfoPreferences.getString(USER_NAME, null);
        userNickName = mUserInfoPreferences.getString(USER_NICKNAME, null);
        userIcon = mUserInfoPreferences.getString(USER_ICON, null);
        sex = mUserInfoPreferences.getString(USER_SEX, null);
        birthday = mUserInfoPreferences.getString(USER_BIRTH, null);
        session = mUserInfoPreferences.getString(USER_SESSION, null);
        pwdflag = mUserInfoPreferences.getInt(USER_PWD, -1);
        countryCode = mUserInfoPreferences.getString(PHONE_CODE, null);
        mutex = mUserInfoPreferences.getBoolean(ACCOUNT_MUTEX, false);
        weatherShow = mUserInfoPreferences.getInt(ACCOUNT_WEATHER_SHOW, -1);
    }

    public static BLAccountCacheHelper userInfo() {
        if (mInstance == null) {
            // The second null check inside the lock stops two threads that both saw null from each
            // building an instance.
            synchronized (BLAccountCacheHelper.class) {
                if (mInstance == null) {
                    mInstance = new BLAccountCacheHelper();
                }
            }
        }
        return mInstance;
    }

    public void login(String userId, String account, String userNickName, String userIcon, String sex, String birthday,
                      String session, int pwdflag, String countryCode) {
        SharedPreferences.Editor editor = mUserInfoPreferences.edit();
        editor.putString(USER_ID, userId);
        editor.putString(USER_NAME, account);
        editor.putString(USER_NICKNAME, userNickName);
        editor.putString(USER_ICON, userIcon);
        editor.putString(USER_SEX, sex);
        editor.putString(USER_BIRTH, birthday);
        editor.putString(USER_SESSION, session);
        editor.putInt(USER_PWD, pwdflag);
        editor.putString(PHONE_CODE, countryCode);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so later reads agree with the fields even before the write finishes.
        editor.apply();

        this.userId = userId;
        this.account = account;
        this.userNickName = userNickName;
        this.userIcon = userIcon;
        this.sex = sex;
        this.birthday = birthday;
        this.session = session;
        this.pwdflag = pwdflag;
        this.countryCode = countryCode;
    }

    /**
     * Clears the session data but leaves USER_NAME/account and the mutex flag as they were;
     * commit() finishes the disk write before returning, unlike the apply() calls elsewhere.
     */
    public void loginOut() {
        SharedPreferences.Editor editor = mUserInfoPreferences.edit();
        editor.putString(USER_ID, null);
        editor.putString(USER_NICKNAME, null);
        editor.putString(USER_ICON, null);
        editor.putString(USER_SEX, null);
        editor.putString(USER_BIRTH, null);
        editor.putString(USER_SESSION, null);
        editor.putInt(USER_PWD, -1);
        editor.putString(PHONE_CODE, null);
        editor.putInt(ACCOUNT_WEATHER_SHOW, -1);
        editor.commit();

        this.userId = null;
        this.userNickName = null;
        this.userIcon = null;
        this.sex = null;
        this.birthday = null;
        this.session = null;
        this.pwdflag = -1;
        this.countryCode = null;
        this.weatherShow = -1;
    }

    /**
     * True only when userId and session are both non-empty, so after loginOut, which nulls both,
     * it is false.
     */
    public boolean isLogin() {
        return !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(session);
    }

    public String getAccount() {
        return account;
    }

    public String getSession() {
        return session;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public String getUserIconPath() {
        return userIcon;
    }

    public void setUserIconPath(String path) {
        this.userIcon = path;
        SharedPreferences.Editor editor = mUserInfoPreferences.edit();
        editor.putString(USER_ICON, path);
        editor.apply();
    }

    public void setUserNickName(String nickName) {
        this.userNickName = nickName;
        SharedPreferences.Editor editor = mUserInfoPreferences.edit();
        editor.putString(USER_NICKNAME, nickName);
        editor.apply();
    }

    public int getWeatherShow() {
        return weatherShow;
    }

    public void setWeatherShow(int show) {
        SharedPreferences.Editor editor = mUserInfoPreferences.edit();
        editor.putInt(ACCOUNT_WEATHER_SHOW, show);
        editor.apply();

        this.weatherShow = show;
    }

    public boolean isMutex() {
        return mutex;
    }

    public void setMutex(boolean open) {
        this.mutex = open;
    }

    /**
     * Unlike setMutex, stores the flag under ACCOUNT_MUTEX, so the constructor reads it back after
     * a restart.
     */
    public void setLoginMode(boolean open) {
        SharedPreferences.Editor editor = mUserInfoPreferences.edit();
        editor.putBoolean(ACCOUNT_MUTEX, open);
        editor.apply();

        this.mutex = open;
    }

    public String getCountryCode() {
        // Falls back to "+86" when no code is stored, e.g. before the first login or after
        // loginOut.
        return countryCode == null ? "+86" : countryCode;
    }


    public String getSex() {
        // Returns "" rather than null, so callers get a non-null string.
        return sex == null ? "" : sex;
    }

    // a birthday beginning with "0000" counts as unset
    public String getBirthday() {
        return birthday == null || birthday.startsWith("0000") ? "" : birthday;
    }

    public void setSex(String sex) {
        this.sex = sex;
        SharedPreferences.Editor editor = mUserInfoPreferences.edit();
        editor.putString(USER_SEX, sex);
        editor.apply();
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
        SharedPreferences.Editor editor = mUserInfoPreferences.edit();
        editor.putString(USER_BIRTH, birthday);
        editor.apply();
    }
}
