/*
 * Copies the device UI and script resources bundled under assets/config/product_res into the app's
 * local storage. Each product id comes from the name of a .zip asset. copyAllAssetDevRes lists
 * those ids and, on a background thread, first clears the local UI and script folders when the
 * stored resource version differs from the built-in one, then copies each product in turn.
 * copyAssetDevUiScirptToLocal unpacks the zip into the default UI path and copies the matching
 * .script file, and skips products whose script and UI index already exist locally.
 */
package cn.com.broadlink.unify.app.main.common;

import android.content.Context;

import cn.com.broadlink.base.BLCommonTools;
import cn.com.broadlink.base.BLFileStorageUtils;
import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.tool.libs.common.tools.BLFileUtils;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.tool.libs.common.tools.BLPreferencesUtils;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointResPathProvider;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BLAssetUICopyHelper {

    /**
     * Asset folder, relative to the assets root, that holds the <pid>.zip and <pid>.script files.
     */
    public static final String ASSETS_DEVICE_RES_PATH = "config/product_res";
    public static final String RES_PRODUCT_VERSION    = "RES_PRODUCT_VERSION"; // 本地设备资源版本

    /**
     * Returns a product id for each .zip name in resPath, so abc.zip gives abc. Other files are
     * ignored and duplicates are dropped. A listing IOException is logged and yields an empty
     * list.
     */
    private List<String> getAssetsResPids(Context context, String resPath) {
        List<String> pidList = new ArrayList<>();
        try {
            List<String> fileNames = Arrays.asList(context.getAssets().list(resPath));
            if (fileNames != null && fileNames.size() > 0) {
                for (String fileName : fileNames) {
                    if (fileName.endsWith(".zip")) {
                        // Cuts at the first ".zip", so a name such as x.zip.zip yields x.
                        String pid = fileName.substring(0, fileName.indexOf(".zip"));
                        if (!pidList.contains(pid)) {
                            pidList.add(pid);
                        }
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return pidList;
    }

    public boolean assetsExistPidRes(Context context, String pid) {
        // Lists the asset folder again on every call; nothing is cached.
        List<String> pidList = getAssetsResPids(context, ASSETS_DEVICE_RES_PATH);
        return pidList.contains(pid);
    }

    public void copyAllAssetDevRes(final Context context) {
        BLLogUtils.d("BLAssetUICopyHelper copyAllAssetDevRes");
        final List<String> pidList = getAssetsResPids(context, ASSETS_DEVICE_RES_PATH);
        // No thread is started when the assets hold no zip resources, so the version check is
        // skipped too.
        if (pidList.size() > 0) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Built-in resource version. When it differs from the value stored under
                    // RES_PRODUCT_VERSION (-1 if never stored), all local UI folders and script
                    // files are deleted, so every product is extracted again. The new version is
                    // stored right after the delete.
                    int assetVersion = 8;
                    int localVersion = BLPreferencesUtils.getInt(BLAppUtils.getApp(), RES_PRODUCT_VERSION, -1);
                    if (localVersion != assetVersion) {
                        BLFileUtils.deleteAllInDir(BLFileStorageUtils.mUIPath);
                        BLFileUtils.deleteFilesInDir(BLFileStorageUtils.mScriptPath);
                        BLPreferencesUtils.putInt(BLAppUtils.getApp(), RES_PRODUCT_VERSION, assetVersion);
                    }

                    // Copies run one after another on this thread; a failure for one pid is only
                    // logged and the loop goes on.
                    for (String pid : pidList) {
                        boolean copyOk = copyAssetDevUiScirptToLocal(context, pid);
                        BLLogUtils.d("BLAssetUICopyHelper copyAssetRes", pid + copyOk);
                    }
                }
            }).start();
        }
    }

    /**
     * Returns true when the UI and script already exist locally or were both copied, and false
     * when the zip copy fails or any step throws.
     */
    public boolean copyAssetDevUiScirptToLocal(Context context, final String pid) {
        try {
            final String scriptLocalSrc = EndpointResPathProvider.scriptPath(pid); // 本地script路径
            final String h5Path = EndpointResPathProvider.h5IndexPath(pid); // 本地UI路径

            // 检查是否存在script和UI，均存在则不复制
            if (new File(scriptLocalSrc).exists() && (h5Path != null && new File(h5Path).exists())) {
                return true;
            }

            final String zipAssetSrc = ASSETS_DEVICE_RES_PATH + "/" + pid + ".zip";
            final String scriptAssetSrc = ASSETS_DEVICE_RES_PATH + "/" + pid + ".script";
            final String zipLocalSrc = BLFileStorageUtils.mTempPath + File.separator + pid + ".zip";
            final String scriptDefaultPath = BLFileStorageUtils.getDefaultLuaScriptPath(pid);
            final String zipUnZipPath = BLFileStorageUtils.getDefaultUIPath(pid);
            // A leftover temp zip is removed first, so the copy writes a fresh file.
            File file = new File(zipLocalSrc);
            if (file.exists()) {
                file.delete();
            }

            // copy zip资源
            boolean isCopyZip = BLFileUtils.copyAssertFile(context, zipAssetSrc, zipLocalSrc);
            if (isCopyZip) {// zip复制成功
                // The temp zip is deleted after unpacking, so only the extracted files remain in
                // the UI path.
                BLCommonTools.upZipFile(new File(zipLocalSrc), zipUnZipPath); // 解压zip资源
                new File(zipLocalSrc).delete();
            } else {
                return false;
            }

            // 复制script
            boolean isCopyScript = false;
            // An existing script is kept as it is, even when the UI was just extracted again.
            if (!new File(scriptDefaultPath).exists()) {
                isCopyScript = BLFileUtils.copyAssertFile(context, scriptAssetSrc, scriptDefaultPath);
            } else {
                isCopyScript = true;
            }

            return isCopyScript;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
