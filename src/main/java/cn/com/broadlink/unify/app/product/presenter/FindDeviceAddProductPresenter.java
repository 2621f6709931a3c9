/*
 * Drives the onboarding flows that add a device to the current family: smart config, BLE config,
 * AP config, FastCon through a parent device, and FastCon sub-device binding to a gateway. Each
 * flow reports progress to the attached view through updateStep(1..3) and ends with one outcome
 * callback, such as addSuccess, addFail, deviceConfigList or editAPDeviceInfo. Work runs on RxJava
 * io threads and results come back on the main thread, where most callbacks first check
 * isViewAttached. The BLE and AP flows share mAPTimestamp, mApConfigDid and mTotalConfigTime.
 * queryAutoAddResult polls the cloud endpoint list and uses these to spot the new device and to
 * time out. attachView(activity, view) must run before the AP flows, because it creates
 * mBLWiFiUtils.
 */
package cn.com.broadlink.unify.app.product.presenter;

import android.content.Context;
import android.content.res.Resources;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.text.TextUtils;

import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.libs.ble.BLBLEConfig;
import cn.com.broadlink.libs.ble.data.BLEDeviceConfigParam;
import cn.com.broadlink.libs.ble.data.BLEDeviceConfigResult;
import cn.com.broadlink.sdk.BLLet;
import cn.com.broadlink.sdk.data.controller.BLDNADevice;
import cn.com.broadlink.sdk.result.controller.BLAPConfigResult;
import cn.com.broadlink.sdk.result.controller.BLPairResult;
import cn.com.broadlink.tool.libs.common.data_manager.BLAccountCacheHelper;
import cn.com.broadlink.tool.libs.common.data_manager.BLFamilyCacheHelper;
import cn.com.broadlink.tool.libs.common.http.data.BaseDataResult;
import cn.com.broadlink.tool.libs.common.http.data.BaseResult;
import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.tool.libs.common.tools.BLEncryptUtils;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.tool.libs.common.tools.BLNetworkUtils;
import cn.com.broadlink.tool.libs.common.tools.BLPhoneUtils;
import cn.com.broadlink.tool.libs.common.tools.BLWiFiUtils;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.main.common.AppServiceManager;
import cn.com.broadlink.unify.app.main.fragment.HomeFamilyDataModel;
import cn.com.broadlink.unify.app.product.model.WifiInfoModel;
import cn.com.broadlink.unify.app.product.model.data.BLWifiInfo;
import cn.com.broadlink.unify.app.product.utils.DeviceDiscoveryService;
import cn.com.broadlink.unify.app.product.utils.IDiscoverDevice;
import cn.com.broadlink.unify.app.product.view.IFindDeviceAddView;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.common.AppFunctionConfigs;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.device.data.ServiceBaseInfo;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.intfs.callback.IDeviceProbeListener;
import cn.com.broadlink.unify.libs.data_logic.device.sdk.ApConfigHelper;
import cn.com.broadlink.unify.libs.data_logic.device.sdk.BLAPConfigInfo;
import cn.com.broadlink.unify.libs.data_logic.device.sdk.BLAPDeviceInfo;
import cn.com.broadlink.unify.libs.data_logic.device.sdk.BLEndpointSDKHelper;
import cn.com.broadlink.unify.libs.data_logic.device.sdk.BLGetwayEndpointHelper;
import cn.com.broadlink.unify.libs.data_logic.device.service.data.DataEndpointList;
import cn.com.broadlink.unify.libs.data_logic.device.service.data.ParamQueryEndpointList;
import cn.com.broadlink.unify.libs.data_logic.device.utils.BLProductProfileParser;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointProfileTools;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointProtocolTools;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointUtils;
import cn.com.broadlink.unify.libs.data_logic.product.cache.ProductDataCacheProvider;
import cn.com.broadlink.unify.libs.data_logic.product.db.data.BLProductInfo;
import cn.com.broadlink.unify.libs.data_logic.product.service.IProductService;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.GetProductListResult;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.ParamGetProductDetail;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.ParamGetProductList;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.ProductInfoResult;
import cn.com.broadlink.unify.libs.error_code.CommonErrorCode;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import androidx.appcompat.app.AppCompatActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class FindDeviceAddProductPresenter extends IBasePresenter<IFindDeviceAddView> {

    /**
     * Number of passes in the startApConfig loop. A pass sends config only while the phone is
     * joined to a device AP, so passes made on other networks are used up without sending
     * anything.
     */
    public static final int RETRY_AP_CONFIG_COUNT = 5;

    /**
     * Created in attachView from the activity. monitorConfigResult and onActivityResult
     * dereference it, so they need attachView to have run first.
     */
    public BLWiFiUtils mBLWiFiUtils;
    /**
     * Request code handed to the view's tip2reconnectWifi when the phone is not on the target
     * SSID.
     */
    public static final int         AP_CONNECT_WIFI_REQUEST_CODE = 256;

    public final BLEndpointDataManager mEndpointDataManager;

    /**
     * Chooses the AP path. When true, the device gets encrypted account and family data, and the
     * result is found by polling the cloud. When false, the device gets plain SSID, password and
     * encryption type, and is found by a LAN scan. Volatile because the io thread in startApConfig
     * reads it.
     */
    public volatile boolean mHasPubKey;

    /**
     * Subscription of the background AP config task; it is also handed to addDisposable.
     */
    public Disposable mConfigAPDisposable;

    /**
     * Reset to zero at the start of every startApConfig.
     */
    public AtomicInteger mRetryPubKeyCount = new AtomicInteger();

    /**
     * Passed as the key argument on the pub-key AP config path; startApConfig sets it back to null
     * at the start of each run.
     */
    public String mPubKey;

    /**
     * Wall-clock millis when a BLE or AP run started. It is sent to the device as createTime in
     * the extend JSON, matched against the endpoint's createTime in mQueryFunction, and used as
     * the base for the timeout in queryAutoAddResult.
     */
    public long mAPTimestamp;

    /**
     * Sends AP config to the device and runs the LAN scan that looks for configured devices.
     */
    public final ApConfigHelper mApConfigHelper = new ApConfigHelper();

    /**
     * Device id returned by a successful BLE or AP config send. mQueryFunction matches endpoint
     * ids against it, and startScanApDevice passes it to the scan; null means no device id is
     * known yet.
     */
    public String mApConfigDid;

    /**
     * Current cloud polling subscription. It is disposed on timeout, on success, or before a new
     * poll replaces it.
     */
    public Disposable mQueryDisposable;

    /**
     * Stops onProbed from handling more than one probe result. It is set by the first non-empty
     * probe, by onFinish and by cancelSmartConfig.
     */
    public boolean       mIsSmartConfigFinsih;
    /**
     * Start time of smart config in millis; onProbed subtracts it to compute the seconds left.
     */
    public long          mStartSmartTime;
    /**
     * Config time limit in seconds, shared by the smart, BLE and AP flows; queryAutoAddResult
     * multiplies it by 1000 to compare against millis.
     */
    public int           mTotalConfigTime;
    /**
     * Makes the AP scan listener act only on its first onConfigResult; stopScanApDevice sets it
     * back to false.
     */
    public boolean       mIsApScanFinish;

    public static String TAG = "FindDeviceAddProductPresenter";

    /**
     * The endpoint found by mQueryFunction on an io thread and then read on the main thread by
     * queryAutoAddResult; volatile so the main thread sees the write.
     */
    public volatile BLEndpointInfo mAddEndpoint;

    public static final int RETRY_GET_PUB_KEY_COUNT = 6;

    /**
     * True while a queryFastconConfigStatus request is in flight, so the one-second timer never
     * starts a second overlapping query.
     */
    public boolean isQueryingFastconResult;

    /**
     * Latest answer from the FastCon status query; the queryFastconResult timer polls it each
     * tick.
     */
    public boolean mFastconResult;

    /**
     * Set to true by mQueryFunction once the new endpoint and its product details are found. It
     * stays true for the rest of that poll and is reset only when queryAutoAddResult starts again.
     */
    public volatile boolean mAutoAddResult;

    /**
     * Successful gateway bind result written by addFastconSubDev; the startSubDevFastcon timer
     * reads it.
     */
    public BLBaseResult  mFastConSubDevAddResult;
    /**
     * True while an addFastconSubDev task runs, so the timer starts at most one at a time.
     */
    public boolean       isFastConSubDevAdding;
    /**
     * Set when no gateway accepted the sub-device; the timer checks it before timeout or success.
     */
    public boolean       toError;

    /**
     * Only stopAPCheckTimer reads or clears this subscription.
     */
    public Disposable mDeviceAPConnectTimer;

    //wifi 加密方式 --begin
    /***
     * 没有加密
     */
    public static final int NONE = 0;

    /***
     * Wired Equivalent
     */
    public static final int WEP = 1;
    /***
     * preshared key
     */
    public static final int WPA = 2;
    /**
     * WPA2 and the mixed WPA/WPA2 code are, like the constants above, returned by
     * getTypeByCapabilities and passed to apConfig as the encryption type.
     */
    public static final int WPA2 = 3;
    public static final int WPA_WPA2 = 4;
    //wifi 加密方式 --end

    public int mSendBLEConfigTime = 0;

    /**
     * Turns each cloud endpoint-list response into the answer to "has the new device been
     * registered?". It looks for an endpoint whose id equals mApConfigDid and whose createTime
     * equals mAPTimestamp. On a match it fetches product details synchronously, caches them and
     * sets mAddEndpoint and mAutoAddResult. It returns the shared flag, so a failed detail lookup
     * yields false and the next poll tries again.
     */
    public Function<BaseDataResult<DataEndpointList>, Boolean> mQueryFunction = new Function<BaseDataResult<DataEndpointList>, Boolean>() {
        @Override
        public Boolean apply(BaseDataResult<DataEndpointList> dataEndpointListBaseDataResult) throws Exception {
            DataEndpointList dataInfo = dataEndpointListBaseDataResult.dataInfo(DataEndpointList.class);

            // A failed response, including the -3004 placeholder that queryAutoAddResult puts in
            // for network errors, skips the scan and returns the current flag.
            if (dataEndpointListBaseDataResult.isSuccess() && dataInfo != null && dataInfo.getEndpoints() != null) {

                List<BLEndpointInfo> endpoints = dataInfo.getEndpoints();
                check:
                for (int i = 0; i < endpoints.size(); i++) {
                    BLEndpointInfo endpoint = dataInfo.getEndpoints().get(i);
                    String endId = endpoint.getEndpointId();
                    final String endpointName = endpoint.getFriendlyName();
                    // While mApConfigDid is null, equals returns false for every endpoint id, so
                    // nothing can match before a config run has produced a did.
                    if (endId.equals(mApConfigDid)) {
                        // mAPTimestamp was sent to the device as createTime, so an equal value
                        // ties this endpoint to the current run and not to an older registration
                        // under the same id.
                        if (endpoint.getExtendInfo().getCreateTime() == mAPTimestamp) {
                            BLLogUtils.d(TAG, "queryAutoAddResult -> 查询新增AP配网设备成功, 设备名称:" + endpointName);

                            // Called before the product lookup, so it runs even when that lookup
                            // later fails.
                            BLEndpointSDKHelper.addDevToNetWorkInit(endpoint);

                            ParamGetProductDetail requestParam = new ParamGetProductDetail();
                            requestParam.setPid(endpoint.getProductId());
                            // Network errors become a NETWORK_ERROR status result. This keeps
                            // blockingSubscribe from throwing and ending the poll; mAutoAddResult
                            // simply stays false for this tick.
                            IProductService.Creater.newService(false).productDetail(requestParam).onErrorReturn(new Function<Throwable, ProductInfoResult>() {
                                @Override
                                public ProductInfoResult apply(@NonNull Throwable throwable) throws Exception {
                                    ProductInfoResult result = new ProductInfoResult();
                                    result.setStatus(CommonErrorCode.NETWORK_ERROR);
                                    return result;
                                }
                            }).blockingSubscribe(new Consumer<ProductInfoResult>() {
                                @Override
                                public void accept(ProductInfoResult productInfoResult) throws Exception {
                                    if (null != productInfoResult && productInfoResult.isSuccess()) {
                                        BLLogUtils.d(TAG, "queryAutoAddResult -> 查询产品信息 success！");
                                        ProductDataCacheProvider.getInstance().cacheProductInfo(productInfoResult.getProductinfo());
                                        mAddEndpoint = endpoint;
                                        mAutoAddResult = true;
                                    } else {
                                        BLLogUtils.e(TAG, "queryAutoAddResult -> 查询产品信息 fail！");
                                    }
                                }
                            });
                            // Leaves the loop after the first matching endpoint, whether or not
                            // its product lookup succeeded.
                            break check;
                        }
                    }
                }
            }
            return mAutoAddResult;
        }
    };

    public FindDeviceAddProductPresenter(BLEndpointDataManager mEndpointDataManager) {
        this.mEndpointDataManager = mEndpointDataManager;
    }

    /**
     * Besides binding the view, this keeps the activity for Wi-Fi reconnects and switches device
     * discovery to periodic AUTO mode for as long as this screen is attached.
     */
    public void attachView(AppCompatActivity supportActivity, IFindDeviceAddView mvpView) {
        super.attachView(mvpView);
        mBLWiFiUtils = new BLWiFiUtils(supportActivity);
        DeviceDiscoveryService.getInstance().setDiscoveryPeriod(DeviceDiscoveryService.DiscoveryPeriod.PERIOD, IDiscoverDevice.DiscoveryType.AUTO);
    }

    //智能配网

    public void startSmartConfig(BLWifiInfo info, int configTime) {
        // Cleared before the listener is registered, so probe results from this run are accepted.
        mIsSmartConfigFinsih = false;
        // Starts the broadcast with the SSID, password and the time limit in seconds.
        SmartConfigDeviceContainer.instance().startConfig(info.getSsid(), info.getPassword(), configTime, true);
        // Start time and limit are kept so onProbed can tell the view how many seconds of the
        // window remain.
        mStartSmartTime = System.currentTimeMillis();
        mTotalConfigTime = configTime;
        SmartConfigDeviceContainer.instance().registerProbeDeviceListener(new SmartConfigDeviceContainer.ProbeDeviceListener() {

            @Override
            public void onProbed() {
                // Ignores probes once the run has finished or the view is gone.
                if (!mIsSmartConfigFinsih && isViewAttached()) {
                    final ArrayList<BLDNADevice> list = SmartConfigDeviceContainer.instance().getDeviceList();
                    // On the first non-empty list it unregisters, shows step 2 and makes sure the
                    // product list is cached, then shows step 3 with the devices and the seconds
                    // left. For example, configTime 60 and 22.7 s elapsed give passTime 22 and
                    // leftTime 38.
                    if (list.size() > 0) {
                        SmartConfigDeviceContainer.instance().unregisterProbeDeviceListener();
                        getMvpView().updateStep(2);
                        downloadProductList(new GetProductListCallback() {
                            @Override
                            public void success() {
                                if (isViewAttached()) {
                                    getMvpView().updateStep(3);
                                    int passTime = (int) ((System.currentTimeMillis() - mStartSmartTime) / 1000);
                                    int leftTime = mTotalConfigTime - passTime;
                                    getMvpView().deviceConfigList(list, leftTime);
                                }
                            }

                            @Override
                            public void fail() {
                                if (isViewAttached()) {
                                    getMvpView().addFail();
                                }
                            }
                        });
                        // Set right after the asynchronous download starts, so later probes are
                        // dropped before the download finishes.
                        mIsSmartConfigFinsih = true;
                    }
                }
            }

            @Override
            public void onFinish() {
                // Called when the broadcast window ends. It reports failure only if no device was
                // probed, because a probed device has already been handed on by onProbed.
                mIsSmartConfigFinsih = true;
                SmartConfigDeviceContainer.instance().unregisterProbeDeviceListener();
                if (isViewAttached() && SmartConfigDeviceContainer.instance().getDeviceList().isEmpty()) {
                    getMvpView().addFail();
                }
            }
        });
        // Step 1 is shown once the broadcast and listener are in place.
        getMvpView().updateStep(1);
    }

    /**
     * Makes sure the product cache holds at least one product, then calls back on the main thread.
     * A non-empty cache succeeds with no network call. Otherwise the list is fetched for the
     * chosen country and cached. An empty list, a failed status or an error leads to fail(). If
     * the view has detached, neither callback runs.
     */
    private void downloadProductList(final GetProductListCallback getProductListCallback) {
        Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                List<BLProductInfo> prodList = ProductDataCacheProvider.getInstance().productList();
                return null != prodList && !prodList.isEmpty();
            }
        }).flatMap(new Function<Boolean, ObservableSource<Boolean>>() {
            @Override
            public ObservableSource<Boolean> apply(@NonNull Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    return Observable.just(true);
                }

                // A configured default country code takes precedence; otherwise the current
                // family's country code is used.
                String countryCode = TextUtils.isEmpty(AppFunctionConfigs.defaultCountryCode)
                        ? BLFamilyCacheHelper.curtFamilyInfo().getCountryCode()
                        : AppFunctionConfigs.defaultCountryCode;
                ParamGetProductList paramGetProductList = new ParamGetProductList();
                return IProductService.Creater.newService(false).productList(countryCode, paramGetProductList).map(new Function<GetProductListResult, Boolean>() {
                    @Override
                    public Boolean apply(@NonNull GetProductListResult getProductListResult) throws Exception {
                        // Only a successful, non-empty list is cached; an empty list counts as
                        // failure and leaves the cache untouched.
                        if (null != getProductListResult && getProductListResult.isSuccess()
                                && null != getProductListResult.getProductlist() && !getProductListResult.getProductlist().isEmpty()) {
                            ProductDataCacheProvider.getInstance().cacheProductList(getProductListResult.getProductlist());
                            return true;
                        }

                        return false;
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableObserver<Boolean>() {
            @Override
            public void onNext(Boolean hasData) {
                if (isViewAttached()) {
                    if (hasData) {
                        getProductListCallback.success();
                    } else {
                        getProductListCallback.fail();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if (isViewAttached()) {
                    getProductListCallback.fail();
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Result of downloadProductList; exactly one method is called, and only while the view is
     * attached.
     */
    public interface GetProductListCallback {
        void success();
        void fail();
    }

    /**
     * The flag is set before stopping, so an onProbed that arrives during shutdown is ignored.
     */
    public void cancelSmartConfig() {
        mIsSmartConfigFinsih = true;
        SmartConfigDeviceContainer.instance().stopConfig();
    }

    //蓝牙配网
    public void startBLEConfig(Context context, BLWifiInfo wifiInfo, int timeout) {
        // Limit in seconds, read later by queryAutoAddResult to time out the cloud poll.
        mTotalConfigTime = timeout;
        // One timestamp serves two purposes: it is the createTime sent to the device and the start
        // of the timeout window.
        mAPTimestamp = System.currentTimeMillis();
        getMvpView().updateStep(1);
        // Device TCP and HTTP server addresses for the current service region go into the config
        // data.
        ServiceBaseInfo serviceInfo = AppServiceManager.getInstance().serverInfo(context);
        BLEDeviceConfigParam param = new BLEDeviceConfigParam();
        param.setSsid(wifiInfo.getSsid());
        param.setPassword(wifiInfo.getPassword());
        param.setDeviceTcpServer(serviceInfo.getDeviceTcpServer());
        param.setDeviceHttpServer(serviceInfo.getDeviceHttpServer());
        // Company, user, session and family ids are taken from the SDK and account caches at the
        // moment of the call.
        param.setCompanyId(BLLet.getCompanyid());
        param.setUserId(BLAccountCacheHelper.userInfo().getUserId());
        param.setSession(BLAccountCacheHelper.userInfo().getSession());
        param.setFamilyId(BLFamilyCacheHelper.curtFamilyID());
        param.setLock(true);
        // 扩展信息
        JSONObject extendJson = new JSONObject();
        // mQueryFunction matches this createTime against the endpoint the cloud returns.
        extendJson.put("createTime", mAPTimestamp);
        param.setExtend(extendJson.toJSONString());

        // Cleared so a did left over from an earlier run cannot match in mQueryFunction before
        // this run gets its own.
        mApConfigDid = null;
        // Failure counter for sendBLEConfigData; reset so every run gets the full number of
        // attempts.
        mSendBLEConfigTime = 0;

        sendBLEConfigData(param);
    }

    /**
     * Sends the config data over BLE. A reply with no did counts as a failure and is retried after
     * 1.5 s. A reply with a did stores it and moves to cloud polling, which decides the final
     * outcome.
     */
    private void sendBLEConfigData(final BLEDeviceConfigParam param) {

        BLLogUtils.i("startBLEConfig deviceConfigParam:" + param.getSsid());
        BLBLEConfig.getInstance().configNetwork(param, (BLEDeviceConfigResult result) -> {
            if (result == null || TextUtils.isEmpty(result.getDid())) {
                BLLogUtils.i("startBLEConfig result: failed");
                // Attempts 1 to 4 that fail leave the counter at 1 to 4, which is below 5, so each
                // is retried. The 5th failure makes it 5 and reports addFail, so there are five
                // sends in total with four 1.5 s gaps between them.
                mSendBLEConfigTime++;
                // 1.5秒后再次发送配网数据，直到5次后结束整个配网任务
                if (mSendBLEConfigTime < 5) {
                    // The no-argument Handler uses the Looper of the thread running this callback,
                    // so that thread must have one.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // A retry is skipped once the view has detached, and in that case
                            // addFail is not reported either.
                            if (isViewAttached()) {
                                sendBLEConfigData(param);
                            }
                        }
                    }, 1500);
                } else {
                    if (isViewAttached()) {
                        getMvpView().addFail();
                    }
                    BLLogUtils.i("startBLEConfig end failed");
                }
            } else {
                BLLogUtils.i("startBLEConfig result: success");
                // This did is what mQueryFunction looks for in the cloud endpoint list.
                mApConfigDid = result.getDid();
                if (isViewAttached()) {
                    getMvpView().updateStep(2);
                    queryAutoAddResult();
                }
            }
        });
    }


    //无网关配网
    public void startFastcon(final BLDNADevice device, final BLProductInfo productInfo,final int timeOut) {

        // Both FastCon flags are reset so results from an earlier run cannot count as success.
        mFastconResult = false;
        isQueryingFastconResult = false;

        // On an io thread, sends the act=1 command through the parent device for this sub-device,
        // up to three times, stopping at the first status-0 reply. The last attempt's result is
        // emitted.
        Observable.create(new ObservableOnSubscribe<Boolean>() {

            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                boolean hasConfig = false;
                for (int i = 0; i < 3; i++) {
                    hasConfig = fastconNoConfig(device.getpDid(), device.getDid());
                    if (hasConfig) {
                        break;
                    }
                }
                emitter.onNext(hasConfig);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableObserver<Boolean>() {
            @Override
            public void onNext(Boolean result) {
                if (isViewAttached()) {
                    // Once the command is accepted, step 1 is shown and the timed status polling
                    // starts with the same time limit.
                    if (result) {
                        getMvpView().updateStep(1);
                        queryFastconResult(device, productInfo, timeOut);
                    } else {
                        getMvpView().addFail();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if (isViewAttached()) {
                    getMvpView().addFail();
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Builds {"did": parent, "act": 1, "devlist": [subDid]} and sends it to the parent device.
     * Returns true only when the reply parses with status 0; an empty reply gives false.
     */
    private boolean fastconNoConfig(String did, String subDid) {
        JSONObject parmaJson = new JSONObject();
        parmaJson.put("did", did);
        parmaJson.put("act", 1);
        JSONArray devlist = new JSONArray();
        devlist.add(subDid);
        parmaJson.put("devlist", devlist);

        String result = sdkControl(did, parmaJson.toJSONString(), String.class);
        if (result != null) {
            JSONObject json = JSONObject.parseObject(result);
            if (json != null && (Integer) json.get("status") == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs the "fastcon_no_config" dnaControl command on the given device id. An empty reply
     * becomes null; anything else is parsed into the requested type.
     */
    private <T> T sdkControl(String did, String data, Class<T> clazz) {
        String result = BLLet.Controller.dnaControl(did, null, data, "fastcon_no_config", null);
        if (!TextUtils.isEmpty(result)) {
            return JSON.parseObject(result, clazz);
        }
        return null;
    }

    /**
     * Ticks once a second on the main thread. At tick timeOut it reports failure. When
     * mFastconResult is true it branches on the product profile. Otherwise it starts a status
     * query if none is in flight. Because the query result is only checked on the next tick,
     * success is seen up to a second after it arrives.
     */
    private void queryFastconResult(final BLDNADevice device, final BLProductInfo productInfo,final int timeOut) {
        Observable.interval(1, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers
                .mainThread()).subscribe(new DisposableObserver<Long>() {
            private int currentTime = 0;

            @Override
            public void onNext(Long aLong) {
                if (!isViewAttached()) {
                    dispose();
                    return;
                }

                currentTime++;

                // For example, with timeOut 60, tick 60 fails. If success is seen at tick 12 for a
                // product that is not a sub-device, the LAN search gets the remaining 48 ticks.
                if (currentTime == timeOut) {
                    dispose();
                    if (isViewAttached()) {
                        getMvpView().addFail();
                    }
                } else {
                    if (mFastconResult) {
                        dispose();

                        // Products whose profile has issubdev 1 finish here without a LAN search.
                        // Other products are looked up on the LAN by the sub-device did, using the
                        // ticks still left.
                        if (BLProductProfileParser.parseObject(productInfo.getProfile()).getIssubdev() == 1) {
                            // 搜索不扫局域网
                            getMvpView().updateStep(3);
                            getMvpView().addSuccess(device, productInfo);
                        } else {
                            // 根据FastCon获取的子设备did从局域网获取设备
                            findDeviceFromLocal(device.getDid(), timeOut - currentTime);
                        }
                    } else if (!isQueryingFastconResult) {
                        // The flag is set before the query starts, and only the query's own
                        // completion or error clears it.
                        isQueryingFastconResult = true;
                        queryFastconConfigStatus(device);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Each second, scans the SDK's local device list for an unlocked device with the given did. On
     * the first match it shows step 2, resolves the product and pairs the device. Reaching tick
     * timeOut with no match reports addFail.
     */
    private void findDeviceFromLocal(final String deviceDid, final int timeOut) {
        Observable.interval(1, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers
                .mainThread()).subscribe(new DisposableObserver<Long>() {
            private int mCurrentTime = 0;

            @Override
            public void onNext(Long aLong) {
                if (!isViewAttached()) {
                    dispose();
                    return;
                }
                mCurrentTime++;
                if (mCurrentTime == timeOut) {
                    getMvpView().addFail();
                    dispose();
                } else {
                    List<BLDNADevice> list = BLEndpointSDKHelper.localDeviceList();
                    if (list.size() > 0) {
                        for (final BLDNADevice device:list) {
                            // Locked devices and devices with other ids are passed over.
                            if (device.isLock() || !device.getDid().equals(deviceDid)) {
                                continue;
                            }
                            getMvpView().updateStep(2);
                            getProductInfo(device.getPid(), new OnProductGetListener() {
                                @Override
                                public void onResult(BLProductInfo result) {
                                    if (isViewAttached()) {
                                        pairDevice(device, result);
                                    }
                                }

                                @Override
                                public void onError(BaseResult result) {
                                    if (isViewAttached()) {
                                        // Status -14061 gets its own view message; any other
                                        // failure, including a null result from a thrown error,
                                        // reports addFail.
                                        if (result != null && result.getStatus() == -14061) {
                                            getMvpView().productInfoNotRelease();
                                        } else {
                                            getMvpView().addFail();
                                        }
                                    }
                                }
                            });
                            // The timer stops as soon as a lookup has started. The lookup goes on
                            // by itself, so one match leads to at most one pair attempt.
                            dispose();
                            break;
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Tries to pair up to three times on an io thread and emits the first successful result. With
     * RxJava 2 the null emitted after three failures is turned into onError, which also reports
     * addFail.
     */
    private void pairDevice(final BLDNADevice device, final BLProductInfo productInfo) {
        Observable.create(new ObservableOnSubscribe<BLPairResult>() {

            @Override
            public void subscribe(ObservableEmitter<BLPairResult> e) throws Exception {
                BLPairResult result;
                for (int i = 0; i < 3; i++) {
                    result = BLLet.Controller.pair(device);
                    if (result != null && result.succeed()) {
                        e.onNext(result);
                        e.onComplete();
                        return;
                    }
                }
                e.onNext(null);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableObserver<BLPairResult>() {
            @Override
            public void onNext(BLPairResult result) {
                if (isViewAttached()) {
                    if (result != null && result.succeed()) {
                        // Key and id from pairing are copied onto the device before it is handed
                        // to the view.
                        device.setKey(result.getKey());
                        device.setId(result.getId());
                        getMvpView().updateStep(3);
                        getMvpView().addSuccess(device, productInfo);
                    } else {
                        getMvpView().addFail();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if (isViewAttached()) {
                    getMvpView().addFail();
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * One act=2 status query on an io thread. The boolean is stored for the queryFastconResult
     * timer, and completion or error clears the in-flight flag so the timer can send the next
     * query.
     */
    private void queryFastconConfigStatus(final BLDNADevice device) {
        Observable.create(new ObservableOnSubscribe<Boolean>() {

            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                boolean result = queryFastconNoConfigResult(device.getpDid(), device.getDid());
                e.onNext(result);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new
                                                                                                    DisposableObserver<Boolean>() {
            @Override
            public void onNext(Boolean result) {
                mFastconResult = result;
            }

            @Override
            public void onError(Throwable e) {
                isQueryingFastconResult = false;
            }

            @Override
            public void onComplete() {
                isQueryingFastconResult = false;
            }
        });
    }

    /**
     * Builds the act=2 request for the same parent and sub-device. Returns true only when the
     * reply has status 0 and its data.devlist holds an entry for subDid with status 2; any other
     * reply gives false.
     */
    private boolean queryFastconNoConfigResult(String did, String subDid) {
        JSONObject parmaJson = new JSONObject();
        parmaJson.put("did", did);
        parmaJson.put("act", 2);
        JSONArray devlist = new JSONArray();
        devlist.add(subDid);
        parmaJson.put("devlist", devlist);

        String result = sdkControl(did, parmaJson.toJSONString(), String.class);
        if (result != null) {
            JSONObject json = JSONObject.parseObject(result);
            if (json != null && (Integer) json.get("status") == 0) {
                JSONArray stateList = (JSONArray) ((JSONObject) json.get("data")).get("devlist");
                if (stateList != null && stateList.size() > 0) {
                    for (Object state :stateList) {
                        JSONObject jsonState = (JSONObject) state;
                        if (((String) jsonState.get("did")).equals(subDid) && (Integer) jsonState.get
                                ("status") == 2) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Resets shared state, then ticks once a second. The checks go in order: bind error, then
     * timeout at tick timeOut, then a successful bind result, then starting a bind if none is
     * running. For example, a bind that finishes during tick 3 is reported at tick 4.
     */
    public void startSubDevFastcon(final BLDNADevice device, final BLProductInfo productInfo, final int timeOut) {
        isFastConSubDevAdding = false;
        mFastConSubDevAddResult = null;
        toError = false;
        Observable.interval(1, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers
                .mainThread()).subscribe(new DisposableObserver<Long>() {
            private int currentTime;

            @Override
            public void onNext(Long aLong) {
                if (!isViewAttached()) {
                    dispose();
                    return;
                }
                currentTime++;
                if (toError) {
                    dispose();
                    if (isViewAttached()) {
                        getMvpView().addFail();
                    }
                } else if (currentTime == timeOut) {
                    dispose();
                    if (isViewAttached()) {
                        getMvpView().addFail();
                    }
                } else if (mFastConSubDevAddResult != null && mFastConSubDevAddResult.succeed()) {
                    dispose();

                    if (isViewAttached()) {
                        // Step 1 and step 3 are both sent in the same tick, because this flow has
                        // no separate intermediate stage.
                        getMvpView().updateStep(1);
                        getMvpView().updateStep(3);
                        getMvpView().addSuccess(device, productInfo);
                    }
                } else if (!isFastConSubDevAdding) {
                    isFastConSubDevAdding = true;
                    addFastconSubDev(device, productInfo);
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Binds the sub-device on an io thread. It tries the current parent first if that endpoint is
     * a gateway, then every other top-level gateway in the endpoint cache. A success on another
     * gateway rewrites the device's pDid to that gateway. If every gateway fails, toError is set
     * and the task completes without emitting.
     */
    private void addFastconSubDev(final BLDNADevice device, final BLProductInfo productInfo) {
        final BLGetwayEndpointHelper helper = BLGetwayEndpointHelper.getInstance();
        Observable.create(new ObservableOnSubscribe<BLBaseResult>() {

            @Override
            public void subscribe(ObservableEmitter<BLBaseResult> e) throws Exception {
                BLBaseResult result = null;

                // The parent's cached endpoint record is passed to isGateway; a non-gateway parent
                // is skipped in favour of the scan below.
                if (isGateway(mEndpointDataManager.endpointInfo(device.getpDid()))) {
                    result = helper.addSubDevToGetway(device.getpDid(), device);
                }

                if (result != null && result.succeed()) {
                    e.onNext(result);
                    e.onComplete();
                    return;
                }

                List<BLEndpointInfo> gatewayList = gatewayDevice(mEndpointDataManager.endpointCacheList());
                for (BLEndpointInfo endpointInfo:gatewayList) {
                    if (endpointInfo.getEndpointId().equals(device.getpDid())) {
                        // The parent was already tried above, so it is skipped here.
                        continue;
                    }
                    result = helper.addSubDevToGetway(endpointInfo.getEndpointId(), device);
                    if (result != null && result.succeed()) {
                        device.setpDid(endpointInfo.getEndpointId());
                        e.onNext(result);
                        e.onComplete();
                        return;
                    }
                }

                // Set before onComplete, so toError is already true when the timer sees the
                // bind-in-flight flag cleared, and it reports failure instead of retrying.
                toError = true;
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableObserver<BLBaseResult>() {
            @Override
            public void onNext(BLBaseResult result) {
                // Holds a successful bind result, since onNext is only emitted on success; the
                // timer reports it on its next tick.
                mFastConSubDevAddResult = result;
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
                // Cleared after a success and after a failed pass alike; toError or the stored
                // result keeps the timer from starting another bind.
                isFastConSubDevAdding = false;
            }
        });
    }

    /**
     * Looks up the profile for the endpoint's product id and asks gatewayContainsProtocols whether
     * it includes protocol "16".
     */
    private boolean isGateway(BLEndpointInfo endpointInfo) {
        return EndpointProtocolTools.gatewayContainsProtocols(EndpointProfileTools.profileInfoByPid(endpointInfo.getProductId()), "16");
    }

    /**
     * Keeps endpoints that have no gatewayId of their own and pass isGateway. A null list gives an
     * empty result.
     */
    private List<BLEndpointInfo> gatewayDevice(List<BLEndpointInfo> endpointControllerList) {
        List<BLEndpointInfo> gatewayList = new ArrayList<>();
        if (endpointControllerList != null) {
            for (BLEndpointInfo endpointInfo:endpointControllerList) {
                if (TextUtils.isEmpty(endpointInfo.getGatewayId()) && isGateway(endpointInfo)) {
                    gatewayList.add(endpointInfo);
                }
            }
        }
        return gatewayList;
    }

    //AP配网

    public void checkWiFi2scanAP(BLWifiInfo wifiInfo) {

        // Scans the LAN only while the phone is on the target network; otherwise asks the view to
        // have the user reconnect.
        if (isSSidRight(wifiInfo)) {
            startScanApDevice();
        } else {
            getMvpView().tip2reconnectWifi(AP_CONNECT_WIFI_REQUEST_CODE);
        }
    }

    /**
     * True only when Wi-Fi is enabled and the current SSID, with its quotes removed, equals the
     * target SSID exactly. Disabled Wi-Fi gives false.
     */
    private boolean isSSidRight(BLWifiInfo wifiInfo) {

        Context context = getMvpView().getContext();
        Context appContext = context.getApplicationContext();
        WifiManager wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
            WifiInfo connectionInfo = wifiManager.getConnectionInfo();
            // Android reports the SSID in double quotes when it decodes as UTF-8, so the quotes
            // are removed before comparing.
            String ssid = connectionInfo.getSSID();

            ssid = dealSSid(ssid);

            return wifiInfo.getSsid().equals(ssid);
        }

        return false;
    }

    /**
     * Removes one pair of enclosing quotes, so "\"Home\"" becomes "Home". Null, empty and unquoted
     * values come back unchanged.
     */
    private String dealSSid(String ssid) {
        if (!TextUtils.isEmpty(ssid) && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /**
     * Shows step 1, resets state and records the timestamp and limit, then sends AP config on an
     * io thread. The task returns true after a success and also after all passes are used up, so
     * the reconnect-and-verify step runs either way. Only a thrown error goes straight to addFail.
     */
    public void startApConfig(final BLWifiInfo wifiInfo, final Context context, int timeout) {

        getMvpView().updateStep(1);
        mRetryPubKeyCount.getAndSet(0);
        mPubKey = null;
        mAPTimestamp = System.currentTimeMillis();
        mTotalConfigTime = timeout;
        BLLogUtils.i(TAG, "APConfig startApConfig - > timestamp = " + mAPTimestamp);

        //后台线程中执行AP配网，配网成功后再监听配网结果
        addDisposable(mConfigAPDisposable = Observable.fromCallable(new Callable<Boolean>() {

            @Override
            public Boolean call() throws Exception {

                BLLogUtils.i(TAG, "APConfig send config ssid:" + wifiInfo.getSsid() + ", is config by pubKey ? " + mHasPubKey);

                BLAPConfigInfo blapConfigInfo = null;
                // The pub-key path builds the config once, before the loop. devinfo is the Base64
                // of the JSON holding company, family, user, session and createTime.
                if (mHasPubKey) {

                    BLAPDeviceInfo blapDeviceInfo = new BLAPDeviceInfo();
                    JSONObject extend = new JSONObject();
                    extend.put("createTime", mAPTimestamp);
                    blapDeviceInfo.cid = BLLet.getCompanyid();
                    blapDeviceInfo.fid = BLFamilyCacheHelper.curtFamilyID();
                    blapDeviceInfo.uid = BLAccountCacheHelper.userInfo().getUserId();
                    blapDeviceInfo.session = BLAccountCacheHelper.userInfo().getSession();
                    blapDeviceInfo.extend = extend.toJSONString();

                    ServiceBaseInfo serviceInfo = AppServiceManager.getInstance().serverInfo(context);
                    // 生成apConfig参数
                    blapConfigInfo = new BLAPConfigInfo();
                    blapConfigInfo.em = blapDeviceInfo.uid;
                    blapConfigInfo.lan = BLPhoneUtils.getLanguage();
                    blapConfigInfo.lock = 1;
                    blapConfigInfo.hd = serviceInfo.getDeviceTcpServer();
                    blapConfigInfo.gd = serviceInfo.getDeviceHttpServer();
                    blapConfigInfo.devinfo = BLEncryptUtils.base64Encode(JSON.toJSONString(blapDeviceInfo));
                }

                BLAPConfigResult apConfigResult;
                for (int i = 0; i < RETRY_AP_CONFIG_COUNT; i++) {
                    // Each pass sends only while the phone's SSID matches a device AP prefix; a
                    // pass made on any other network sends nothing.
                    if (isApWifi(BLNetworkUtils.wifiSSID(context))) {

                        if (mHasPubKey) {
                            apConfigResult = mApConfigHelper.apConfig(wifiInfo.getSsid(), wifiInfo.getPassword(), mPubKey, blapConfigInfo);

                        } else {
                            // Without a pub key, the device receives an encryption code derived
                            // from the capability label the user picked.
                            int type = getTypeByCapabilities(wifiInfo.getCapabilities());
                            apConfigResult = mApConfigHelper.apConfig(context, wifiInfo.getSsid(), wifiInfo.getPassword(), type);
                        }

                        BLLogUtils.i(TAG, "APConfig result -> " + apConfigResult);

                        if (apConfigResult != null && apConfigResult.succeed()) {
                            // 配网成功，得到设备did
                            mApConfigDid = apConfigResult.getDid();
                            BLLogUtils.i(TAG, "APConfig target did:" + mApConfigDid);
                            return true;
                        }

                    }
                }
                return true;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(@NonNull Boolean ssid) throws Exception {
                BLLogUtils.i(TAG, " executeAPConfig task result -> " + ssid);

                if (ssid) {
                    // Moves the phone back to the home network and then checks whether the device
                    // registered.
                    monitorConfigResult(wifiInfo);
                } else {
                    getMvpView().addFail();
                }

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                BLLogUtils.i(TAG, " executeAPConfig task onError!");
                getMvpView().addFail();
            }
        }));

    }

    /**
     * True when the SSID starts with any prefix in the device_ap_prefixes resource array; equality
     * is covered by startsWith. Null or empty gives false.
     */
    private boolean isApWifi(String ssid) {
        if (!TextUtils.isEmpty(ssid)) {
            Resources resources = BLAppUtils.getApp().getResources();
            String[] apfixes = resources.getStringArray(R.array.device_ap_prefixes);
            for (String prefixe:apfixes) {
                if (ssid.equals(prefixe) || ssid.startsWith(prefixe)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reconnects the phone to the target network. Success and failure continue the same way: the
     * pub-key path polls the cloud, and the other path calls checkWiFi2scanAP, which scans the LAN
     * or asks the user to reconnect.
     */
    private void  monitorConfigResult(BLWifiInfo wifiInfo) {
        BLLogUtils.i(TAG, "reconnect to WiFi:" + wifiInfo.getSsid());
        mBLWiFiUtils.contentWiFi(wifiInfo.getSsid(), wifiInfo.getPassword(), wifiInfo.getCapabilities(), new BLWiFiUtils.OnWiFiConnectStatusChangedListener() {
            @Override
            public void onConnecting() {
                BLLogUtils.i(TAG, "APConfig onConnecting wifi");
            }

            @Override
            public void onConnectSuccess() {
                if (isViewAttached()) {
                    BLLogUtils.i(TAG, "APConfig onConnectSuccess");
                    if (mHasPubKey) {
                        queryApResult();
                    } else {
                        checkWiFi2scanAP(wifiInfo);
                    }

                }
            }

            @Override
            public void onConnectFail() {
                if (isViewAttached()) {
                    BLLogUtils.i(TAG, "APConfig onConnectFail");
                    if (mHasPubKey) {
                        queryApResult();
                    } else {
                        checkWiFi2scanAP(wifiInfo);
                    }
                }
            }
        });
    }

    /**
     * Shows step 2, then starts polling the cloud for the new endpoint.
     */
    private void queryApResult() {
        getMvpView().updateStep(2);
        queryAutoAddResult();
    }

    /**
     * Resets the shared result and cancels any earlier poll. It then requests the family's
     * endpoint list after 1 s and every 3 s after that. Request errors are turned into a -3004
     * status so the stream keeps running. Each response goes through mQueryFunction, and the
     * main-thread consumer checks the timeout first and success second.
     */
    private void queryAutoAddResult() {

        mAutoAddResult = false;
        mAddEndpoint = null;

        if (mQueryDisposable != null && !mQueryDisposable.isDisposed()) {
            mQueryDisposable.dispose();
        }

        addDisposable(mQueryDisposable = Observable.interval(1, 3, TimeUnit.SECONDS).flatMap(
                new Function<Long, ObservableSource<Boolean>>() {
                @Override
                public ObservableSource<Boolean> apply(Long aLong) throws Exception {
                    BLLogUtils.d(TAG, "queryAutoAddResult -> 轮训次数 = " + aLong);
                    return mEndpointDataManager.getServerAPI().endpointList(HomeFamilyDataModel.getInstance().getFamilyInfo().getFamilyId(), new ParamQueryEndpointList(), false)
                            .onErrorReturn(new Function<Throwable, BaseDataResult<DataEndpointList>>() {
                                @Override
                                public BaseDataResult<DataEndpointList> apply(@NonNull Throwable throwable) throws Exception {
                                    BaseDataResult<DataEndpointList> result = new BaseDataResult<>();
                                    result.setStatus(-3004);
                                    return result;
                                }
                            }).map(mQueryFunction);
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean result) throws Exception {
                    // The timeout is checked first, so a success that arrives after the deadline
                    // is still reported as a failure. For example, with a limit of 100, the first
                    // tick more than 100000 ms after mAPTimestamp fails.
                    if (System.currentTimeMillis() - mAPTimestamp > (mTotalConfigTime * 1000)) { //超时
                        BLLogUtils.d(TAG, "queryAutoAddResult -> timeout!");
                        mQueryDisposable.dispose();
                        getMvpView().addFail();
                    } else if (result) {
                        BLLogUtils.d(TAG, "设备配网结束 -> 进入编辑设备信息页面");
                        mQueryDisposable.dispose();
                        getMvpView().updateStep(3);
                        // The found endpoint is converted to a device for the edit page; this runs
                        // only after mQueryFunction has set mAddEndpoint.
                        BLDNADevice blDNADevice = EndpointUtils.endpointInfo2Device(mAddEndpoint);
                        getMvpView().editAPDeviceInfo(blDNADevice);
                    }
                }
            })
        );
    }

    /**
     * Compares the label with the localized security-type strings and returns the matching code. A
     * null or unmatched label returns 0, the same as NONE.
     */
    private int getTypeByCapabilities(String capabilities) {

        if (capabilities != null) {
            if (capabilities.equals(BLMultiResourceFactory.text(R.string.common_device_congfig_ap_connect_hidden_wifi_ssid_security_way_no))) {
                return NONE;
            } else if (capabilities.equals(BLMultiResourceFactory.text(R.string.common_device_congfig_ap_connect_hidden_wifi_ssid_security_way_wep))) {
                return WEP;
            } else if (capabilities.equals(BLMultiResourceFactory.text(R.string.common_device_congfig_ap_connect_hidden_wifi_ssid_security_way_wpa))) {
                return WPA;
            } else if (capabilities.equals(BLMultiResourceFactory.text(R.string.common_device_congfig_ap_connect_hidden_wifi_ssid_security_way_wpa2))) {
                return WPA2;
            } else if (capabilities.equals(BLMultiResourceFactory.text(R.string.common_device_congfig_ap_connect_hidden_wifi_ssid_security_way_wpa_wpa2_mix))) {
                return WPA_WPA2;
            }
        }

        return 0;
    }

    /**
     * A cached product is returned at once on the caller's thread. Otherwise the details are
     * fetched, cached and read back from the cache, with the callback on the main thread. A failed
     * status passes that result to onError; a thrown error passes null. These callbacks do not
     * check the view, so callers must.
     */
    private void getProductInfo(final String Pid, final OnProductGetListener listener) {
        BLProductInfo info = productInfo(Pid);
        if(info != null) {
            listener.onResult(info);
        } else {
            ParamGetProductDetail requestParam = new ParamGetProductDetail();
            requestParam.setPid(Pid);
            IProductService.Creater.newService(false).productDetail(requestParam).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableObserver<ProductInfoResult>() {
                @Override
                public void onNext(ProductInfoResult result) {

                    if(null !=result && result.isSuccess()) {
                        ProductDataCacheProvider.getInstance().cacheProductInfo(result.getProductinfo());
                        listener.onResult(productInfo(Pid));
                    } else {
                        listener.onError(result);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    listener.onError(null);
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    /**
     * Reads the cached product for the given pid string.
     */
    private BLProductInfo productInfo(String productList) {
        return ProductDataCacheProvider.getInstance().productInfo(productList);
    }

    /**
     * Outcome of getProductInfo; onError may receive null when the request threw.
     */
    public interface OnProductGetListener {
        void onResult(BLProductInfo result);
        void onError(BaseResult s);
    }

    /**
     * Scans for the configured device by mApConfigDid and acts only on the first result. A
     * non-empty list shows step 2, stops the scan and makes sure products are cached, then shows
     * step 3 with the devices and 0 seconds left. An empty or null list reports addFail.
     */
    public void startScanApDevice() {
        mApConfigHelper.startScanDevice(mApConfigDid, null, 50, new IDeviceProbeListener() {
            @Override
            public void onConfigResult(final List<BLDNADevice> list) {
                if (mIsApScanFinish) {
                    return;
                }
                BLLogUtils.i(TAG, "APConfig Result:" + JSON.toJSONString(list));
                if (null != list && list.size() > 0) {
                    if (isViewAttached()) {
                        getMvpView().updateStep(2);
                    }
                    stopScanApDevice();
                    downloadProductList(new GetProductListCallback() {

                        @Override
                        public void success() {
                            if (isViewAttached()) {
                                getMvpView().updateStep(3);
                                getMvpView().deviceConfigList(list, 0);
                            }
                        }

                        @Override
                        public void fail() {
                            if (isViewAttached()) {
                                getMvpView().addFail();
                            }
                        }
                    });
                } else if (isViewAttached()) {
                    getMvpView().addFail();
                }
                mIsApScanFinish = true;
            }

            @Override
            public void onConfigProgress(int progress) {

                BLLogUtils.i(TAG, "APConfig progress:" + progress);

            }
        });
    }

    /**
     * Stops the scan and sets the flag back to false, so the next startScanApDevice accepts its
     * first result.
     */
    public void stopScanApDevice() {
        mApConfigHelper.stopScanDevice();
        mIsApScanFinish = false;
    }

    /**
     * Disposes the timer and clears the field; calling it again, or when no timer was set, does
     * nothing.
     */
    public void stopAPCheckTimer() {
        if (mDeviceAPConnectTimer != null && !mDeviceAPConnectTimer.isDisposed()) {
            mDeviceAPConnectTimer.dispose();
            mDeviceAPConnectTimer = null;
        }
    }

    /**
     * Builds the target network from the current connection. Quotes are stripped only when the
     * quoted SSID does not appear in the WifiInfo text. For example, "\"Home\"" becomes "Home"
     * when the text shows Home without quotes. Password and capabilities come from WifiInfoModel's
     * saved entry for that SSID and stay unset when there is none.
     */
    public BLWifiInfo getWifiInfo() {
        WifiManager wifiManager = (WifiManager) getMvpView().getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        String text = "" + wifiInfo.toString();
        String ssid = "" + wifiInfo.getSSID();
        if (!text.contains(ssid)) {
            if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
                ssid = ssid.substring(1, ssid.length() - 1);
            }
        }
        BLWifiInfo info = new BLWifiInfo();
        info.setSsid(ssid);

        final WifiInfoModel wifiModel = new WifiInfoModel(getMvpView().getContext());
        BLWifiInfo wifi = wifiModel.getWifiInfoBySSID(ssid);
        if (wifi != null) {
            info.setPassword(wifi.getPassword());
            info.setCapabilities(wifi.getCapabilities());
        }
        return info;
    }

    @Override
    public void detachView() {
        super.detachView();
        // Puts discovery back to SLEEP, undoing the periodic mode set in attachView.
        DeviceDiscoveryService.getInstance().setDiscoveryPeriod(DeviceDiscoveryService.DiscoveryPeriod.SLEEP);
    }

    /**
     * Forwards activity results so the reconnect helper can finish work it started through the
     * activity.
     */
    public void onActivityResult(int requestCode, int resultcode) {
        mBLWiFiUtils.onActivityResult(requestCode, resultcode);
    }
}
