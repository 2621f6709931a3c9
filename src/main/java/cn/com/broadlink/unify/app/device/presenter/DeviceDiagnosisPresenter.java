/*
 * Runs a staged connectivity diagnosis for one device, telling the view which step passed or
 * failed and building a plain-text report in mLogcatBuilder along the way. checkWiFiConnectStatus
 * starts the chain. Step 1 checks Wi-Fi. Next comes a device-service host lookup, then a
 * PROBE_TIME window in which probes of the device are counted (step 2). After that come three
 * rounds of DNS, cloud API and external HTTP checks, a server-side online query, and three control
 * requests that test authentication (step 3). Each stage starts the next one from its own
 * callback, so the order is fixed, and any failure ends the chain. The stages share state through
 * the instance fields.
 */
package cn.com.broadlink.unify.app.device.presenter;

import android.os.Build;
import android.text.TextUtils;

import cn.com.broadlink.sdk.data.controller.BLDNADevice;
import cn.com.broadlink.sdk.result.controller.BLStdControlResult;
import cn.com.broadlink.tool.libs.common.http.data.BaseDataResult;
import cn.com.broadlink.tool.libs.common.http.data.BaseResult;
import cn.com.broadlink.tool.libs.common.rxjava.RxThreadSwitcher;
import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.tool.libs.common.tools.BLNetworkUtils;
import cn.com.broadlink.unify.app.device.view.IDeviceDiagnosisView;
import cn.com.broadlink.unify.app.main.common.AppServiceManager;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.common.AppFlavor;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.device.data.BLDevServiceInfo;
import cn.com.broadlink.unify.libs.data_logic.device.data.DataDevServiceResult;
import cn.com.broadlink.unify.libs.data_logic.device.data.ServiceBaseInfo;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.sdk.BLEndpointOnlineStatusHelper;
import cn.com.broadlink.unify.libs.data_logic.device.sdk.BLEndpointSDKHelper;
import cn.com.broadlink.unify.libs.data_logic.device.sdk.DevSDKInitPacker;
import cn.com.broadlink.unify.libs.data_logic.device.service.EndpointServiceAPI;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointControlDataUtils;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointUtils;
import cn.com.broadlink.unify.libs.data_logic.family.service.FamilyService;
import cn.com.broadlink.unify.libs.data_logic.family.service.data.DataFamilyList;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.net.InetAddress;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Call;

/**
 * Every step appends to the same report, so a new checkWiFiConnectStatus call must come before
 * getLogcat is read again.
 */
public class DeviceDiagnosisPresenter extends IBasePresenter<IDeviceDiagnosisView> {

    public static final String TAG          = "DeviceDiagnosisPresenter";

    /**
     * Used only by querySamePidDevices to read cached endpoints that share the target's product
     * id.
     */
    public final BLEndpointDataManager mEndpointDataManager = new BLEndpointDataManager(new EndpointServiceAPI());

    public         BLEndpointInfo mEndpointInfo;
    /**
     * Stays empty when the service lookup fails, so the report then shows "DeviceService:" with no
     * host.
     */
    public         String         mHeartbeatHost = "";
    /**
     * Created anew on each checkWiFiConnectStatus, so getLogcat throws NullPointerException if it
     * is called before the first check.
     */
    public         StringBuilder  mLogcatBuilder;
    public         boolean        mIsWiFi;
    public         boolean        mIsMobile;
    public         boolean        mResetFlag;
    /**
     * Holds the start time of the current auth round and is overwritten by each repeated
     * subscription before its request is sent.
     */
    public         long           mAuthDelay;
    // 同环境探测次数(探测时间)
    public         int            mProbeTime;
    /**
     * Together with mHttpRequest, this is built lazily on the first network round and reused by
     * later rounds and later diagnoses.
     */
    public         OkHttpClient              mHttpClient;
    public         Request             mHttpRequest;
    /**
     * Shared by the network-check rounds and the auth rounds; each stage resets it to 0 and uses
     * it to detect its third round.
     */
    public final   AtomicInteger  mRepeatCounter = new AtomicInteger();

    /**
     * The probe window in milliseconds, so 60 seconds.
     */
    public final static int PROBE_TIME = 60 * 1000;
    
    
    /**
     * Step 1 needs Wi-Fi; mobile data only changes the NetType line, and without Wi-Fi the chain
     * stops after onStep1Failed.
     */
    public void checkWiFiConnectStatus(BLEndpointInfo endpointInfo) {
        mEndpointInfo = endpointInfo;
        mLogcatBuilder = new StringBuilder(50);
        // 手机和系统信息
        savePhoneInfo();
        // Wi-Fi网络状态
        mIsWiFi = BLNetworkUtils.isWifiConnect(BLAppUtils.getApp());
        mIsMobile = BLNetworkUtils.isMobileConnect(BLAppUtils.getApp());
        if (mIsWiFi) {
            getMvpView().onStep1Success();
            queryHeartbeatHost();
        } else {
            getMvpView().onStep1Failed();
        }
    }

    /**
     * Returns everything appended so far, so its contents depend on how far the chain has
     * progressed.
     */
    public String getLogcat(){
        return mLogcatBuilder.toString();
    }

    //-----------------query device host------------------

    private void queryHeartbeatHost() {
        // On error the lookup is resubscribed up to three more times. After that the BiConsumer
        // gets a null result and a throwable, and the chain still continues with an empty host.
        addDisposable(Single.fromCallable(new Callable<BaseDataResult<DataDevServiceResult>>() {
            @Override
            public BaseDataResult<DataDevServiceResult> call() throws Exception {
                String gatewayId = mEndpointInfo.getGatewayId();
                // A sub-device is looked up through its gateway, because a non-empty gateway id
                // means it sits behind one.
                String deviceId = (TextUtils.isEmpty(gatewayId) ? mEndpointInfo.getEndpointId() : gatewayId);
                return BLEndpointSDKHelper.deviceService(deviceId);
            }
        }).compose(RxThreadSwitcher.<BaseDataResult<DataDevServiceResult>>switchSingle())
                .retry(3)
                .subscribe(new BiConsumer<BaseDataResult<DataDevServiceResult>, Throwable>() {
                    @Override
                    public void accept(BaseDataResult<DataDevServiceResult> result, Throwable throwable) throws Exception {
                        // Only the first server in the list is used; an unsuccessful result or an
                        // empty list leaves mHeartbeatHost unchanged.
                        if (result!=null && result.isSuccess()){
                            DataDevServiceResult deviceService = result.dataInfo(DataDevServiceResult.class);
                            if (deviceService!=null && deviceService.getServerlist()!=null && !deviceService.getServerlist().isEmpty()) {
                                mHeartbeatHost = ((BLDevServiceInfo) deviceService.getServerlist().get(0)).getHost();
                            }
                        }
                        // The report order is device id and host, then network info; only then
                        // does probing start, so these lines come before the probe results.
                        saveHeartbeatInfo();
                        saveNetInfo();
                        probeDeviceInterval();
                    }
                }));
    }


    private void saveHeartbeatInfo() {
        String did = mEndpointInfo.getEndpointId();
        mLogcatBuilder.append("DID:".concat(did)).append("\n");
        mLogcatBuilder.append("DeviceService:".concat(mHeartbeatHost)).append("\n\n");
    }

    /**
     * Wi-Fi is tested first, so a phone with both Wi-Fi and mobile connected reports WIFI. Empty
     * BSSID, IP or gateway values are written as "(null)".
     */
    private void saveNetInfo() {
        if (mIsWiFi){
            mLogcatBuilder.append("NetType: WIFI");
            String bssid = BLNetworkUtils.BSSID(BLAppUtils.getApp());
            String localip = BLNetworkUtils.localIp(BLAppUtils.getApp());
            String gateway = BLNetworkUtils.wifiGateWay(BLAppUtils.getApp());
            mLogcatBuilder.append("\n").append("BSSID:".concat(TextUtils.isEmpty(bssid) ? "(null)" : bssid)).append("\n");
            mLogcatBuilder.append("LocalIP:".concat(TextUtils.isEmpty(localip) ? "(null)" : localip)).append("\n");
            mLogcatBuilder.append("LocalGateway:".concat(TextUtils.isEmpty(gateway) ? "(null)" : gateway)).append("\n");
        } else if (mIsMobile){
            mLogcatBuilder.append("NetType: MOBILE");
        } else {
            mLogcatBuilder.append("NetType: NA");
        }
        // Ends the NetType line on mobile or NA; after the Wi-Fi block, which already ends with a
        // newline, it leaves a blank line.
        mLogcatBuilder.append("\n");
    }

    //----------------probe device-------------------------

    private void probeDeviceInterval(){
        // The count is reset before the listener is installed, so a repeated diagnosis does not
        // carry over old probes.
        mProbeTime = 0;
        DevSDKInitPacker.setOnTargetProbeListener(new DevSDKInitPacker.OnTargetProbeListener() {
            @Override
            public void onProbe(String did) {
                // A probe of the gateway also counts, so a sub-device passes when its gateway is
                // heard. A null gateway id simply fails the equals test.
                if (mEndpointInfo.getEndpointId().equals(did) || did.equals(mEndpointInfo.getGatewayId())) {
                    mProbeTime++;
                }
            }
        });
        // Hands the online-status helper the same-kind devices with this product id, whose states
        // saveDeviceState reads when the window ends.
        BLEndpointOnlineStatusHelper.getInstance().registerDevStatusListener(querySamePidDevices(), null);
        // After 60 s on the main thread, the listener is removed so counting stops, and only then
        // is the result evaluated.
        addDisposable(Completable.timer(PROBE_TIME, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action() {
                    @Override
                    public void run() throws Exception {
                        DevSDKInitPacker.setOnTargetProbeListener(null);
                        saveDeviceState();
                    }
                }));
    }

    /**
     * Step 2 passes only if at least one probe was counted in the window; on failure no later step
     * runs.
     */
    private void saveDeviceState() {
        // The headline state uses the same key as the other devices: gateway id plus endpoint id
        // for a sub-device, the endpoint id alone otherwise.
        int deviceState = BLEndpointOnlineStatusHelper.getInstance().queryDeviceState(TextUtils.isEmpty(mEndpointInfo.getGatewayId()) ? mEndpointInfo.getEndpointId() : mEndpointInfo.getGatewayId() + mEndpointInfo.getEndpointId());
        saveDeviceStatusInfo(deviceState, querySamePidDevices());
        if (mProbeTime>0){
            getMvpView().onStep2Success();
            checkNetworkStatus();
        } else {
            getMvpView().onStep2Failed();
        }
    }

    /**
     * Keeps only devices of the same kind as the target. If the target has a gateway id, entries
     * without one are removed; if it has none, entries with one are removed. The iterator's remove
     * is used so that removal during the loop is allowed.
     */
    private List<BLEndpointInfo> querySamePidDevices() {
        boolean isGate = !TextUtils.isEmpty(mEndpointInfo.getGatewayId());
        String pid = mEndpointInfo.getProductId();
        List<BLEndpointInfo> infoList = mEndpointDataManager.endpointCacheListForPid(pid);
        ListIterator<BLEndpointInfo> infoListIterator = infoList.listIterator();
        while (infoListIterator.hasNext()){
            BLEndpointInfo endpoint = infoListIterator.next();
            // Example: the target is a sub-device (isGate true) and an entry has an empty gateway
            // id, so true == true and the entry is dropped.
            if (isGate == TextUtils.isEmpty(endpoint.getGatewayId())){
                infoListIterator.remove();
            }
        }
        return infoList;
    }

    /**
     * The list includes the target itself, which the id check skips; the "Other Device" header is
     * written once and only when another device exists.
     */
    private void saveDeviceStatusInfo(int deviceState, List<BLEndpointInfo> infoList) {
        mLogcatBuilder.append("Device Probe Time:".concat(String.valueOf(mProbeTime))).append("\n");
        mLogcatBuilder.append("Device Online Status:".concat(getDeviceStatusName(deviceState))).append("\n");
        if (infoList!=null && !infoList.isEmpty()) {
            boolean isGate = !TextUtils.isEmpty(mEndpointInfo.getGatewayId());
            boolean isHeader = false;
            for (BLEndpointInfo info : infoList) {
                String did = info.getEndpointId();
                // Builds the same key as saveDeviceState: the gateway id is prepended for
                // sub-devices.
                int state = BLEndpointOnlineStatusHelper.getInstance().queryDeviceState(isGate ? mEndpointInfo.getGatewayId() + did : did);
                if (!mEndpointInfo.getEndpointId().equals(did)){
                    if (!isHeader){
                        isHeader = true;
                        mLogcatBuilder.append("Other Device Online Status:").append("\n");
                    }
                    mLogcatBuilder.append(did.concat(":").concat(getDeviceStatusName(state))).append("\n");
                }
            }
        }
        mLogcatBuilder.append("\n");
    }

    //--------------check network-------------------------
    
    private void checkNetworkStatus() {
        // The reset makes the first round label itself "1." and lets the consumer recognise the
        // third round.
        mRepeatCounter.set(0);
        addDisposable(Single.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                // The counter is incremented inside the callable, so each of the three sequential
                // subscriptions numbers its own block 1, 2 and 3 before emitting it.
                int repeat = mRepeatCounter.incrementAndGet();
                StringBuilder builder = new StringBuilder();
                builder.append(repeat).append(".").append("\n");
                long startTime = System.currentTimeMillis();
                String[] addresses = analysisDNS();
                long stopTime = System.currentTimeMillis();
                long period = stopTime - startTime;
                // Only the first resolved address is reported; an empty array means resolution
                // failed or returned nothing.
                if (addresses.length>0){
                    builder.append("App API Domain DNS analysis result:").append(addresses[0]).append("(").append(period).append("ms").append(")").append("\n");
                } else {
                    builder.append("App API Domain DNS analysis result:").append("ERROR").append("(").append(period).append("ms").append(")").append("\n");
                }
                startTime = System.currentTimeMillis();
                BaseResult apiResult = checkCloudAPI();
                stopTime = System.currentTimeMillis();
                period = stopTime - startTime;
                final String apiStatus = "App API Domain request status:";
                // checkCloudAPI blocks here; if it throws, the error consumer reports step 3
                // failure with code 1, and any rounds still to come do not run.
                builder.append(apiStatus).append(apiResult.isSuccess() ? "NORMAL": "ERROR").append("(").append(period).append("ms").append(")").append("\n");
                final String netStatus = "Network Connection status:";
                startTime = System.currentTimeMillis();
                Response apiResponse = checkHttpRequest();
                stopTime = System.currentTimeMillis();
                period = stopTime - startTime;
                // A null response means the call threw IOException. A non-null response is closed
                // after its status is read, so its connection is released before the next round.
                boolean isNormal = apiResponse!=null && apiResponse.isSuccessful();
                if (apiResponse != null) {
                    apiResponse.close();
                }
                builder.append(netStatus).append(isNormal ? "NORMAL": "ERROR").append("(").append(period).append("ms").append(")").append("\n");
                return builder.toString();
            }
        }).compose(RxThreadSwitcher.<String>switchSingle())
                .repeat(3)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String status) throws Exception {
                        BLLogUtils.d(TAG, "checkNetworkStatus -> " + status);
                        saveNetworkStatus(status);
                        // The counter reaches 3 only when the third round's string arrives, so the
                        // remote query starts once, after all rounds have been logged.
                        if (mRepeatCounter.get() == 3) {
                            queryDeviceRemoteStatus();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Code 1 marks a failure in the network-check stage.
                        getMvpView().onStep3Failed(1);
                    }
                }));
    }

    /**
     * Resolves the app server host taken from AppServiceManager. Any resolution exception is
     * printed, and an empty array is returned in its place.
     */
    private String[] analysisDNS(){
        String[] addresses = new String[0];
        ServiceBaseInfo info = AppServiceManager.getInstance().serverInfo(BLAppUtils.getApp());
        InetAddress[] inetAddresses = new InetAddress[0];
        try {
            inetAddresses = InetAddress.getAllByName(info.getHost());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (inetAddresses!=null && inetAddresses.length>0){
            int length = inetAddresses.length;
            addresses = new String[length];
            for (int i=0; i<length; i++){
                String hostAddress = inetAddresses[i].getHostAddress();
                addresses[i] = hostAddress;
            }
        }
        return addresses;
    }

    /**
     * Waits on the calling thread for the first emission of the family-list call; it is used as a
     * reachability check of the app API.
     */
    private BaseDataResult<DataFamilyList> checkCloudAPI() {
        return FamilyService.Creater.newService().familyList().blockingFirst();
    }

    /**
     * Requests a public site chosen by AppFlavor.isChina() as a general internet check. It returns
     * null on IOException and leaves closing the response to the caller.
     */
    private Response checkHttpRequest(){
        if (mHttpClient==null){
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            mHttpClient = builder.build();
        }
        if (mHttpRequest==null){
            Request.Builder builder = new Request.Builder();
            String url = AppFlavor.isChina() ? "https://www.baidu.com/" : "https://www.google.com/";
            builder.url(url);
            mHttpRequest = builder.build();
        }
        Call httpCall = null;
        try {
            httpCall = mHttpClient.newCall(mHttpRequest);
            return httpCall.execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void saveNetworkStatus(String netInfo) {
        mLogcatBuilder.append(netInfo);
    }

    /**
     * The mcc and mnc values are the integers from the current Configuration, and Android reports
     * 0 when a value is undefined.
     */
    private void savePhoneInfo() {
        mLogcatBuilder.append("AppPackage:".concat(BLAppUtils.getAppPackageName())).append("\n");
        mLogcatBuilder.append("AppVersion:".concat(BLAppUtils.getAppVersionName())).append("\n");
        mLogcatBuilder.append("PhoneInfo:".concat(Build.BRAND).concat("/").concat(Build.MODEL)).append("\n");
        mLogcatBuilder.append("SystemVersion:Android".concat(Build.VERSION.RELEASE)).append("\n");
        mLogcatBuilder.append("MobileOperator:".concat(BLNetworkUtils.MobileOperator())).append("\n");
        mLogcatBuilder.append("MobileCountryCode:".concat(String.valueOf(BLAppUtils.getApp().getResources().getConfiguration().mcc))).append("\n");
        mLogcatBuilder.append("MobileNetworkCode:".concat(String.valueOf(BLAppUtils.getApp().getResources().getConfiguration().mnc))).append("\n");
    }

    //-------------query remote-------------------

    private void queryDeviceRemoteStatus() {
        // Captured before subscribing, so each reported time also includes the thread switch, not
        // only the server query.
        final long beginTime = System.currentTimeMillis();
        addDisposable(Single.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                BLDNADevice device = EndpointUtils.endpointInfo2Device(mEndpointInfo);
                return BLEndpointOnlineStatusHelper.getInstance().queryDeviceOnServer(device);
            }
        }).compose(RxThreadSwitcher.<Integer>switchSingle())
                .subscribe(new BiConsumer<Integer, Throwable>() {
                    @Override
                    public void accept(Integer status, Throwable throwable) throws Exception {
                        // Only statuses 0 and 1 lead on to the auth check. Any other value, or a
                        // null status when the query threw, is logged and ends step 3 with code 2.
                        // This coding differs from the one getDeviceStatusName uses.
                        if (status!=null){
                            if (status==0){
                                final String name = "OFFLINE";
                                final long spendTime = System.currentTimeMillis() - beginTime;
                                saveRemoteStatus(name, spendTime);
                                queryAuthState();
                            } else if (status==1) {
                                final String name = "REMOTE";
                                final long spendTime = System.currentTimeMillis() - beginTime;
                                saveRemoteStatus(name, spendTime);
                                queryAuthState();
                            } else {
                                final long spendTime = System.currentTimeMillis() - beginTime;
                                saveRemoteStatus(String.valueOf(status), spendTime);
                                getMvpView().onStep3Failed(2);
                            }
                        } else {
                            final long spendTime = System.currentTimeMillis() - beginTime;
                            saveRemoteStatus("ERROR", spendTime);
                            getMvpView().onStep3Failed(2);
                        }
                    }
                }));
    }

    /**
     * The leading newline separates this line from the last network-check block.
     */
    private void saveRemoteStatus(String name, long period) {
        mLogcatBuilder.append("\n");
        mLogcatBuilder.append("Device Online Status:").append(name).append("(");
        mLogcatBuilder.append(period).append("ms").append(")").append("\n\n");
    }

    //--------------query auth--------------------------

    private void queryAuthState() {
        // The reset restarts round numbering for the auth stage after the network stage left the
        // counter at 3.
        mRepeatCounter.set(0);
        addDisposable(Single.fromCallable(new Callable<BLStdControlResult>() {
            @Override
            public BLStdControlResult call() throws Exception {
                // Rounds run one after another, so the time stored here is still the one the
                // consumer subtracts for the same round.
                mAuthDelay = System.currentTimeMillis();
                return BLEndpointSDKHelper.dnaCtrl(mEndpointInfo, EndpointControlDataUtils.queryDeviceStatus());
            }
        }).compose(RxThreadSwitcher.<BLStdControlResult>switchSingle())
                .repeat(3)
                .subscribe(new Consumer<BLStdControlResult>() {
                    @Override
                    public void accept(BLStdControlResult result) throws Exception {
                        // Unlike the network check, the count is incremented in the consumer, once
                        // per result that arrives.
                        int repeat = mRepeatCounter.incrementAndGet();
                        int state = result.getStatus();
                        long stopTime = System.currentTimeMillis();
                        long period = stopTime - mAuthDelay;
                        saveAuthState(repeat, state, period);
                        // The state is logged before the throw. The exception then sends control
                        // to the error consumer with code 3, so the remaining rounds do not run.
                        if (state == -7){
                            throw new CancellationException("设备已复位,认证失败.");
                        }
                        // Step 3 succeeds only after three rounds in which none returned -7.
                        if (repeat == 3){
                            getMvpView().onStep3Success();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        getMvpView().onStep3Failed(3);
                    }
                }));
    }

    private void saveAuthState(final int repeat, int state, long period) {
        mLogcatBuilder.append(repeat).append(".Device Auth Info:");
        mLogcatBuilder.append(state).append("(");
        mLogcatBuilder.append(period).append("ms").append(")").append("\n");
    }

    /**
     * Clears the probe listener so a probe window still running at this point stops counting for a
     * view that is gone.
     */
    @Override
    public void onViewRecycle() {
        DevSDKInitPacker.setOnTargetProbeListener(null);
        super.onViewRecycle();
    }

    /**
     * Converts the online-status helper's codes for the report; any other value, including 0, is
     * shown as UNKNOWN.
     */
    private String getDeviceStatusName(int state) {
        switch (state) {
            case 1:
                return "LOCAL";
            case 3:
                return "OFFLINE";
            case 2:
                return "REMOTE";
            default:
                return "UNKNOWN";
        }
    }
}
