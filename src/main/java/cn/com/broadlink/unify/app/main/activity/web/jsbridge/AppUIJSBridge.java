/*
 * Carries web-page UI requests to native screens of a BaseCordovaActivity, held through a weak
 * reference, which does not keep the activity alive; every entry point that needs it drops the
 * call when it is gone. openNativePage and deviceLinkageParamsSet start screens for a result with
 * RESULTCODE_INTENT_ACTIVITY and keep the page's callbacker in mINativePageCallbacker. The
 * activity has to pass its results to onActivityResult, which hands the returned "INTENT_DATA"
 * string to that callbacker. selectPicture shows a chooser on the UI thread and answers its own
 * callbacker directly. Only one callbacker is kept, so a newer request replaces the pending one.
 */
package cn.com.broadlink.unify.app.main.activity.web.jsbridge;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.unify.app.device.presenter.DeviceH5Presenter;
import cn.com.broadlink.unify.app.main.activity.web.BaseCordovaActivity;
import cn.com.broadlink.unify.app.scene.view.activity.SceneDevListActivity;
import cn.com.broadlink.unify.common.AppFunctionConfigs;
import cn.com.broadlink.unify.common.PictureSelectHelper;
import cn.com.broadlink.unify.libs.h5_bridge.INativePageCallbacker;
import cn.com.broadlink.unify.libs.h5_bridge.data.NativeTitleInfo;
import cn.com.broadlink.unify.libs.h5_bridge.service.IAppAppServiceByUI;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AppUIJSBridge implements IAppAppServiceByUI {

    /**
     * Request code for every screen started here; onActivityResult matches it to decide whether to
     * reply to the stored callbacker.
     */
    public static final int RESULTCODE_INTENT_ACTIVITY = 4101;
    /**
     * Query string handed to the device H5 page as urlParams when it is opened for linkage
     * parameter selection.
     */
    public static final String H5_PARAM_SCENE = "?type=scene";
    public WeakReference<BaseCordovaActivity> mActivityReference;
    public INativePageCallbacker mINativePageCallbacker;
    public PictureSelectHelper mPictureSelectHelper;

    public AppUIJSBridge(BaseCordovaActivity activity) {
        mActivityReference = new WeakReference<>(activity);
    }


    @Override
    public void openNativePage(String type, HashMap<String, Object> data, INativePageCallbacker callbacker) {
        BaseCordovaActivity activity = mActivityReference.get();

        if (activity == null) {
            BLLogUtils.e("AppUIJSBridge", "openNativePage fail , activity is not alive");
            return;
        }

        // Stored before navigation, even when the product-config branch below returns without
        // opening anything; no reply is sent in that case.
        mINativePageCallbacker = callbacker;
        // Expects data to be non-null here, since configType is read directly. With "smart" and
        // smart config on, smart priority gives /product/guide1, otherwise guide2; any other
        // configType (null included) needs AP config and gives guide1 when smart priority is off,
        // guide2 when it is on.
        if (type.equals("/common/productConfig")){
            String path = "/product/guide2";
            String configType = (String) data.get("configType");
            if ("smart".equals(configType)){
                if (!AppFunctionConfigs.deviceAdd.isSmartConfig()){
                    return;
                }
                if (AppFunctionConfigs.deviceAdd.isSmartPriority()){
                    path = "/product/guide1";
                }
            }else {
                if (!AppFunctionConfigs.deviceAdd.isApConfig()){
                    return;
                }
                if (!AppFunctionConfigs.deviceAdd.isSmartPriority()){
                    path = "/product/guide1";
                }
            }
            ARouter.getInstance().build(path).navigation(activity, RESULTCODE_INTENT_ACTIVITY);
        } else if (type.equals("/device/attribute")) {
            activity.devicePropertyPage();
        } else {
            // Any other type is used as a router path, and each data entry is copied into the
            // postcard as a typed extra.
            Postcard postcard = ARouter.getInstance().build(type);
            if (data != null) {
                Set<Map.Entry<String, Object>> entries = data.entrySet();
                for (Map.Entry<String, Object> entry : entries) {
                    // Nulls are skipped, and the instanceof order matters: String, Integer,
                    // Boolean and Parcelable come first, an ArrayList is passed only when
                    // non-empty with a String first element and is otherwise dropped, and every
                    // remaining value falls to withObject. Example: {name:"x", count:3, ids:[]}
                    // gives withString name, withInt count, and nothing for ids.
                    if (entry.getValue() != null) {
                        if (entry.getValue() instanceof String) {
                            postcard.withString(entry.getKey(), (String) entry.getValue());
                        } else if (entry.getValue() instanceof Integer) {
                            postcard.withInt(entry.getKey(), (int) entry.getValue());
                        } else if (entry.getValue() instanceof Boolean) {
                            postcard.withBoolean(entry.getKey(), (boolean) entry.getValue());
                        } else if (entry.getValue() instanceof Parcelable) {
                            postcard.withParcelable(entry.getKey(), (Parcelable) entry.getValue());
                        } else if (entry.getValue() instanceof ArrayList) {
                            if (!((ArrayList) entry.getValue()).isEmpty() && ((ArrayList) entry.getValue()).get(0) instanceof String) {
                                postcard.withStringArrayList(entry.getKey(), (ArrayList<String>) entry.getValue());
                            }
                        } else if (entry.getValue() instanceof Object) {
                            postcard.withObject(entry.getKey(), entry.getValue());
                        }
                    }
                }
            }
            postcard.navigation(activity, RESULTCODE_INTENT_ACTIVITY);
        }
    }

    @Override
    public void deviceLinkageParamsSet(String type, String did, ArrayList<String> pids, ArrayList<String> primaryDevPids, INativePageCallbacker callbacker) {
        Activity activity = mActivityReference.get();

        if (activity == null) {
            BLLogUtils.e("AppUIJSBridge", "deviceLinkageParamsSet fail , activity is not alive");
            return;
        }
        mINativePageCallbacker = callbacker;

        // With a device id, the device H5 page opens in parameter-selection mode for it; without
        // one, the scene device list opens filtered by pids and primaryDevPids. Both come back
        // under RESULTCODE_INTENT_ACTIVITY.
        if (!TextUtils.isEmpty(did)) {
            ARouter.getInstance().build("/device/h5").withString("urlParams", H5_PARAM_SCENE).withInt("action", DeviceH5Presenter.ACTION_SELECT_PARAMS).withString("did", did).navigation(activity, RESULTCODE_INTENT_ACTIVITY);
        } else {
            Intent intent = new Intent();
            intent.setClass(activity, SceneDevListActivity.class);
            intent.putStringArrayListExtra("INTENT_PID_LIST", pids);
            intent.putStringArrayListExtra("INTENT_PROTOCOL_LIST", primaryDevPids);
            activity.startActivityForResult(intent, RESULTCODE_INTENT_ACTIVITY);
        }
    }


    @Override
    public void onH5PageLoadingListener(final boolean loading) {
        final BaseCordovaActivity activity = mActivityReference.get();
        if (activity == null) {
            BLLogUtils.e("AppUIJSBridge", "onH5PageLoadingListener fail , activity is not alive");
            return;
        }
        // Only a report of true acts, and it sets the activity's loading view to false; a report
        // of false changes nothing.
        if (loading) {
            // Posted with runOnUiThread so the view change runs on the UI thread whatever thread
            // the bridge call arrives on.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.setH5PageLoadingView(false);
                }
            });
        }
    }

    @Override
    public void onNavBarRefresh(NativeTitleInfo title) {
        BaseCordovaActivity activity = mActivityReference.get();
        // Unlike the other entry points, a missing activity here is ignored without a log.
        if (activity != null) {
            activity.onNavBarRefresh(title);
        }
    }

    @Override
    public void setSupportNightMode(boolean night) {
        BaseCordovaActivity activity = mActivityReference.get();
        if (activity != null) {
            activity.setSupportNightMode(night);
        }
    }

    @Override
    public void selectPicture(List<String> title, final int[] size, final INativePageCallbacker callbacker) {
        final BaseCordovaActivity activity = mActivityReference.get();

        if (activity == null) {
            BLLogUtils.e("AppUIJSBridge", "selectPicture fail , activity is not alive");
            return;
        }

        // size must hold at least two entries, width at index 0 and height at index 1; it is read
        // inside the runnable, so a short array fails on the UI thread. The helper is kept in a
        // field so onActivityResult can pass results to it, and each call replaces the previous
        // helper.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mPictureSelectHelper = new PictureSelectHelper(activity);
                mPictureSelectHelper.showSelectPictureAlert(size[0], size[1], new PictureSelectHelper.OnPictureSelectedLister() {
                    @Override
                    public void onChoose(String info) {
                        // A null callbacker is allowed; the chosen picture info is then dropped.
                        if (callbacker != null) {
                            callbacker.onBack(info);
                        }
                    }
                });
            }
        });
    }

    /**
     * Called by the activity with its own results. On RESULT_OK for this request code, the
     * "INTENT_DATA" extra is sent to the stored callbacker, so data must be non-null then. The
     * callbacker is not cleared afterwards.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == RESULTCODE_INTENT_ACTIVITY && mINativePageCallbacker != null) {
                String backData = data.getStringExtra("INTENT_DATA");
                mINativePageCallbacker.onBack(backData);
            }
        }
        // Every result, whatever its code or outcome, is also passed on to the picture helper once
        // one exists.
        if (mPictureSelectHelper != null) {
            mPictureSelectHelper.onActivityResult(requestCode, resultCode, data);
        }
    }
}
