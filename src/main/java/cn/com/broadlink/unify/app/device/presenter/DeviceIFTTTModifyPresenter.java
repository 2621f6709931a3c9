/*
 * Sends IFTTT rule create-or-update and delete requests through BLIFTTTManager and reports the
 * results to the attached IDeviceIFTTTModifyView. Each request runs on the RxJava io scheduler and
 * is observed on the Android main thread, so the view and the progress dialog are only touched
 * from the UI thread. Every observer shows the view's progress dialog when subscribed and
 * dismisses it from onComplete, which its onError also calls. A successful delete also removes the
 * rule from the list returned by BLLinkageDataManger's cache.
 */
package cn.com.broadlink.unify.app.device.presenter;

import cn.com.broadlink.tool.libs.common.http.data.BaseResult;
import cn.com.broadlink.tool.libs.common.tools.BLToastUtils;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.device.view.IDeviceIFTTTModifyView;
import cn.com.broadlink.unify.app.linkage.common.BLLinkageDataManger;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.ifttt.BLIFTTTManager;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTTTInfo;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.ResultIFTTT;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class DeviceIFTTTModifyPresenter extends IBasePresenter<IDeviceIFTTTModifyView> {

    public BLIFTTTManager        mBLIFTTTManager;
    public BLEndpointDataManager mEndpointDataManager;

    public DeviceIFTTTModifyPresenter(BLIFTTTManager BLIFTTTManager, BLEndpointDataManager endpointDataManager) {
        mBLIFTTTManager = BLIFTTTManager;
        mEndpointDataManager = endpointDataManager;
    }

    /**
     * Submits the rule and, on a successful result, writes the server's rule id back into the same
     * iftttInfo before handing it to the view, so a newly created rule carries its id afterwards.
     * A result that is null or not successful reaches neither the view nor a toast.
     */
    public void createOrUpdateIFTTTInfo(final IFTTTInfo iftttInfo) {
        mBLIFTTTManager.createOrUpdateIFTTT(iftttInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultIFTTT>() {
                    // Read once when the observer is built, on the caller's thread; if no view is
                    // attached it stays null and every dialog step is skipped.
                    public BLProgressDialog progressDialog = isViewAttached() ? getMvpView().progressDialog() : null;

                    @Override
                    public void onSubscribe(Disposable d) {
                        if (isViewAttached() && progressDialog != null) {
                            progressDialog.show();
                        }
                    }

                    @Override
                    public void onNext(ResultIFTTT iftttInfoResult) {
                        if (iftttInfoResult != null && iftttInfoResult.isSuccess()) {
                            if (iftttInfoResult.getIftttInfo() != null) {
                                // The rule id is only overwritten when the response carries rule
                                // data; otherwise the caller's existing id is kept.
                                iftttInfo.setRuleid(iftttInfoResult.getIftttInfo().getRuleid());
                            }

                            if (isViewAttached()) {
                                getMvpView().addOrUpdateSuccc(iftttInfo);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_general_network_error));
                        // Reuses onComplete so the dialog is also dismissed on the failure path.
                        onComplete();
                    }

                    @Override
                    public void onComplete() {
                        if (isViewAttached() && progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Deletes the rule remotely; DisposableObserver calls onStart when subscribed, which shows the
     * dialog.
     */
    public void deleteNotifyIFTTTInfo(final IFTTTInfo iftttInfo) {
        mBLIFTTTManager.deleteIFTTT(iftttInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<BaseResult>() {
                    public BLProgressDialog progressDialog = isViewAttached() ? getMvpView().progressDialog() : null;

                    @Override
                    public void onStart() {
                        if (isViewAttached() && progressDialog != null) {
                            progressDialog.show();
                        }
                    }

                    @Override
                    public void onNext(BaseResult baseResult) {
                        boolean success = baseResult != null && baseResult.isSuccess();
                        // A success is handled even with no view attached, so the cache is still
                        // updated; a failed result is only reported, through onError's toast and
                        // dismissal, while a view is attached.
                        if (isViewAttached() || success) {
                            if (success) {

                                List<IFTTTInfo> iftttInfos = BLLinkageDataManger.getInstance().getCacheLinkageList();
                                // Removes the first cached entry whose rule id matches. The break
                                // stops the loop right after the removal, because continuing a
                                // for-each over a standard java.util list modified this way throws
                                // ConcurrentModificationException.
                                for (IFTTTInfo item : iftttInfos) {
                                    if (item.getRuleid().equals(iftttInfo.getRuleid())) {
                                        iftttInfos.remove(item);
                                        break;
                                    }
                                }

                                if (isViewAttached()) {
                                    getMvpView().onDeleteSuccess(iftttInfo);
                                }
                            } else {
                                onError(null);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_general_network_error));
                        onComplete();
                    }

                    @Override
                    public void onComplete() {
                        if (isViewAttached() && progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }
                });

    }

    /**
     * Passes the lookup by endpoint id to BLEndpointDataManager, with no view interaction.
     */
    public BLEndpointInfo endpointInfo(String endpointId) {
        return mEndpointDataManager.endpointInfo(endpointId);
    }
}
