/*
 * Handles a tap on a single-device widget by toggling the device's power. onReceive checks login
 * and reloads the endpoint named in the intent from the database. It ignores the tap while an
 * earlier toggle for the same widget is still pending, then flips the cached power value and sends
 * the control command on an IO thread. Results are handled on the main thread. sDisposableMap,
 * keyed by widget id, is the pending-task guard: onSubscribe adds the entry and onNext removes it.
 * Each callback updates the buffered state and redraws the widget through
 * WidgetSingleDeviceRemoteViews.
 */
package cn.com.broadlink.unify.app.widget.component.single_device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;

import cn.com.broadlink.sdk.param.controller.BLStdControlParam;
import cn.com.broadlink.sdk.result.controller.BLStdControlResult;
import cn.com.broadlink.tool.libs.common.data_manager.BLAccountCacheHelper;
import cn.com.broadlink.tool.libs.common.db.AppDBHelper;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.tool.libs.common.tools.BLToastUtils;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.widget.common.WidgetConstants;
import cn.com.broadlink.unify.app.widget.common.WidgetDeviceInit;
import cn.com.broadlink.unify.common.BLHttpErrCodeMsgUtils;
import cn.com.broadlink.unify.libs.data_logic.device.db.DBEndpointHelper;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.sdk.BLEndpointSDKHelper;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointControlDataUtils;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class WidgetSingleDeviceBroadcaster extends BroadcastReceiver {

    /**
     * 电源开关
     */
    public static final String FUC_PWR = "pwr";

    public static final String TAG = WidgetSingleDeviceBroadcaster.class.getSimpleName();

    /**
     * Set on each onReceive and read later by the asynchronous callbacks, which run after
     * onReceive has returned.
     */
    public BLEndpointInfo mEndpointInfo;

    /**
     * Static, so the guard is shared across receiver instances within the process; a non-disposed
     * entry means a toggle for that widget id has not finished.
     */
    public static SparseArray<Disposable> sDisposableMap = new SparseArray<>();

    @Override
    public void onReceive(final Context context, Intent intent) {

        if(intent != null) {

            // Without a logged-in account, the tap only shows a toast and nothing is sent.
            if (!BLAccountCacheHelper.userInfo().isLogin()) {
                BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_widget_account_login_toast));
                return;
            }

            // Falls back to 0 when the extra is missing.
            final int appWidgetId = intent.getIntExtra("INTENT_WIDGET_ID", 0);
            //设备
            mEndpointInfo = intent.getParcelableExtra("INTENT_DEVICE");

            // The endpoint in the intent is used only for its id; the database copy is the one
            // controlled. If the database has no match, the result is null and the tap is rejected
            // below.
            if (mEndpointInfo != null) {
                DBEndpointHelper endpointHelper = new DBEndpointHelper(AppDBHelper.class);
                mEndpointInfo = endpointHelper.endpointInfo(mEndpointInfo.getEndpointId());
            }

            if (mEndpointInfo == null) {
                BLToastUtils.show(BLMultiResourceFactory.text(R.string.attr_invalid_device));
                return;
            }

            final Disposable disposable = sDisposableMap.get(appWidgetId);

            // A registered, still-active subscription means the previous toggle has not yet
            // delivered a result, so this tap is dropped.
            if(disposable != null && !disposable.isDisposed()){
                BLLogUtils.i(TAG, "Widget点击任务执行中，不重复触发, appWidgetId - " + appWidgetId);
                return;
            }

            Observable
                    .create(new ObservableOnSubscribe<BLStdControlResult>() {
                        @Override
                        public void subscribe(ObservableEmitter<BLStdControlResult> emitter) throws Exception {

                            //获取widget的缓存状态中的电源开关状态
                            StatusWidgetSingleDevice widgetSingleDevice = WidgetSingleDeviceStatusBuffer.getInstance()
                                    .widgetStatus(appWidgetId);

                            // Toggle rule: a cached pwr of 1 (or any non-zero value) sends
                            // SWITCH_OFF, while 0 or null sends SWITCH_ON.
                            int value = StatusWidgetSingleDevice.SWITCH_OFF;

                            /*如果当前开关状态是开，则控制结果为关，否则（包括状态不存在）为开*/
                            if(widgetSingleDevice.getPwr() != null && widgetSingleDevice.getPwr() != StatusWidgetSingleDevice.SWITCH_OFF) {
                                value = StatusWidgetSingleDevice.SWITCH_OFF;
                            } else {
                                value = StatusWidgetSingleDevice.SWITCH_ON;
                            }

                            //直把设备加入SDK缓存表
                            WidgetDeviceInit.addToSDK(mEndpointInfo);
                            BLStdControlParam bLStdControlParam = EndpointControlDataUtils.setDevStatus(FUC_PWR, value);
                            // The emitter only ever sends this one value and never signals
                            // completion, so the stream does not end by itself.
                            emitter.onNext(BLEndpointSDKHelper.dnaCtrl(mEndpointInfo, bLStdControlParam));
                        }
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BLStdControlResult>() {
                        @Override
                        public void onComplete() {
                            BLLogUtils.i(TAG, "onComplete");
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Any exception raised while building or sending the command lands
                            // here. It shows the invalid-device toast, with a login toast first if
                            // the session has ended, and marks the widget FAIL.
                            BLLogUtils.e(TAG, e.getMessage(), e);
                            if (!BLAccountCacheHelper.userInfo().isLogin()) {
                                BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_widget_account_login_toast));
                            }

                            BLToastUtils.show(BLMultiResourceFactory.text(R.string.attr_invalid_device));

                            StatusWidgetSingleDevice odlDevice = WidgetSingleDeviceStatusBuffer.getInstance()
                                    .widgetStatus(appWidgetId);
                            odlDevice.setControlState(WidgetConstants.ControlState.FAIL);

                            WidgetSingleDeviceRemoteViews.getInstance().updateWidgetStatus(context, appWidgetId, mEndpointInfo, odlDevice);
                        }

                        @Override
                        public void onSubscribe(Disposable d) {

                            BLLogUtils.i(TAG, "onSubscribe 发起订阅, appWidgetId - "+ appWidgetId);


                            // onSubscribe runs on the subscribing thread before the IO work is
                            // scheduled, so the guard entry exists before onReceive returns and a
                            // quick second tap sees it.
                            sDisposableMap.put(appWidgetId, d);

                            //widget的缓存状态
                            StatusWidgetSingleDevice widgetSingleDevice = WidgetSingleDeviceStatusBuffer.getInstance()
                                    .widgetStatus(appWidgetId);
                            // The widget shows CONTROLLING straight away, before the device
                            // answers.
                            widgetSingleDevice.setControlState(WidgetConstants.ControlState.CONTROLLING);

                            WidgetSingleDeviceRemoteViews.getInstance().updateWidgetStatus(context, appWidgetId, mEndpointInfo, widgetSingleDevice);
                        }

                        @Override
                        public void onNext(BLStdControlResult bodyObj) {
                            BLLogUtils.i(TAG, "onNext , appWidgetId - " + appWidgetId);

                            // Removing the entry here is what lets the next tap through, since the
                            // stream never completes.
                            sDisposableMap.remove(appWidgetId);

                            //设备信息无效
                            if(mEndpointInfo == null){
                                // Resets the control state to NONE so the widget stops showing
                                // CONTROLLING.
                                BLToastUtils.show(BLMultiResourceFactory.text(R.string.attr_invalid_device));

                                //widget的缓存状态
                                StatusWidgetSingleDevice odlDevice = WidgetSingleDeviceStatusBuffer.getInstance()
                                        .widgetStatus(appWidgetId);
                                odlDevice.setControlState(WidgetConstants.ControlState.NONE);

                                WidgetSingleDeviceRemoteViews.getInstance().updateWidgetStatus(context, appWidgetId, mEndpointInfo, odlDevice);
                                return;
                            }

                            StatusWidgetSingleDevice odlDevice = WidgetSingleDeviceStatusBuffer.getInstance()
                                    .widgetStatus(appWidgetId);

                            // On success the widget is marked SUCCESS. The cached pwr is updated
                            // only if the reply carries a pwr value; otherwise it keeps the value
                            // from before the tap.
                            if(bodyObj != null && bodyObj.succeed()) {
                                odlDevice.setControlState(WidgetConstants.ControlState.SUCCESS);
                                Integer pwr = ((Integer)EndpointControlDataUtils.checkOutItfValue(bodyObj.getData(), FUC_PWR));

                                if(pwr != null) {
                                    odlDevice.setPwr(pwr);
                                }
                            }else{
                                // A null result is treated as a failure too, and the error helper
                                // receives it as it is.
                                BLHttpErrCodeMsgUtils.errorMsgShow(bodyObj);
                                odlDevice.setControlState(WidgetConstants.ControlState.FAIL);
                            }
                            //widget的缓存状态
                            WidgetSingleDeviceStatusBuffer.getInstance().saveWidgetStatus(appWidgetId, odlDevice);
                            // The state is saved to the buffer first, so later refreshes start
                            // from the same values this redraw shows.
                            WidgetSingleDeviceRemoteViews.getInstance().updateWidgetStatus(context, appWidgetId, mEndpointInfo, odlDevice);
                        }
            });
        }
    }
}
