/*
 * Loads a bundled JSON table that maps product ids to shortcut actions and sends fastControl
 * actions straight to a device from the device list. The singleton reads the asset once when it is
 * built; type looks up the action type for a pid, and shortcutControl takes the first entry that
 * lists the endpoint's pid and has type fastControl, vibrates, and sends its control parameters on
 * an io thread, showing failures on the main thread.
 */
package cn.com.broadlink.unify.app.main.common;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import cn.com.broadlink.sdk.param.controller.BLStdControlParam;
import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.tool.libs.common.tools.BLFileUtils;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.tool.libs.common.tools.BLToastUtils;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.main.common.data.MainDeviceListShortcutConfigInfo;
import cn.com.broadlink.unify.common.BLHttpErrCodeMsgUtils;
import cn.com.broadlink.unify.common.BLVibratorUtils;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.sdk.BLEndpointSDKHelper;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import com.alibaba.fastjson.JSON;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MainDeviceListShortcut {

    public static final String TYPE_FAST_CONTROL = "fastControl";

    /**
     * Volatile so that a thread skipping the lock sees a fully built instance.
     */
    public volatile static MainDeviceListShortcut mInstance;

    /**
     * Empty when the asset is missing, blank or unparsable, in which case type returns null and
     * shortcutControl does nothing.
     */
    public List<MainDeviceListShortcutConfigInfo> mConfigInfos = new ArrayList<>();

    public static MainDeviceListShortcut getInstance() {
        if (mInstance == null) {
            synchronized (MainDeviceListShortcut.class) {
                // The second check inside the lock stops two threads that both saw null from
                // building two instances.
                if (mInstance == null) {
                    mInstance = new MainDeviceListShortcut();
                }
            }
        }
        return mInstance;
    }

    public MainDeviceListShortcut() {
        initData();
    }

    /**
     * A parse or read exception is printed and leaves the list as it was.
     */
    private void initData() {
        if (mConfigInfos.isEmpty()) {
            try {
                String content = BLFileUtils.readAssetsFile(BLAppUtils.getApp(), "main/device_list_shortcut_config.json");
                BLLogUtils.i("MainDeviceListShortcut init content:" + content);
                if (!TextUtils.isEmpty(content)) {
                    List<MainDeviceListShortcutConfigInfo> infos = JSON.parseArray(content, MainDeviceListShortcutConfigInfo.class);
                    if (infos != null) {
                        mConfigInfos.clear();
                        mConfigInfos.addAll(infos);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the type of the first entry that lists pid, so the JSON order decides when several
     * match, or null when none match.
     */
    public String type(String pid) {
        for (MainDeviceListShortcutConfigInfo configInfo : mConfigInfos) {
            if (configInfo.getSupportPids().contains(pid)) {
                return configInfo.getAction().getType();
            }
        }
        return null;
    }

    public void shortcutControl(BLEndpointInfo endpointInfo) {
        for (MainDeviceListShortcutConfigInfo configInfo : mConfigInfos) {
            if (configInfo.getSupportPids().contains(endpointInfo.getProductId())) {
                if (TYPE_FAST_CONTROL.equals(configInfo.getAction().getType())) {
                    BLStdControlParam controlParam = configInfo.getAction().dataInfo(BLStdControlParam.class);
                    // A null parameter still reaches the break, so no later entry is tried and
                    // nothing is sent.
                    if (controlParam != null) {
                        controlDeviceFunction(endpointInfo, controlParam);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Vibrates first as touch feedback; a null or unsuccessful result goes to errorMsgShow, and a
     * thrown error shows a generic error toast.
     */
    @SuppressLint("CheckResult")
    private void controlDeviceFunction(BLEndpointInfo endpointInfo, BLStdControlParam controlParam) {
        BLVibratorUtils.instance().vibrator(BLAppUtils.getApp());
        BLLogUtils.i("MainDeviceListShortcut controlDeviceFunction:" + JSON.toJSONString(controlParam));
        Observable.just(controlParam)
            .map(param -> BLEndpointSDKHelper.dnaCtrl(endpointInfo, param))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(result -> {
                if (result == null || !result.succeed()) {
                    BLHttpErrCodeMsgUtils.errorMsgShow(result);
                }
            }, throwable -> {
                BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_error_49001));
            });
    }
}
