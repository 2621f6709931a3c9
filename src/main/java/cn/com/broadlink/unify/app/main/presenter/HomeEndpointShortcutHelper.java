/*
 * Decides whether a product id has a shortcut panel and opens it. Three sources are checked in
 * turn. First come downloaded per-product files, with an H5 page preferred over a list config,
 * whose type supportShortcut caches in mConfigMap. Next are product ids from the bundled
 * main/shortcut_config.json asset, then the product category taken from its profile and matched
 * against the same asset. openShortcut follows the same order but first refuses offline endpoints,
 * and it only reads the cached file type, so it relies on supportShortcut having run for that pid.
 * The singleton is created lazily with double-checked locking on a volatile field.
 */
package cn.com.broadlink.unify.app.main.presenter;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import cn.com.broadlink.sdk.param.controller.BLStdControlParam;
import cn.com.broadlink.sdk.result.controller.BLStdControlResult;
import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.tool.libs.common.tools.BLFileUtils;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.tool.libs.common.tools.BLToastUtils;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.main.activity.shortcut.ShortcutBottomDialog;
import cn.com.broadlink.unify.app.main.activity.shortcut.ShortcutH5BottomDialog;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.sdk.BLEndpointOnlineStatusHelper;
import cn.com.broadlink.unify.libs.data_logic.device.sdk.BLEndpointSDKHelper;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointProfileTools;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointResPathProvider;
import cn.com.broadlink.unify.libs.data_logic.product.data.BLProductProfileInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import com.alibaba.android.arouter.launcher.ARouter;


import io.reactivex.Observable;

import java.util.HashMap;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import java.io.File;

public class HomeEndpointShortcutHelper {

    //配置列表类型
    public static final int SHORTCUT_TYPE_LIST = 0;
    //H5类型
    public static final int SHORTCUT_TYPE_H5 = 1;

    public static volatile HomeEndpointShortcutHelper mInstance;

    public static HomeEndpointShortcutHelper getInstance() {
        if (mInstance == null) {
            synchronized (HomeEndpointShortcutHelper.class) {
                if (mInstance == null) {
                    mInstance = new HomeEndpointShortcutHelper();
                }
            }
        }
        return mInstance;
    }

    public HomeEndpointShortcutHelper() {
        initData();
    }

    /**
     * Filled by initData from the asset, mapping product id to path and category to path. Later
     * asset entries overwrite earlier ones for the same key.
     */
    public HashMap<String, String> mPidPathMap = null;
    public HashMap<String, String> mCategoryPathMap = null;
    /**
     * Caches the file type found on disk for each product, SHORTCUT_TYPE_H5 or SHORTCUT_TYPE_LIST;
     * only positive results are stored.
     */
    public HashMap<String, Integer> mConfigMap = new HashMap<>();

    /**
     * Parses the asset only while mPidPathMap is null, so once the constructor has run, further
     * calls do nothing. The asset is an array of objects with pids, categorys and path, and each
     * path is stored under every pid and category listed with it. A JSONException stops parsing
     * but keeps the entries already added.
     */
    private void initData() {
        if (mPidPathMap == null) {
            mPidPathMap = new HashMap<String, String>();
            mCategoryPathMap = new HashMap<String, String>();

            String json = BLFileUtils.readAssetsFile(BLAppUtils.getApp(), "main/shortcut_config.json");
            if (!TextUtils.isEmpty(json)) {
                try {
                    JSONArray jsonArray = new JSONArray(json);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject item = jsonArray.optJSONObject(i);
                        JSONArray pids = item.optJSONArray("pids");
                        String path = item.optString("path");

                        for (int j = 0; j < pids.length(); j++) {
                            String pid = pids.optString(j);
                            mPidPathMap.put(pid, path);
                        }

                        JSONArray categorys = item.optJSONArray("categorys");

                        for (int j = 0; j < categorys.length(); j++) {
                            String category = categorys.optString(j);
                            mCategoryPathMap.put(category, path);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * If both files exist for the pid, the H5 type wins; null means neither file exists or its
     * path is empty.
     */
    private Integer uiSupportShortcut(String pid) {
        final String h5Path = EndpointResPathProvider.shortcutH5Filepath(pid);
        if (!TextUtils.isEmpty(h5Path) && new File(h5Path).exists()) {
            return SHORTCUT_TYPE_H5;
        }

        final String filePath = EndpointResPathProvider.shortcutConfigFilepath(pid);
        if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
            return SHORTCUT_TYPE_LIST;
        } else {
            return null;
        }
    }

    /**
     * Disk files are checked before the asset maps, and a hit there is cached. Asset and category
     * matches are not cached, and a miss re-checks the disk on every call, so a file that appears
     * later is picked up.
     */
    public boolean supportShortcut(String pid) {

        if (mConfigMap.containsKey(pid)) {
            return true;
        }

        Integer configType = uiSupportShortcut(pid);
        if (configType != null) {
            mConfigMap.put(pid, configType);
            return true;
        }

        if (mPidPathMap.containsKey(pid)) {
            return true;
        } else {
            BLProductProfileInfo profileInfo = EndpointProfileTools.profileInfoByPid(pid);
            if (profileInfo != null) {
                String category = EndpointProfileTools.getDevCategory(profileInfo.getSrvs());
                if (mCategoryPathMap.containsKey(category)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Deferred: dnaCtrl runs only when the Observable is subscribed, on the subscriber's
     * scheduler, and each subscription sends the command again.
     */
    public Observable<BLStdControlResult> deviceControl(final BLEndpointInfo endpointInfo, final BLStdControlParam params) {

        return Observable.fromCallable(new Callable<BLStdControlResult>() {
            @Override
            public BLStdControlResult call() throws Exception {
                return BLEndpointSDKHelper.dnaCtrl(endpointInfo, params);
            }
        });
    }

    public void openShortcut(BLEndpointInfo endpointInfo, FragmentActivity fragmentActivity) {

        String pid = endpointInfo.getProductId();

        BLLogUtils.i("openShortcut", " device name = " + endpointInfo.getFriendlyName() + "device pid = " + pid);

        // Status 3 shows the offline toast, status 0 returns without feedback, and any other value
        // goes on to open the panel.
        int status = BLEndpointOnlineStatusHelper.getInstance().queryDeviceState(endpointInfo);
        if (status == 3) {
            BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_control_device_offline_copywriting));
            return;
        } else if (status == 0) {
            return;
        }

        // Filled only by supportShortcut, so a pid it never found on disk falls through to the
        // asset maps.
        Integer configType = mConfigMap.get(pid);
        if (configType != null) {
            // Value 1 is SHORTCUT_TYPE_H5. The H5 dialog gets only the endpoint, while the list
            // dialog also gets the config file path.
            if (configType == 1) {
                //H5配置
                ShortcutH5BottomDialog.newInstance(endpointInfo).showDialog(fragmentActivity.getSupportFragmentManager());
            } else {
                final String filePath = EndpointResPathProvider.shortcutConfigFilepath(pid);
                ShortcutBottomDialog.getInstance(filePath, endpointInfo).showDialog(fragmentActivity.getSupportFragmentManager());
            }
            return;
        }

        // Rebuilds the asset maps only if mPidPathMap was cleared; otherwise this does nothing.
        initData();

        // A pid match treats the asset path as a config file path for ShortcutBottomDialog. A
        // category match uses the same field as an ARouter route and passes the endpoint as the
        // INTENT_DEVICE extra. With no match, or no profile for the pid, nothing opens.
        if (mPidPathMap.containsKey(pid)) {
            String path = mPidPathMap.get(pid);
            ShortcutBottomDialog.getInstance(path, endpointInfo).showDialog(fragmentActivity.getSupportFragmentManager());
        } else {
            BLProductProfileInfo profileInfo = EndpointProfileTools.profileInfoByPid(pid);
            if (profileInfo != null) {
                String category = EndpointProfileTools.getDevCategory(profileInfo.getSrvs());
                if (mCategoryPathMap.containsKey(category)) {
                    String path = mCategoryPathMap.get(category);
                    ARouter.getInstance().
                            build(path).withParcelable("INTENT_DEVICE", endpointInfo).navigation();
                }
            }
        }
    }

}
