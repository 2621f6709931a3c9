/*
 * Handles two actions for the share-info view: accepting a share for an endpoint and fetching one
 * user's profile. Both run their observable on the io scheduler and deliver on the main thread.
 * Both report only success to the view; a failure ends silently, except that addShare still closes
 * its progress dialog.
 */
package cn.com.broadlink.unify.app.device.presenter;

import cn.com.broadlink.account.result.BLGetUserInfoResult;
import cn.com.broadlink.tool.libs.common.http.data.BaseResult;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.app.device.view.IDeviceShareInfoView;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.libs.data_logic.account.BLAccountService;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class DeviceShareInfoPresenter extends IBasePresenter<IDeviceShareInfoView> {

    public BLAccountService mAccountService;
    public BLEndpointDataManager mBLEndpointDataManager;

    public DeviceShareInfoPresenter(BLAccountService accountService, BLEndpointDataManager endpointDataManager) {
        mAccountService = accountService;
        mBLEndpointDataManager = endpointDataManager;
    }

    /**
     * 添加设备
     *
     * @param endpointId
     */
    public void addShare(String endpointId) {
        Observable<BaseResult> listObservable = mBLEndpointDataManager.addShare(endpointId);
        listObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResult>() {

                    // The dialog is fetched once, when the observer is created. If the view is
                    // detached at that moment, no dialog is used for this call, and a later attach
                    // does not add one.
                    public BLProgressDialog progressDialog = isViewAttached() ? getMvpView().progressDialog() : null;

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Shown on subscription and dismissed on completion or error, because
                        // onError routes through onComplete.
                        if (progressDialog != null) {
                            progressDialog.show();
                        }
                    }

                    @Override
                    public void onNext(BaseResult baseResult) {
                        // Success is reported only for a non-null, successful result; any other
                        // outcome only closes the dialog.
                        if (isViewAttached() && baseResult != null && baseResult.isSuccess()) {
                            getMvpView().addDeviceSuccess();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        onComplete();
                    }

                    @Override
                    public void onComplete() {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * 加载用户信息
     *
     * @param user 用户ID
     */
    public void loadUserDetailInfo(String user) {
        // The service takes a list of IDs, so the single ID is wrapped in one, and only the first
        // info entry returned is passed on.
        ArrayList<String> list = new ArrayList<>();
        list.add(user);
        Observable<BLGetUserInfoResult> listObservable = mAccountService.getUserInfo(list);
        listObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BLGetUserInfoResult>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BLGetUserInfoResult userResult) {
                        if (isViewAttached() && userResult != null && userResult.succeed()
                                && userResult.getInfo() != null && !userResult.getInfo().isEmpty()) {
                            // A successful result with an empty info list is ignored.
                            getMvpView().onGetUserInfoSuccess(userResult.getInfo().get(0));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors go through the empty onComplete, so the view hears nothing on
                        // failure.
                        onComplete();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
