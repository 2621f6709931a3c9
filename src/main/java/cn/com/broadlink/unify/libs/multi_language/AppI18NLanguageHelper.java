package cn.com.broadlink.unify.libs.multi_language;

import android.text.TextUtils;

import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.tool.libs.common.tools.BLPreferencesUtils;
import cn.com.broadlink.unify.libs.multi_language.data.AppResLanguageInfo;

/**
 * The system language and the language the user chose for the app, kept in the preferences.
 * While the app follows the system, a stored app language is answered as the system language,
 * so a change of the system language carries over to the app at its next start.
 */
public class AppI18NLanguageHelper {

    private static final String KEY_SYSTEM_LANGUAGE = "KEY_I18N_SYSTEM_LANGUAGE";
    private static final String KEY_APP_LANGUAGE = "KEY_I18N_APP_LANGUAGE";
    private static final String KEY_LANGUAGE_NAME = "KEY_I18N_LANGUAGE_NAME";
    private static final String KEY_FOLLOW_SYSTEM = "KEY_I18N_FOLLOW_SYSTEM";
    private static final String KEY_RE_CHECKED = "KEY_I18N_RE_CHECKED";

    private static volatile AppI18NLanguageHelper mInstance;

    private AppI18NLanguageHelper() {
    }

    public static AppI18NLanguageHelper info() {
        if (mInstance == null) {
            synchronized (AppI18NLanguageHelper.class) {
                if (mInstance == null) {
                    mInstance = new AppI18NLanguageHelper();
                }
            }
        }
        return mInstance;
    }

    public void setSystemLanguage(String language) {
        BLPreferencesUtils.putString(BLAppUtils.getApp(), KEY_SYSTEM_LANGUAGE, language);
    }

    public String getSystemLanguage() {
        return BLPreferencesUtils.getString(BLAppUtils.getApp(), KEY_SYSTEM_LANGUAGE, "");
    }

    /**
     * Null until a language resource has been switched to. While following the system, the
     * system language is answered instead of the stored one.
     */
    public String getAppLanguage() {
        String language = BLPreferencesUtils.getString(BLAppUtils.getApp(), KEY_APP_LANGUAGE, null);
        if (language != null && followSystem() && !TextUtils.isEmpty(getSystemLanguage())) {
            return getSystemLanguage();
        }
        return language;
    }

    /**
     * Stores the language whose resources are in use.
     */
    public void setAppLanguage(String language) {
        BLPreferencesUtils.putString(BLAppUtils.getApp(), KEY_APP_LANGUAGE, language);
    }

    /**
     * Stores the user's choice: following the system, or the chosen language's name. The language
     * itself is stored by {@link #setAppLanguage(String)} once its resources are in place.
     */
    public void setAppLanguage(boolean followSystem, AppResLanguageInfo languageInfo) {
        BLPreferencesUtils.putBoolean(BLAppUtils.getApp(), KEY_FOLLOW_SYSTEM, followSystem);
        BLPreferencesUtils.putString(BLAppUtils.getApp(), KEY_LANGUAGE_NAME,
                languageInfo != null ? languageInfo.getName() : null);
    }

    /**
     * True until the user picks a language of his own.
     */
    public boolean followSystem() {
        return BLPreferencesUtils.getBoolean(BLAppUtils.getApp(), KEY_FOLLOW_SYSTEM, true);
    }

    /**
     * Display name of the language the user picked, "" when none.
     */
    public String getLanguageName() {
        return BLPreferencesUtils.getString(BLAppUtils.getApp(), KEY_LANGUAGE_NAME, "");
    }

    /**
     * Marks whether the language resources are to be checked again at the next start.
     */
    public void setReChecked(boolean reChecked) {
        BLPreferencesUtils.putBoolean(BLAppUtils.getApp(), KEY_RE_CHECKED, reChecked);
    }
}
