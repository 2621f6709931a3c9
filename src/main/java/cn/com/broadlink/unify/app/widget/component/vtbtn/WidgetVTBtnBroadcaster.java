/*
 * Handles taps on a virtual-button widget. For each tap it looks up the endpoint bound to the
 * widget and sends a "button" = 1 command on an IO thread. On the main thread it shows
 * controlling, then success or failure, then returns to idle after 500 ms. sDisposableMap, keyed
 * by widget id, holds the running subscription, and a tap is ignored while that widget has a live
 * entry. Login state and device presence are checked when the result arrives on the main thread.
 */
package cn.com.broadlink.unify.app.widget.component.vtbtn;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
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
import cn.com.broadlink.unify.app.widget.db.BLWidgetVTBtnDBHelper;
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

public class WidgetVTBtnBroadcaster extends BroadcastReceiver {

    public static final String                              TAG           = WidgetVTBtnBroadcaster.class.getSimpleName();
    /**
     * Static, so every receiver instance in the process shares it and it persists between
     * broadcasts.
     */
    public static        SparseArray <Disposable>           sDisposableMap        = new SparseArray <>();
    /**
     * Written in subscribe on the IO thread and read in onNext and onError on the main thread.
     */
    public               BLEndpointInfo                     mEndpointInfo;
    public               Handler                            mHandler      = new Handler(Looper.getMainLooper());
    
    @Override
    public void onReceive(final Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        // A missing extra gives 0, which is then used as the key like any other id.
        final int appWidgetId = intent.getIntExtra("INTENT_WIDGET_ID", 0);
        
        Disposable disposable = sDisposableMap.get(appWidgetId);
        // The emitter never signals completion, so a stored Disposable stays undisposed. Taps are
        // re-enabled only when the entry is removed from the map after each outcome.
        if (disposable != null && !disposable.isDisposed()) {
            BLLogUtils.i(TAG, "Widget点击任务执行中，不重复触发, appWidgetId - " + appWidgetId);
            return;
        }
        
        Observable.create(new ObservableOnSubscribe <BLStdControlResult>() {
            @Override
            public void subscribe(ObservableEmitter <BLStdControlResult> emitter) throws Exception {
                BLLogUtils.i(TAG, "subscribe异步执行 , appWidgetId - " + appWidgetId);
                // The widget id is mapped to an endpoint id from the widget table, and the full
                // endpoint record is then read from the device table.
                String endpointId = BLWidgetVTBtnDBHelper.getInstance().getWidgetDevice(appWidgetId);
                mEndpointInfo = new DBEndpointHelper(AppDBHelper.class).endpointInfo(endpointId);
                BLStdControlResult result = new BLStdControlResult();
                if (mEndpointInfo != null) {
                    WidgetDeviceInit.addToSDK(mEndpointInfo);
                    // The result stays an empty placeholder when no device is bound, and onNext handles that case.
                    BLStdControlParam controlParam = EndpointControlDataUtils.setDevStatus("button", 1);
                    result = BLEndpointSDKHelper.dnaCtrl(mEndpointInfo.getEndpointId(), null, controlParam);
                }
                // Only onNext is emitted. An exception thrown above reaches onError instead, and
                // onComplete is never called for this flow.
                emitter.onNext(result);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer <BLStdControlResult>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                BLLogUtils.i(TAG, "onSubscribe 发起订阅, appWidgetId - " + appWidgetId);
                // Stored before the IO work begins, so a second tap that arrives while the command
                // is running is rejected.
                sDisposableMap.put(appWidgetId, disposable);
                WidgetVTBtnRemoteViews.getInstance().updateWidgetState(context, appWidgetId, WidgetConstants.ControlState.CONTROLLING);
            }
            
            @Override
            public void onNext(BLStdControlResult blBaseResult) {
                BLLogUtils.i(TAG, "onNext , appWidgetId - " + appWidgetId);
                // Login is checked first. When logged out, the widget goes back to idle at once
                // whatever the result was, with no 500 ms delay.
                if (!BLAccountCacheHelper.userInfo().isLogin()) {
                    sDisposableMap.remove(appWidgetId);
                    BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_widget_account_login_toast));
                    WidgetVTBtnRemoteViews.getInstance().updateWidgetState(context, appWidgetId, WidgetConstants.ControlState.NONE);
                } else {
                    // With no bound device the toast reports an invalid device and the widget
                    // resets at once.
                    if (mEndpointInfo == null) {
                        sDisposableMap.remove(appWidgetId);
                        BLToastUtils.show(BLMultiResourceFactory.text(R.string.attr_invalid_device));
                        WidgetVTBtnRemoteViews.getInstance().updateWidgetState(context, appWidgetId, WidgetConstants.ControlState.NONE);
                    } else {
                        // A null result or one that did not succeed is shown as FAIL.
                        if (blBaseResult != null && blBaseResult.succeed()) {
                            WidgetVTBtnRemoteViews.getInstance().updateWidgetState(context, appWidgetId, WidgetConstants.ControlState.SUCCESS);
                        } else {
                            WidgetVTBtnRemoteViews.getInstance().updateWidgetState(context, appWidgetId, WidgetConstants.ControlState.FAIL);
                        }
                        // The outcome stays visible for 500 ms. Taps during that time are still
                        // ignored, because the map entry is removed only in this runnable.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                sDisposableMap.remove(appWidgetId);
                                WidgetVTBtnRemoteViews.getInstance().updateWidgetState(context, appWidgetId, WidgetConstants.ControlState.NONE);
                            }
                        }, 500L);
                    }
                }
            }
            
            @Override
            public void onError(Throwable throwable) {
                BLLogUtils.i(TAG, "onError");
                if (!BLAccountCacheHelper.userInfo().isLogin()) {
                    BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_widget_account_login_toast));
                }
                WidgetVTBtnRemoteViews.getInstance().updateWidgetState(context, appWidgetId, WidgetConstants.ControlState.FAIL);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sDisposableMap.remove(appWidgetId);
                        WidgetVTBtnRemoteViews.getInstance().updateWidgetState(context, appWidgetId, WidgetConstants.ControlState.NONE);
                    }
                }, 500L);
            }
            
            @Override
            public void onComplete() {
                BLLogUtils.i(TAG, "onComplete");
            }
        });
    }

}
