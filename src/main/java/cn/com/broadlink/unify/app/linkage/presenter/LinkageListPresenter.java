/*
 * Backs the linkage list screen. initData reads the rules to show from in-memory caches without
 * any network call. updateIFTTTEnable saves a changed rule through the injected manager and keeps
 * the linkage cache and the view in step with the result. The category given to initData is kept
 * in mIFTCategory and the current family id in mFamilyId.
 */
package cn.com.broadlink.unify.app.linkage.presenter;

import cn.com.broadlink.tool.libs.common.data_manager.BLFamilyCacheHelper;
import cn.com.broadlink.tool.libs.common.tools.BLToastUtils;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.linkage.common.BLLinkageDataManger;
import cn.com.broadlink.unify.app.linkage.unit.LinkageUnit;
import cn.com.broadlink.unify.app.linkage.view.ILinkageListMvpView;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.common.BLHttpErrCodeMsgUtils;
import cn.com.broadlink.unify.libs.data_logic.ifttt.BLIFTTTManager;
import cn.com.broadlink.unify.libs.data_logic.ifttt.BLLinkageCategoryCache;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTCategory;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTTTInfo;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.ResultIFTTT;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class LinkageListPresenter extends IBasePresenter<ILinkageListMvpView> {

    /**
     * Refreshed from BLFamilyCacheHelper on each initData whenever it differs from the current
     * family id.
     */
    public String      mFamilyId;
    public IFTCategory mIFTCategory;
    public BLIFTTTManager mBLIFTTTManger;

    public LinkageListPresenter(BLIFTTTManager bliftttManger) {
        this.mBLIFTTTManger = bliftttManger;
    }

    public void initData(IFTCategory iFTCategory) {
        this.mIFTCategory = iFTCategory;
        if (mFamilyId == null || !mFamilyId.equals(BLFamilyCacheHelper.curtFamilyID())) {
            mFamilyId = BLFamilyCacheHelper.curtFamilyID();
        }
        // The list is pushed only while a view is attached; the category and family id are stored
        // either way.
        if (isViewAttached()) {
            List<IFTTTInfo> list;
            if (iFTCategory.getId() == null) {
                // 所有联动
                list = BLLinkageDataManger.getInstance().getCacheLinkageList();
            } else {
                // A category with an id is resolved through the category cache instead.
                list = BLLinkageCategoryCache.getInstance().getCategoryLinkages(iFTCategory);
            }
            getMvpView().refreshLinkageList(list);
        }
    }

    public void updateIFTTTEnable(final IFTTTInfo iftttInfo) {
        // The rule passes through LinkageUnit.reviseEventTime before upload. On success the cache
        // is updated with the iftttInfo argument, not with what the server returns.
        mBLIFTTTManger.createOrUpdateIFTTT(LinkageUnit.reviseEventTime(iftttInfo))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultIFTTT>() {

                    // Captured in onSubscribe so that the same dialog instance is dismissed later.
                    // It stays null if no view was attached at subscription, and then no dialog is
                    // shown or dismissed.
                    public BLProgressDialog progressDialog;

                    @Override
                    public void onSubscribe(Disposable d) {
                        if(isViewAttached()) {
                            progressDialog = getMvpView().getProgressDialog();
                        } else {
                            progressDialog = null;
                        }
                        if(progressDialog != null) {
                            progressDialog.show();
                        }
                    }

                    @Override
                    public void onNext(ResultIFTTT resultIFTTT) {
                        if (resultIFTTT != null && resultIFTTT.isSuccess()) {
                            // Runs before the attachment check, so the cache is updated on success
                            // even when the view is gone.
                            BLLinkageDataManger.getInstance().updateCacheLinkageInfo(iftttInfo);
                        }
                        if (!isViewAttached()) {
                            return;
                        }
                        // A failed result shows the server's error message. A null result is
                        // treated as an error: the dialog is closed and the generic error toast is
                        // shown.
                        if (resultIFTTT != null) {
                            if (resultIFTTT.isSuccess()) {
                                getMvpView().onEditSuccess(iftttInfo);
                            } else {
                                BLHttpErrCodeMsgUtils.errorMsgShow(resultIFTTT);
                            }
                        } else {
                            onError(null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // onComplete is not called after an error, so the dialog is closed here too
                        if (isViewAttached() && progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_error_49001));
                    }

                    @Override
                    public void onComplete() {
                        if (isViewAttached() && progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }
                });
    }
}
