/*
 * Lets the user pick a sensor device for a new sensor widget and decides which sensor functions it
 * shows. canChoose reads each endpoint's product profile and caches the usable functions per
 * product id in mPidSupportFunc, and saveData later reads that cache. One function is saved
 * straight away. Several go to WidgetSensorSortFuncActivity for ordering, after an extra
 * online-status query when both tempsensor and humsensor are present, and the ordered list comes
 * back through onActivityResult. Saving stores the widget-device record and the function list,
 * returns the widget id as RESULT_OK and starts an immediate sensor status query.
 */
package cn.com.broadlink.unify.app.widget.activity;

import android.appwidget.AppWidgetManager;
import android.content.Intent;

import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.sdk.result.controller.BLStdControlResult;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.widget.WidgetStatusQueryExecuter;
import cn.com.broadlink.unify.app.widget.activity.data.SensorFucDescribe;
import cn.com.broadlink.unify.app.widget.common.WidgetConstants;
import cn.com.broadlink.unify.app.widget.component.sensor.SensorDeviceFuncSP;
import cn.com.broadlink.unify.app.widget.component.sensor.SensorStatusQueryTask;
import cn.com.broadlink.unify.app.widget.db.DBWidgetHelper;
import cn.com.broadlink.unify.app.widget.db.data.WidgetDeviceInfo;
import cn.com.broadlink.unify.common.BLHttpErrCodeMsgUtils;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.sdk.BLEndpointSDKHelper;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointControlDataUtils;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointProfileTools;
import cn.com.broadlink.unify.libs.data_logic.product.data.BLProductProfileInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WidgetSensorSelectDeviceActivity extends WidgetCreateSelectDeviceActivity {
    /**
     * Request code that onActivityResult matches to recognise the result of the sort screen.
     */
    public final int REQ_SORT_FUC = 5;
    /**
     * Maps a product id to its usable sensor function keys, in the order of
     * WidgetConstants.SENSOR_WIDGET_SUPPORT_FUCS. canChoose fills it and createWidget reads it, so
     * all devices of one product share a list. canChoose must have cached a device's product
     * before saveData, or createWidget returns without doing anything.
     */
    public HashMap<String, List<String>> mPidSupportFunc = new HashMap<String, List<String>>();

    @Override
    public boolean canChoose(final BLEndpointInfo info) {
        // A product already cached with at least one function is accepted without reading its
        // profile again.
        if (exitFunc(info.getProductId())) {
            return true;
        }
        BLProductProfileInfo profileInfo = EndpointProfileTools.profileInfoByPid(info.getProductId());
        boolean allowUse = false;
        // A function counts only if the first suid's interface list has it and checkOutIn gives a
        // non-empty list whose first value is not 3. Each match is cached, so a product can
        // collect several functions. A product with no profile or no match is rejected and nothing
        // is cached.
        for (String func : WidgetConstants.SENSOR_WIDGET_SUPPORT_FUCS) {
            if (supportFunction(profileInfo, func)) {
                List<Integer> rw = EndpointProfileTools.checkOutIn(profileInfo, func);
                if (rw != null && !rw.isEmpty() && rw.get(0) != 3) {
                    saveFuc(info.getProductId(), func);
                    allowUse = true;
                }
            }
        }
        return allowUse;
    }

    @Override
    public void saveData(final BLEndpointInfo info) {
        createWidget(info);
    }

    /**
     * True when both tempsensor and humsensor are present; only that case adds the status query
     * before sorting.
     */
    private boolean isRM4Device(final List<String> func) {
        return func.contains("tempsensor") && func.contains("humsensor");
    }

    /**
     * Reads lb_online1 from the device on an io thread and handles the answer on the main thread.
     * A non-null, non-zero value opens the sort screen. Zero or no value shows the reminder dialog
     * and nothing is saved, and a failed result shows its error message.
     */
    private void queryDeviceSupport(final BLEndpointInfo endpointInfo, final List<String> funs) {
        Observable.just(endpointInfo).map(new Function<BLEndpointInfo, BLStdControlResult>() {
            @Override
            public BLStdControlResult apply(@NonNull BLEndpointInfo endpointInfo) throws Exception {
                return BLEndpointSDKHelper.dnaCtrl(endpointInfo, EndpointControlDataUtils.queryDeviceStatus("lb_online1"));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BLStdControlResult>() {
                    public BLProgressDialog progressDialog;

                    @Override
                    public void onSubscribe(Disposable d) {
                        // The dialog is created on subscribe and dismissed in onComplete, which
                        // follows onNext for a single-item Observable, or in onError.
                        progressDialog = BLProgressDialog.createDialog(WidgetSensorSelectDeviceActivity.this);
                        progressDialog.show();
                    }

                    @Override
                    public void onNext(@NonNull BLStdControlResult dataResult) {
                        if (dataResult.succeed()) {
                            Object errnum = EndpointControlDataUtils.checkOutItfValue(dataResult.getData(), "lb_online1");
                            if (errnum != null && (int) errnum != 0) {
                                toSortSensorFunc(endpointInfo, funs);
                            } else {
                                BLAlertDialog.Builder(WidgetSensorSelectDeviceActivity.this)
                                        .setMessage(BLMultiResourceFactory.text(R.string.widget_sensor_remind_toast2))
                                        .setConfimButton(BLMultiResourceFactory.text(R.string.common_device_button_done))
                                        .show();
                            }
                        } else {
                            BLHttpErrCodeMsgUtils.errorMsgShow(dataResult);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        progressDialog.dismiss();
                        BLHttpErrCodeMsgUtils.errorMsgShow((BLBaseResult) null);
                    }

                    @Override
                    public void onComplete() {
                        progressDialog.dismiss();
                    }
                });

    }

    /**
     * Returns true here, so toSortSensorFunc always opens the sort screen unless a subclass
     * overrides this.
     */
    public boolean needSortFunc() {
        return true;
    }

    private void toSortSensorFunc(BLEndpointInfo res, List<String> data) {
        if (needSortFunc()) {
            Intent intent = new Intent();
            intent.putExtra("INTENT_DEVICE", res);
            // The sort screen gets described rows from initFuncDesc and answers with plain
            // function keys under the same INTENT_DEVICE and INTENT_FUNCS keys.
            intent.putParcelableArrayListExtra("INTENT_FUNCS", initFuncDesc(data));
            intent.setClass(this, WidgetSensorSortFuncActivity.class);
            startActivityForResult(intent, REQ_SORT_FUC);
        } else {
            saveWidgetData(res, data);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed sort result is saved; a cancelled sort leaves the widget unconfigured.
        if (requestCode == REQ_SORT_FUC) {
            if (resultCode == RESULT_OK) {
                BLEndpointInfo res = data.getParcelableExtra("INTENT_DEVICE");
                List<String> funs = data.getStringArrayListExtra("INTENT_FUNCS");
                saveWidgetData(res, funs);
            }
        }
    }

    /**
     * Chooses the path by how many functions are cached for the product. None returns, one is
     * saved after the background-run tip, and several are sorted, going through the status query
     * first when isRM4Device holds.
     */
    private void createWidget(BLEndpointInfo deviceInfo) {
        List<String> fun = mPidSupportFunc.get(deviceInfo.getProductId());
        if (fun == null || fun.isEmpty()) {
            return;
        }
        if (fun.size() > 1) {
            if (isRM4Device(fun)) {
                queryDeviceSupport(deviceInfo, fun);
            } else {
                toSortSensorFunc(deviceInfo, fun);
            }
        } else {
            new AppBackgroundRunTip().show(this, () -> saveWidgetData(deviceInfo, fun));
        }
    }

    private void saveWidgetData(BLEndpointInfo deviceInfo, List<String> data) {
        // Record type 0 is used here, where WidgetSingleDeviceActivity uses 1. The function list
        // is stored under the widget id in the order the sort screen returned.
        WidgetDeviceInfo info = new WidgetDeviceInfo(0, mAppWidgetId, deviceInfo.getFamilyId());
        info.setDeviceDid(deviceInfo.getEndpointId());
        DBWidgetHelper.getInstance().installWidgetDevice(info);
        SensorDeviceFuncSP.getInstance().setDeviceFunc(mAppWidgetId, data);
        Intent resultValue = new Intent();
        // Returning the widget id with RESULT_OK is the app widget host's contract for a
        // configuration activity to confirm the widget.
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
        setResult(RESULT_OK, resultValue);
        finish();
        // Runs right after finish so the new widget gets sensor values at once rather than at the
        // next scheduled query.
        WidgetStatusQueryExecuter.Instance().runNow(SensorStatusQueryTask.getInstance());
    }

    /**
     * Only the first suid's interfaces are checked; a null profile, a null suid list or an empty
     * one counts as unsupported.
     */
    private boolean supportFunction(BLProductProfileInfo profileInfo, String fuc) {
        return profileInfo != null && profileInfo.getSuids() != null && profileInfo.getSuids().size() > 0 && profileInfo.getSuids().get(0).getIntfsList().contains(fuc);
    }

    private boolean exitFunc(String pid) {
        return mPidSupportFunc.containsKey(pid) && !mPidSupportFunc.get(pid).isEmpty();
    }

    /**
     * Appends funcKey once; a repeat call with the same key leaves the list unchanged.
     */
    private void saveFuc(String pid, String funcKey) {
        List<String> funcs = mPidSupportFunc.get(pid);
        if (funcs == null) {
            funcs = new ArrayList<>();
        }
        if (!funcs.contains(funcKey)) {
            funcs.add(funcKey);
        }
        mPidSupportFunc.put(pid, funcs);
    }

    /**
     * Both the env* and the *sensor spellings map to the same label. Any other key gets null, and
     * the sort screen drops rows whose description is empty.
     */
    private String getFunDesc(String func) {
        if ("envtemp".equals(func) || "tempsensor".equals(func)) {
            return BLMultiResourceFactory.text(R.string.common_device_temperature);
        } if ("envhumid".equals(func) || "humsensor".equals(func)) {
            return BLMultiResourceFactory.text(R.string.common_device_humidity);
        } else if ("envlux".equals(func)) {
            return BLMultiResourceFactory.text(R.string.widget_light_induction);
        } else if ("pir_detected".equals(func)) {
            return BLMultiResourceFactory.text(R.string.widget_human_induction);
        }
        return null;
    }

    /**
     * Builds the sort rows: TITLE_MAIN, the first function, TITLE_SUB, then the rest. For example,
     * [envtemp, envhumid, envlux] gives TITLE_MAIN, envtemp, TITLE_SUB, envhumid, envlux. funcs
     * must not be empty because of funcs.get(0), and createWidget only passes lists of two or
     * more.
     */
    private ArrayList<SensorFucDescribe> initFuncDesc(List<String> funcs) {
        ArrayList<SensorFucDescribe> describes = new ArrayList<>();
        describes.add(new SensorFucDescribe("TITLE_MAIN"));
        describes.add(new SensorFucDescribe(funcs.get(0), getFunDesc(funcs.get(0))));
        describes.add(new SensorFucDescribe("TITLE_SUB"));
        for (int i = 1; i < funcs.size(); i++) {
            describes.add(new SensorFucDescribe(funcs.get(i), getFunDesc(funcs.get(i))));
        }
        return describes;
    }
}
