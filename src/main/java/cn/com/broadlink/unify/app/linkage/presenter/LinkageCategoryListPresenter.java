/*
 * Loads the linkage list from the server and builds the category list the view shows.
 * queryLinkageList calls the injected manager's getIFTTTList off the main thread. On a successful
 * result it passes the linkages to LinkageDataSelector.maskCacheData and then runs initData.
 * initData reads the cached linkages, lets the category cache group them, and sends the view a
 * list that starts with a "my device" entry when any linkages exist. Loading state and errors are
 * reported to the view through onLoading, onQueryError and refreshCompleted.
 */
package cn.com.broadlink.unify.app.linkage.presenter;

import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.linkage.common.BLLinkageDataManger;
import cn.com.broadlink.unify.app.linkage.common.LinkageDataSelector;
import cn.com.broadlink.unify.app.linkage.view.ICategoryListMvpView;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.libs.data_logic.ifttt.BLIFTTTManager;
import cn.com.broadlink.unify.libs.data_logic.ifttt.BLLinkageCategoryCache;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTCategory;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTTTInfo;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.ResultIFTTTList;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class LinkageCategoryListPresenter extends IBasePresenter<ICategoryListMvpView> {

    /**
     * Injected through the constructor and used only for the list query.
     */
    public BLIFTTTManager mBLIFTTTManger;

    public LinkageCategoryListPresenter(BLIFTTTManager BLIFTTTManager) {
        mBLIFTTTManger = BLIFTTTManager;
    }

    public void initData() {

        List<IFTCategory> showCategoryList = new ArrayList<>();

        // initData uses whatever linkages are cached, so it can also be called on its own without
        // a new query.
        List<IFTTTInfo> linkages = BLLinkageDataManger.getInstance().getCacheLinkageList();

        if (!linkages.isEmpty()) {
            // This leading entry has only a name set, with no id or sort.
            IFTCategory category = new IFTCategory();
            category.setName(BLMultiResourceFactory.text(R.string.common_main_home_my_device));
            showCategoryList.add(category);
        }

        // The cache is given the linkages before its category list is read below.
        BLLinkageCategoryCache.getInstance().initCategoryLinkage(linkages);

        List<IFTCategory> list = BLLinkageCategoryCache.getInstance().getHashIFTCategoryList();

        showCategoryList.addAll(list);

        // Called without an attach check; when reached from onNext, that check has already passed.
        getMvpView().refreshCategoryList(showCategoryList);
    }

    public void queryLinkageList(final boolean showLoading) {

        if (showLoading) {
            getMvpView().onLoading(true);
        }

        mBLIFTTTManger.getIFTTTList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultIFTTTList>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResultIFTTTList resultIFTTTList) {
                        if (isViewAttached()) {

                            // A null or failed result reports an error, and onComplete still
                            // follows to end the loading state.
                            if (resultIFTTTList == null || !resultIFTTTList.isSuccess()) {
                                getMvpView().onQueryError();
                            } else {
                                LinkageDataSelector.maskCacheData(resultIFTTTList.getLinkages());
                                initData();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // In RxJava onComplete does not run after onError, so the loading state is
                        // ended here as well.
                        if (isViewAttached()) {
                            if (showLoading) {
                                getMvpView().onLoading(false);
                            }
                            getMvpView().onQueryError();
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Runs after onNext for both successful and failed results, ending loading
                        // and signalling refreshCompleted.
                        if (showLoading) {
                            getMvpView().onLoading(false);
                        }
                        getMvpView().refreshCompleted();
                    }
                });
    }
}
