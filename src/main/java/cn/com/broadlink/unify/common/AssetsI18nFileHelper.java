/*
 * Resolves and reads a language-specific file inside an assets directory. It tries the device
 * language, then a reduced language, then AppFunctionConfigs.defaultLanguage.
 */
package cn.com.broadlink.unify.common;

import android.content.Context;
import android.content.res.AssetManager;

import cn.com.broadlink.tool.libs.common.tools.BLFileUtils;
import cn.com.broadlink.tool.libs.common.tools.BLPhoneUtils;

import java.io.File;

public class AssetsI18nFileHelper {

    public static volatile AssetsI18nFileHelper mInstance;

    /**
     * Tests existence by opening and closing the asset; any exception counts as missing.
     */
    private boolean asetsfileContent(Context context, String filePath) {
        try {
            AssetManager assets = context.getAssets();
            assets.open(filePath).close();
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public static AssetsI18nFileHelper getInstance() {
        if (mInstance == null) {
            synchronized (AssetsI18nFileHelper.class) {
                if (mInstance == null) {
                    mInstance = new AssetsI18nFileHelper();
                }
            }
        }
        return mInstance;
    }

    public String fileContent(Context context, String assetTxtPath){
        return BLFileUtils.readAssetsFile(context, filePath(context, assetTxtPath));
    }

    public String filePath(Context context, String assetTxtPath){
        String language = BLPhoneUtils.getLanguage();
        String filePath = assetTxtPath + File.separator + language;

        if (asetsfileContent(context, filePath)) {
            return filePath;
        } else {
            String newLanguage = "en";
            // Chinese variants for these three regions fall back to "en" instead of "zh"; other
            // tags keep the part before the hyphen, e.g. "fr-ca" gives "fr".
            if (language.equals("zh-hk") || language.equals("zh-mo") || language.equals("zh-tw")) {
                newLanguage = "en";
            } else {
                String[] s = language.split("-");
                if (s.length > 0) {
                    newLanguage = s[0];
                }
            }
            filePath = assetTxtPath + File.separator + newLanguage;
            if (asetsfileContent(context, filePath)) {
                return filePath;
            } else {
                // The default path is returned without checking whether it exists.
                filePath = assetTxtPath + File.separator + AppFunctionConfigs.defaultLanguage;
            }
        }
        return filePath;
    }
}
