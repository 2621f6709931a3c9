/*
 * Backs the screen for a device that another user shared with the current user. Share entries are
 * read from a cache keyed by the current user's id and the endpoint id. `endpointInfo` falls back
 * to the family endpoint data when no share entry exists. `loadUserInfo` and `removeDevice` both
 * need that share entry for the owner's user id. Their requests run on the RxJava io scheduler and
 * deliver results on the Android main thread, and results reach the view only while it is
 * attached.
 */
package cn.com.broadlink.unify.app.device.presenter;

import cn.com.broadlink.account.result.BLGetUserInfoResult;
import cn.com.broadlink.tool.libs.common.data_manager.BLAccountCacheHelper;
import cn.com.broadlink.tool.libs.common.http.data.BaseResult;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.device.view.IShareDeviceAttrView;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.common.BLHttpErrCodeMsgUtils;
import cn.com.broadlink.unify.libs.data_logic.account.BLAccountService;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.ShareEndpointInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * 设备分享属性 Presenter
 */
public class ShareDeviceAttrPresenter extends IBasePresenter<IShareDeviceAttrView> {

    public BLEndpointDataManager mBLEndpointDataManager;
    public BLAccountService      mBLAccountService;

    public ShareDeviceAttrPresenter(BLEndpointDataManager BLEndpointDataManager, BLAccountService blAccountService) {
        mBLEndpointDataManager = BLEndpointDataManager;
        mBLAccountService = blAccountService;
    }

    /**
     * The shared endpoint of that id, kept among the user's share entries; else the family's.
     */
    public BLEndpointInfo endpointInfo(String endpointId) {
        ShareEndpointInfo shareInfo = mBLEndpointDataManager.getCacheShareDeviceInfo(BLAccountCacheHelper.userInfo().getUserId(), endpointId);
        return shareInfo != null ? shareInfo.getEndpointInfo() : mBLEndpointDataManager.endpointInfo(endpointId);
    }

    /**
     * Expects a cached share entry for this endpoint under the current user. It asks the account
     * service for just the owner's profile. Errors, failed results and empty lists leave the view
     * unchanged.
     */
    public void loadUserInfo(final String endpointId) {
        ShareEndpointInfo blDeviceInfo = mBLEndpointDataManager.getCacheShareDeviceInfo(BLAccountCacheHelper.userInfo().getUserId(), endpointId);
        ArrayList<String> userIds      = new ArrayList<>();
        // A one-element list, so index 0 of the result is the owner's profile.
        userIds.add(blDeviceInfo.getOwnerUserId());
        mBLAccountService.getUserInfo(userIds).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableObserver<BLGetUserInfoResult>() {
            @Override
            public void onNext(BLGetUserInfoResult blGetUserInfoResult) {
                // `getInfo()` is checked for null and emptiness before `get(0)`, so an empty
                // success result does not throw.
                if (isViewAttached() && blGetUserInfoResult != null && blGetUserInfoResult.succeed() && blGetUserInfoResult.getInfo() != null && !blGetUserInfoResult.getInfo().isEmpty()) {
                    getMvpView().loadUserInfoComplete(blGetUserInfoResult.getInfo().get(0));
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
     * Quits the share using the endpoint id, its gateway id and the owner's id from the share
     * cache. The dialog shows "deleting" on subscribe and is dismissed on either completion or
     * error.
     */
    public void removeDevice(final BLEndpointInfo endpointInfo) {
        ShareEndpointInfo blDeviceInfo = mBLEndpointDataManager.getCacheShareDeviceInfo(BLAccountCacheHelper.userInfo().getUserId(), endpointInfo.getEndpointId());

        Observable<BaseResult> observable = mBLEndpointDataManager.quitShare(endpointInfo.getEndpointId(), endpointInfo.getGatewayId(), blDeviceInfo.getOwnerUserId());
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseResult>() {
            // Taken once, when the observer is created. If no view is attached at that moment, no
            // dialog is shown or dismissed for this request.
            public BLProgressDialog progressDialog = isViewAttached() ? getMvpView().progressDialog() : null;

            @Override
            public void onSubscribe(Disposable d) {

                if (progressDialog != null) {
                    progressDialog.setMessage(BLMultiResourceFactory.text(R.string.common_general_deleting));
                    progressDialog.show();
                }
            }

            @Override
            public void onNext(BaseResult baseResult) {
                // Every result goes to the view, whether it succeeded or not; judging success is
                // left to `onDeleteEndpointResult`.
                if (isViewAttached()) {
                    getMvpView().onDeleteEndpointResult(baseResult);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Reuses onComplete so the dialog is dismissed on failure too, then tells the user
                // that the request failed.
                onComplete();
                BLHttpErrCodeMsgUtils.errorMsgShow((BaseResult) null);
            }

            @Override
            public void onComplete() {
                // Also reached from `onError`, so the dialog is dismissed on both outcomes.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });
    }
}
