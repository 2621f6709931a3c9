/*
 * Drives the home device list. It builds the list for the all-devices, shared-devices or room tab
 * from HomeFamilyDataModel, pushes it to the view only when the MD5 of its JSON changes, and sends
 * single or bulk power commands. It also listens for endpoint power-status snapshots and
 * online-status changes. registerEndpointListStatusListener subscribes it for every endpoint in a
 * list and onFragmentInVisible removes those subscriptions, so the two are called in pairs. Every
 * status callback only asks the view to refresh.
 */
package cn.com.broadlink.unify.app.main.presenter;

import cn.com.broadlink.sdk.data.controller.BLStdData;
import cn.com.broadlink.sdk.result.controller.BLStdControlResult;
import cn.com.broadlink.tool.libs.common.tools.BLEncryptUtils;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.tool.libs.common.tools.BLToastUtils;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.main.common.APPSettingConfig;
import cn.com.broadlink.unify.app.main.common.EndpointPwrStatusQueryHelper;
import cn.com.broadlink.unify.app.main.common.HomeDeviceControlHelper;
import cn.com.broadlink.unify.app.main.common.PwrAllControlExecutor;
import cn.com.broadlink.unify.app.main.fragment.HomeFamilyDataModel;
import cn.com.broadlink.unify.app.main.view.IHomeEndpointListView;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.intfs.IEndpointOnlineStatusModel;
import cn.com.broadlink.unify.libs.data_logic.device.intfs.IEndpointSnapshotModel;
import cn.com.broadlink.unify.libs.data_logic.device.sdk.BLEndpointOnlineStatusHelper;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import com.alibaba.fastjson.JSON;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class HomeEndpointListPresenter extends IBasePresenter<IHomeEndpointListView>
        implements IEndpointOnlineStatusModel.IDevOnlineStatusChangerListener,
        IEndpointSnapshotModel.IEndpointStatusChangerListener {

    /**
     * MD5 of the JSON of the last list delivered to the view. It is null at start, so the first
     * initEndpointInfoList call always delivers because equals(null) is false.
     */
    public String mLastDeviceMD5;

    public HomeEndpointListPresenter() {

    }

    /**
     * When APPSettingConfig enables group display, the all-devices tab passes its endpoints
     * through DeviceGroupHelper, so the result may hold objects other than BLEndpointInfo. The
     * shared and room tabs are plain endpoint lists.
     */
    private List<Object> deviceList(String id) {
        List<Object> endpointInfos = new ArrayList<>();

        if ("ID_ALL_DEVICE".equals(id)) {
            List<BLEndpointInfo> allEndpointList = new ArrayList<>(HomeFamilyDataModel.getInstance().getEndpointList());
            if (APPSettingConfig.info().isGroupShow()) {
                endpointInfos.addAll(DeviceGroupHelper.getInstance().groupDeviceList(allEndpointList));
            } else {
                endpointInfos.addAll(allEndpointList);
            }
        } else if ("ID_SHARE_DEVICE".equals(id)) {
            List<BLEndpointInfo> endpointInfoList = HomeFamilyDataModel.getInstance().getShardEndpointList();
            endpointInfos.addAll(endpointInfoList);
        } else {
            List<BLEndpointInfo> endpointInfoList = HomeFamilyDataModel.getInstance().getRoomEndpointList(id);
            endpointInfos.addAll(endpointInfoList);
        }

        return endpointInfos;
    }

    public void devicePwrAllControl(final int pwr, List<BLEndpointInfo> endpointInfos){

        // Fetched once before the executor starts. It is null when the view is detached, and the
        // callbacks then skip the dialog.
        final BLProgressDialog progressDialog = isViewAttached() ? getMvpView().progressDialog() : null;

        PwrAllControlExecutor pwrAllControlExecutor = new PwrAllControlExecutor();

        // Random task id from 0 to 65534, handed to the executor together with the listener.
        int taskId = new Random().nextInt(0xFFFF);
        pwrAllControlExecutor.init(new PwrAllControlExecutor.OnResultNotifyListener() {
            @Override
            public void onControlBegin() {
                // The isShowing check avoids calling show again when the dialog is already up.
                if (isViewAttached() && progressDialog != null && !progressDialog.isShowing()){
                    progressDialog.show();
                }
            }

            @Override
            public void onControlEnd() {
                if (isViewAttached() && progressDialog != null){
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onResultNotify() {
                if (isViewAttached()){
                    getMvpView().notifyEndpointStatusChanged();
                }
            }
        },taskId);

        pwrAllControlExecutor.startControl(pwr, endpointInfos);
    }

    public void devicePwrControl(final BLEndpointInfo endpoint, int pwr) {
        BLLogUtils.d(endpoint.getEndpointId() + " : " + pwr);

        // Sends the opposite of the current power value: pwr 1 sends 0, and any other value (0, 2,
        // -1) sends 1.
        int status = 1;
        if (pwr == 1) {
            status = 0;
        } else {
            status = 1;
        }

        HomeDeviceControlHelper.getInstance().deviceControl(endpoint, status)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BLStdControlResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BLStdControlResult blStdControlResult) {

                        // Success refreshes the list and asks the view to show its market dialog;
                        // otherwise a generic error toast appears.
                        if (blStdControlResult != null && blStdControlResult.succeed() && isViewAttached()) {

                            getMvpView().notifyEndpointStatusChanged();

                            getMvpView().showMarketDialog();
                        } else {
                            BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_error_49001));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors show the same toast as a failed result, then fall through to the
                        // empty onComplete.
                        BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_error_49001));
                        onComplete();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void initEndpointInfoList(String id) {

        if (isViewAttached()) {
            // Start time, used only for the MD5 timing log below.
            long currentTimeMillis = System.currentTimeMillis();

            List<Object> endpointInfos = deviceList(id);

            // The whole list is serialized with fastjson and hashed, so any change to a serialized
            // field, the order or the count gives a new hash. Calling again with an identical list
            // therefore sends nothing to the view.
            final String md5HexStr = BLEncryptUtils.md5HexStr(JSON.toJSONString(endpointInfos));
            BLLogUtils.i("currentTimeMillis md5HexStr:" + (System.currentTimeMillis() - currentTimeMillis));
            BLLogUtils.i("currentTimeMillis mLastDeviceMD5:" + mLastDeviceMD5);
            BLLogUtils.i("currentTimeMillis md5:" + (md5HexStr));

            if (!md5HexStr.equals(mLastDeviceMD5)) {
                this.mLastDeviceMD5 = md5HexStr;

                getMvpView().onEndpointListSuccess(endpointInfos);
            }
        }
    }

    /**
     * Only BLEndpointInfo entries are unregistered, from both the online-status and the
     * power-status helpers; other entries are ignored.
     */
    public void onFragmentInVisible(List<Object> deviceList) {

        for (Object obj : deviceList) {
            if (obj instanceof BLEndpointInfo) {
                final BLEndpointInfo endpointInfo = (BLEndpointInfo) obj;

                //取消注册
                BLEndpointOnlineStatusHelper.getInstance().unregisterDevStatusListener(endpointInfo.getEndpointId());
                EndpointPwrStatusQueryHelper.getInstance().unregisterEndpointStatusListener(endpointInfo);
            }
        }
    }

    /**
     * A power-status snapshot change for any registered endpoint makes the view refresh its status
     * display as a whole, not a single item.
     */
    @Override
    public void onStatusChange(String deviceId, BLStdData blStdData) {
        if (isViewAttached()) {
            getMvpView().notifyEndpointStatusChanged();
        }
    }

    /**
     * Power-status listeners are registered one endpoint at a time, while online-status
     * registration is a single call for the collected endpoints. Non-endpoint entries are skipped
     * for both.
     */
    public void registerEndpointListStatusListener(List<Object> deviceList){

        List<BLEndpointInfo> endpoints = new ArrayList<>();

        for (Object obj : deviceList) {
            if (obj instanceof BLEndpointInfo) {
                final BLEndpointInfo endpointInfo = (BLEndpointInfo) obj;

                EndpointPwrStatusQueryHelper.getInstance().registerEndpointStatusListener(endpointInfo, this);

                endpoints.add(endpointInfo);
            }
        }

        BLEndpointOnlineStatusHelper.getInstance().registerDevStatusListener(endpoints, this);
    }

    /**
     * An online-status change is handled the same way as a snapshot change.
     */
    @Override
    public void onStatusChange(String deviceId, int onlineStatus) {
        if (isViewAttached()) {
            getMvpView().notifyEndpointStatusChanged();
        }
    }
}
