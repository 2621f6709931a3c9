/*
 * Finds a newly configured device on the local network by polling the SDK's local device list once
 * per second for a fixed number of ticks. On each tick the list is filtered by product id, by
 * optional device id, by lock state and by whether the device is already stored under the current
 * family. Product info is then loaded for each remaining device, from the cache first and the
 * network otherwise, and the device is paired. The first tick that yields a paired device stops
 * polling and hands that device and its cached product info to the view. If every tick comes up
 * empty, the view is told of a timeout or a failure, depending on which entry point started the
 * probe.
 */
package cn.com.broadlink.unify.app.product.presenter;

import cn.com.broadlink.sdk.BLLet;
import cn.com.broadlink.sdk.data.controller.BLDNADevice;
import cn.com.broadlink.sdk.result.controller.BLPairResult;
import cn.com.broadlink.tool.libs.common.data_manager.BLFamilyCacheHelper;
import cn.com.broadlink.tool.libs.common.db.AppDBHelper;
import cn.com.broadlink.tool.libs.common.http.data.BaseResult;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.unify.app.product.view.ILocalDeviceProbeMvpView;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.libs.data_logic.device.db.DBEndpointHelper;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.sdk.BLEndpointSDKHelper;
import cn.com.broadlink.unify.libs.data_logic.device.sdk.SmartConfigHelper;
import cn.com.broadlink.unify.libs.data_logic.product.cache.ProductDataCacheProvider;
import cn.com.broadlink.unify.libs.data_logic.product.db.data.BLProductInfo;
import cn.com.broadlink.unify.libs.data_logic.product.service.IProductService;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.ParamGetProductDetail;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.ProductInfoResult;
import cn.com.broadlink.unify.libs.error_code.CommonErrorCode;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class LocalProbeDevicePresenter extends IBasePresenter<ILocalDeviceProbeMvpView> {

    /**
     * Tick count for the first probe started by startProbe(); the terminal callbacks compare the
     * running timeout against this value to choose onProbeTimeOut over onProbeFail.
     */
    public static final int TIMEOUT_CONFIG  = 60;
    /**
     * Tick count used by retryProbe(); because it differs from TIMEOUT_CONFIG, a retry that ends
     * empty reports onProbeFail.
     */
    public static final int TIMEOUT_SECOND  = 45;
    /**
     * Matched with String.contains, so a device qualifies when its pid occurs anywhere in this
     * string; a null value rejects every device.
     */
    public               String mDevicePid;
    /**
     * When non-null, only the device with exactly this did is accepted; null accepts any did.
     */
    public String mConfigDid;
    /**
     * Held so the success and terminal callbacks can stop polling; it is also registered through
     * addDisposable.
     */
    public Disposable mProbeDisposable;
    
    public LocalProbeDevicePresenter(String mDevicePid,String mConfigDid) {
        this.mDevicePid = mDevicePid;
        this.mConfigDid = mConfigDid;
    }
    
    
    /**
     * Runs on the io thread inside the polling pipeline and blocks it: a cache hit is wrapped in a
     * result with status 0, and otherwise the product detail request is awaited with
     * blockingSingle. Request errors become a result with status NETWORK_ERROR instead of an
     * exception, so one failed lookup skips that device without ending the probe. Successful
     * lookups are cached, so the later productInfo lookup for the view finds them.
     */
    private ProductInfoResult loadProductInfo(String pid) {

        BLProductInfo info = ProductDataCacheProvider.getInstance().productInfo(pid);
        if (info == null) {
            return IProductService.Creater.newService(Boolean.FALSE)
                .productDetail(new ParamGetProductDetail(pid))
                .onErrorReturn(throwable -> {
                    ProductInfoResult result = new ProductInfoResult();
                    result.setStatus(CommonErrorCode.NETWORK_ERROR);
                    return result;
                }).map(result -> {
                    if (result.isSuccess()) {
                        ProductDataCacheProvider.getInstance().cacheProductInfo(result.getProductinfo());
                    }
                    return result;
                }).blockingSingle();
        } else {
            ProductInfoResult result = new ProductInfoResult();
            result.setStatus(0);
            result.setProductinfo(info);
            return result;
        }
    }
    
    /**
     * Tries BLLet.Controller.pair up to three times in a row with no delay and logs each failure
     * with the device did. Returns the first succeeding result, or null after three failed or null
     * results.
     */
    private BLPairResult pairDevice(BLDNADevice device) {
        int tryTmes = 3;
        int tryCount = 0;
        while (tryCount < tryTmes) {
            BLPairResult result = BLLet.Controller.pair(device);
            if (result != null && result.succeed()) {
                return result;
            } else {
                BLLogUtils.e("LocalProbeDevicePresenter", "pairDevice fail:" + device.getDid());
            }
            tryCount++;
        }
        return null;
    }

    /**
     * Besides the base detach, cancels any smart config run through SmartConfigHelper's shared
     * instance.
     */
    @Override
    public void detachView() {
        super.detachView();
        SmartConfigHelper.getInstance().smartConfigCancel();
    }
    
    /**
     * The flag is true only when the probe ran with TIMEOUT_CONFIG, that is, when it was started
     * by startProbe(); retries end in onProbeFail.
     */
    public void onProbeFail(boolean mConfigProgressTimer) {
        if (mConfigProgressTimer) {
            getMvpView().onProbeTimeOut();
        } else {
            getMvpView().onProbeFail();
        }

    }
    
    public void retryProbe() {
        startProbe(TIMEOUT_SECOND);
    }
    
    public void startProbe() {
        startProbe(TIMEOUT_CONFIG);
    }
    
    
    /**
     * intervalRange emits timeOut ticks, the first immediately and then one per second; with 60
     * that is ticks 0 to 59. concatMap runs each scan to its end before the next one starts. A
     * slow scan, with pairing retries or blocking network lookups, therefore delays later ticks
     * instead of overlapping them, and completion waits for the last scan.
     */
    public void startProbe(int timeOut) {
        
        addDisposable(mProbeDisposable = Observable
                .intervalRange(0, timeOut, 0, 1, TimeUnit.SECONDS)
                .concatMap(new Function<Long, ObservableSource<ArrayList<BLDNADevice>>>() {
                    @Override
                    public ObservableSource<ArrayList<BLDNADevice>> apply(@io.reactivex.annotations.NonNull Long aLong)
                        throws Exception {
                        // Fetched fresh on every tick; a new DB helper is also created per tick.
                        List<BLDNADevice> deviceList = BLEndpointSDKHelper.localDeviceList();
                        BLLogUtils.i("LocalProbeDevicePresenter  apply :" + deviceList.size());
                        ArrayList<BLDNADevice> results = new ArrayList<>();
                        DBEndpointHelper dbEndpointHelper = new DBEndpointHelper(
                            AppDBHelper.class);
                        for (BLDNADevice item : deviceList) {
                            // Locked devices and pid mismatches are skipped before any DB, network
                            // or pairing work.
                            if (!item.isLock() && LocalProbeDevicePresenter.this.mDevicePid != null
                                    && LocalProbeDevicePresenter.this.mDevicePid.contains(item.getPid())) {
                                if (LocalProbeDevicePresenter.this.mConfigDid != null && !LocalProbeDevicePresenter.this.mConfigDid.equals(item.getDid())) {
                                    continue;
                                }
                                BLEndpointInfo blEndpointInfo = dbEndpointHelper
                                    .endpointInfo(item.getDid());
                                // A device already stored under the current family is skipped
                                // unless it reports itself as newly configured.
                                if (!item.isNewconfig() && blEndpointInfo != null && blEndpointInfo.getFamilyId().equals(BLFamilyCacheHelper.curtFamilyID())) {
                                    continue;
                                }
                                BaseResult result = loadProductInfo(item.getPid());
                                if (result != null && result.isSuccess()) {
                                    BLPairResult pairResult = pairDevice(item);
                                    if (pairResult != null && pairResult.succeed()) {
                                        // The key and id from pairing are written onto the SDK
                                        // device object that is later handed to the view.
                                        item.setKey(pairResult.getKey());
                                        item.setId(pairResult.getId());
                                        results.add(item);
                                    }
                                }
                            }
                        }
                        // Empty lists are emitted too; the subscriber ignores them, so polling
                        // continues.
                        return Observable.just(results);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ArrayList<BLDNADevice>>() {
                               @Override
                               public void accept(@io.reactivex.annotations.NonNull ArrayList<BLDNADevice> deviceList)
                                   throws Exception {
                                   BLLogUtils.i("LocalProbeDevicePresenter  accept :" + deviceList.size());
                                   
                                // Only the first matching device is reported, even if several were
                                // paired in the same tick; disposing first stops further ticks.
                                if (!deviceList.isEmpty()) {
                                    mProbeDisposable.dispose();
                                    getMvpView().onProbe(deviceList.get(0), ProductDataCacheProvider.getInstance().productInfo(
                                        deviceList.get(0).getPid()));
                                }
                            }
                        }, new Consumer<Throwable>() {
                                   @Override
                                   public void accept(@io.reactivex.annotations.NonNull Throwable throwable)
                                       throws Exception {

                                       String YLLogTag = "LocalProbeDevicePresenter";
                                       BLLogUtils.i(YLLogTag + " startScanSubDevice Throwable :");
                                       // An exception in any scan ends probing and is reported the
                                       // same way as running out of ticks.
                                       mProbeDisposable.dispose();
                                       onProbeFail(timeOut == TIMEOUT_CONFIG);
                                    
                                }
                            }, new Action() {
                                @Override
                                public void run() throws Exception {
                                    String YLLogTag = "LocalProbeDevicePresenter";
                                    BLLogUtils.i(YLLogTag + " startScanSubDevice Action:");
                                    // Reached only when every tick yielded an empty list, since a
                                    // non-empty result disposes before completion. For example,
                                    // startProbe() runs 60 empty ticks, then onProbeFail(true)
                                    // calls onProbeTimeOut.
                                    mProbeDisposable.dispose();
                                    onProbeFail(timeOut == TIMEOUT_CONFIG);
                                }
                            }));
    }
}
