/*
 * Adds a category by saving the whole category list to the server with the new entry appended.
 * createCategory copies the cached list, appends a category with a time-based id and the next sort
 * value, and sends the list through BLIFTTTManager. Only when the server reports success is the
 * category added to the shared cache and passed to the view's onCreateCompleted. A saving dialog
 * is shown on subscribe and dismissed when the call completes or fails.
 */
package cn.com.broadlink.unify.app.linkage.presenter;

import android.content.Context;

import cn.com.broadlink.tool.libs.common.http.data.BaseResult;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.linkage.view.ILinkageCategoryAddMvpView;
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

import java.util.ArrayList;
import java.util.List;

public class LinkageCategoryAddPresenter extends IBasePresenter<ILinkageCategoryAddMvpView> {

    
    public void createCategory(final Context context, String categoryName){
        // A copy is sent so the shared cache is untouched if the save fails.
        List<IFTCategory> mCategoryList =  new ArrayList(BLLinkageCategoryCache.getInstance().getAllCategoryList());

        final IFTCategory newCategory = new IFTCategory();
        newCategory.setName(categoryName);
        newCategory.setId(String.valueOf(System.currentTimeMillis()));
        // For example, sorts 0, 3 and 1 give 4, placing the new category after all others.
        newCategory.setSort(getMaxSort(mCategoryList));
        mCategoryList.add(newCategory);

        new BLIFTTTManager().setIFTTTCategoryList(mCategoryList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResult>() {

                    // Created when the observer is built, so each save gets its own dialog bound
                    // to the given context.
                    public BLProgressDialog progressDialog = BLProgressDialog.createDialog(context, BLMultiResourceFactory.text(R.string.common_general_saving));

                    @Override
                    public void onComplete() {
                        if (isViewAttached()) {
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Errors only dismiss the dialog; the view is not told that the save
                        // failed.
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
                        if (baseResult != null && baseResult.isSuccess()) {
                            // The same object that was sent is appended to the cached list, after
                            // the server accepted it.
                            BLLinkageCategoryCache.getInstance().getAllCategoryList().add(newCategory);
                            if (isViewAttached()) {
                                getMvpView().onCreateCompleted(newCategory);
                            }
                        }
                    }
                });

    }
    
    /**
     * Returns one above the largest sort, starting from zero: an empty list, or one whose sorts
     * are all zero or less, gives 1.
     */
    public int getMaxSort(List<IFTCategory> list){
        int maxSort = 0;
        for (IFTCategory c : list){
            if (c.getSort() > maxSort){
                maxSort = c.getSort();
            }
        }
        return maxSort + 1;
    }
}
