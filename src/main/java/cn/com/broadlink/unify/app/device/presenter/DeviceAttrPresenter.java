/*
 * Presenter for a device's attribute screen. It pins a home-screen shortcut for an endpoint,
 * deletes the endpoint, reads and toggles its lock flag, changes its icon, and asks the server
 * whether a newer profile exists. Network and SDK calls run on the io scheduler, and results
 * arrive on the main thread. Most subscribers take the view's progress dialog, show it in
 * onSubscribe and dismiss it on completion or error. Locking is a chain: the SDK updates the
 * device first, and only then is the cloud record saved; if the cloud save fails, the device lock
 * is set back to the other value.
 */
package cn.com.broadlink.unify.app.device.presenter;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.sdk.BLLet;
import cn.com.broadlink.sdk.data.controller.BLDNADevice;
import cn.com.broadlink.sdk.result.controller.BLFirmwareVersionOnServerResult;
import cn.com.broadlink.tool.libs.common.http.data.BaseDataResult;
import cn.com.broadlink.tool.libs.common.tools.BLBitmapUtils;
import cn.com.broadlink.tool.libs.common.tools.BLImageLoader;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.device.activity.DeviceShortcutActivity;
import cn.com.broadlink.unify.app.device.shortcut.EventCreateShortcut;
import cn.com.broadlink.unify.app.device.shortcut.receiver.DeviceShortcutReceiver;
import cn.com.broadlink.unify.app.device.view.IDeviceAttrMvpView;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.common.AppFunctionConfigs;
import cn.com.broadlink.unify.common.BLHttpErrCodeMsgUtils;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointExtendInfo;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.sdk.BLEndpointOnlineStatusHelper;
import cn.com.broadlink.unify.libs.data_logic.device.utils.EndpointUtils;
import cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager;
import cn.com.broadlink.unify.libs.data_logic.room.db.data.BLRoomInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;

/**
 * Each public action reports back through IDeviceAttrMvpView callbacks, most of them only after
 * checking isViewAttached().
 */
public class DeviceAttrPresenter extends IBasePresenter<IDeviceAttrMvpView> {

    public BLEndpointDataManager mBLEndpointDataManager;

    public BLRoomDataManager mRoomDataManager;

    /**
     * Both managers come from the injection factory; the presenter keeps no other state of its
     * own.
     */
    public DeviceAttrPresenter(BLEndpointDataManager BLEndpointDataManager, BLRoomDataManager roomDataManager) {
        mBLEndpointDataManager = BLEndpointDataManager;
        mRoomDataManager = roomDataManager;
    }

    /**
     * tips:判断桌面是否已添加过该快捷方式
     */
    private boolean shortcutExit(Context context, String endpointId) {
        boolean flag = false;
        // Pinned shortcuts can be read through ShortcutManager only from API 26, so on older
        // systems this returns false and createShortcut always asks for a new pin.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ShortcutManager shortcutManager =(ShortcutManager) context.getSystemService(Context.SHORTCUT_SERVICE);
            List<ShortcutInfo> pinnedShortcutInfos = shortcutManager.getPinnedShortcuts();
            for (ShortcutInfo info : pinnedShortcutInfos){
                // Matching on the id works because the private createShortcut builds each shortcut
                // with the endpoint id as its shortcut id.
                if (endpointId.equals(info.getId())){
                    return true;
                }
            }
        }
        return flag;
    }
    /**
     * When no shortcut is pinned yet, this loads the endpoint's icon asynchronously and pins once
     * a bitmap is ready; when one is already pinned, it posts EventCreateShortcut on the default
     * EventBus and makes no second request.
     */
    public void createShortcut(Context context, BLEndpointInfo endpointInfo) {
        if (!shortcutExit(context, endpointInfo.getEndpointId())) {
            BLImageLoader.loadBitmap(context, endpointInfo.getIcon())
                .into(new SimpleTarget<Bitmap>() {
                          @Override
                          public void onLoadFailed(@Nullable Drawable errorDrawable) {
                              super.onLoadFailed(errorDrawable);
                              // If the icon cannot be loaded, the bundled default device icon is
                              // used, so a shortcut is still requested.
                              createShortcut(context,endpointInfo,BLBitmapUtils.drawableToBitmap(context.getResources().getDrawable(R.mipmap.icon_homepage_equ)));
                          }

                          @Override
                          public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                              createShortcut(context,endpointInfo,resource);
                          }
                      }
                );
        } else {
            EventBus.getDefault().post(new EventCreateShortcut());
        }
    }

    /**
     * Builds a pin request whose intent opens DeviceShortcutActivity with the family id and device
     * id as extras.
     */
    private void createShortcut(Context context, BLEndpointInfo endpointInfo, Bitmap bitmap){
        Intent shortcutIntent = new Intent(context, DeviceShortcutActivity.class);
        shortcutIntent.putExtra("INTENT_SHORTCUT_FID", endpointInfo.getFamilyId());
        shortcutIntent.putExtra("INTENT_SHORTCUT_DID", endpointInfo.getEndpointId());
        // A shortcut intent must carry an action, or building the shortcut fails.
        shortcutIntent.setAction(Intent.ACTION_VIEW);
        ShortcutInfoCompat pinShortcutInfo =
            new ShortcutInfoCompat.Builder(context, endpointInfo.getEndpointId())
                .setIcon(IconCompat.createWithBitmap(bitmap))
                // A shortcut needs a non-empty label, so a device without a name takes its id.
                .setShortLabel(TextUtils.isEmpty(endpointInfo.getFriendlyName()) ? endpointInfo.getEndpointId() : endpointInfo.getFriendlyName())
                .setIntent(shortcutIntent)
                .build();
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every device; the
        // launcher sends it to DeviceShortcutReceiver once the pin is accepted.
        PendingIntent shortcutCallbackIntent = PendingIntent.getBroadcast(context, 0, new Intent(context, DeviceShortcutReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
        ShortcutManagerCompat.requestPinShortcut(context, pinShortcutInfo, shortcutCallbackIntent.getIntentSender());
    }

    /**
     * Deletes the endpoint through the data manager with a "deleting" dialog on screen, and hands
     * the raw result to the view, which decides what success means.
     */
    public void deleteEndpoint(String endpointId) {
        mBLEndpointDataManager.deleteEndpoint(endpointId).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<BaseDataResult>() {

                // Captured once, when the subscriber is created; it is null if the view was
                // already detached, which is why every later use checks it.
                public BLProgressDialog progressDialog = isViewAttached() ? getMvpView().progressDialog() : null;


                @Override
                public void onSubscribe(@NonNull Disposable disposable) {
                    if (this.progressDialog != null) {
                        this.progressDialog.setMessage(BLMultiResourceFactory.text(R.string.common_general_deleting));
                        this.progressDialog.show();
                    }
                }

                @Override
                public void onNext(@NonNull BaseDataResult baseDataResult) {
                    if (isViewAttached()) {
                        getMvpView().onDeleteEndpointResult(baseDataResult);
                    }
                }

                @Override
                public void onError(@NonNull Throwable throwable) {
                    // An error closes the dialog and tells the user that the request failed.
                    this.onComplete();
                    BLHttpErrCodeMsgUtils.errorMsgShow((BLBaseResult) null);
                }

                @Override
                public void onComplete() {
                    if (isViewAttached() && progressDialog != null) {
                        this.progressDialog.dismiss();
                    }
                }
            });
    }


    /**
     * A result of 1 from queryDeviceState makes this read the lock from the SDK's live device
     * list; any other result falls back to the lock stored in the endpoint's extend info.
     */
    public boolean deviceIsLock(BLEndpointInfo endpoint) {

        int onlineStatus = BLEndpointOnlineStatusHelper.getInstance().queryDeviceState(endpoint);

        if (onlineStatus == 1) {
            List<BLDNADevice> devices = BLLet.Controller.queryDeviceAddedList();
            for (BLDNADevice device : devices) {
                if (device.getDid().equals(endpoint.getEndpointId())) {
                    return device.isLock();
                }
            }
            // An endpoint that is missing from the SDK's list is reported as locked.
            return true;
        }

        return endpoint.getExtendInfo().isLock();
    }

    /**
     * Sets the lock in two steps, device first and cloud second, and tells the view which state
     * finally holds.
     */
    public void deviceLock(String endpointId, final boolean isLock) {
        final BLEndpointInfo endpointInfo = endpointInfo(endpointId);

        updateWiFiDeviceInfo(endpointInfo, isLock).flatMap(new Function<BLBaseResult, ObservableSource<BLBaseResult>>() {
            @Override
            public ObservableSource<BLBaseResult> apply(BLBaseResult result) throws Exception {
                // The cloud record is saved only after the device accepted the change; a failed
                // device result is passed on unchanged.
                if (result != null && result.succeed()) {
                    return updateEndpointInfo(endpointInfo, isLock);
                }

                return Observable.just(result);
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<BLBaseResult>() {

            public BLProgressDialog progressDialog = isViewAttached() ? getMvpView().progressDialog() : null;

            @Override
            public void onSubscribe(@NonNull Disposable disposable) {
                if (this.progressDialog != null) {
                    this.progressDialog.setMessage(BLMultiResourceFactory.text(R.string.common_general_saving));
                    this.progressDialog.show();
                }
            }

            @Override
            public void onNext(@NonNull BLBaseResult result) {
                if (isViewAttached()) {
                    // On success the view gets the requested state; otherwise it gets the
                    // opposite, so a toggle can return to where it was, and the error message is
                    // shown.
                    if (result != null && result.succeed()) {
                        getMvpView().onLockCompeted(isLock);
                    } else {
                        getMvpView().onLockCompeted(!isLock);
                        BLHttpErrCodeMsgUtils.errorMsgShow(result);
                    }
                }
            }

            @Override
            public void onError(@NonNull Throwable throwable) {
                // Closes the dialog the same way as normal completion before the view is told that
                // the change did not take effect.
                this.onComplete();
                if (isViewAttached()) {
                    getMvpView().onLockCompeted(!isLock);
                }
            }

            @Override
            public void onComplete() {
                if (isViewAttached() && this.progressDialog != null) {
                    this.progressDialog.dismiss();
                }
            }
        });
    }

    public BLEndpointInfo endpointInfo(String endpointId) {
        return mBLEndpointDataManager.endpointInfo(endpointId);
    }

    /**
     * Sets the icon on the record returned by the data manager and then saves every attribute of
     * that record.
     */
    public void modifyEndpointIcon(String endpointId, String icon) {
        BLEndpointInfo endpointInfo = endpointInfo(endpointId);
        endpointInfo.setIcon(icon);
        mBLEndpointDataManager.modifyEndpointAllAttrInfo(endpointInfo).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<BaseDataResult>() {

                public BLProgressDialog progressDialog = isViewAttached() ? getMvpView().progressDialog() : null;

                @Override
                public void onSubscribe(@NonNull Disposable disposable) {
                    if (this.progressDialog != null) {
                        this.progressDialog.setMessage(BLMultiResourceFactory.text(R.string.common_general_saving));
                        this.progressDialog.show();
                    }
                }

                @Override
                public void onNext(@NonNull BaseDataResult baseDataResult) {
                    // Only a successful save notifies the view; a failed result or an error just
                    // closes the dialog.
                    if (isViewAttached() && baseDataResult != null && baseDataResult.isSuccess()) {
                        getMvpView().onModifyIconSuccess();
                    }
                }

                @Override
                public void onError(@NonNull Throwable throwable) {
                    this.onComplete();
                }

                @Override
                public void onComplete() {
                    if (isViewAttached() && this.progressDialog != null) {
                        this.progressDialog.dismiss();
                    }
                }
            });
    }


    /**
     * Reports (null, null) at once when profile updates are switched off in AppFunctionConfigs or
     * the endpoint has a gateway id; otherwise it queries the server version off the main thread.
     */
    public void queryDeviceProfileVersion(Context context,final BLEndpointInfo endpointInfo) {
        if (!AppFunctionConfigs.device.isProfileUpdate() || (!TextUtils.isEmpty(endpointInfo.getGatewayId()))) {
            getMvpView().supportProfileUpdate(null, null);
            return;
        }
        Observable.fromCallable(new Callable<BLFirmwareVersionOnServerResult>() {
            @Override
            public BLFirmwareVersionOnServerResult call() throws Exception {
                return BLLet.Controller.queryFirmwareVersionOnServer(endpointInfo.getEndpointId(), null);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<BLFirmwareVersionOnServerResult>() {
                public BLProgressDialog progressDialog;
                @Override
                public void onSubscribe(@NonNull Disposable disposable) {
                    // The disposable is registered with the base presenter, and this subscriber
                    // creates its own dialog from the context instead of asking the view.
                    addDisposable(disposable);
                    this.progressDialog = BLProgressDialog.createDialog(context);
                    this.progressDialog.show();
                }

                @Override
                public void onNext(@NonNull BLFirmwareVersionOnServerResult blFirmwareVersionOnServerResult) {
                    if (blFirmwareVersionOnServerResult.succeed()) {
                        BLFirmwareVersionOnServerResult.ServerVersionBean serverVersionBean = null;
                        try {
                            // Example: local "3" and server "5" give 5 > 3, so the server bean is
                            // offered; "5" and "5" leave it null; a value such as "1.2" makes
                            // parseInt throw, the catch keeps it null, and the view still receives
                            // the local version.
                            if (!TextUtils.isEmpty(blFirmwareVersionOnServerResult.profileversion) && blFirmwareVersionOnServerResult.serverprofileversion!=null && !TextUtils.isEmpty(blFirmwareVersionOnServerResult.serverprofileversion.version)
                                && Integer.parseInt(blFirmwareVersionOnServerResult.serverprofileversion.version) > Integer.parseInt(blFirmwareVersionOnServerResult.profileversion)) {
                                serverVersionBean = blFirmwareVersionOnServerResult.serverprofileversion;
                            }
                        } catch (Exception ex) {
                            // 版本号必需是整数
                        }
                        getMvpView().supportProfileUpdate(blFirmwareVersionOnServerResult.profileversion, serverVersionBean);
                    } else {
                        BLHttpErrCodeMsgUtils.errorMsgShow(blFirmwareVersionOnServerResult);
                    }
                }

                @Override
                public void onError(@NonNull Throwable throwable) {

                    this.progressDialog.dismiss();
                }

                @Override
                public void onComplete() {

                    this.progressDialog.dismiss();
                }
            });
    }


    /**
     * Writes the new lock into the endpoint's extend info and saves all attributes to the cloud,
     * emitting a BLBaseResult in both the success and the failure case.
     */
    private Observable<BLBaseResult> updateEndpointInfo(final BLEndpointInfo endpointInfo, final boolean isLock) {
        BLEndpointExtendInfo deviceExtendInfo = endpointInfo.getExtendInfo();
        deviceExtendInfo.setLock(isLock);
        endpointInfo.setExtendInfo(deviceExtendInfo);

        // A thrown error becomes a result with status -3004, so the flatMap below handles errors
        // and failed results the same way and the chain never ends in onError.
        return mBLEndpointDataManager.modifyEndpointAllAttrInfo(endpointInfo).onErrorReturn(new Function<Throwable, BaseDataResult>() {
            @Override
            public BaseDataResult apply(Throwable throwable) throws Exception {
                BaseDataResult result = new BaseDataResult();
                result.setStatus(-3004);

                return result;
            }
        }).flatMap(new Function<BaseDataResult, ObservableSource<BLBaseResult>>() {
            @Override
            public ObservableSource<BLBaseResult> apply(BaseDataResult baseDataResult) throws Exception {
                if (baseDataResult == null || !baseDataResult.isSuccess()) {
                    // 云端更新失败时回滚设备锁状态
                    updateWiFiDeviceInfo(endpointInfo, !isLock).onErrorReturnItem(new BLBaseResult()).blockingSubscribe();
                }

                // Turns the cloud status into a BLBaseResult, so deviceLock's subscriber handles
                // both steps with one result type.
                BLBaseResult result = new BLBaseResult();
                result.setStatus(baseDataResult.getStatus());
                return Observable.just(result);
            }
        });
    }

    /**
     * Tries the SDK update up to five times and stops at the first success; for example, two
     * failures and then a success make three calls. The value returned is the last result, which
     * may be null or a failure after five tries.
     */
    private Observable<BLBaseResult> updateWiFiDeviceInfo(final BLEndpointInfo endpointInfo, final boolean isLock) {
        return Observable.fromCallable(new Callable<BLBaseResult>() {
            @Override
            public BLBaseResult call() throws Exception {
                BLBaseResult result = null;

                for (int i = 0; i < 5; i++) {
                    // The device is rebuilt from the endpoint on every try, and its current name
                    // is sent along with the new lock.
                    BLDNADevice dnaDevice = EndpointUtils.endpointInfo2Device(endpointInfo);
                    result = BLLet.Controller.updateDeviceInfo(endpointInfo.getEndpointId(), dnaDevice.getName(), isLock);
                    if (result != null && result.succeed()) {
                        dnaDevice.setLock(isLock);
                        // Re-adding the device with the new lock updates the SDK's local list,
                        // which is where deviceIsLock reads it.
                        BLLet.Controller.addDevice(dnaDevice);
                        break;
                    }
                }

                return result;
            }
        });
    }

    public BLRoomInfo roomInfo(String roomId) {
        return mRoomDataManager.roomInfo(roomId);
    }

    /**
     * True when the data manager lists at least one endpoint that uses this id as its gateway.
     */
    public boolean subDeviceNotEmpty(String deviceId) {
        List<BLEndpointInfo> endpointInfos = mBLEndpointDataManager.endpointListForGeteway(deviceId);
        return !endpointInfos.isEmpty();
    }
}
