/*
 * Keeps the parsed string file of the current language in memory, and stores the language list and
 * per-language resource versions in shared preferences. text loads lazily: when no parsed JSON is
 * held or the soft reference has been cleared, initText rereads the current app language's file.
 * If that file is empty or unreadable it uses the default language's file, and the key is then
 * looked up in the result.
 */
package cn.com.broadlink.unify.libs.multi_language;

import android.text.TextUtils;

import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.tool.libs.common.tools.BLFileIOUtils;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.tool.libs.common.tools.BLPreferencesUtils;
import cn.com.broadlink.unify.libs.multi_language.data.AppResLanguageInfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.lang.ref.SoftReference;
import java.util.List;

public class AppResCacheHelper {

    public static final String KEY_LANGUAGE_LIST   = "KEY_LANGUAGE_LIST";
    public static final String KEY_RES_VERSION     = "KEY_RES_VERSION";

    public static String                        mDefaultLanguage;
    /**
     * A soft reference lets the parsed JSON be reclaimed under memory pressure; text rebuilds it
     * on the next lookup.
     */
    public static SoftReference<JSONObject>     mResTextJSON;

    public static void initDefaultLanguage(String defaultLanguage) {
        mDefaultLanguage = defaultLanguage;
    }

    public static void putCacheLanguageList(List<AppResLanguageInfo> resLanguageInfos) {
        String resLanguageinfoJson = resLanguageInfos != null ? JSON.toJSONString(resLanguageInfos) : null;
        BLPreferencesUtils.putString(BLAppUtils.getApp(), KEY_LANGUAGE_LIST, resLanguageinfoJson);
    }

    public static List<AppResLanguageInfo> cacheLanguageList() {
        String cacheJson = BLPreferencesUtils.getString(BLAppUtils.getApp(), KEY_LANGUAGE_LIST, null);
        if (cacheJson != null) {
            return JSON.parseArray(cacheJson, AppResLanguageInfo.class);
        } else {
            return null;
        }
    }

    public static void saveResVersion(String language, String version) {
        // One preference per language: the key is the constant with the code appended, for example
        // KEY_RES_VERSIONzh-CN.
        BLPreferencesUtils.putString(BLAppUtils.getApp(),KEY_RES_VERSION + language, version);
    }

    public static String resVersion(String language) {
        // The empty default makes a never-downloaded language differ from any non-empty server
        // version, so the version check downloads it.
        return BLPreferencesUtils.getString(BLAppUtils.getApp(), KEY_RES_VERSION + language, "");
    }

    public static void switchLanguage() {
        initText();
    }

    public static void initText() {
        String curLanguage = AppI18NLanguageHelper.info().getAppLanguage();
        if (!TextUtils.isEmpty(curLanguage)) {
            String readStr = BLFileIOUtils.readFile2String(AppI18NResFolder.stringFilePath(curLanguage));
            if (TextUtils.isEmpty(readStr)) {
                readStr = BLFileIOUtils.readFile2String(AppI18NResFolder.stringFilePath(mDefaultLanguage));
            }
            if (!TextUtils.isEmpty(readStr)) {
                try {
                    mResTextJSON = new SoftReference<>(JSON.parseObject(readStr));
                } catch (Exception e) {
                    BLLogUtils.e("AppResCacheHelper", "解析多语言Json异常!");
                    e.printStackTrace();
                }
            } else {
                mResTextJSON = null;
            }
        } else {
            mResTextJSON = null;
        }
    }

    public static String text(String key) {
        if (mResTextJSON == null || mResTextJSON.get() == null) {
            initText();
        }
        // Copied to a local so that the null check and get use the same reference even if initText
        // replaces the field in the meantime.
        SoftReference<JSONObject> ref = mResTextJSON;
        JSONObject json = ref != null ? ref.get() : null;
        if (json != null) {
            // A missing key gives null, which BLMultiResourceFactory takes as the cue to use the
            // bundled Android string.
            return json.getString(key);
        }
        return null;
    }

    public static String imgFilePath(String key) {
        return AppI18NResFolder.imgFilePath(AppI18NLanguageHelper.info().getAppLanguage(), key);
    }
}
