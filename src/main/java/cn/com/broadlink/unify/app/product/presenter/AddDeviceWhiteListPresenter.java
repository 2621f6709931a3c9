/*
 * Adds a sub-device to a gateway's whitelist after first checking whether the gateway has newer
 * firmware. The firmware query runs on the io scheduler. A non-empty new version makes the
 * presenter close its progress dialog and offer a firmware update instead of adding. An empty
 * version leads to addWhiteDevice, which calls the endpoint manager and passes the returned key to
 * the view. The progress dialog created at subscribe time is handed along, and whichever step ends
 * the flow closes it.
 */
package cn.com.broadlink.unify.app.product.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Button;

import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.device.activity.DeviceFirmwareActivity;
import cn.com.broadlink.unify.app.product.view.IAddDeviceWhiteListMvpView;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.device.data.BLFwVersionInfo;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.sdk.BLEndpointFwVersionHelper;
import cn.com.broadlink.unify.libs.data_logic.device.service.EndpointServiceAPI;
import cn.com.broadlink.unify.libs.data_logic.product.db.data.BLProductInfo;
import cn.com.broadlink.unify.libs.data_logic.product.service.data.AddDeviceProductInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Callable;

public class AddDeviceWhiteListPresenter extends IBasePresenter<IAddDeviceWhiteListMvpView> {

    /**
     * Built in the constructor with a new EndpointServiceAPI; only the whitelist call uses it.
     */
    public BLEndpointDataManager mEndpointDataManager;

    public AddDeviceWhiteListPresenter() {
        mEndpointDataManager = new BLEndpointDataManager(new EndpointServiceAPI());
    }

    public void addDevice(final Activity activity, final String did,
                          final BLEndpointInfo gatewayDevice,
                          final AddDeviceProductInfo addDeviceProductInfo,
                          final BLProductInfo productInfo) {

        Observable.fromCallable(new Callable<BLFwVersionInfo>() {
            @Override
            public BLFwVersionInfo call() throws Exception {
                BLEndpointFwVersionHelper helper = new BLEndpointFwVersionHelper();
                BLFwVersionInfo blFwVersionInfo = helper.queryNewFwVersion(gatewayDevice);
                // A null query result becomes an empty BLFwVersionInfo, because fromCallable
                // cannot emit null. Its empty version then sends the flow to the add step.
                if (blFwVersionInfo == null) {
                    blFwVersionInfo = new BLFwVersionInfo();
                }
                return blFwVersionInfo;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BLFwVersionInfo>() {
            private BLProgressDialog progressDialog;

            @Override
            public void onSubscribe(@NonNull Disposable disposable) {
                // The dialog is only created while a view is attached, so later callbacks check it
                // for null before dismissing it.
                if (isViewAttached()) {
                    progressDialog = BLProgressDialog.createDialog(activity);
                    progressDialog.show();
                }
            }

            @Override
            public void onNext(@NonNull BLFwVersionInfo blFwVersionInfo) {
                BLLogUtils.i("FwVersionInfo Version:" + blFwVersionInfo.getVersion());
                if (!isViewAttached()) {
                    return;
                }
                // A non-empty version means an update exists, so the add is skipped and the dialog
                // is closed here. With an empty version, the dialog stays open and addWhiteDevice
                // closes it.
                if (!TextUtils.isEmpty(blFwVersionInfo.getVersion())) {
                    //需要升级固件
                    if (isViewAttached() && progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    hubNeedUpdateFwHint(activity, gatewayDevice, blFwVersionInfo);
                } else {
                    addWhiteDevice(progressDialog, gatewayDevice, did, addDeviceProductInfo, productInfo);
                }
            }

            @Override
            public void onError(@NonNull Throwable throwable) {
                // When the firmware query fails, only the dialog is closed: the view gets no
                // callback and nothing is added.
                if (isViewAttached() && progressDialog != null) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 加入网关白名单
     * @param productInfo
     */
    private void addWhiteDevice(final BLProgressDialog progressDialog, final BLEndpointInfo gatewayDevice, final String did,
                                final AddDeviceProductInfo addDeviceProductInfo,
                                final BLProductInfo productInfo) {

        // The gateway's endpoint id, the sub-device did and the product pid together identify the
        // whitelist entry.
        mEndpointDataManager.addDeviceWhiteList(gatewayDevice.getEndpointId(), did, productInfo.getPid())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Observer<String>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {

                    }

                    @Override
                    public void onNext(@NonNull String endpointSkey) {
                        // The emitted string is passed to the view as endpointSkey.
                        getMvpView().onAddWhitListSuccess(addDeviceProductInfo, productInfo, gatewayDevice, did, endpointSkey);
                    }

                    @Override
                    public void onError(@NonNull Throwable throwable) {
                        // On failure the view still gets onAddWhitListSuccess, with a null key,
                        // and the dialog is closed after that.
                        getMvpView().onAddWhitListSuccess(addDeviceProductInfo, productInfo, gatewayDevice, did, null);
                        if (isViewAttached() && progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onComplete() {
                        // On success the dialog is closed here in onComplete, after onNext has
                        // reported to the view.
                        if (isViewAttached() && progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * 网关需要更新固件提示
     * @param activity
     * @param endpointInfo
     * @param blFwVersionInfo
     */
    private void hubNeedUpdateFwHint(final Activity activity, final BLEndpointInfo endpointInfo, final BLFwVersionInfo blFwVersionInfo) {
        // Cancel only closes the alert. Confirm opens DeviceFirmwareActivity with the gateway and
        // the new version as extras. The receiving code must read the same INTENT_DEVICE and
        // INTENT_VERSION keys.
        BLAlertDialog.Builder(activity)
                .setMessage(BLMultiResourceFactory.text(R.string.common_program_white_list_window_des))
                .setCacelButton(BLMultiResourceFactory.text(R.string.common_general_button_cancel))
                .setConfimButton(BLMultiResourceFactory.text(R.string.common_device_property_firup_updata_now), new BLAlertDialog.OnBLDialogBtnListener() {
                    @Override
                    public void onClick(Button button) {
                        Intent intent = new Intent(activity, DeviceFirmwareActivity.class);
                        intent.putExtra("INTENT_DEVICE", endpointInfo);
                        intent.putExtra("INTENT_VERSION", blFwVersionInfo);
                        activity.startActivity(intent);
                    }
                })
                .show();
    }
}
