/*
 * Resolves file paths inside an endpoint's UI package, all rooted at the folder the SDK controller
 * reports for the endpoint id. languageFolder picks a language subfolder by trying the phone's
 * full language, then its part before the first hyphen, then the default_lang named in the
 * package's desc.json. The H5 page paths and the nav bar config build on that folder and give null
 * when it is null. Shortcut paths sit directly under the UI folder, and the support checks test
 * whether a resolved page file exists. Nothing is cached, so each call recomputes its path.
 */
package cn.com.broadlink.unify.libs.data_logic.device.utils;

import android.text.TextUtils;

import cn.com.broadlink.sdk.BLLet;
import cn.com.broadlink.tool.libs.common.tools.BLFileIOUtils;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.tool.libs.common.tools.BLPhoneUtils;
import cn.com.broadlink.unify.libs.h5_bridge.data.NativeTitleInfo;

import com.alibaba.fastjson.JSON;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class EndpointResPathProvider {

    public static final String TAG = "EndpointResPathProvider";

    public static final String SHORTCUT_FOLDER         = "shortcut";
    public static final String SHORTCUT_DESC           = SHORTCUT_FOLDER + File.separator + "des.json";
    public static final String SHORTCUT_HTML           = SHORTCUT_FOLDER + File.separator + "main.html";
    public static final String SHORTCUT_ICON_FOLDER    = SHORTCUT_FOLDER + File.separator + "icon";
    public static final String SHORTCUT_ICON_NIGHT_FOLDER = SHORTCUT_FOLDER + File.separator + "icon-night";
    public static final String SHORTCUT_CONFIG         = SHORTCUT_FOLDER + File.separator + "config.json";
    public static final String SHORTCUT_INTL           = SHORTCUT_FOLDER + File.separator + "intl.json";
    //默认加载文件
    public static final String NABAR_CONFIG            = "navbar.json";
    public static final String NABAR_CONFIG_2          = "desc.json";
    public static final String H5_INDEX_PAGE           = "app.html";
    public static final String H5_CUSTOM_PAGE          = "custom.html";
    public static final String H5_IFTTT_PAGE           = "ifttt.html";

    /**
     * 当前语言获取UI包路径文件夹
     */
    public static String languageFolder(String endpointId) {
        // For a language of "zh-cn" the lookup tries <ui>/zh-cn, then <ui>/zh, then
        // <ui>/<default_lang>.
        String language     = BLPhoneUtils.getLanguage();
        //查询当前语言文件夹
        String languagePath = BLLet.Controller.queryUIPath(endpointId) + File.separator + language;
        if (new File(languagePath).exists()) {
            return languagePath;
        }
        //查询当前语言前缀文件夹
        String[] dirs       = language.split("-");
        // split always yields at least one element, so with no hyphen dirs[0] is the whole
        // language and this step repeats the first check.
        String   dir        = dirs[0];
        languagePath = BLLet.Controller.queryUIPath(endpointId) + File.separator + dir;
        if (new File(languagePath).exists()) {
            return languagePath;
        }
        //查询配置默认语言文件夹
        String         desc = uiFolder(endpointId) + "/desc.json";
        String         uiConfig               = BLFileIOUtils.readFile2String(desc);
        // Without desc.json content no folder can be chosen, so callers get null.
        if (uiConfig == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(uiConfig);
            String     lang = json.optString("default_lang");
            return BLLet.Controller.queryUIPath(endpointId) + File.separator + lang;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String uiBaseFolder() {
        return BLLet.Controller.queryUIPath();
    }

    public static String uiFolder(String endpointId) {
        return BLLet.Controller.queryUIPath(endpointId);
    }

    public static String scriptPath(String endpointId) {
        return BLLet.Controller.queryScriptPath(endpointId);
    }

    /**
     * A null or empty path gives null without touching the disk.
     */
    public static String navConfigContent(String path) {
        if (!TextUtils.isEmpty(path)) {
            return BLFileIOUtils.readFile2String(path);
        }
        return null;
    }

    /**
     * Reads the "tag" field of desc.json at the UI folder root; getString throws when the key is
     * absent, so a missing tag returns null just like a missing file.
     */
    public static String uiVersion(String endpointId) {
        String   desc     = uiFolder(endpointId) + "/desc.json";
        String   uiConfig = BLFileIOUtils.readFile2String(desc);
        if (uiConfig == null) {
            return null;
        }
        try {
            JSONObject json    = new JSONObject(uiConfig);
            return json.getString("tag");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Prefers navbar.json in the language folder; when that is empty or unreadable it falls back
     * to desc.json at the UI folder root, not in the language folder. A null language folder skips
     * both files.
     */
    public static NativeTitleInfo navBarDefaultConfig(String endpoundId) {
        String configPath = languageFolder(endpoundId);
        if (configPath != null) {
            String navConfigPath    = configPath + File.separator + NABAR_CONFIG;
            String navConfigContent = navConfigContent(navConfigPath);

            if (TextUtils.isEmpty(navConfigContent)) {
                //加载双配置文件
                String navConfigPath2    = uiFolder(endpoundId) + File.separator + NABAR_CONFIG_2;
                String navConfigContent2 = navConfigContent(navConfigPath2);
                navConfigContent = navConfigContent2;
            }
            if (navConfigContent != null) {
                try {
                    return JSON.parseObject(navConfigContent, NativeTitleInfo.class);
                } catch (Exception e) {
                    BLLogUtils.e(TAG,"navBarDefaultConfig -> UI包文件Json字符串格式错误");
                    e.printStackTrace();
                    return null;
                }
            }
        }

        return null;
    }

    /**
     * Resolves to custom.html, the same file as deviceCustomPath.
     */
    public static String deviceParamPath(String endpointId) {
        String filePath   = languageFolder(endpointId);
        if (filePath != null) {
            return filePath + File.separator + H5_CUSTOM_PAGE;
        }
        return null;
    }

    public static String deviceIftttPath(String endpointId) {
        String filePath   = languageFolder(endpointId);
        if (filePath != null) {
            return filePath + File.separator + H5_IFTTT_PAGE;
        }
        return null;
    }

    public static String deviceCustomPath(String endpointId) {
        String filePath   = languageFolder(endpointId);
        if (filePath != null) {
            return filePath + File.separator + H5_CUSTOM_PAGE;
        }
        return null;
    }

    public static String h5IndexPath(String endpointId) {
        String filePath   = languageFolder(endpointId);
        if (filePath != null) {
            return filePath + File.separator + H5_INDEX_PAGE;
        }
        return null;
    }

    /**
     * Shortcut paths hang off the UI folder root rather than the language folder and are returned
     * without checking that they exist.
     */
    public static String shortcutFilepath(String endpointId) {
        return uiFolder(endpointId) + File.separator + SHORTCUT_FOLDER;
    }

    public static String shortcutDescFilepath(String endpointId) {
        return uiFolder(endpointId) + File.separator + SHORTCUT_DESC;
    }

    public static String shortcutH5Filepath(String endpointId) {
        return uiFolder(endpointId) + File.separator + SHORTCUT_HTML;
    }

    public static String shortcutIntlFilepath(String endpointId) {
        return uiFolder(endpointId) + File.separator + SHORTCUT_INTL;
    }

    /**
     * isDay true selects shortcut/icon, false selects shortcut/icon-night.
     */
    public static String shortcutIconFilepath(String endpointId, boolean isDay) {
        return isDay ? uiFolder(endpointId) + File.separator + SHORTCUT_ICON_FOLDER : uiFolder(
                endpointId) + File.separator + SHORTCUT_ICON_NIGHT_FOLDER;
    }

    public static String shortcutConfigFilepath(String endpointId) {
        return uiFolder(endpointId) + File.separator + SHORTCUT_CONFIG;
    }

    /**
     * Reports missing when app.html cannot be resolved or does not exist, or when the endpoint's
     * script path does not exist; only with both present is the result false.
     */
    public static boolean h5ResIsMissing(String endpointId) {
        String filePath   = h5IndexPath(endpointId);
        String scriptpath = scriptPath(endpointId);
        if (TextUtils.isEmpty(filePath) || !new File(filePath).exists()||!new File(scriptpath).exists()) {
            return true;
        }
        return false;
    }

    /**
     * Same three-step lookup as languageFolder, but for files named strings-<lang>.js placed
     * directly in the UI folder: "zh-cn" tries strings-zh-cn.js, then strings-zh.js.
     */
    public static String uiStringJSPath(String endpointId) {
        String language     = BLPhoneUtils.getLanguage();
        //查询当前语言文件夹
        String languagePath = BLLet.Controller.queryUIPath(endpointId) + File.separator + String.format(
                "strings-%1$s.js",
                language);
        if (new File(languagePath).exists()) {
            return languagePath;
        }
        //查询当前语言前缀文件夹
        String[] dirs       = language.split("-");
        String   dir        = dirs[0];
        languagePath = BLLet.Controller.queryUIPath(endpointId) + File.separator + String.format("strings-%1$s.js", dir);
        if (new File(languagePath).exists()) {
            return languagePath;
        }
        //查询配置默认语言文件夹
        String uiFolder = uiFolder(endpointId);
        // The default-language fallback is attempted only when the UI folder itself exists.
        if(!TextUtils.isEmpty(uiFolder) && new File(uiFolder).exists()){
            String desc                   = uiFolder + "/desc.json";
            String uiConfig               = BLFileIOUtils.readFile2String(desc);
            if (uiConfig == null) {
                return null;
            }
            try {
                JSONObject json               = new JSONObject(uiConfig);
                String     lang               = json.optString("default_lang");
                // Unlike the first two steps, the fallback is strings.js inside the default
                // language's subfolder, and it is returned without an existence check.
                return BLLet.Controller.queryUIPath(endpointId) + File.separator + lang + File.separator + "strings.js";
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Keeps the text from the first "{" through the last "}", so content such as var s = {"a":1};
     * becomes {"a":1}.
     */
    public static String uiStringJSContent(String endpointId) {
        String content = BLFileIOUtils.readFile2String(uiStringJSPath(endpointId));
        if (!TextUtils.isEmpty(content)) {
            content = content.substring(content.indexOf("{"), content.lastIndexOf("}") + 1);
        }
        return content;
    }

    public static boolean isSupportIFTTT(String endpointId){
        String iftttPath = deviceIftttPath(endpointId);
        // IFTTT counts as supported only when ifttt.html exists in the resolved language folder.
        return !TextUtils.isEmpty(iftttPath) && new File(iftttPath).exists();
    }

    public static boolean isSupportScene(String endpointId){
        String paramPath = deviceParamPath(endpointId);
        // Scene support means custom.html exists in the resolved language folder.
        return !TextUtils.isEmpty(paramPath) && new File(paramPath).exists();
    }
}
