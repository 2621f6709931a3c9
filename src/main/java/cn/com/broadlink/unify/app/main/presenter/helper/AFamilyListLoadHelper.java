package cn.com.broadlink.unify.app.main.presenter.helper;

import java.util.List;

import cn.com.broadlink.tool.libs.common.http.data.BaseDataResult;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.libs.data_logic.family.BLFamilyDataManager;
import cn.com.broadlink.unify.libs.data_logic.family.db.data.BLFamilyInfo;
import cn.com.broadlink.unify.libs.data_logic.family.service.data.DataFamilyList;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Downloads the user's family list (after login, or on refresh) and tells the subclass what to do next:
 * {@link #toCreateFamilyActivity()} when the user has no family yet, else {@link #familyDataListDownLoad(List)}
 * with the list, or with null when the download failed.
 */
public abstract class AFamilyListLoadHelper {

    public BLFamilyDataManager mFamilyDataManager;

    public AFamilyListLoadHelper(BLFamilyDataManager familyDataManager) {
        mFamilyDataManager = familyDataManager;
    }

    /**
     * Downloads the family list on an io thread and answers on the main thread. The dialog, when not null, is
     * shown while the list loads and dismissed before the answer. The presenter, when not null, keeps the request
     * so that it is dropped when the presenter's view is destroyed.
     */
    public void loadFamilyDataList(final BLProgressDialog progressDialog, final IBasePresenter presenter) {
        mFamilyDataManager.familyList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseDataResult<DataFamilyList>>() {

                    List<BLFamilyInfo> mFamilyList;

                    @Override
                    public void onSubscribe(Disposable d) {
                        if (presenter != null) {
                            presenter.addDisposable(d);
                        }
                        if (progressDialog != null && !progressDialog.isShowing()) {
                            progressDialog.show();
                        }
                    }

                    @Override
                    public void onNext(BaseDataResult<DataFamilyList> result) {
                        if (result != null && result.isSuccess()) {
                            DataFamilyList data = result.dataInfo(DataFamilyList.class);
                            mFamilyList = data != null ? data.getFamilyList() : null;
                            if (mFamilyList == null) {
                                mFamilyList = new java.util.ArrayList<>();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mFamilyList = null;
                        onComplete();
                    }

                    @Override
                    public void onComplete() {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        if (mFamilyList != null && mFamilyList.isEmpty()) {
                            toCreateFamilyActivity();
                        } else {
                            familyDataListDownLoad(mFamilyList);
                        }
                    }
                });
    }

    /** The user has no family yet. */
    public abstract void toCreateFamilyActivity();

    /** The user's families, or null when the download failed. */
    public abstract void familyDataListDownLoad(List<BLFamilyInfo> familyInfoList);
}
