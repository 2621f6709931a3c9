/*
 * Builds file paths inside a product's UI folder, as returned by the SDK for a pid, to the
 * dashboard config, the per-language status text files and the per-value status icons. Text and
 * icon lookups probe the file system and fall back from the full phone language, to its part
 * before the first "-", to a path with no language; icon lookups also prefer a night-mode folder
 * when asked.
 */
package cn.com.broadlink.unify.app.main.common.dashboard;

import android.text.TextUtils;

import cn.com.broadlink.sdk.BLLet;
import cn.com.broadlink.tool.libs.common.tools.BLPhoneUtils;

import java.io.File;

public class DashboardResPath {

    public static final String DASHBOARD_FOLDER      = "dashboard";

    public static final String DASHBOARD_CONFIG      = DASHBOARD_FOLDER + File.separator + "config.json";

    public static final String TEXT_FOLDER           = DASHBOARD_FOLDER + File.separator + "text";

    public static final String ICON_FOLDER           = DASHBOARD_FOLDER + File.separator + "icon";
    public static final String ICON_NIGHT_FOLDER     = DASHBOARD_FOLDER + File.separator + "icon-night";

    /**
     * Each path starts from the SDK's UI folder for the pid, so all files sit under <UI
     * path>/dashboard.
     */
    public static String configFilePath(String pid) {
        return BLLet.Controller.queryUIPath(pid) + File.separator + DASHBOARD_CONFIG;
    }

    public static String statusTextFolder(String pid) {
        return BLLet.Controller.queryUIPath(pid) + File.separator + TEXT_FOLDER;
    }

    public static String statusIconFolder(String pid) {
        return BLLet.Controller.queryUIPath(pid) + File.separator + ICON_FOLDER;
    }

    public static String statusIconNightFolder(String pid) {
        return BLLet.Controller.queryUIPath(pid) + File.separator + ICON_NIGHT_FOLDER;
    }

    // Full language file, then the base language file, then the default file
    public static String statusTextPath(String pid) {

        String language = BLPhoneUtils.getLanguage();

        // E.g. language en-us tries text/intl-en-us.json, then text/intl-en.json, then
        // text/intl.json; the last path is returned without checking that it exists.
        String path = statusTextFolder(pid) + File.separator + String.format("intl-%s.json", language);

        if (new File(path).exists()) {
            return path;
        } else {

            String[] langs = language.split("-");
            if (langs.length > 1) {

                String langPath = statusTextFolder(pid) + File.separator + String.format("intl-%s.json", langs[0]);
                if(new File(langPath).exists()){
                    return langPath;
                }
            }

            return statusTextFolder(pid) + File.separator + "intl.json";
        }
    }

    public static String funStatusIconPath(String pid, String func, int val, boolean isNight) {

        String language = BLPhoneUtils.getLanguage();

        String[] langs = language.split("-");

        if (langs.length >= 1) {

            // Each probe runs the night-then-day lookup below, so a day icon under the full
            // language beats a night icon under the base language.
            String path = funStatusIconPath(pid, func, val, isNight, language);

            if (new File(path).exists()) {
                return path;
            }
        }

        // A language without "-" has already tried its own folder above, so it goes on to the path
        // with no language folder.
        if (langs.length <= 1) {

            return funStatusIconPath(pid, func, val, isNight, null);

        } else {

            String path = funStatusIconPath(pid, func, val, isNight, langs[0]);
            if(new File(path).exists()){
                return path;
            }else{
                // The no-language path is returned even when that file is missing; funcValIcon
                // then checks it.
                return funStatusIconPath(pid, func, val, isNight, null);
            }
        }
    }

    // Night icons are used when present, otherwise the day icon path is returned
    public static String funStatusIconPath(String pid, String func, int val, boolean isNight, String lang) {

        if (isNight) {
            String path = statusIconNightFolder(pid) + File.separator + func;

            if (!TextUtils.isEmpty(lang)) {
                path = new StringBuilder(path)
                        .append(File.separator)
                        .append(lang)
                        .append(File.separator)
                        .append(val)
                        .append(".png")
                        .toString();
            } else {
                path = new StringBuilder(path)
                        .append(File.separator)
                        .append(val)
                        .append(".png")
                        .toString();
            }

            if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                return path;
            }
        }

        // The day path is built without checking it exists, and both callers check it. E.g. func
        // envtemp, val 2, lang en gives <UI path>/dashboard/icon/envtemp/en/2.png.
        if (!TextUtils.isEmpty(lang)) {
            return statusIconFolder(pid) + File.separator + func + File.separator + lang + File.separator + val + ".png";
        } else {
            return statusIconFolder(pid) + File.separator + func + File.separator + val + ".png";
        }

    }
}
