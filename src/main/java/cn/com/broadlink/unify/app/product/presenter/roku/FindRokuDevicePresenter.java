/*
 * Finds Roku devices in two ways and checks them against the local IR-code database.
 * registerQueryDevice adds a reusable ProbeListener to the discovery cache and starts scanning;
 * each probe result is cut down to devices whose ids are not yet stored before it goes to the
 * view. queryDeviceInfoByIP looks up one IP on an io thread and, on the main thread, reports
 * either the stored record or the fresh DeviceInfo, with a progress dialog shown meanwhile.
 * unregisterQueryDevice removes the listener and cancels the cache's scan timer.
 */
package cn.com.broadlink.unify.app.product.presenter.roku;

import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.app.product.view.IFindRokuDeviceView;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.libs.ircode.db.DBIRCodeHelper;

import roku.discovery.DeviceCache;
import roku.discovery.ProbeListener;
import roku.discovery.RokuDiscovery;
import roku.discovery.model.DeviceInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class FindRokuDevicePresenter extends IBasePresenter<IFindRokuDeviceView> {

    public DBIRCodeHelper mDBIRCodeHelper = new DBIRCodeHelper();

    public ProbeListener mListener;

    /**
     * Builds a new list in the input order, keeping devices whose deviceId is not found, with one
     * database lookup per device; empty input gives an empty list.
     */
    private List<DeviceInfo> devicesNotStored(List<DeviceInfo> devices) {
        List<DeviceInfo> dataSet = new ArrayList<>();
        for (DeviceInfo deviceInfo : devices) {
            if (!mDBIRCodeHelper.deviceExists(deviceInfo.deviceId)) {
                dataSet.add(deviceInfo);
            }
        }
        return dataSet;
    }

    public void queryDeviceInfoByIP(final String ip) {
        Observable.create(new ObservableOnSubscribe<DeviceInfo>() {
            @Override
            public void subscribe(ObservableEmitter<DeviceInfo> emitter) throws Exception {
                // This blocking lookup runs on the io scheduler; if it throws, the observer's
                // onError path reports the failure.
                DeviceInfo deviceInfo = RokuDiscovery.getInstance().queryDevice(ip);
                emitter.onNext(deviceInfo);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<DeviceInfo>() {

            // The dialog is captured per subscription; it stays null if the view was detached at
            // subscribe time, and the dismiss step then skips it.
            public BLProgressDialog mProgressDialog;

            @Override
            public void onSubscribe(Disposable d) {
                if (isViewAttached()) {
                    mProgressDialog = getMvpView().progressDialog();
                    mProgressDialog.show();
                }
            }

            @Override
            public void onNext(DeviceInfo value) {
                if (isViewAttached()) {
                    // A known device goes to deviceExit with its stored IR record; an unknown one
                    // goes to deviceInfo together with the IP that was queried.
                    if (mDBIRCodeHelper.deviceExists(value.deviceId)) {
                        getMvpView().deviceExit(mDBIRCodeHelper.getIrDeviceInfo(value.deviceId));
                    } else {
                        getMvpView().deviceInfo(value, ip);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // onComplete runs first to dismiss the dialog; a null DeviceInfo with the IP then
                // tells the view that the lookup failed.
                onComplete();
                if (isViewAttached()) {
                    getMvpView().deviceInfo(null, ip);
                }
            }

            @Override
            public void onComplete() {
                if (isViewAttached() && mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
            }
        });
    }

    public void registerQueryDevice() {

        // The listener is created once and reused, so the same instance can later be removed in
        // unregisterQueryDevice.
        if (mListener == null) {
            mListener = new ProbeListener() {
                @Override
                public void onProbed(List<DeviceInfo> deviceInfos) {

                    if (isViewAttached()) {
                        getMvpView().notifyDataSetChanged(devicesNotStored(deviceInfos));
                    }
                }
            };
        }

        RokuDiscovery.getInstance().deviceCache.listeners.add(mListener);
        // Results arrive through onProbed on the registered listener.
        RokuDiscovery.getInstance().startScan();
    }

    public void unregisterQueryDevice() {
        if (mListener != null) {
            RokuDiscovery.getInstance().deviceCache.listeners.remove(mListener);
        }
        // Stop the periodic discovery timer
        DeviceCache deviceCache = RokuDiscovery.getInstance().deviceCache;
        Timer timer = deviceCache.scanTimer;
        // The field is nulled after cancelling, so a repeated unregister skips this step.
        if (timer != null) {
            timer.cancel();
            deviceCache.scanTimer = null;
        }
    }

}
