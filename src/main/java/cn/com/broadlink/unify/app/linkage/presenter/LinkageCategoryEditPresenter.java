/*
 * Deletes or edits a category by saving a modified copy of the cached category list to the server.
 * Each method copies the cache, removes or replaces the entry whose id matches the target, and
 * sends the whole list through BLIFTTTManager. On success the cached list is cleared, the modified
 * copy is given to the cache, and the view is told which category changed. A saving dialog tied to
 * the passed context is shown on subscribe and dismissed on completion or error.
 */
package cn.com.broadlink.unify.app.linkage.presenter;

import android.content.Context;

import cn.com.broadlink.tool.libs.common.http.data.BaseResult;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.linkage.view.ILinkageCategoryEditMvpView;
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

public class LinkageCategoryEditPresenter extends IBasePresenter<ILinkageCategoryEditMvpView> {



    public void deleteCategory(final Context context, final IFTCategory targetCategory){


        // Working on a copy keeps the cache unchanged if the server rejects the save.
        List<IFTCategory> mCategoryList =  new ArrayList(BLLinkageCategoryCache.getInstance().getAllCategoryList());

        // The same list object as mCategoryList, held in a final variable so the observer can
        // store it in the cache after success.
        final List<IFTCategory>  myCategoryList = mCategoryList;

        // Only the first entry with a matching id is removed; if none matches, the list is sent
        // unchanged.
        for (IFTCategory category : mCategoryList) {
            if (category.getId().equals(targetCategory.getId())) {
                mCategoryList.remove(category);
                // Leaving the loop right after remove is required, since continuing a for-each
                // over a list just changed in size would throw ConcurrentModificationException.
                break;
            }
        }

        new BLIFTTTManager().setIFTTTCategoryList(mCategoryList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResult>() {


                    // One dialog per request, built when the observer is created.
                    public BLProgressDialog progressDialog = BLProgressDialog.createDialog(context, BLMultiResourceFactory.text(R.string.common_general_saving));

                    @Override
                    public void onComplete() {
                        if (isViewAttached()) {
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Errors only dismiss the dialog; the cache stays as before and the view
                        // is not notified.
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
                        // The cache's current list is emptied before the saved copy is handed to
                        // setCategoryList.
                        if (baseResult.isSuccess()) {
                            BLLinkageCategoryCache.getInstance().getAllCategoryList().clear();
                            BLLinkageCategoryCache.getInstance().setCategoryList(myCategoryList);
                            if (isViewAttached()) {
                                getMvpView().onDeleteCompleted(targetCategory);
                            }
                        }
                    }
                });
    }

    /**
     * The caller's targetCategory object is placed in the list, so its current name and sort are
     * what the server receives.
     */
    public void editCategory(final Context context, final IFTCategory targetCategory){


        // The elements are the cached objects, so the edited entry is replaced in this copy rather
        // than changed, and the cache keeps its old name and sort unless the save succeeds.
        List<IFTCategory>  mCategoryList =  new ArrayList(BLLinkageCategoryCache.getInstance().getAllCategoryList());

        // Same object as mCategoryList, final for use inside the observer.
        final List<IFTCategory> myCategoryList = mCategoryList;


        for (IFTCategory category : mCategoryList) {
            if (category.getId().equals(targetCategory.getId())) {
                // targetCategory, with its sort and name, takes the place of the entry with the same
                // id. If no id matches, the list is sent unchanged.
                mCategoryList.set(mCategoryList.indexOf(category), targetCategory);
                // Stops at the first entry with a matching id.
                break;
            }
        }

        new BLIFTTTManager().setIFTTTCategoryList(mCategoryList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResult>() {


                    public BLProgressDialog progressDialog = BLProgressDialog.createDialog(context, BLMultiResourceFactory.text(R.string.common_general_saving));

                    @Override
                    public void onComplete() {
                        if (isViewAttached()) {
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Errors only dismiss the dialog and leave the cache unchanged.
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
                        // The saved list, including targetCategory itself, becomes the cache
                        // content only after the server reports success.
                        if (baseResult != null && baseResult.isSuccess()) {
                            BLLinkageCategoryCache.getInstance().getAllCategoryList().clear();
                            BLLinkageCategoryCache.getInstance().setCategoryList(myCategoryList);
                            if (isViewAttached()) {
                                getMvpView().onEditCompleted(targetCategory);
                            }
                        }
                    }
                });
    }
}
