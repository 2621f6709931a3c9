/*
 * Manages the user list of a shared device for the share view. getUserInfoList loads the users the
 * device is shared with, delShare removes one of them, and haveSubDev checks synchronously whether
 * the device has endpoints listed under it as a gateway. The two network calls run on the io
 * scheduler and deliver on the main thread. Their view callbacks run only while the view is
 * attached.
 */
package cn.com.broadlink.unify.app.device.presenter;

import cn.com.broadlink.account.result.BLGetUserInfoResult;
import cn.com.broadlink.tool.libs.common.http.data.BaseResult;
import cn.com.broadlink.unify.app.device.view.IDeviceShareView;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class DeviceSharePresenter extends IBasePresenter<IDeviceShareView> {

    public BLEndpointDataManager mBLEndpointDataManager;

    public DeviceSharePresenter(BLEndpointDataManager blEndpointDataManager) {
        mBLEndpointDataManager = blEndpointDataManager;
    }


    /**
     * 查询共享用户信息
     *
     * @param deviceId
     */
    public void getUserInfoList(String deviceId) {
        mBLEndpointDataManager.queryShareUserInfo(deviceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<BLGetUserInfoResult>() {
                    @Override
                    public void onNext(BLGetUserInfoResult shareUserResult) {
                        // There are three outcomes: a non-empty list goes to loadUserInfoSuccess,
                        // a successful but null or empty list goes to userInfoEmpty, and a null or
                        // failed result goes to loadUserInfoFail.
                        if (isViewAttached()) {
                            if (shareUserResult != null && shareUserResult.succeed()) {
                                if (shareUserResult.getInfo() != null && !shareUserResult.getInfo().isEmpty()) {
                                    getMvpView().loadUserInfoSuccess(shareUserResult.getInfo());
                                } else {
                                    getMvpView().userInfoEmpty();
                                }
                            } else {
                                getMvpView().loadUserInfoFail();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Stream errors are reported as the same failure as an unsuccessful
                        // result.
                        if (isViewAttached()) {
                            getMvpView().loadUserInfoFail();
                        }
                        onComplete();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 删除用户
     *
     * @param deviceId
     * @param userId
     */
    public void delShare(String deviceId, String gatewayId, final String userId) {
        // userId is final so the observer can echo it back, which tells the view which user was
        // removed.
        Observable<BaseResult> observable = mBLEndpointDataManager.delShare(deviceId, gatewayId, userId);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<BaseResult>() {
                    @Override
                    public void onNext(BaseResult shareUserResult) {
                        // Only success reaches the view; unsuccessful results and errors produce
                        // no callback.
                        if (isViewAttached() && shareUserResult != null && shareUserResult.isSuccess()) {
                            getMvpView().removeUserSuccess(userId);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 设备有子设备
     *
     * @param endpointId
     */
    public boolean haveSubDev(String endpointId) {
        // Uses the same gateway lookup that the QR presenter uses for sub-devices. A null list
        // counts as having no sub-devices.
        List<BLEndpointInfo> list = mBLEndpointDataManager.endpointListForGeteway(endpointId);
        return list != null && !list.isEmpty();
    }
}
