/*
 * Saves a reordered category list: each category's sort is set to its position, the whole list is
 * sent through BLIFTTTManager, and on success the cache is refilled with that list and the view
 * gets onSaveSuccess. A saving dialog is shown on subscribe and dismissed on completion or error.
 */
package cn.com.broadlink.unify.app.linkage.presenter;

import android.content.Context;

import cn.com.broadlink.tool.libs.common.http.data.BaseResult;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.linkage.view.ILinkageCategoryListMvpView;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.libs.data_logic.ifttt.BLIFTTTManager;
import cn.com.broadlink.unify.libs.data_logic.ifttt.BLLinkageCategoryCache;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTCategory;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class LinkageCategoryListMvpViewPresenter extends IBasePresenter<ILinkageCategoryListMvpView> {

    public void save(final Context context, final List<IFTCategory> categoryList) {

        // Sort becomes the list index, so the first item gets 0 and the third gets 2; the caller's
        // objects are changed before the request and keep these values even if the save fails.
        for (int i = 0; i < categoryList.size(); i++) {
           IFTCategory category = categoryList.get(i);
            category.setSort(i);
        }

        new BLIFTTTManager().setIFTTTCategoryList(categoryList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResult>() {

                    // Built once per save call, using the passed context.
                    public BLProgressDialog progressDialog = BLProgressDialog.createDialog(context, BLMultiResourceFactory.text(R.string.common_general_saving));

                    @Override
                    public void onComplete() {
                        if (isViewAttached()) {
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // On error only the dialog is dismissed; the cache keeps its old order.
                        onComplete();
                    }

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        if (isViewAttached()) {
                            progressDialog.show();
                        }
                    }

                    @Override
                    public void onNext(@NonNull BaseResult baseResult) {
                        // The cache is cleared and then given the caller's own list object rather
                        // than a copy made here.
                        if (baseResult.isSuccess()) {
                            BLLinkageCategoryCache.getInstance().getAllCategoryList().clear();
                            BLLinkageCategoryCache.getInstance().setCategoryList(categoryList);
                            if (isViewAttached()) {
                                getMvpView().onSaveSuccess();
                            }
                        }
                    }
                });
    }

}
