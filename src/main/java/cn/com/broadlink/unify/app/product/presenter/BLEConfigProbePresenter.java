/*
 * Drives Bluetooth provisioning of a device, then polls the cloud until the newly added device
 * appears. startBLEConfig builds a config parameter from the Wi-Fi credentials, server addresses
 * and account and family data. It starts a one-second timeout timer and sends the parameter over
 * BLE, retrying on failure. A success stores the returned did and hands over to
 * queryAutoAddResult, which fetches the endpoint list every three seconds and passes each response
 * to mQueryFunction. That function matches the device by did and by the createTime stamp sent in
 * the extend JSON, then sets mAddEndpoint and mAutoAddResult; tryQueryAutoAddAgain restarts only
 * this polling stage.
 */
package cn.com.broadlink.unify.app.product.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.com.broadlink.libs.ble.BLBLEConfig;
import cn.com.broadlink.libs.ble.data.BLEDeviceConfigParam;
import cn.com.broadlink.sdk.BLLet;
import cn.com.broadlink.sdk.data.controller.BLDNADevice;
import cn.com.broadlink.tool.libs.common.data_manager.BLAccountCacheHelper;
import cn.com.broadlink.tool.libs.common.data_manager.BLFamilyCacheHelper;
import cn.com.broadlink.tool.libs.common.http.data.BaseDataResult;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.unify.app.main.common.AppServiceManager;
import cn.com.broadlink.unify.app.main.fragment.HomeFamilyDataModel;
import cn.com.broadlink.unify.app.product.model.data.BLWifiInfo;
import cn.com.broadlink.unify.app.product.view.IBLEConfigProbeDeviceView;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.device.data.ServiceBaseInfo;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.sdk.BLEndpointSDKHelper;
import cn.com.broadlink.unify.libs.data_logic.device.service.data.DataEndpointList;
import cn.com.broadlink.unify.libs.data_logic.device.service.data.ParamQueryEndpointList;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointUtils;
import cn.com.broadlink.unify.libs.data_logic.product.cache.ProductDataCacheProvider;
import cn.com.broadlink.unify.libs.data_logic.product.service.IProductService;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.ParamGetProductDetail;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.ProductInfoResult;
import cn.com.broadlink.unify.libs.error_code.CommonErrorCode;

import com.alibaba.fastjson.JSONObject;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Description : 已进入蓝牙配网 App 操作设备进行配网
 *
 */
public class BLEConfigProbePresenter extends IBasePresenter<IBLEConfigProbeDeviceView> {
    public static final String         TAG                    = "BLEConfigProbePresenter";
    /**
     * Timeout of the BLE config stage in timer ticks; the timer gives up on the first tick above
     * it, tick 61, about 62 seconds after it started.
     */
    public static final int            DEFAULT_TIMEOUT_WIFI_CONNECT = 60;
    /**
     * Main-thread handler used only for the delayed onConfigSuccess; detachView clears it.
     */
    public final Handler               mHandler               = new Handler(Looper.getMainLooper());
    public final BLEndpointDataManager mEndpointDataManager;

    /**
     * Start of the polling window in ms. It is set when config begins, moved forward by the
     * seconds the BLE stage took, and reset by tryQueryAutoAddAgain; polling times out once now
     * minus this exceeds mTimeoutNum.
     */
    public long                        mBeginStamp;
    /**
     * Polling timeout in milliseconds; it stays 60000 until tryQueryAutoAddAgain replaces it.
     */
    public long                        mTimeoutNum            = 60 * 1000;
    public Disposable                  mQueryDisposable;
    public Disposable                  mConfigTimer;
    /**
     * True after tryQueryAutoAddAgain, so that a polling timeout is reported as
     * onQueryNewDevice(false) instead of onQueryNewDeviceTimeout.
     */
    public boolean                     mRetry;
    /**
     * Stamp sent to the device as createTime in the extend JSON; mQueryFunction requires the
     * endpoint's createTime to equal it, which tells this run's entry apart from others.
     */
    public long                        mAPTimestamp;
    /**
     * Last tick index of the config timer, which is roughly the seconds spent before BLE config
     * succeeded.
     */
    public long                        mConfigTimeConsume;

    /**
     * Written by mQueryFunction on the io polling thread and read on the main thread, hence
     * volatile; both fields are cleared whenever polling starts.
     */
    public volatile boolean            mAutoAddResult;
    public volatile BLEndpointInfo mAddEndpoint;
    /**
     * Count of failed BLE sends in this run; the fifth failure stops retrying, so one run makes at
     * most five sends.
     */
    public int                         mSendBLEConfigTime;
    /**
     * Device id returned by a successful BLE config; it is null until then, so no endpoint can
     * match before it arrives.
     */
    public String                      mApConfigDid;


    public BLEConfigProbePresenter(BLEndpointDataManager dataManager) {
        mEndpointDataManager = dataManager;
    }

    /**
     * Tells the view through onDeviceConnected whether Wi-Fi info is present, and starts
     * configuration only then; a null wifiInfo ends the flow here.
     */
    public void beginBLEConfig(Context context, BLWifiInfo wifiInfo) {

        if (wifiInfo != null) {
            getMvpView().onDeviceConnected(true);
            startBLEConfig(context, wifiInfo);
        } else {
            getMvpView().onDeviceConnected(false);
        }
    }

    @Override
    public void detachView() {
        super.detachView();

        // Drops the pending delayed onConfigSuccess so that it cannot reach a detached view.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Resets the per-run state before anything is sent, so that counters and a did from an earlier
     * attempt cannot carry into this one.
     */
    public void startBLEConfig(Context context, BLWifiInfo wifiInfo) {
        mBeginStamp = System.currentTimeMillis();
        mAPTimestamp = mBeginStamp;
        mApConfigDid = null;
        mSendBLEConfigTime = 0;
        mRetry = false;

        ServiceBaseInfo serverInfo = AppServiceManager.getInstance().serverInfo(context);
        BLEDeviceConfigParam deviceConfigParam = new BLEDeviceConfigParam();
        deviceConfigParam.setSsid(wifiInfo.getSsid());
        deviceConfigParam.setPassword(wifiInfo.getPassword());
        deviceConfigParam.setDeviceTcpServer(serverInfo.getDeviceTcpServer());
        deviceConfigParam.setDeviceHttpServer(serverInfo.getDeviceHttpServer());
        deviceConfigParam.setCompanyId(BLLet.getCompanyid());
        deviceConfigParam.setUserId(BLAccountCacheHelper.userInfo().getUserId());
        deviceConfigParam.setSession(BLAccountCacheHelper.userInfo().getSession());
        deviceConfigParam.setFamilyId(BLFamilyCacheHelper.curtFamilyID());
        deviceConfigParam.setLock(true);
        // createTime carries mAPTimestamp so that the cloud record of this device can be matched
        // later in mQueryFunction.
        JSONObject object = new JSONObject();
        object.put("createTime", mAPTimestamp);
        deviceConfigParam.setExtend(object.toJSONString());
        // The timer must start before the send, because the retry path only resends while
        // mConfigTimer is still live.
        startConfigTimer();
        sendBLEConfigData(deviceConfigParam);
    }

    /**
     * 发送蓝牙配网
     */
    private void sendBLEConfigData(BLEDeviceConfigParam deviceConfigParam) {
        // Sends the parameter over BLE. A null result or an empty did counts as a failure and
        // leads to a delayed resend; a did counts as success and starts polling.
        BLLogUtils.i(TAG, "startBLEConfig deviceConfigParam:" + deviceConfigParam.getSsid());
        BLBLEConfig.getInstance().configNetwork(deviceConfigParam, bleGenericResult -> {
            // Failures 1 to 4 each schedule a resend after 1.5 s. Failure 5 stops the timer and
            // reports onConnectingNetwork(false).
            if (bleGenericResult == null || TextUtils.isEmpty(bleGenericResult.getDid())) {
                mSendBLEConfigTime++;
                if (mSendBLEConfigTime < 5) {
                    BLLogUtils.i(TAG, "retry to sendBLEConfigData, count -> " + mSendBLEConfigTime);
                    new Handler().postDelayed(() -> {
                        // A resend happens only while the view is attached and the config timer
                        // has not been stopped by success, timeout or giving up.
                        if (isViewAttached() && mConfigTimer != null && !mConfigTimer.isDisposed()) {
                            sendBLEConfigData(deviceConfigParam);
                        }
                    }, 1500);
                } else {
                    if (isViewAttached()) {
                        stopConfigTimer();
                        getMvpView().onConnectingNetwork(false);
                    }
                    BLLogUtils.i(TAG, "startBLEConfig failed!");
                }
            } else {
                BLLogUtils.i("startBLEConfig result -> success!");
                // Shifts the polling window start by the seconds this stage took. For example,
                // success at tick 20 adds 20000 ms, so the poll timeout counts from about that
                // moment.
                mBeginStamp += mConfigTimeConsume * 1000;
                mApConfigDid = bleGenericResult.getDid();
                if (isViewAttached()) {
                    // Stopping the timer here keeps it from later reporting a timeout failure
                    // after this success.
                    stopConfigTimer();
                    getMvpView().onConnectingNetwork(true);
                    queryAutoAddResult();
                }
            }
        });
    }

    /**
     * 开始配网超时定时
     */
    private void startConfigTimer() {
        // Any earlier timer is disposed first, so only one timeout runs at a time.
        stopConfigTimer();
        mConfigTimeConsume = 0;
        mConfigTimer = Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // interval emits 0 after one second, so tick n arrives about n+1 seconds
                        // after start.
                        mConfigTimeConsume = aLong;
                        if (aLong > DEFAULT_TIMEOUT_WIFI_CONNECT) {
                            stopConfigTimer();
                            // On timeout the BLE link is dropped and failure is reported; the
                            // timer is disposed first, so this branch runs only once.
                            BLBLEConfig.getInstance().disConnectBLEDevice();
                            getMvpView().onConnectingNetwork(false);
                        }
                    }
                });
        addDisposable(mConfigTimer);
    }

    /**
     * 停止配网超时定时
     */
    private void stopConfigTimer() {
        if (mConfigTimer != null && !mConfigTimer.isDisposed()) {
            mConfigTimer.dispose();
        }
    }

    /**
     * Restarts only the polling stage with a new timeout in seconds. For example, 30 sets
     * mTimeoutNum to 30000, counted from now; mRetry changes how a timeout is reported.
     */
    public void tryQueryAutoAddAgain(int timeoutSeconds) {
        mRetry = true;
        mTimeoutNum = timeoutSeconds * 1000;
        mBeginStamp = System.currentTimeMillis();
        queryAutoAddResult();
    }

    /**
     * 轮询查询新增的设备
     */
    private void queryAutoAddResult() {
        // Clearing the flag and the endpoint first keeps a result from an earlier poll from being
        // returned.
        mAutoAddResult = false;
        mAddEndpoint = null;
        // Only one poll runs at a time; any previous poll is disposed.
        if (mQueryDisposable != null && !mQueryDisposable.isDisposed()) {
            mQueryDisposable.dispose();
        }
        // Polls first after 1 s and then every 3 s; each tick fetches the endpoint list of the
        // current family.
        Observable<Boolean> endpointListObservable = Observable
                .interval(1, 3, TimeUnit.SECONDS)
                .flatMap(
                        aLong -> {
                            BLLogUtils.d(TAG, "queryAutoAddResult -> 轮训次数 = " + String.valueOf(aLong));
                            return mEndpointDataManager.getServerAPI()
                                    .endpointList(HomeFamilyDataModel.getInstance().getFamilyInfo().getFamilyId(),
                                            new ParamQueryEndpointList(),
                                            false)
                                    .onErrorReturn(throwable -> {
                                        BaseDataResult result = new BaseDataResult();
                                        result.setStatus(-3004);
                                        return result;
                                    })
                                    .map(mQueryFunction);
                        }
                );
        // The requests and mQueryFunction run on io, and the decision below runs on the main
        // thread.
        mQueryDisposable = endpointListObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        autoAddResult -> {
                            // Timeout is checked before the match, so a match that arrives after
                            // the window is still reported as a timeout.
                            if (System.currentTimeMillis() - mBeginStamp > mTimeoutNum) { // 超时退出订阅
                                BLLogUtils.d(TAG, "queryAutoAddResult -> timeout!");
                                mQueryDisposable.dispose();
                                if (mRetry) {
                                    getMvpView().onQueryNewDevice(false);
                                } else {
                                    getMvpView().onQueryNewDeviceTimeout();
                                }
                            } else if (autoAddResult) {
                                BLLogUtils.d(TAG, "设备配网结束 -> 进入编辑设备信息页面");
                                mQueryDisposable.dispose();
                                getMvpView().onQueryNewDevice(true);
                                // onQueryNewDevice(true) is shown first; one second later the
                                // matched endpoint is converted to a device and passed to
                                // onConfigSuccess.
                                mHandler.postDelayed(() -> {
                                    BLDNADevice device = EndpointUtils.endpointInfo2Device(mAddEndpoint);
                                    getMvpView().onConfigSuccess(device);
                                }, 1000);
                            }
                        }
                );

        addDisposable(mQueryDisposable);
    }

    /**
     * Maps one endpoint-list response to whether this run's device is ready. It registers the
     * matching endpoint with the SDK helper, then fetches its product detail synchronously on the
     * polling thread. Only a successful fetch caches the product info and sets mAddEndpoint and
     * mAutoAddResult, so a match whose fetch fails returns false and is tried again on the next
     * tick.
     */
    public final Function<BaseDataResult<DataEndpointList>, Boolean> mQueryFunction = new Function<BaseDataResult<DataEndpointList>, Boolean>() {
        @Override
        public Boolean apply(@NonNull BaseDataResult<DataEndpointList> endpointListBaseDataResult) throws
                Exception {
            DataEndpointList endpoint = endpointListBaseDataResult.dataInfo(DataEndpointList.class);
            if (endpointListBaseDataResult.isSuccess()) {
                if (endpoint != null && endpoint.getEndpoints() != null) {
                    List<BLEndpointInfo> endpoints = endpoint.getEndpoints();
                    for (int i = 0; i < endpoints.size(); i++) {
                        final BLEndpointInfo endpointInfo = endpoint.getEndpoints().get(i);
                        final String did = endpointInfo.getEndpointId();
                        String name = endpointInfo.getFriendlyName();
                        // Both the did and the creation stamp must match; the stamp separates this
                        // run's entry from an older one with the same id.
                        if (did.equals(mApConfigDid) && endpointInfo.getExtendInfo().getCreateTime() == mAPTimestamp) {
                            BLLogUtils.d(TAG, "queryAutoAddResult -> 查询新增AP配网设备成功, 设备名称:" + name);
                            BLEndpointSDKHelper.addDevToNetWorkInit(endpointInfo);
                            ParamGetProductDetail paramGetProductDetail = new ParamGetProductDetail();
                            paramGetProductDetail.setPid(endpointInfo.getProductId());
                            IProductService
                                    .Creater
                                    .newService(false)
                                    .productDetail(paramGetProductDetail)
                                    .onErrorReturn(throwable -> {
                                        ProductInfoResult result = new ProductInfoResult();
                                        result.setStatus(CommonErrorCode.NETWORK_ERROR);
                                        return result;
                                    })
                                    .blockingSubscribe(new Consumer<ProductInfoResult>() {
                                        @Override
                                        public void accept(ProductInfoResult productInfoResult) throws Exception {
                                            if (productInfoResult != null && productInfoResult.isSuccess()) {
                                                BLLogUtils.d(TAG, "queryAutoAddResult -> 查询产品信息 success！");
                                                ProductDataCacheProvider.getInstance().cacheProductInfo(productInfoResult.getProductinfo());
                                                mAddEndpoint = endpointInfo;
                                                mAutoAddResult = true;
                                            } else {
                                                BLLogUtils.e(TAG, "queryAutoAddResult -> 查询产品信息 fail！");
                                            }
                                        }
                                    });
                            // Stops at the first matching endpoint, whether or not its product
                            // fetch succeeded.
                            break;
                        }
                    }
                }
            }
            return mAutoAddResult;
        }
    };
}
