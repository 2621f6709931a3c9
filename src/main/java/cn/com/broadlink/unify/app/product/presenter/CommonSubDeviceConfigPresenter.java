/*
 * Scans for one new sub-device behind a gateway, then asks the gateway to add it, and reports each
 * stage to the attached view. scanDevice stores the gateway and picks one of two polling paths by
 * the product's sub-device protocol: a fastcon discovery loop, or a gateway handshake followed by
 * polling the gateway's list of new sub-devices. Either poll stops at the first device whose
 * product info is cached, stores it in mSubDevice and calls addSubDevice with TIMEOUT_FIRST. Work
 * runs on the io scheduler and results come back on the Android main thread. Each subscription is
 * registered through addDisposable, and the three Disposable fields let callbacks stop their own
 * stream.
 */
package cn.com.broadlink.unify.app.product.presenter;

import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.sdk.data.controller.BLDNADevice;
import cn.com.broadlink.sdk.result.controller.BLSubDevListResult;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.unify.app.product.utils.DiscoverDeviceFastcon;
import cn.com.broadlink.unify.app.product.view.ICommonSubDeviceConfigMvpView;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.libs.data_logic.device.data.FastconEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.sdk.BLGetwayEndpointHelper;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointUtils;
import cn.com.broadlink.unify.libs.data_logic.product.cache.ProductDataCacheProvider;
import cn.com.broadlink.unify.libs.data_logic.product.db.data.BLProductInfo;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.AddDeviceProductInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CommonSubDeviceConfigPresenter extends IBasePresenter<ICommonSubDeviceConfigMvpView> {
    /**
     * Timeout in seconds for a first add or scan attempt; every internal call to addSubDevice uses
     * this value.
     */
    public static final int TIMEOUT_FIRST = 60;
    /**
     * Timeout of a retry; callbacks compare the timeout they ran with against this value to tell
     * the view whether the failed attempt was the retry.
     */
    public static final int TIMEOUT_SECOND = 45;

    public static final String TAG = "CommonSubDeviceConfig";

    public Disposable mFastConScanDisposable;
    public Disposable mScanNewDeviceDisposable;
    public Disposable mAddDeviceDisposable;
    /**
     * Gateway set by scanDevice; addSubDevice and both polling loops read its endpoint id, so
     * scanDevice must run before any of them.
     */
    public BLEndpointInfo mGateWayDevice;

    /**
     * Device picked by a scan; addSubDevice adds whatever this holds, so it must be set before
     * that call.
     */
    public BLDNADevice           mSubDevice;
    public DiscoverDeviceFastcon mDiscoverDeviceFastcon = new DiscoverDeviceFastcon();


    /**
     * Adds mSubDevice to mGateWayDevice with one blocking helper call on the io thread, then
     * reports success with the cached product info, or a timeout. The boolean sent with a timeout
     * is true only when timeout equals TIMEOUT_SECOND: a failure with 60 reports false, and one
     * with 45 reports true.
     */
    public void addSubDevice(final int timeout) {
        getMvpView().onStartAddSubDevice();
        addDisposable(mAddDeviceDisposable = Observable.just(mSubDevice)
                .map(new Function<BLDNADevice, BLBaseResult>() {
                    @Override
                    public @NonNull
                    BLBaseResult apply(@NonNull final BLDNADevice subDev) throws Exception {
                        return BLGetwayEndpointHelper
                                .getInstance()
                                .addSubDevToGetway(mGateWayDevice.getEndpointId(),
                                        subDev, timeout);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BLBaseResult>() {
                    @Override
                    public void accept(@NonNull final BLBaseResult serverResult) throws Exception {
                        if (serverResult.succeed()) {
                            // Disposing here, before the view call, also stops the completion
                            // signal that follows, so a success is not followed by the timeout
                            // report in the completion action.
                            mAddDeviceDisposable.dispose();
                            BLProductInfo productInfo = ProductDataCacheProvider.getInstance().productInfo(mSubDevice.getPid());
                            getMvpView().onAddSubDeviceSuccess(productInfo, mSubDevice);
                        } else {
                            // Disposed for the same reason, so the failure is reported once and
                            // not again on completion.
                            mAddDeviceDisposable.dispose();
                            getMvpView().onAddSubDeviceTimeout(timeout == TIMEOUT_SECOND);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(final @NonNull Throwable throwable) throws Exception {
                        getMvpView().onAddSubDeviceTimeout(timeout == TIMEOUT_SECOND);
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        getMvpView().onAddSubDeviceTimeout(timeout == TIMEOUT_SECOND);
                    }
                }));
    }

    /**
     * Starts a scan of timeOut seconds against the given gateway and remembers the gateway for the
     * later add step.
     */
    public void scanDevice(final BLEndpointInfo gateWayDevice, final AddDeviceProductInfo productInfo, final int timeOut) {
        mGateWayDevice = gateWayDevice;
        getMvpView().onStartScanSubDevice();
        // Precondition: the product must have at least one config method, because only the first
        // one's subdevprotocol is read. Its value is compared as text, so protocol 16 selects the
        // fastcon scan and any other value selects the common scan.
        if ("16".equals(String.valueOf(productInfo.getConfigmethod().get(0).getSubdevprotocol()))) {
            scanFastconDevice(timeOut);
        } else {
            scanCommonSubDevice(timeOut);
        }
    }

    /**
     * Puts the gateway into add-sub-device mode with intoAddSubDev and starts the polling loop of
     * scanSubDevice with the same timeout only if that call succeeds. A failed call or an
     * exception goes straight to the scan-timeout callback.
     */
    private void scanCommonSubDevice(final int timeOut) {
        Observable.just(mGateWayDevice)
                .map(new Function<BLEndpointInfo, BLBaseResult>() {
                    @Override
                    public @NonNull
                    BLBaseResult apply(@NonNull final BLEndpointInfo gateWayDeviceRequest) throws Exception {
                        return BLGetwayEndpointHelper.getInstance()
                                .intoAddSubDev(gateWayDeviceRequest.getEndpointId(), null);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BLBaseResult>() {
                    @Override
                    public void onSubscribe(final @NonNull Disposable disposable) {
                        // This stream has no field of its own, so its disposable is only handed to
                        // the presenter's collection here.
                        addDisposable(disposable);
                    }

                    @Override
                    public void onNext(final @NonNull BLBaseResult itoAddSubDevResult) {
                        if (itoAddSubDevResult.succeed()) {
                            scanSubDevice(timeOut);
                        } else {
                            getMvpView().onScanSubDeviceTimeOut(timeOut == TIMEOUT_SECOND);
                        }
                    }

                    @Override
                    public void onError(final @NonNull Throwable throwable) {
                        getMvpView().onScanSubDeviceTimeOut(timeOut == TIMEOUT_SECOND);
                    }

                    // Nothing to do on completion: the single result was already handled in
                    // onNext.
                    @Override
                    public void onComplete() {

                    }

                });
    }


    /**
     * Runs fastcon discovery once per second for up to timeOut seconds, then starts adding the
     * first discovered device whose product is cached.
     */
    private void scanFastconDevice(final int timeOut) {
        final long startScanTime = System.currentTimeMillis();
        // intervalRange emits timeOut ticks, the first at once and then one per second, so timeOut
        // 60 gives ticks 0 to 59, ending near 59 s. concatMap waits for each discovery to finish
        // before it starts the next, so slow discoveries let ticks queue up.
        addDisposable(mFastConScanDisposable = Observable.intervalRange(0, timeOut, 0, 1, TimeUnit.SECONDS)
                .concatMap(new Function<Long, ObservableSource<List<FastconEndpointInfo>>>() {
                    @Override
                    public @NonNull
                    ObservableSource<List<FastconEndpointInfo>> apply(final @NonNull Long aLong) throws Exception {
                        BLLogUtils.i(TAG + "find fastcon new Device:" + (System.currentTimeMillis() - startScanTime));
                        // Ticks still queued after the deadline skip discovery and yield an empty
                        // list, which the subscriber turns into a timeout.
                        if (System.currentTimeMillis() - startScanTime >= timeOut * 1000) {
                            return Observable.just(new ArrayList<FastconEndpointInfo>());
                        }
                        return mDiscoverDeviceFastcon.execute()
                                .map(new Function<List<FastconEndpointInfo>, List<FastconEndpointInfo>>() {
                                    @Override
                                    public List<FastconEndpointInfo> apply(final @NonNull List<FastconEndpointInfo> scanFastconDevices) throws Exception {
                                        ArrayList<FastconEndpointInfo> scanListProductList = new ArrayList<>();
                                        for (FastconEndpointInfo tScanListProduct : scanFastconDevices) {
                                            BLLogUtils.i(TAG + "find fastcon new Device:" + tScanListProduct.getDid()
                                                    + " pdid:" + tScanListProduct.getpDid());
                                            // Only devices whose pid has cached product info are
                                            // kept; the others are logged and dropped.
                                            if (ProductDataCacheProvider.getInstance().productInfo(tScanListProduct.getPid()) != null) {
                                                scanListProductList.add(tScanListProduct);
                                            }
                                        }
                                        return scanListProductList;
                                    }
                                });
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<FastconEndpointInfo>>() {
                    @Override
                    public void accept(final @NonNull List<FastconEndpointInfo> scanFastconDevices) throws Exception {
                        if (!scanFastconDevices.isEmpty()) {
                            // Stops further ticks so that only the first match is added.
                            mFastConScanDisposable.dispose();
                            FastconEndpointInfo scanListProduct = scanFastconDevices.get(0);
                            BLProductInfo productInfo = ProductDataCacheProvider.getInstance().productInfo(scanListProduct.getPid());
                            if (productInfo != null) {
                                mSubDevice = new BLDNADevice();
                                mSubDevice.setpDid(mGateWayDevice.getEndpointId());
                                mSubDevice.setName(productInfo.getName());
                                mSubDevice.setDid(scanListProduct.getDid());
                                // The MAC is taken from characters 20 to 31 of the did, so the did
                                // must be at least 32 characters long.
                                mSubDevice.setMac(EndpointUtils.macFormat(scanListProduct.getDid().substring(20, 32)));
                                mSubDevice.setPid(scanListProduct.getPid());
                                mSubDevice.setType((int) EndpointUtils.pid2type(scanListProduct.getPid()));
                                addSubDevice(TIMEOUT_FIRST);
                            } else {
                                getMvpView().onScanSubDeviceTimeOut(timeOut == TIMEOUT_SECOND);
                            }
                            return;
                        }
                        // An empty list after the deadline ends the scan; an empty list before the
                        // deadline just waits for the next tick.
                        if (System.currentTimeMillis() - startScanTime >= timeOut * 1000) {
                            mFastConScanDisposable.dispose();
                            getMvpView().onScanSubDeviceTimeOut(timeOut == TIMEOUT_SECOND);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull final Throwable throwable) throws Exception {
                        getMvpView().onScanSubDeviceTimeOut(timeOut == TIMEOUT_SECOND);
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        // Reached when all ticks were emitted with no match and no deadline hit.
                        // For example, the last tick at about timeOut minus one seconds found
                        // nothing.
                        getMvpView().onScanSubDeviceTimeOut(timeOut == TIMEOUT_SECOND);
                    }
                }));
    }

    /**
     * Polls the gateway's list of newly found sub-devices once per second for up to timeOut
     * seconds, with the same tick, deadline and stop rules as the fastcon scan.
     */
    private void scanSubDevice(final int timeOut) {
        final long startScanTime = System.currentTimeMillis();
        addDisposable(mScanNewDeviceDisposable = Observable.intervalRange(0, timeOut, 0, 1, TimeUnit.SECONDS)
                .concatMap(new Function<Long, ObservableSource<List<BLDNADevice>>>() {
                    @Override
                    public @NonNull
                    ObservableSource<List<BLDNADevice>> apply(final @NonNull Long aLong) throws Exception {
                        BLLogUtils.i(TAG + "scanSubDevice");
                        if (System.currentTimeMillis() - startScanTime >= timeOut * 1000) {
                            return Observable.just(new ArrayList<BLDNADevice>());
                        }

                        List<BLDNADevice> returnList = new ArrayList<>();
                        // Runs synchronously on the io thread inside concatMap, so the next poll
                        // starts only after this one returns.
                        BLSubDevListResult queryResult = BLGetwayEndpointHelper.getInstance()
                                .queryNewSubDevList(mGateWayDevice.getEndpointId(), null);
                        // A failed query or missing data gives an empty list, which keeps polling
                        // instead of ending the scan.
                        if (queryResult.succeed()) {
                            if (queryResult.getData() != null && queryResult.getData()
                                    .getList() != null) {
                                for (BLDNADevice tSubDevice : queryResult.getData()
                                        .getList()) {
                                    BLLogUtils.i(TAG + "find common new Device:" + tSubDevice.getDid()
                                            + " pdid:" + tSubDevice.getpDid());
                                    // Filtered here with productInfoExist on the fastcon helper;
                                    // the subscriber then reads the product cache again and
                                    // reports a timeout if that lookup is null.
                                    if (mDiscoverDeviceFastcon.productInfoExist(tSubDevice.getPid())) {
                                        returnList.add(tSubDevice);
                                    }
                                }
                            }
                        }
                        return Observable.just(returnList);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<BLDNADevice>>() {
                    @Override
                    public void accept(final @NonNull List<BLDNADevice> returnList) throws Exception {
                        if (!returnList.isEmpty()) {
                            mScanNewDeviceDisposable.dispose();
                            // The gateway's own device object is kept as is, while the fastcon
                            // path builds a new one.
                            mSubDevice = returnList.get(0);
                            BLProductInfo productInfo = ProductDataCacheProvider.getInstance().productInfo(mSubDevice.getPid());
                            if (productInfo != null) {
                                addSubDevice(TIMEOUT_FIRST);
                            } else {
                                getMvpView().onScanSubDeviceTimeOut(timeOut == TIMEOUT_SECOND);
                            }
                            return;
                        }
                        if (System.currentTimeMillis() - startScanTime >= timeOut * 1000) {
                            mScanNewDeviceDisposable.dispose();
                            getMvpView().onScanSubDeviceTimeOut(timeOut == TIMEOUT_SECOND);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull final Throwable throwable) throws Exception {
                        getMvpView().onScanSubDeviceTimeOut(timeOut == TIMEOUT_SECOND);
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        getMvpView().onScanSubDeviceTimeOut(timeOut == TIMEOUT_SECOND);
                    }
                }));
    }
}
