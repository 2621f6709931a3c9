/*
 * Works out where the activation assets for the current code sit on local storage and checks that
 * they are complete. The code is kept in shared preferences. The no-argument methods read it and
 * pass it to their code-taking overloads, which build paths under activatePath. guideBackground
 * scans that directory for the image whose width-to-height ratio is closest to the screen's.
 * isAppActivate needs a stored code plus an existing icon file and an existing background file.
 */
package cn.com.broadlink.unify.libs.data_logic.appactivate;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import cn.com.broadlink.tool.libs.common.constants.BLSettings;
import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.tool.libs.common.tools.BLFileUtils;
import cn.com.broadlink.tool.libs.common.tools.BLPreferencesUtils;
import cn.com.broadlink.unify.libs.data_privacy.LocalFileManager;

import java.io.File;

public class AppActivateFileManager {
    // 默认背景格式名称前缀
    public static final String GUIDE_BACKGROUND_NAME_PREFIX = "loading_";
    // 当前已激活的证书序列号 key
    public static final String KEY_APP_ACTIVATE_CODE = "APP_ACTIVATE_CODE";
    // 默认路径名称
    public static final String PATH_APP_ACTIVATE = "/"+"appActivate";

    /**
     * The instance is created on first use. Volatile together with the double check in getInstance
     * means only one instance is published across threads.
     */
    public static volatile AppActivateFileManager mInstance;

    public static AppActivateFileManager getInstance() {
        if (mInstance == null) {
            synchronized (AppActivateFileManager.class) {
                if (mInstance == null) {
                    mInstance = new AppActivateFileManager();
                }
            }
        }
        return mInstance;
    }

    // 本地激活文件存放目录
    public String activatePath(String code) {
        return LocalFileManager.rootPath(PATH_APP_ACTIVATE + File.separator + code);
    }

    // 获取本地激活文件存放code -》当前根目录
    public String getAppActivate() {
        // Returns null when no code has been stored, and the overloads below turn that into a null
        // path.
        return BLPreferencesUtils.getString(BLAppUtils.getApp(), KEY_APP_ACTIVATE_CODE, null);
    }

    // 设置本地激活code -》当前根目录
    public void setAppActivate(String code) {
        BLPreferencesUtils.putString(BLAppUtils.getApp(), KEY_APP_ACTIVATE_CODE, code);
    }

    // 当前激活根目录关于图标
    public String aboutAppIcon() {
        return aboutAppIcon(getAppActivate());
    }

    // 当前激活根目录关于图标
    public String aboutAppIcon(String code) {
        if (TextUtils.isEmpty(code)) {
            return null;
        }
        return activatePath(code) + File.separator + "aboutIcon.png";
    }

    // 当前激活根目录启动页
    public String guideBackground() {
        return guideBackground(getAppActivate());
    }

    // 当前激活根目录启动页
    public String guideBackground(String code) {
        if (TextUtils.isEmpty(code)) {
            return null;
        }
        // This fallback is returned when no prefixed file is found or the directory is missing.
        // The path comes back even if the file does not exist, so callers must check existence
        // themselves.
        File file = new File(activatePath(code) + File.separator + GUIDE_BACKGROUND_NAME_PREFIX + "640x1136.png");
        float screenWH = BLSettings.P_WIDTH * 1.0f / BLSettings.P_HEIGHT;

        // The minimum starts far above any real ratio difference, so the first prefixed file
        // always replaces the fallback. A strict less-than keeps the earlier file in listing order
        // on ties. Example: a 1080x1920 screen gives 0.5625, files with ratios 0.5625 and 0.75
        // differ by 0 and 0.1875, and the first is chosen.
        float min = 999;
        File actual = new File(activatePath(code));
        if (actual.exists()) {
            File[] files = actual.listFiles();
            if (null != files && files.length > 0) {
                for (File f : files) {
                    if (f.isDirectory()) {
                        continue;
                    }
                    String fileName = f.getName();
                    if (fileName.startsWith(GUIDE_BACKGROUND_NAME_PREFIX)) {
                        float diff = screenWH - getBitmapFileRatio(f);
                        if (Math.abs(diff) < min) {
                            min = Math.abs(diff);
                            file = f;
                        }
                    }
                }
            }
        }
        return file.getAbsolutePath();
    }

    /**
     * Only the image header is read through inJustDecodeBounds, so no pixels are loaded. A missing
     * file gives 0, so its difference from the screen equals the screen ratio itself.
     */
    private float getBitmapFileRatio(File file) {
        if (file != null && file.exists()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), options);
            int bitmapHeight = options.outHeight;
            int bitmapWidth = options.outWidth;
            return (bitmapWidth * 1.0f) / bitmapHeight;
        }
        return 0;
    }

    // 当前是否APP启动激活
    public boolean isAppActivate() {
        // The checks short-circuit, so with no stored code the file checks are skipped. Both paths
        // are derived again from preferences on every call.
        return !TextUtils.isEmpty(getAppActivate()) && BLFileUtils.isFileExists(aboutAppIcon()) && BLFileUtils.isFileExists(guideBackground());
    }
}
