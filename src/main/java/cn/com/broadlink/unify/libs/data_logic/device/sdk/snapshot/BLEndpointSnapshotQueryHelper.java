/*
 * Polls the status of endpoints that have a registered listener and reports new status to those
 * listeners. Registering or unregistering keeps mEndpointMap and mListenerMap in step and then
 * calls initTimer. initTimer runs a 3-second interval timer while any listener exists and disposes
 * it when none remain. Each tick calls queryDeviceStatus, which sends the status-query parameter
 * to each endpoint, posts results through mHandler and records them in BLEndpointSnapshotCache,
 * the same store getCacheStatus reads.
 */
package cn.com.broadlink.unify.libs.data_logic.device.sdk.snapshot;

import android.os.Handler;

import cn.com.broadlink.sdk.BLLet;
import cn.com.broadlink.sdk.data.controller.BLStdData;
import cn.com.broadlink.sdk.param.controller.BLStdControlParam;
import cn.com.broadlink.sdk.result.controller.BLStdControlResult;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.intfs.IEndpointSnapshotModel;
import cn.com.broadlink.unify.libs.data_logic.device.sdk.BLEndpointSDKHelper;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointControlDataUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class BLEndpointSnapshotQueryHelper implements IEndpointSnapshotModel {

    public static final  String TAG           = BLEndpointSnapshotQueryHelper.class.getSimpleName();
    public static final  int    INTERVAL_TIME = 3 * 1000; //重复时间间隔
    public               Disposable                                                                                  mDisposable; //局域网定时器
    public               Handler                                                                                     mHandler;
    public               ConcurrentHashMap<String, BLEndpointInfo>                                                   mEndpointMap;
    public               ConcurrentHashMap<String, IEndpointStatusChangerListener>                                   mListenerMap; //状态监听

    public BLEndpointSnapshotQueryHelper () {
        mEndpointMap = new ConcurrentHashMap<>();
        mListenerMap = new ConcurrentHashMap<>();
        // Loads the persisted status file into the shared cache, so getCacheStatus can answer
        // before the first poll.
        BLEndpointSnapshotCache.initCacheStatus();
        // The no-argument Handler binds to the Looper of the constructing thread, so listener
        // callbacks run there and the helper must be built on a thread that has a Looper.
        mHandler = new Handler();
    }

    private void initTimer () {
        if (mListenerMap.size() > 0) {
            startQueryDeviceStatusTimer();
        }
        else {
            stopQueryDeviceStatusTimer();
        }
    }

    @Override
    public void cacheDeviceStatus () {
        BLEndpointSnapshotCache.cacheDeviceStatus();
    }

    public void clearStatusCache () {
        BLEndpointSnapshotCache.clearStatusCache();
    }

    /**
     * Returns true only when stdData is non-null and nothing is cached yet for the endpoint. Once
     * queryDeviceStatus stores a result, later polls for that endpoint do not notify again until
     * the cache entry is gone.
     */
    public boolean endpointStatusChange (BLEndpointInfo info, BLStdData stdData) {
        if (stdData == null) {
            return false;
        }
        BLStdData lastData = getCacheStatus(info.getEndpointId());
        return lastData == null;
    }

    /**
     * @param deviceId
     * @return 缓存中的设备状态
     */
    @Override
    public BLStdData getCacheStatus (String deviceId) {
        return BLEndpointSnapshotCache.getCacheStatus(deviceId);
    }

    //===================局域网定时查询===================

    private void startQueryDeviceStatusTimer () {
        // Calling this while a timer is live does nothing, so repeated registrations never stack
        // timers; the first tick fires at once because the initial delay is 0.
        if (mDisposable == null || mDisposable.isDisposed()) {
            // Observable.interval emits on RxJava's computation scheduler by default, so
            // queryDeviceStatus and its blocking device calls run off the main thread.
            mDisposable = Observable.interval(0, INTERVAL_TIME, TimeUnit.MILLISECONDS).subscribe(new Consumer<Long>() {
                @Override
                public void accept (Long aLong) throws Exception {
                    BLLogUtils.i(TAG, "设备状态-定时器 触发，周期" + INTERVAL_TIME / 1000 + "s");
                    queryDeviceStatus();
                }
            });
        }
    }

    private void stopQueryDeviceStatusTimer () {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            BLLogUtils.i(TAG, "定时器 Stop");
            mDisposable.dispose();
            // Cleared so the next startQueryDeviceStatusTimer builds a fresh subscription.
            mDisposable = null;
        }
    }

    public void queryDeviceStatus () {
        BLStdControlParam param = queryEndpointStatusParam();
        // Listeners with no matching entry in mEndpointMap are skipped, as are endpoints whose
        // state query returns 3.
        for (Map.Entry<String, IEndpointStatusChangerListener> entry : mListenerMap.entrySet()) {
            String deviceId = entry.getKey();
            BLEndpointInfo info = mEndpointMap.get(deviceId);
            if (info == null) {
                continue;
            }
            IEndpointStatusChangerListener listener = entry.getValue();
            if (BLLet.Controller.queryDeviceState(deviceId) != 3) {
                BLStdControlResult result = BLEndpointSDKHelper.dnaCtrl(info, param);
                if (result != null && result.succeed()) {
                    if (listener != null) {
                        if (endpointStatusChange(info, result.getData())) {
                            // The callback is posted to mHandler's thread before the cache is
                            // updated; both happen only for a successful, non-null result with a
                            // listener.
                            mHandler.post(new PostDeviceStateRunnable(listener, deviceId, result.getData()));
                            BLEndpointSnapshotCache.setEndpointStatus(deviceId, result.getData());
                        }
                    }
                }
            }
        }
    }

    public BLStdControlParam queryEndpointStatusParam () {
        return EndpointControlDataUtils.queryDeviceStatus();
    }

    @Override
    public void registerEndpointStatusListener (BLEndpointInfo info, IEndpointStatusChangerListener listener) {
        mEndpointMap.put(info.getEndpointId(), info);
        mListenerMap.put(info.getEndpointId(), listener);
        initTimer();
    }

    @Override
    public void unregisterEndpointStatusListener (BLEndpointInfo info) {
        mListenerMap.remove(info.getEndpointId());
        mEndpointMap.remove(info.getEndpointId());
        initTimer();
    }

    @Override
    public void unregisterAllEndpointListener () {
        mListenerMap.clear();
        // Only the listener map is cleared; since polling walks mListenerMap, no endpoint is
        // queried afterwards and the timer stops.
        initTimer();
    }

    public void setEndpointStatus (String endpointId, BLStdData stdData) {
        BLEndpointSnapshotCache.setEndpointStatus(endpointId, stdData);
    }

    /**
     * Carries one status update so it can be delivered through the Handler; the listener must be
     * non-null, which queryDeviceStatus checks before posting.
     */
    public static class PostDeviceStateRunnable implements Runnable {

        public IEndpointStatusChangerListener listener;
        public String                         did;
        public BLStdData                      status;

        public PostDeviceStateRunnable (IEndpointStatusChangerListener listener, String did, BLStdData status) {
            this.listener = listener;
            this.status = status;
            this.did = did;
        }

        @Override
        public void run () {
            BLLogUtils.i("PostDeviceStateRunnable:" + did + ":" + status);
            listener.onStatusChange(did, status);
        }
    }
}
