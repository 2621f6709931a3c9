/*
 * Shares probe logic for presenters that look for newly configured devices. probeDevice starts a
 * NewDeviceProber scan, and its progress and result callbacks feed one shared list,
 * mProbDeviceList. From 80 percent progress with nothing found, a separate pass over the SDK's
 * local device list pairs unlocked devices that are not already in the current family; at 100
 * percent with nothing found, the subclass's onProbeFail is called. Whichever source first
 * supplies a non-empty list fills mProbDeviceList. While the view is attached, the scan is then
 * stopped and the subclass's onProbe receives the list.
 */
package cn.com.broadlink.unify.app.product.presenter;

import cn.com.broadlink.sdk.BLLet;
import cn.com.broadlink.sdk.data.controller.BLDNADevice;
import cn.com.broadlink.sdk.result.controller.BLPairResult;
import cn.com.broadlink.tool.libs.common.data_manager.BLFamilyCacheHelper;
import cn.com.broadlink.tool.libs.common.db.AppDBHelper;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.unify.app.product.view.IProbeDeviceMvpView;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.libs.data_logic.device.db.DBEndpointHelper;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.intfs.ProbeParamProvider;
import cn.com.broadlink.unify.libs.data_logic.device.intfs.callback.IDeviceProbeListener;
import cn.com.broadlink.unify.libs.data_logic.device.sdk.BLEndpointSDKHelper;
import cn.com.broadlink.unify.libs.data_logic.device.sdk.NewDeviceProber;

import com.alibaba.fastjson.JSON;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public abstract class ProbeDevicePresenter<V extends IProbeDeviceMvpView> extends
                                                                          IBasePresenter<V> {

    public static final int TIMEOUT_CONFIG  = 60;
    public static final int TIMEOUT_PROBE   = 45;
    /**
     * Stays null until a source supplies a non-empty device list; it is only assigned while null,
     * so later results never replace it.
     */
    public               ArrayList<BLDNADevice> mProbDeviceList                  = null;
    public NewDeviceProber mNewDeviceProber                = new NewDeviceProber();
    /**
     * Non-null and undisposed while a local discovery pass is running; it is cleared when the pass
     * finishes, so a later progress callback can start another pass.
     */
    public Disposable         mDisposable;

    /**
     * Returns at once if a pass is already in flight, so repeated progress callbacks at or above
     * 80 percent do not stack passes.
     */
    private void discoverFreeDevices() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            return;
        }
        // Observable.just evaluates localDeviceList on the calling thread when the chain is built;
        // only the filtering and pairing in map run on the io scheduler.
        addDisposable(mDisposable = Observable.just(BLEndpointSDKHelper.localDeviceList())
            .map(new Function<List<BLDNADevice>, List<BLDNADevice>>() {
                @Override
                public List<BLDNADevice> apply(@io.reactivex.annotations.NonNull List<BLDNADevice> list)
                    throws Exception {
                    List<BLDNADevice> deviceList = new ArrayList<>();
                    DBEndpointHelper dbEndpointHelper = new DBEndpointHelper(AppDBHelper.class);
                    for (BLDNADevice item : list) {
                        if (!item.isLock()) {
                            BLEndpointInfo blEndpointInfo = dbEndpointHelper.endpointInfo(item.getDid());
                            // Devices already stored under the current family are skipped unless
                            // they report being newly configured; every other unlocked device is
                            // paired, whatever its pid.
                            if (!item.isNewconfig() && blEndpointInfo != null && blEndpointInfo
                                .getFamilyId().equals(BLFamilyCacheHelper.curtFamilyID())) {
                                continue;
                            }
                            BLPairResult pairResult = pairDevice(item);
                            if (pairResult != null && pairResult.succeed()) {
                                item.setKey(pairResult.getKey());
                                item.setId(pairResult.getId());
                                deviceList.add(item);
                            }
                        }
                    }

                    return deviceList;
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<List<BLDNADevice>>() {
                @Override
                public void accept(@io.reactivex.annotations.NonNull List<BLDNADevice> deviceList) throws Exception {
                    mDisposable.dispose();
                    mDisposable = null;
                    // Local results only fill the list if the scanner has not already done so.
                    if (mProbDeviceList == null && !deviceList.isEmpty()) {
                        mProbDeviceList = new ArrayList<>(deviceList);
                    }
                    postHandlerProbeDeviceList();
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                    BLLogUtils.i("discoverFreeDevices error:" + throwable);
                    // Clearing the field without a result lets the next progress callback at or
                    // above 80 percent try again.
                    mDisposable = null;
                    postHandlerProbeDeviceList();
                }
            }));
    }

    /**
     * Makes up to three immediate attempts and returns the first successful result, or null when
     * all three fail or return null.
     */
    private BLPairResult pairDevice(BLDNADevice device) {
        int tryTmes = 3;
        int tryCount = 0;
        while (tryCount < tryTmes) {
            BLPairResult result = BLLet.Controller.pair(device);
            if (result != null && result.succeed()) {
                return result;
            }
            tryCount++;
        }
        return null;
    }

    /**
     * Does nothing while the view is detached or no devices have been found, so every callback can
     * call it unconditionally.
     */
    private void postHandlerProbeDeviceList() {
        if(isViewAttached())
        {
            if(mProbDeviceList!=null&&!mProbDeviceList.isEmpty())
            {
                mNewDeviceProber.stopScanDevice();
                onProbe(mProbDeviceList);
            }
        }
    }

    @Override
    public void onViewRecycle() {
        super.onViewRecycle();
        mNewDeviceProber.stopScanDevice();
    }

    public void probeDevice(int ssidTimeout, final boolean firstProbe, ProbeParamProvider paramInfo) {
        mNewDeviceProber.startScanDevice(null,ssidTimeout, false, paramInfo,new IDeviceProbeListener() {
            @Override
            public void onConfigProgress(int progress) {
                BLLogUtils.i("onProbeNewDevice Progress:" + progress);
                if (isViewAttached()) {

                    // At 100 percent or more with no devices, failure is reported. The 80 percent
                    // check below also holds, so a local discovery pass is still started, and its
                    // result can reach onProbe afterwards.
                    if ((progress >= 100) && (mProbDeviceList == null || mProbDeviceList.isEmpty())) {
                        onProbeFail(firstProbe);

                    }
                    if (progress >= 80 && (mProbDeviceList == null || mProbDeviceList.isEmpty())) {
                        discoverFreeDevices();
                    }
                }
            }

            @Override
            public void onConfigResult(List<BLDNADevice> devices) {
                BLLogUtils.i("onProbeNewDevice:" + JSON.toJSONString(devices));
                // The first non-empty scanner result wins; empty results still call
                // postHandlerProbeDeviceList, which then does nothing.
                if (mProbDeviceList == null && !devices.isEmpty()) {
                    mProbDeviceList = new ArrayList<>(devices);
                }
                postHandlerProbeDeviceList();
            }
        });
    }

    public abstract void onProbe(ArrayList<BLDNADevice> deviceList);

    public abstract void onProbeFail(boolean firstProbe);

    /**
     * Unchecked cast of the base view to the subclass's view type V.
     */
    @Override
    public V getMvpView() {
        return (V) super.getMvpView();
    }
}
