/*
 * Drives a chained device installation and reports each stage to the view. start clears the view
 * and calls installServer, which asks IBGService to install the chosen package for the product. On
 * success it polls the installed-server list once a second until the package shows a version and
 * status "on", or 60 seconds pass; then installGatewayDevice installs the device at mIpAddress. On
 * success it polls the device list for the entity with that IP and product pid, and
 * addDeviceToFamily turns that entity's sub-devices into endpoints and adds them to the cloud.
 * Each stage starts only after the previous one succeeds, and all of them read the fields filled
 * from the Intent in the constructor.
 */
package cn.com.broadlink.unify.app.device_ibg.presenter;

import android.content.Intent;
import android.text.TextUtils;

import cn.com.broadlink.sdk.data.controller.BLDNADevice;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.unify.app.device_ibg.view.IInstallDeviceStepView;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.libs.data_logic.bwp.data.IBGDeviceServiceInfo;
import cn.com.broadlink.unify.libs.data_logic.bwp.data.IBGInstallPackageInfo;
import cn.com.broadlink.unify.libs.data_logic.bwp.data.IBGSubDeviceInfo;
import cn.com.broadlink.unify.libs.data_logic.bwp.service.IBGService;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.service.EndpointServiceAPI;
import cn.com.broadlink.unify.libs.data_logic.device.service.data.ResultAddEndpoint;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointProfileTools;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointUtils;
import cn.com.broadlink.unify.libs.data_logic.product.cache.ProductDataCacheProvider;
import cn.com.broadlink.unify.libs.data_logic.product.db.data.BLProductInfo;
import cn.com.broadlink.unify.libs.data_logic.product.service.IProductService;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.ParamGetProductDetail;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.ProductInfoResult;
import cn.com.broadlink.unify.libs.error_code.CommonErrorCode;

import com.alibaba.fastjson.JSONObject;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class InstallDeviceStepPresenter extends IBasePresenter<IInstallDeviceStepView> {

    public static final String TAG = "InstallIBGDeviceServer";
    /**
     * Milliseconds (60 * 1000 = 60000) allowed for the sub-device search;
     * queryGatewaySubDeviceList compares it with the wall-clock time elapsed since its observer
     * was created, checked only when a poll result arrives.
     */
    public static final int TIMEOUT_QUERY_DEVICE = 60 * 1000;
    /**
     * Milliseconds (60000) allowed for the package to report as running; used the same way by
     * queryServerInstallState.
     */
    public static final int TIMEOUT_INSTALL_SERVER = 60 * 1000;

    public BLEndpointDataManager mEndpointDataManager;

    public IBGService mIBGService = new IBGService();
    public BLEndpointInfo mIBGDeviceInfo;
    public BLProductInfo          mBLProductInfo;
    public IBGInstallPackageInfo  mServerPackageInfo;
    public String                 mIpAddress;
    public HashMap<String,String> mMoreData;

    /**
     * All extras are read once here and kept for the whole flow; installServer dereferences
     * mBLProductInfo and mServerPackageInfo, so the Intent must carry both before start is called.
     */
    public InstallDeviceStepPresenter(Intent intent) {
        mIBGDeviceInfo = intent.getParcelableExtra("INTENT_DEVICE");
        mBLProductInfo = intent.getParcelableExtra("INTENT_PRODUCT");
        mServerPackageInfo = intent.getParcelableExtra("INTENT_PACKAGE");
        mIpAddress = intent.getStringExtra("INTENT_IP");
        // Unchecked cast: if the extra is present but not a HashMap, a ClassCastException is
        // thrown while the presenter is being built.
        mMoreData = (HashMap<String, String>)intent.getSerializableExtra("INTENT_VALUE");
        mEndpointDataManager = new BLEndpointDataManager(new EndpointServiceAPI());
    }

    /**
     * 查询网关下所有的子设备并添加到云端
     */
    private void addDeviceToFamily(final IBGDeviceServiceInfo deviceServiceInfo) {
        List<IBGSubDeviceInfo> subDeviceList = deviceServiceInfo.getSubdevice_list();
        // A gateway entity with no sub-devices counts as a finished, successful add, because there
        // is nothing to send to the cloud.
        if (subDeviceList == null || subDeviceList.isEmpty()) {
            getMvpView().onAddDeviceCompleted(true, deviceServiceInfo);
            return;
        }

        BLLogUtils.i(TAG + ":queryProductList");
        // The map body runs on the io scheduler set below, which is what makes the blocking
        // product lookups inside it acceptable; sub-devices are looked up one after another, not
        // in parallel.
        addDisposable(Observable.just(deviceServiceInfo).map(new Function<IBGDeviceServiceInfo, List<BLEndpointInfo>>() {
            @Override
            public List<BLEndpointInfo> apply(IBGDeviceServiceInfo iGdeviceServiceInfo) throws Exception {
                List<BLEndpointInfo> xDevices = new ArrayList<>();
                if (iGdeviceServiceInfo.getSubdevice_list() != null){
                    for (IBGSubDeviceInfo subDeviceInfo : iGdeviceServiceInfo.getSubdevice_list()) {
                        // Waits for exactly one result per pid; queryProductInfo turns network
                        // errors into an unsuccessful result, so one failed lookup skips that
                        // sub-device instead of failing the whole batch.
                        ProductInfoResult productInfoResult = queryProductInfo(subDeviceInfo.getPid()).blockingSingle();
                        // Sub-devices whose product info cannot be obtained are left out without
                        // reporting anything to the view.
                        if (productInfoResult.isSuccess() && productInfoResult.getProductinfo() != null) {
                            // The conversion is given the gateway's endpoint id along with the
                            // sub-device data.
                            BLDNADevice device = IBGSubDeviceTransverter.Instance().toDnaDevice(subDeviceInfo,mIBGDeviceInfo.getEndpointId());
                            BLEndpointInfo endpoint = EndpointUtils.device2EndpointInfo(device,
                                    EndpointProfileTools.parsePileToObject(productInfoResult.getProductinfo().getProfile()), null);
                            endpoint.setIcon(productInfoResult.getProductinfo().getShortcuticon());
                            endpoint.setFriendlyName(device.getName());
                            // Each converted sub-device takes the gateway's room.
                            endpoint.setRoomId(mIBGDeviceInfo.getRoomId());
                            xDevices.add(endpoint);
                        }
                    }
                }
                return xDevices;
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<BLEndpointInfo>>() {
                    @Override
                    public void accept(List<BLEndpointInfo> XDInfos) throws Exception {
                        // If every lookup failed, the list is empty and the step is still reported
                        // as a success with nothing added.
                        if (XDInfos.isEmpty()) {
                            getMvpView().onAddDeviceCompleted(true, deviceServiceInfo);
                        } else {
                            addEndpointToFamily(deviceServiceInfo, XDInfos);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any exception thrown in the map, for example by blockingSingle, ends
                        // here and is reported as a failed add.
                        getMvpView().onAddDeviceCompleted(false, deviceServiceInfo);
                    }
                }));
    }

    /**
     * Like the other calls, this subscription is passed to addDisposable.
     */
    private void addEndpointToFamily(final IBGDeviceServiceInfo deviceServiceInfo, List<BLEndpointInfo> XDInfos) {
        BLLogUtils.i(TAG + ":addEndpointToFamily");
        // All converted endpoints go to the cloud in one request, so a single result decides
        // success or failure for the whole batch.
        addDisposable(this.mEndpointDataManager.addEndpointList(XDInfos)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<ResultAddEndpoint>() {

                    @Override
                    public void onError(Throwable e) {
                        getMvpView().onAddDeviceCompleted(false, deviceServiceInfo);
                    }

                    // The outcome is already reported from onNext or onError, so completion needs
                    // no extra action.
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(ResultAddEndpoint result) {
                        if (isViewAttached()){
                            if (result != null && result.isSuccess()){
                                getMvpView().onAddDeviceCompleted(true, deviceServiceInfo);
                            } else {
                                getMvpView().onAddDeviceCompleted(false, deviceServiceInfo);
                            }
                        }
                    }
                }));
    }

    /**
     * Second install stage, reached only after the package is confirmed as running; it sends the
     * package's service name, the target IP and the extra key/value pairs, and starts the
     * sub-device search only if the reply is a success.
     */
    private void installGatewayDevice() {
        BLLogUtils.i(TAG + ":searchGatewayDevice");
        addDisposable(mIBGService.installDevice(mIBGDeviceInfo,mIpAddress,mServerPackageInfo.getServicename(),mMoreData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    getMvpView().onInstallGatewayCompleted(data.isSuccess());
                    if (data.isSuccess()){
                        queryGatewaySubDeviceList();
                    }
                }, throwable -> {
                    getMvpView().onInstallGatewayCompleted(false);
                }));
    }

    /**
     * First stage of the chain, called from start; a successful reply only means the request was
     * accepted, so the installed state is then polled separately.
     */
    private void installServer() {
        BLLogUtils.i(TAG + ":installServer");
        addDisposable(mIBGService.installServer(mIBGDeviceInfo,mBLProductInfo.getPid(),mServerPackageInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    getMvpView().onLinkCloudCompleted(data.isSuccess());
                    if (data.isSuccess()){
                        queryServerInstallState();
                    }
                }, throwable -> {
                    getMvpView().onLinkCloudCompleted(false);
                }));
    }

    private void queryGatewaySubDeviceList() {
        // interval emits every second after a one-second delay and never completes on its own;
        // each tick sends a fresh query, and flatMap lets replies arrive in any order while later
        // ticks continue.
        Observable.interval(1, TimeUnit.SECONDS)
                .flatMap(aLong -> {
                    return mIBGService.queryDeviceList(mIBGDeviceInfo)
                            .map(jsonResult -> {
                                BLLogUtils.i(TAG + ":queryGatewaySubDeviceList");
                                // An empty IBGDeviceServiceInfo serves as the "not found yet"
                                // marker; onNext tells it apart by its empty IP.
                                IBGDeviceServiceInfo deviceServiceInfo = new IBGDeviceServiceInfo();
                                if (!jsonResult.isSuccess() || jsonResult.getData() == null || jsonResult.getData().getSubservice_entities() == null) {
                                    return deviceServiceInfo;
                                }
                                List<IBGDeviceServiceInfo> deviceServiceInfoList = jsonResult.getData().getSubservice_entities();
                                for (IBGDeviceServiceInfo serviceEntity : deviceServiceInfoList) {
                                    // An entity matches only when both its IP and its pid equal
                                    // the values this install targets; the first such entity in
                                    // the list wins.
                                    if (serviceEntity.getIp().equals(mIpAddress) && serviceEntity.getPid().equals(mBLProductInfo.getPid())) {
                                        return serviceEntity;
                                    }
                                }
                                return deviceServiceInfo;
                            });
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<IBGDeviceServiceInfo>() {

                    // Set when the observer object is created at subscribe time, so the 60-second
                    // window counts from the start of polling; for example, a result arriving
                    // 61000 ms later ends the search as failed.
                    public long        startTime  = System.currentTimeMillis();
                    public Disposable disposable;

                    @Override
                    public void onError(@NonNull Throwable e) {
                        getMvpView().onSearchSubDeviceCompleted(false, null);
                    }

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // The disposable is kept so onNext can stop the interval itself, and it is
                        // also registered with addDisposable.
                        addDisposable(d);
                        disposable = d;
                    }

                    @Override
                    public void onNext(@NonNull IBGDeviceServiceInfo value) {
                        // Disposing before notifying stops later ticks, so a second matching reply
                        // cannot trigger addDeviceToFamily twice.
                        if (!TextUtils.isEmpty(value.getIp())) {
                            disposable.dispose();
                            getMvpView().onSearchSubDeviceCompleted(true, value);
                            addDeviceToFamily(value);
                        } else if (System.currentTimeMillis() - startTime >= TIMEOUT_QUERY_DEVICE) {
                            disposable.dispose();
                            getMvpView().onSearchSubDeviceCompleted(false, null);
                        }
                    }


                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Returns a single product-detail result for a pid: a cache hit is wrapped in a result with
     * status 0 without a network call, and otherwise the detail service is queried.
     */
    private Observable<ProductInfoResult> queryProductInfo(String pid) {
        BLProductInfo productInfo = ProductDataCacheProvider.getInstance().productInfo(pid);
        if (productInfo != null) {
            ProductInfoResult result = new ProductInfoResult();
            result.setStatus(0);
            result.setProductinfo(productInfo);
            return Observable.just(result);
        } else {
            ParamGetProductDetail paramGetProductDetail = new ParamGetProductDetail();
            paramGetProductDetail.setPid(pid);
            // Errors become a result whose status is CommonErrorCode.NETWORK_ERROR instead of an
            // error signal, which keeps the blockingSingle call in addDeviceToFamily from throwing
            // on network failures.
            return IProductService.Creater.newService(false).productDetail(paramGetProductDetail).onErrorReturn(throwable -> {
                ProductInfoResult result = new ProductInfoResult();
                result.setStatus(CommonErrorCode.NETWORK_ERROR);
                return result;
            });
        }
    }

    private void queryServerInstallState() {
        BLLogUtils.i(TAG + ":queryServerInstallState");
        // Same one-second polling pattern as the sub-device search; each tick maps the reply to
        // true only when the package is installed and running.
        Observable.interval(1, TimeUnit.SECONDS)
                .flatMap(aLong -> {
                    BLLogUtils.i(TAG + ":queryInstallServerList");
                    return mIBGService.queryInstallServerList(mIBGDeviceInfo)
                            .map(jsonObjectBLResult -> {
                                if (!jsonObjectBLResult.isSuccess() || jsonObjectBLResult.getData() == null) {
                                    return false;
                                }
                                // The reply data is a JSON object keyed by service name; a missing
                                // key means the package is not installed yet, so the tick yields
                                // false.
                                JSONObject serviceObjet = jsonObjectBLResult.getData().getJSONObject(mServerPackageInfo.getServicename());
                                if (serviceObjet != null) {
                                    String version = serviceObjet.getString("version");
                                    String status =  serviceObjet.getString("status");
                                    // True only when a version is present and the status is
                                    // exactly "on"; for example, a version with status "off", or
                                    // status "on" without a version, gives false and polling
                                    // continues.
                                    return !(version == null || !"on".equals(status));
                                } else {
                                    return false;
                                }
                            });
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {

                    // Creation time of the observer, used as the start of the 60000 ms window
                    // checked in onNext.
                    public long startTime = System.currentTimeMillis();
                    public Disposable      disposable;

                    @Override
                    public void onError(@NonNull Throwable e) {
                        if (isViewAttached()) {
                            getMvpView().onInstallServerCompleted(false, mIpAddress);
                        }
                    }

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        this.disposable = d;
                        addDisposable(disposable);
                    }

                    @Override
                    public void onNext(@NonNull Boolean value) {
                        // While the view is detached, results are ignored, including the timeout
                        // check, so nothing is reported and the interval is not disposed here.
                        if (isViewAttached()) {
                            if (value) {
                                disposable.dispose();
                                getMvpView().onInstallServerCompleted(true, mIpAddress);
                                // Disposing first stops further ticks, so installGatewayDevice is
                                // started once for this poll.
                                installGatewayDevice();
                            } else if (System.currentTimeMillis() - startTime >= TIMEOUT_INSTALL_SERVER) {
                                disposable.dispose();
                                getMvpView().onInstallServerCompleted(false, mIpAddress);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public BLEndpointInfo getIBGDeviceInfo() {
        return mIBGDeviceInfo;
    }

    /**
     * Entry point: clears the view's progress state, then starts the chain; the remaining stages
     * are triggered only by success callbacks.
     */
    public void start() {
        getMvpView().resetView();
        installServer();
    }
}
