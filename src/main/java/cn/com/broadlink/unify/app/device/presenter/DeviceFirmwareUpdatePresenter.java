/*
 * Checks a device's firmware against the cloud and runs firmware, firmware-by-URL and profile
 * upgrades, reporting progress and results to an attached IDeviceFirmvareView.
 * checkFirmwareVersion polls the device once a second until its version query succeeds, asks the
 * server for newer versions, and stores the current result in mCurDevVersionResult and the chosen
 * target in mFwNewVersion. The update methods read those fields, so a successful check should come
 * first. Each update runs its blocking helper call off the main thread, sets mInFwUpdating, and
 * starts a shared one-second Timer that fakes progress against UPDATE_TIME_OUT until the result
 * arrives.
 */
package cn.com.broadlink.unify.app.device.presenter;

import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.sdk.BLLet;
import cn.com.broadlink.sdk.result.controller.BLFirmwareVersionOnServerResult;
import cn.com.broadlink.sdk.result.controller.BLFirmwareVersionResult;
import cn.com.broadlink.tool.libs.common.data_manager.BLFamilyCacheHelper;
import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.tool.libs.common.tools.BLToastUtils;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.device.view.IDeviceFirmvareView;
import cn.com.broadlink.unify.app.main.common.AppServiceManager;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.libs.data_logic.device.data.BLFwVersionInfo;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.sdk.BLEndpointFwVersionHelper;
import cn.com.broadlink.unify.libs.data_logic.device.sdk.BLEndpointProfileVersionHelper;
import cn.com.broadlink.unify.libs.data_logic.device.service.IEndpointFwVersionService;
import cn.com.broadlink.unify.libs.data_logic.device.service.data.DataFwUpgrade;
import cn.com.broadlink.unify.libs.data_logic.device.service.data.ParamGetFirmware;
import cn.com.broadlink.unify.libs.data_logic.device.service.data.ParamUploadState;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import androidx.core.util.Pair;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import retrofit2.Response;

public class DeviceFirmwareUpdatePresenter extends IBasePresenter<IDeviceFirmvareView> {

    public static final String                TAG               = "DeviceFirmwareUpdatePresenter";
    /**
     * Milliseconds (200 s). It is passed to the helpers as the upgrade timeout and is also the
     * denominator of the simulated progress bar.
     */
    public static final int                   UPDATE_TIME_OUT   = 200 * 1000;
    public int                                mUpdateTime       = 0;
    public int                                mUpdateProgress   = 1;
    public boolean                            mInFwUpdating     = false;
    public BLFwVersionInfo                    mFwNewVersion;
    public BLEndpointFwVersionHelper          mBlEndpointFwVersionHelper          = new BLEndpointFwVersionHelper();
    public BLEndpointProfileVersionHelper     mBLEndpointProfileVersionHelper     = new BLEndpointProfileVersionHelper();
    public Timer                              mTimer;
    public Disposable                         mIntervalDisposable;
    /**
     * Written on the main thread by the check and update callbacks, and read on an io thread by
     * updateFwVersionByUrl.
     */
    public volatile BLFirmwareVersionResult   mCurDevVersionResult;

    /**
     * Always replaces any running timer, because stopUpdateTimer nulls mTimer before the null
     * check. The first tick fires immediately and then one fires each second on the Timer's own
     * thread.
     */
    private void startUpdateTimer() {
        stopUpdateTimer();
        if (mTimer == null) {
            mTimer = new Timer();
            mTimer.schedule(new TimerTask() {

                @Override
                public void run() {
                    mUpdateTime = mUpdateTime + 1000;
                    // Elapsed time as a percentage of UPDATE_TIME_OUT. For example, after 50 ticks
                    // 50000 / 200000 * 100 gives 25, and tick 200 gives 100.
                    mUpdateProgress = (int) ((mUpdateTime / (UPDATE_TIME_OUT * 1.f)) * 100);
                    if (isViewAttached()) {
                        // Reaching the timeout cancels both helpers' updates. Later ticks push
                        // mUpdateTime past the limit, so each one repeats exitUpdate and clamps
                        // the value to 100 again.
                        if (mUpdateProgress >= 100) {
                            mBlEndpointFwVersionHelper.exitUpdate();
                            mBLEndpointProfileVersionHelper.exitUpdate();
                            mUpdateProgress = 100;
                        }
                        getMvpView().onStartUpdateFwProgress(mUpdateProgress);
                    }
                }
            }, 0, 1000);
        }
    }

    private void stopUpdateTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Precondition: mCurDevVersionResult must already hold a version from a check or an earlier
     * update. It is read when the callable runs, and an exception thrown there reaches the
     * subscriber's onError.
     */
    private Observable<BLFirmwareVersionResult> updateFwVersionByUrl(final BLEndpointInfo endpointInfo, final String url) {
        return Observable.fromCallable(new Callable<BLFirmwareVersionResult>() {
            @Override
            public BLFirmwareVersionResult call() throws Exception {
                return mBlEndpointFwVersionHelper.updateFwVersionByUrl(endpointInfo, url, mCurDevVersionResult.getVersion(), UPDATE_TIME_OUT);
            }
        });
    }

    private Observable<BLFirmwareVersionResult> updateFwVwesion(final BLEndpointInfo endpointInfo, final BLFwVersionInfo fwVersionInfo) {
        return Observable.fromCallable(new Callable<BLFirmwareVersionResult>() {
            @Override
            public BLFirmwareVersionResult call() throws Exception {
                if (fwVersionInfo.getUrl() != null && !fwVersionInfo.getUrl().startsWith("http")) {
                    fwVersionInfo.setUrl("http://" + AppServiceManager.getInstance().serverInfo(BLAppUtils.getApp()).getDeviceHttpServer() + fwVersionInfo.getUrl());
                }
                return mBlEndpointFwVersionHelper.updateFwVersion(endpointInfo, fwVersionInfo, UPDATE_TIME_OUT);
            }
        });
    }


    public void checkFirmwareVersion(final BLEndpointInfo endpointInfo) {
        // state 3: device offline
        if (3 == BLLet.Controller.queryDeviceState(endpointInfo.getEndpointId())) {
            getMvpView().onDeviceOffline();
            return;
        }
        getMvpView().onStartCheckFwVersion();
        // Emits the values 1 to 50 with a 1 s initial delay and a 1 s period, which gives up to 50
        // attempts over about 50 s. The delay means mIntervalDisposable is assigned before the
        // first callback uses it.
        mIntervalDisposable = Observable.intervalRange(1, 50, 1, 1, TimeUnit.SECONDS)
                .map(new Function<Long, Pair<BLFirmwareVersionResult, Pair<BLFwVersionInfo, List<BLFwVersionInfo>>>>() {
                    @NonNull
                    @Override
                    public Pair<BLFirmwareVersionResult, Pair<BLFwVersionInfo, List<BLFwVersionInfo>>> apply(@NonNull Long aLong) throws Exception {
                        BLLogUtils.i(TAG, "repeat count = " + aLong);
                        // Both halves stay null unless the server step succeeds. The subscriber
                        // treats a null list as a network error.
                        Pair<BLFwVersionInfo, List<BLFwVersionInfo>> resultPari = new Pair<BLFwVersionInfo, List<BLFwVersionInfo>>(null, null);
                        // Kept to this tick and handed to the main thread with the pair.
                        BLFirmwareVersionResult curDevVersionResult = mBlEndpointFwVersionHelper.queryFwVersion(endpointInfo);
                        if (curDevVersionResult != null && curDevVersionResult.succeed()) {
                            BLLogUtils.i(TAG, "查询设备固件版本成功!");
                            ParamGetFirmware getFirmware = new ParamGetFirmware();
                            getFirmware.pid = endpointInfo.getProductId();
                            getFirmware.version = curDevVersionResult.getVersion();
                            getFirmware.country = BLFamilyCacheHelper.curtFamilyInfo().getCountryCode();
                            // A synchronous Retrofit call made on the polling thread. If it
                            // throws, the error reaches the error consumer and polling ends.
                            Response<DataFwUpgrade> result = IEndpointFwVersionService.Creator.newService(false).getFirmWareUpgradeInfo(getFirmware).execute();
                            if (result != null && result.isSuccessful()) {
                                DataFwUpgrade dataFwUpgrade = (DataFwUpgrade) result.body();
                                if (dataFwUpgrade != null && dataFwUpgrade.isSuccess()) {
                                    List<BLFwVersionInfo> versionList = dataFwUpgrade.getData();
                                    // The device version must be numeric. A NumberFormatException
                                    // here also ends polling through the error consumer.
                                    int curVersion = Integer.parseInt(curDevVersionResult.getVersion());
                                    versionList = mBlEndpointFwVersionHelper.filterVersionList(curVersion, versionList);
                                    if (versionList.isEmpty()) {
                                        resultPari = new Pair<BLFwVersionInfo, List<BLFwVersionInfo>>(null, versionList);
                                    } else {
                                        BLFwVersionInfo fwNewVersion = mBlEndpointFwVersionHelper.isCloudMaxNewFwVersion(versionList);
                                        // A target is offered only when the highest cloud version
                                        // is both different from and numerically greater than the
                                        // current one. For example, current 30 with a filtered
                                        // list of [31, 35] yields 35 if that is the maximum
                                        // returned. Otherwise the target is null but the list is
                                        // still passed on.
                                        if (!fwNewVersion.getVersion().equals(curDevVersionResult.getVersion())
                                                && Integer.parseInt(fwNewVersion.getVersion()) > curVersion) {
                                            resultPari = new Pair<BLFwVersionInfo, List<BLFwVersionInfo>>(fwNewVersion, versionList);
                                        } else {
                                            resultPari = new Pair<BLFwVersionInfo, List<BLFwVersionInfo>>(null, versionList);
                                        }
                                    }
                                }
                            }
                        }
                        return new Pair<>(curDevVersionResult, resultPari);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<Pair<BLFirmwareVersionResult, Pair<BLFwVersionInfo, List<BLFwVersionInfo>>>>() {
                            @Override
                            public void accept(@NonNull Pair<BLFirmwareVersionResult, Pair<BLFwVersionInfo, List<BLFwVersionInfo>>> result) throws Exception {
                                // Overwritten on every tick, failed ones included, so the
                                // completion action sees the last attempt's result.
                                mCurDevVersionResult = result.first;
                                Pair<BLFwVersionInfo, List<BLFwVersionInfo>> blFwVersionBLFirmwareVersionResultFwVersionPair = result.second;
                                // Polling stops only when the device's own version query succeeds.
                                // A failed cloud lookup still stops it, and shows a toast instead
                                // of a result.
                                boolean stop = mCurDevVersionResult != null && mCurDevVersionResult.succeed();
                                BLLogUtils.i(TAG, "accept -> , 是否停止轮训? " + stop);
                                if (stop) {
                                    mIntervalDisposable.dispose();
                                    if (blFwVersionBLFirmwareVersionResultFwVersionPair.second == null) {
                                        BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_general_network_error));
                                        return;
                                    }
                                    mFwNewVersion = blFwVersionBLFirmwareVersionResultFwVersionPair.first;
                                    List<BLFwVersionInfo> versionList = blFwVersionBLFirmwareVersionResultFwVersionPair.second;
                                    if (versionList != null) {
                                        // Reverses the filtered list in place before it is shown.
                                        Collections.reverse(versionList);
                                    } else {
                                        versionList = new ArrayList<>();
                                    }
                                    // The first argument is true when no newer version was found.
                                    getMvpView().onCheckFwVersionResult(
                                            mFwNewVersion == null, mCurDevVersionResult,
                                            mFwNewVersion,
                                            versionList);
                                }
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                BLLogUtils.i(TAG, "onError -> " + throwable.toString());
                                BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_general_network_error));
                                mIntervalDisposable.dispose();
                            }
                        }, new Action() {
                            @Override
                            public void run() throws Exception {
                                // Runs only after all 50 ticks pass without a successful device
                                // query. No toast is shown if the last query returned null rather
                                // than a failed result.
                                if (mCurDevVersionResult != null && !mCurDevVersionResult.succeed()) {
                                    BLLogUtils.i(TAG, "timeout -> 查询设备本地固件失败.");
                                    BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_general_network_error));
                                }
                            }
                        });
        addDisposable(mIntervalDisposable);
    }

    /**
     * Cancels any helper upgrade in progress and the progress timer before detaching, so no
     * further view callbacks are started from here.
     */
    public void exitActivity() {
        mBlEndpointFwVersionHelper.exitUpdate();
        mBLEndpointProfileVersionHelper.exitUpdate();
        stopUpdateTimer();
        detachView();
    }

    /**
     * Returns true only when a target version is recorded and either the current version is
     * unknown or failed, or the helper's isUpdateNewFwVersion(target, current) returns false. Both
     * versions are parsed as integers.
     */
    public boolean fwNeedUpdate() {
        if (mFwNewVersion == null) {
            return false;
        }
        boolean notNeedUpdate = (mCurDevVersionResult != null
                && mCurDevVersionResult.succeed()
                && !mBlEndpointFwVersionHelper.isUpdateNewFwVersion(Integer.parseInt(mFwNewVersion.getVersion()), Integer.parseInt(mCurDevVersionResult.getVersion())))
                || mCurDevVersionResult == null
                || !mCurDevVersionResult.succeed();
        return mFwNewVersion != null && notNeedUpdate;
    }

    public boolean isUpdating() {
        return mInFwUpdating;
    }

    /**
     * Uses the target from the last check. If mFwNewVersion is null, reading its URL throws on the
     * io thread and the update reports failure through onError.
     */
    public void updateDeviceFwVersion(final BLEndpointInfo endpointInfo) {
        updateDeviceFwVersion(endpointInfo, mFwNewVersion);
    }

    public void updateDeviceFwVersionByUrl(final BLEndpointInfo endpointInfo, String url) {
        // state 3: device offline
        if (3 == BLLet.Controller.queryDeviceState(endpointInfo.getEndpointId())) {
            getMvpView().onDeviceOffline();
            return;
        }
        updateFwVersionByUrl(endpointInfo, url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BLFirmwareVersionResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Resets both counters here, unlike the other update paths, which reset
                        // only mUpdateTime. The timer's immediate first tick recomputes the
                        // progress in either case.
                        mInFwUpdating = true;
                        mUpdateProgress = 0;
                        mUpdateTime = 0;
                        if (isViewAttached()) {
                            // false marks a firmware upgrade, as opposed to the profile upgrade in
                            // updateProfileVersion.
                            getMvpView().onStartUpdateFw(false);
                            startUpdateTimer();
                        }
                    }

                    @Override
                    public void onNext(BLFirmwareVersionResult blFirmwareVersionBaseResult) {
                        if (isViewAttached()) {
                            BLFwVersionInfo fwVersionInfo = new BLFwVersionInfo();
                            // On success the returned version becomes the device's current
                            // version, and the view receives a fresh info object carrying only
                            // that version. On failure it receives an empty info object.
                            if (blFirmwareVersionBaseResult != null && blFirmwareVersionBaseResult.succeed()) {
                                mCurDevVersionResult = blFirmwareVersionBaseResult;
                                fwVersionInfo.setVersion(mCurDevVersionResult.getVersion());
                            }
                            getMvpView().oUpdateFwResult(blFirmwareVersionBaseResult != null && blFirmwareVersionBaseResult.succeed(), fwVersionInfo);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Reuses onComplete to clear the updating flag, push the final progress
                        // and stop the timer before reporting failure with a null version.
                        onComplete();
                        if (isViewAttached()) {
                            getMvpView().oUpdateFwResult(false, null);
                        }
                    }

                    @Override
                    public void onComplete() {
                        // fromCallable emits its single result and then completes, so this runs
                        // after onNext and the last progress update follows the result callback.
                        mInFwUpdating = false;
                        if (isViewAttached()) {
                            getMvpView().onStartUpdateFwProgress(mUpdateProgress);
                        }
                        stopUpdateTimer();
                    }
                });
    }

    public void updateDeviceFwVersion(final BLEndpointInfo endpointInfo, BLFwVersionInfo newVersionInfo) {
        // state 3: device offline
        if (3 == BLLet.Controller.queryDeviceState(endpointInfo.getEndpointId())) {
            getMvpView().onDeviceOffline();
            return;
        }
        // Recorded before the offline-free path runs, so the error callback can report the version
        // that was attempted.
        mFwNewVersion = newVersionInfo;
        updateFwVwesion(endpointInfo, newVersionInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BLFirmwareVersionResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mInFwUpdating = true;
                        mUpdateTime = 0;
                        if (isViewAttached()) {
                            getMvpView().onStartUpdateFw(false);
                            startUpdateTimer();
                        }
                    }

                    @Override
                    public void onNext(BLFirmwareVersionResult baseResult) {
                        if (isViewAttached()) {
                            // The view is notified before mCurDevVersionResult is updated, so
                            // during this callback the presenter still holds the previous version.
                            getMvpView().oUpdateFwResult(baseResult != null && baseResult.succeed(), mFwNewVersion);
                            if (baseResult != null && baseResult.succeed()) {
                                mCurDevVersionResult = baseResult;
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        onComplete();
                        if (isViewAttached()) {
                            getMvpView().oUpdateFwResult(false, mFwNewVersion);
                        }
                    }

                    @Override
                    public void onComplete() {
                        mInFwUpdating = false;
                        if (isViewAttached()) {
                            getMvpView().onStartUpdateFwProgress(mUpdateProgress);
                        }
                        stopUpdateTimer();
                    }
                });
    }

    public void updateProfileVersion(final BLEndpointInfo endpointInfo, final String curVersion, final BLFirmwareVersionOnServerResult.ServerVersionBean serverVersion) {
        // state 3: device offline
        if (3 == BLLet.Controller.queryDeviceState(endpointInfo.getEndpointId())) {
            getMvpView().onDeviceOffline();
            return;
        }
        Observable.fromCallable(new Callable<BLBaseResult>() {
            @Override
            public BLBaseResult call() throws Exception {
                // Uses a new helper instance rather than the mBLEndpointProfileVersionHelper field
                // that the timer, exitActivity and attachView call exitUpdate on.
                return new BLEndpointProfileVersionHelper().updateVersionByUrl(endpointInfo, serverVersion.url, curVersion, UPDATE_TIME_OUT);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BLBaseResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mInFwUpdating = true;
                        mUpdateTime = 0;
                        if (isViewAttached()) {
                            getMvpView().onStartUpdateFw(true);
                            startUpdateTimer();
                        }
                    }

                    @Override
                    public void onNext(BLBaseResult baseResult) {
                        if (isViewAttached()) {
                            // Success reports the server's version. On error, onError reports the
                            // device's existing curVersion instead.
                            getMvpView().oUpdateProfileResult(baseResult != null && baseResult.succeed(), serverVersion.version);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        onComplete();
                        if (isViewAttached()) {
                            getMvpView().oUpdateProfileResult(false, curVersion);
                        }
                    }

                    @Override
                    public void onComplete() {
                        mInFwUpdating = false;
                        if (isViewAttached()) {
                            getMvpView().onStartUpdateFwProgress(mUpdateProgress);
                        }
                        stopUpdateTimer();
                    }
                });
    }


    /**
     * Fire-and-forget report of an upgrade outcome. The response is ignored, errors are only
     * logged, and the subscription is not tracked.
     */
    public void uploadUpgradeResult(String pid, String fwVesion, String result) {
        BLLogUtils.i(TAG, "上报固件升级结果 ->  pid = " + pid + " ,version = " + fwVesion + " ,state = " + result);
        ParamUploadState paramUploadState = new ParamUploadState();
        paramUploadState.pid = pid;
        paramUploadState.version = fwVesion;
        paramUploadState.state = result;
        IEndpointFwVersionService service = IEndpointFwVersionService.Creator.newService(false);
        // No observeOn is needed because neither consumer touches the view.
        service.uploadUpgradeState(paramUploadState)
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        BLLogUtils.i(TAG, "uploadUpgradeState onError -> " + throwable.toString());
                    }
                });
    }

    @Override
    public void attachView(IDeviceFirmvareView mvpView) {
        super.attachView(mvpView);
        // Cancels both helpers' updates as soon as a view attaches, so nothing from a previous
        // screen carries on.
        mBlEndpointFwVersionHelper.exitUpdate();
        mBLEndpointProfileVersionHelper.exitUpdate();
    }
}
