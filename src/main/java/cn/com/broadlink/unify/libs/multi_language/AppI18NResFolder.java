/*
 * Builds the folder layout for downloaded language resources and maps a language code to its
 * string file and image paths. init must run before any path is requested, because the static
 * paths stay null until then. Lookups fall back from a full code such as zh-CN to its base folder
 * zh when only the base folder exists.
 */
package cn.com.broadlink.unify.libs.multi_language;

import android.text.TextUtils;

import cn.com.broadlink.tool.libs.common.constants.BLSettings;

import java.io.File;

public class AppI18NResFolder {
    public static String BASE_PATH;
    public static String CACHE_PATH;
    public static String TEMP_PATH;

    public static final String FILE_STR_NAME = "string.json";
    public static final String IMG_SUFFIX_NAME = ".png";

    public static void init() {
        BASE_PATH  = BLSettings.BASE_PATH + "/app/resource";
        CACHE_PATH = BLSettings.BASE_PATH + "/app/cache";
        TEMP_PATH  = BLSettings.BASE_PATH + "/app/temp";

        new File(TEMP_PATH).mkdirs();
        new File(CACHE_PATH).mkdirs();

        new File(BASE_PATH).mkdirs();
        new File(BASE_PATH, ".nomedia").mkdirs();
    }

    public static String languageResPath(String language) {
        String resPath = BASE_PATH + File.separator + language;
        String baseResPath = BASE_PATH + File.separator + baseLanguage(language);
        // Fall back to the base language folder when the full language folder is missing
        if (!new File(resPath).exists() && new File(baseResPath).exists()) {
            resPath = baseResPath;
        }
        return resPath;
    }

    public static String stringFilePath(String language) {
        return languageResPath(language) + File.separator + FILE_STR_NAME;
    }

    public static String imgFilePath(String language, String imageResName) {
        return languageResPath(language) + File.separator + imageResName + IMG_SUFFIX_NAME;
    }

    public static String baseLanguage(String language) {
        if (!TextUtils.isEmpty(language)) {
            // Returns the part before the first hyphen: zh-CN gives zh and en gives en. Null or
            // empty input gives null.
            return language.split("-")[0];
        }
        return null;
    }
}
