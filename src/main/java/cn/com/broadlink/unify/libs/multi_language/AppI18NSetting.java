/*
 * Applies the app's chosen language, or the device default when none is chosen, to the process
 * default Locale and to a Context's resources. init records the phone's language and then calls
 * setLocale. On Android N and later, the returned Context is a wrapper whose resources come from a
 * configuration context built for the new default Locale, so callers read localized strings
 * through the returned Context.
 */
package cn.com.broadlink.unify.libs.multi_language;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.tool.libs.common.tools.BLPhoneUtils;

import java.util.Locale;

public class AppI18NSetting {

    /**
     * 初始化Context
     */
    public static Context init(Context context) {
        BLLogUtils.i("AppI18NSetting SystemLanguage：" + BLPhoneUtils.getLanguage());
        AppI18NLanguageHelper.info().setSystemLanguage(BLPhoneUtils.getLanguage());
        return setLocale(context);
    }

    public static Context setLocale(Context context) {
        BLLogUtils.i("AppI18NSetting AppLanguage："+ AppI18NLanguageHelper.info().getAppLanguage());
        if (null == AppI18NLanguageHelper.info().getAppLanguage()) {
            setLocale(context, Locale.getDefault());
        } else {
            setLocale(context, AppI18NLanguageHelper.info().getAppLanguage());
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Locale.getDefault() here is the locale just set by the setLocale overloads above, so
            // the wrapper's resources match the chosen language.
            Configuration configuration = new Configuration(context.getResources().getConfiguration());
            configuration.setLocale(Locale.getDefault());
            // Only the resources come from the localized context; services stay the passed context's.
            final Resources resources = context.createConfigurationContext(configuration).getResources();
            return new ContextWrapper(context) {
                @Override
                public Resources getResources() {
                    return resources;
                }
            };
        }
        return context;
    }

    public static void setLocale(Context context, String language) {
        if (!TextUtils.isEmpty(language)) {
            String[] languageArray = language.split("-");
            if (languageArray.length > 0) {
                // zh-CN becomes Locale(zh, CN) and en becomes Locale(en, ""). Any part after a
                // second hyphen is dropped.
                Locale locale = new Locale(languageArray[0], (languageArray.length > 1 ? languageArray[1] : ""));
                setLocale(context, locale);
            } else {
                setLocale(context, Locale.getDefault());
            }
        } else {
            setLocale(context, Locale.getDefault());
        }
    }

    /**
     * 设置语言
     */
    public static void setLocale(Context context, Locale target) {
        // Changes the JVM-wide default locale, which every later Locale.getDefault() call in the
        // process sees.
        Locale.setDefault(target);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(target);
        Context cx   = context;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            cx = context.getApplicationContext().createConfigurationContext(configuration)
                    .createConfigurationContext(configuration);
        }
        cx.getResources().updateConfiguration(configuration, resources.getDisplayMetrics());
        BLLogUtils.i("AppI18NSetting", BLPhoneUtils.getLanguage());
    }
}
