/*
 * Lets the current user leave a device that was shared with them, then reports the affected shared
 * endpoints to the list editing view. removeDevice reads the cached share record for the logged-in
 * user and the endpoint to learn the owner's user id. It then calls quitShare on an io thread and
 * handles the result on the Android main thread. A progress dialog from the view covers the
 * request, and only a successful result reaches the view.
 */
package cn.com.broadlink.unify.app.main.presenter;

import cn.com.broadlink.tool.libs.common.data_manager.BLAccountCacheHelper;
import cn.com.broadlink.tool.libs.common.http.data.BaseResult;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.app.main.view.IHomeEndpointListEditView;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.ShareEndpointInfo;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class HomepageShareDevPresenter extends IBasePresenter<IHomeEndpointListEditView> {

    public BLEndpointDataManager mEndpointDataManager;

    public HomepageShareDevPresenter(BLEndpointDataManager endpointDataManager) {
        mEndpointDataManager = endpointDataManager;
    }

    public void removeDevice(final BLEndpointInfo blEndpointInfo) {
        // The cached share record supplies the owner user id, which quitShare needs alongside the
        // endpoint and gateway ids.
        final ShareEndpointInfo blCacheShareDeviceInfo = mEndpointDataManager
                .getCacheShareDeviceInfo(BLAccountCacheHelper.userInfo().getUserId(),
                        blEndpointInfo.getEndpointId());
        //退出分享
        mEndpointDataManager.quitShare(blEndpointInfo.getEndpointId(), blEndpointInfo.getGatewayId(),
                blCacheShareDeviceInfo.getOwnerUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResult>() {
                    // Filled in onSubscribe, before the request runs, so it holds the shared
                    // endpoint list as it stood when removal started.
                    public List<BLEndpointInfo> endpointInfoList;
                    public BLProgressDialog progressDialog = HomepageShareDevPresenter.this
                            .isViewAttached() ? HomepageShareDevPresenter.this.getMvpView().progressDialog() : null;

                    @Override
                    public void onSubscribe(Disposable d) {
                        // In RxJava 2, onSubscribe runs on the thread that calls subscribe rather
                        // than on the io scheduler, so this lookup happens on the caller's thread.
                        endpointInfoList = mEndpointDataManager.shareEndpointListForGateway(blEndpointInfo.getEndpointId());

                        if (progressDialog != null) {
                            progressDialog.show();
                        }
                    }

                    @Override
                    public void onNext(BaseResult baseResult) {
                        // Only a successful result is handed to the view as a deletion.
                        if (isViewAttached() && baseResult != null && baseResult.isSuccess()) {
                            getMvpView().onDeleteEndpointSuccess(endpointInfoList);
                        }
                    }


                    @Override
                    public void onError(Throwable e) {
                        // Errors fall through to onComplete so the dialog is dismissed. The view
                        // gets no failure callback.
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
}
