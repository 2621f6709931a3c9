/*
 * Adds a Fastcon device and then waits for it to appear, reporting the outcome to the view.
 * startConfig picks a path from mConfigType. With 3, the gateway adds the sub-device through
 * addSubDevToGatewayNotQuery, and querySubDevice then polls the gateway's sub-device list. With
 * any other value, fastconNoConfig runs, and queryLocalDevice then polls the local device list and
 * pairs the match. The blocking SDK work runs on io threads, and configSuccess or configFail is
 * posted to the view on the main thread. initData must run first because these paths read the
 * fields it sets.
 */
package cn.com.broadlink.unify.app.product.presenter;

import android.os.SystemClock;
import android.text.TextUtils;

import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.sdk.BLLet;
import cn.com.broadlink.sdk.data.controller.BLDNADevice;
import cn.com.broadlink.sdk.result.controller.BLPairResult;
import cn.com.broadlink.sdk.result.controller.BLSubDevListResult;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.unify.app.product.view.IFastconDeviceConfigMvpView;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.sdk.BLEndpointSDKHelper;
import cn.com.broadlink.unify.libs.data_logic.device.sdk.BLFastconEndpointHelper;
import cn.com.broadlink.unify.libs.data_logic.device.sdk.BLGetwayEndpointHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class FastconDeviceConfigPresenter extends IBasePresenter<IFastconDeviceConfigMvpView> {

    /**
     * Seconds the poll runs after the first add step. The timeout passed to each poll is compared
     * with these constants to build the flag given to configFail, so both constants must stay
     * distinct.
     */
    public static final int    TIMEOUT_FIRST  = 60;
    public static final int    TIMEOUT_SECOND = 45;

    // 3: the sub-device is added through the gateway
    public              int    mConfigType    = 3;
    public              BLEndpointInfo mGateway;
    public              BLDNADevice    mSubdevice;
    /**
     * Holds the subscription of the latest querySubDevice run. queryLocalDevice keeps no such
     * handle and stops itself by disposing from inside its observer.
     */
    public              Disposable     mQuerySubDeviceTimer;

    /**
     * Must be called before startConfig or retryProbeDevice. The gateway is only read on the
     * sub-device path, while the sub-device's did is read on both paths.
     */
    public void initData(BLEndpointInfo mDefaultDevice, BLDNADevice mSubdevice, int mConfigType) {
        this.mGateway = mDefaultDevice;
        this.mSubdevice = mSubdevice;
        this.mConfigType = mConfigType;
    }

    /**
     * Skips the add step and only polls again, using TIMEOUT_SECOND. A failure here therefore
     * reaches configFail with true, while a first-attempt failure reaches it with false.
     */
    public void retryProbeDevice() {
        if (mConfigType == 3) {
            querySubDevice(TIMEOUT_SECOND);
        } else {
            queryLocalDevice(TIMEOUT_SECOND);
        }
    }

    /**
     * The view is told the process started before any async work is scheduled, so its start state
     * is set before any success or failure callback can arrive.
     */
    public void startConfig() {
        getMvpView().onStartConfig();
        if(mConfigType == 3){
            addFastconSubDevice();
        } else {
            addFastconDevice();
        }
    }

    /**
     * Runs fastconNoConfig on an io thread and handles its boolean on the main thread. True starts
     * a 60-second local poll; false or a thrown exception reports configFail(false).
     */
    private void addFastconDevice(){

        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Boolean> e) throws Exception {
                e.onNext(BLFastconEndpointHelper.getInstance().fastconNoConfig(mSubdevice.getpDid(), mSubdevice.getDid()));
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .subscribe(new DisposableObserver<Boolean>() {
            @Override
            public void onComplete() {

            }
            @Override
            public void onError(Throwable e) {
                getMvpView().configFail(false);
            }

            @Override
            public void onNext(Boolean baseResult) {
                // A result that arrives after the view detached is dropped, and no poll is
                // started.
                if(isViewAttached()) {
                    if (baseResult) {
                        queryLocalDevice(TIMEOUT_FIRST);
                    } else {
                        getMvpView().configFail(false);
                    }
                }
            }
        });
    }

    /**
     * The map ignores its argument and reads the mGateway field. Because subscribeOn applies to
     * just and map, the gateway call runs on an io thread. A null or unsuccessful result, or an
     * exception, reports configFail(false); success starts a 60-second sub-device poll.
     */
    private void addFastconSubDevice() {

        Observable.just(mGateway).map(new Function<BLEndpointInfo, BLBaseResult>() {
            @Override
            public @NonNull
            BLBaseResult apply(@NonNull BLEndpointInfo gateway) throws Exception {
                return BLGetwayEndpointHelper.getInstance()
                                             .addSubDevToGatewayNotQuery(mGateway.getEndpointId(),
                                                                         mSubdevice);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BLBaseResult>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }

            @Override
            public void onNext(@NonNull BLBaseResult baseResult) {
                if (baseResult != null && baseResult.succeed()) {
                    querySubDevice(TIMEOUT_FIRST);
                } else {
                    getMvpView().configFail(false);
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                getMvpView().configFail(false);
            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * Calls pair up to three times back to back, with no delay, on the caller's thread. On the
     * first success it copies the key and id into the passed device and returns that same object;
     * after three failures it returns null.
     */
    private BLDNADevice pairDevice(BLDNADevice localDevice) {
        for (int i = 0; i < 3; i++) {
            BLPairResult pairResult = BLLet.Controller.pair(localDevice);
            if (pairResult != null && pairResult.succeed()) {
                localDevice.setKey(pairResult.getKey());
                localDevice.setId(pairResult.getId());
                return localDevice;
            }
        }

        return null;
    }

    /**
     * Ticks once a second on io threads, and each subscription has its own counter. For example,
     * with time 60, ticks 1 to 59 scan the local list, and tick 60 reports failure and disposes,
     * so at most 59 scans run.
     */
    private void queryLocalDevice(int time) {
        Observable.interval(1, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                  .observeOn(Schedulers.io()).subscribe(new DisposableObserver<Long>() {
            public int mCurrentTime = 0;

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Long baseResult) {
                // Disposing stops the interval once the view is gone, so no pairing continues for
                // a closed screen.
                if (!isViewAttached()) {
                    dispose();
                    return;
                }

                mCurrentTime++;
                if (mCurrentTime == time) {
                    // View calls are posted to the main thread. Attachment is checked again there
                    // because the view may detach before the posted task runs.
                    AndroidSchedulers.mainThread().scheduleDirect(() -> {
                        if (isViewAttached()) {
                            getMvpView().configFail(time == TIMEOUT_SECOND);
                        }
                    });
                    dispose();
                    return;
                }

                List<BLDNADevice> list = BLEndpointSDKHelper.localDeviceList();
                // An empty list just waits for the next tick. The timeout check above has already
                // run for this tick.
                if (list.size() <= 0) {
                    return;
                }

                for (BLDNADevice localDevice : list) {
                    // Locked devices are skipped, and matching is by did alone. If pairing fails,
                    // the loop tries the remaining entries, and the next tick tries again.
                    if (!localDevice.isLock() && localDevice.getDid().equals(mSubdevice.getDid())) {
                        final BLDNADevice pairedDevice = pairDevice(localDevice);
                        if (pairedDevice != null) {
                            AndroidSchedulers.mainThread().scheduleDirect(() -> {
                                if (isViewAttached()) {
                                    getMvpView().configSuccess(pairedDevice);
                                }
                            });
                            dispose();
                            return;
                        }
                    }
                }

            }

        });
    }

    /**
     * Unlike the local poll, this is one blocking loop inside map on an io thread. Each round
     * sleeps 500 ms and then queries the gateway, so a 45-second window makes at most 90 queries.
     * The loop also stops early when the view detaches.
     */
    private void querySubDevice(final int time) {
        mQuerySubDeviceTimer = Observable.just(time).map(new Function<Integer, BLDNADevice>() {
            @Override
            public @NonNull
            BLDNADevice apply(@NonNull Integer baseResult) throws Exception {
                long timeStart = System.currentTimeMillis();
                while (System.currentTimeMillis() - timeStart < time * 1000 && isViewAttached()) {
                    BLLogUtils.i("FastconDeviceConfigPresenter querySubDevice list:" + mSubdevice.getDid());
                    SystemClock.sleep(500);
                    BLSubDevListResult subDevListResult = BLGetwayEndpointHelper.getInstance()
                                                                                .querySubDevList(mGateway.getEndpointId());
                    // A failed or incomplete query is not an error; the loop simply tries again in
                    // the next round.
                    if (subDevListResult != null && subDevListResult.succeed() && subDevListResult.getData() != null
                            && subDevListResult.getData().getList() != null) {
                        for (BLDNADevice device : subDevListResult.getData().getList()) {
                            // A device counts only when its did matches and its state equals 2. A
                            // matching did in another state keeps the loop going.
                            if (device.getDid().equals(mSubdevice.getDid()) && 2 == device.getState()) {
                                BLLogUtils.i("FastconDeviceConfigPresenter querySubDevice success");
                                return device;
                            }
                        }
                    }
                }

                // When time runs out or the view detaches, a freshly constructed device is
                // returned instead of an error. accept below decides success only by whether
                // getDeviceId is empty.
                return new BLDNADevice();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Consumer<BLDNADevice>() {

                                        @Override
                                        public void accept(@NonNull BLDNADevice data) throws Exception {
                                            if (isViewAttached()) {
                                                if (!TextUtils.isEmpty(data.getDeviceId())) {
                                                    getMvpView().configSuccess(data);
                                                } else {
                                                    // The flag is true for any window other than
                                                    // TIMEOUT_FIRST, which means a retry. The error
                                                    // handler passes the same flag.
                                                    getMvpView().configFail(time != TIMEOUT_FIRST);
                                                }
                                            }
                                        }
                                    }, throwable -> getMvpView().configFail(time != TIMEOUT_FIRST));

        // Registered with the base presenter's addDisposable as well as stored in the field.
        addDisposable(mQuerySubDeviceTimer);
    }

}
