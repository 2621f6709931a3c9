/*
 * Loads and pages the article list for one category and hands each result to the attached view.
 * initDBData shows the locally stored articles first and then calls refresh, which swaps in the
 * first network page or falls back to the local store on error. loadMore then asks for the next
 * page, and mNextPageNum and mTotal carry paging state between those calls. The "mine" category
 * reads the user's published articles filtered by the stored publish state. Every other category
 * reads articles for the family country, ordered by the stored sort choice.
 */
package cn.com.broadlink.unify.app.life.presenter;

import android.annotation.SuppressLint;

import cn.com.broadlink.unify.app.life.tools.ArticlePublishStateStorage;
import cn.com.broadlink.unify.app.life.tools.ArticleSortStorage;
import cn.com.broadlink.unify.app.life.view.ISmartLifeArticleListMvpView;
import cn.com.broadlink.unify.app.main.fragment.HomeFamilyDataModel;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.libs.data_logic.family.db.data.BLFamilyInfo;
import cn.com.broadlink.unify.libs.data_logic.life.SmartLifeServiceManager;
import cn.com.broadlink.unify.libs.data_logic.life.data.ArticleCategory;
import cn.com.broadlink.unify.libs.data_logic.life.data.ArticleIntroduce;
import cn.com.broadlink.unify.libs.data_logic.life.service.data.ParamQueryArticleIntroduceListByType;
import cn.com.broadlink.unify.libs.data_logic.life.service.data.ParamQueryPubArticleList;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SmartLifeArticleListPresenter extends IBasePresenter<ISmartLifeArticleListMvpView> {

    /**
     * Supplies both the network queries and the local database helper used as the offline source.
     */
    public       SmartLifeServiceManager       mSmartLifeServiceManager;
    public       ArticleCategory               mArticleCategory;
    // Category with product type -1 lists the user's own published articles
    public final boolean                       mMeFlag;
    /**
     * Total article count reported by the last successful response, compared with the shown item
     * count to decide whether more pages exist.
     */
    public       int                           mTotal        = 0;
    /**
     * Page requested by the next loadMore; refresh fetches page 0 and resets this to 1, and each
     * successful loadMore increments it.
     */
    public       int                           mNextPageNum  = 1;
    /**
     * Country code stored when data was last loaded, so countryChanged can tell when the family
     * country has moved on.
     */
    public       String                        mLastCountryCode;
    /**
     * Subscription of the refresh in flight; refresh disposes it before starting another so two
     * refreshes never both deliver results.
     */
    public       Disposable                    mDisposable;

    public SmartLifeArticleListPresenter(ArticleCategory articleCategory) {
        mArticleCategory = articleCategory;
        mMeFlag = mArticleCategory.getProducttype() == -1;
        mSmartLifeServiceManager = new SmartLifeServiceManager();
    }

    /**
     * Builds a paged request of 10 items for this category in the current family country; it
     * assumes family info is present.
     */
    private ParamQueryArticleIntroduceListByType createParam(int page) {
        ParamQueryArticleIntroduceListByType param = new ParamQueryArticleIntroduceListByType();
        param.setCountry(HomeFamilyDataModel.getInstance().getFamilyInfo().getCountryCode());
        param.setPagenum(page);
        param.setPagesize(10);
        param.setProducttype(mArticleCategory.getProducttype());
        // A stored sort value of 1 orders by the read-number key, and any other value orders by
        // added time.
        int sort = ArticleSortStorage.getInstance().getSort();
        if(sort == 1) {
            param.setOrder("-readnumber");
        }else {
            param.setOrder("-addedtime");
        }
        return param;
    }

    /**
     * Published-article request of 10 items per page, filtered by the publish state the user last
     * chose.
     */
    private ParamQueryPubArticleList createPublishParam(int page) {
        ParamQueryPubArticleList param = new ParamQueryPubArticleList();
        param.setState(ArticlePublishStateStorage.getInstance().getState());
        param.setPageid(page);
        param.setPagesize(10);
        return param;
    }

    /**
     * Fetches page 0 of the category list. On success it resets paging and reports whether more
     * exist; on error it shows cached rows with no further paging.
     */
    private Disposable refreshArticleIntroduceList() {
        return mSmartLifeServiceManager.queryArticleIntroduceList(createParam(0), true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resultArticleIntroduceList -> {
                    if (isViewAttached()) {
                        if (resultArticleIntroduceList.isSuccess()) {
                            // Only a successful response records the country, so a failed refresh
                            // leaves countryChanged comparing against the earlier country.
                            mLastCountryCode = HomeFamilyDataModel.getInstance().getFamilyInfo().getCountryCode();
                            mNextPageNum = 1;
                            mTotal = resultArticleIntroduceList.getTotal();
                            List<? extends ArticleIntroduce> itemData;
                            // A null item list becomes empty, so with total 0 the view gets
                            // hasMore false and an empty list instead of null.
                            if(resultArticleIntroduceList.getData().getItems() == null) {
                                itemData = new ArrayList<>();
                            }else{
                                itemData = resultArticleIntroduceList.getData().getItems();
                            }
                            // For example, 10 items with total 25 gives hasMore true; 3 items with
                            // total 3 gives false.
                            getMvpView().refreshCompleted(itemData.size() <  mTotal, (List<ArticleIntroduce>) itemData);
                        } else {
                            getMvpView().refreshCompleted(false, null);
                        }
                    }
                }, throwable -> {
                    // The network error is not passed to the view; up to 10 stored rows in the
                    // same sort order are shown instead.
                    if(isViewAttached()){
                        List<? extends ArticleIntroduce> itemData;
                        int sort = ArticleSortStorage.getInstance().getSort();
                        if(sort == 1){
                            itemData = mSmartLifeServiceManager.getDBLifeHelper().queryArticleIntroduceListByReadNumber(mArticleCategory.getProducttype(), 10);
                        }else {
                            itemData = mSmartLifeServiceManager.getDBLifeHelper().queryArticleIntroduceListByReleaseTime(mArticleCategory.getProducttype(), 10);
                        }
                        getMvpView().refreshCompleted(false, (List<ArticleIntroduce>) itemData);
                    }
                });
    }

    /**
     * Same flow as refreshArticleIntroduceList, but for the user's published articles, which come
     * back as a plain list rather than wrapped items.
     */
    private Disposable refreshPublishIntroduceList() {
        return mSmartLifeServiceManager.queryPublishArticleIntroduceList(createPublishParam(0), true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resultArticleIntroduceList -> {
                    if (isViewAttached()) {
                        if (resultArticleIntroduceList.isSuccess()) {
                            mLastCountryCode = HomeFamilyDataModel.getInstance().getFamilyInfo().getCountryCode();
                            mNextPageNum = 1;
                            mTotal = resultArticleIntroduceList.getTotal();
                            List<? extends ArticleIntroduce> data;
                            if(resultArticleIntroduceList.getData() == null) {
                                data = new ArrayList<>();
                            }else {
                                data = resultArticleIntroduceList.getData();
                            }
                            getMvpView().refreshCompleted(data.size() < mTotal, (List<ArticleIntroduce>) data);
                        } else {
                            getMvpView().refreshCompleted(false, null);
                        }
                    }
                }, throwable -> {
                    if(isViewAttached()){
                        List<? extends ArticleIntroduce> itemData;
                        itemData = mSmartLifeServiceManager.getDBLifeHelper().queryPublishIntroduceListByState(ArticlePublishStateStorage.getInstance().getState(), 10);
                        getMvpView().refreshCompleted(false, (List<ArticleIntroduce>) itemData);
                    }
                });
    }

    /**
     * False until a country has been recorded, and false when no family is loaded; true only when
     * both exist and differ.
     */
    public boolean countryChanged(){
        BLFamilyInfo familyInfo = HomeFamilyDataModel.getInstance().getFamilyInfo();
        return mLastCountryCode != null && familyInfo != null && !mLastCountryCode.equals(familyInfo.getCountryCode());
    }

    /**
     * Shows up to 10 stored rows at once with hasMore true so paging stays open, then starts a
     * network refresh only if family info exists.
     */
    public void initDBData() {
        List<? extends ArticleIntroduce> itemData;
        if(mMeFlag){
            int state = ArticlePublishStateStorage.getInstance().getState();
            itemData = mSmartLifeServiceManager.getDBLifeHelper().queryPublishIntroduceListByState(state, 10);
        }else {
            int sort = ArticleSortStorage.getInstance().getSort();
            if(sort == 1){
                itemData = mSmartLifeServiceManager.getDBLifeHelper().queryArticleIntroduceListByReadNumber(mArticleCategory.getProducttype(), 10);
            }else {
                itemData = mSmartLifeServiceManager.getDBLifeHelper().queryArticleIntroduceListByReleaseTime(mArticleCategory.getProducttype(), 10);
            }
        }
        getMvpView().refreshCompleted(true,  (List<ArticleIntroduce>) itemData);
        BLFamilyInfo familyInfo = HomeFamilyDataModel.getInstance().getFamilyInfo();
        if(familyInfo != null){
            // Recorded before the refresh so countryChanged has a baseline even if the network
            // call fails.
            mLastCountryCode = familyInfo.getCountryCode();
            mDisposable = this.refresh();
        }
    }

    @SuppressLint("CheckResult")
    public void loadMore(int dataSize) {
        if(mMeFlag){
            mSmartLifeServiceManager.queryPublishArticleIntroduceList(createPublishParam(mNextPageNum), false)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(resultArticleIntroduceList -> {
                        if (isViewAttached()) {
                            if (resultArticleIntroduceList.isSuccess()) {
                                mNextPageNum++;
                                mTotal = resultArticleIntroduceList.getTotal();
                                // With 10 shown, 10 returned and total 25: 20 < 25 so paging
                                // continues; with 20 shown and 5 returned, 25 < 25 is false.
                                getMvpView().loadMoreCompleted(resultArticleIntroduceList.getData().size() + dataSize < mTotal, resultArticleIntroduceList.getData());
                            } else {
                                getMvpView().loadMoreCompleted(false, null);
                            }
                        }
                    }, throwable -> {
                        if (isViewAttached()) {
                            // Any error ends paging for this attempt; mNextPageNum is unchanged so
                            // a later call asks for the same page again.
                            getMvpView().loadMoreCompleted(false, null);
                        }
                    });
        } else {
            mSmartLifeServiceManager.queryArticleIntroduceList(createParam(mNextPageNum), false)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(resultArticleIntroduceList -> {
                        if (isViewAttached()) {
                            if (resultArticleIntroduceList.isSuccess()) {
                                mNextPageNum++;
                                mTotal = resultArticleIntroduceList.getTotal();
                                getMvpView().loadMoreCompleted(resultArticleIntroduceList.getData().getItems().size() + dataSize < mTotal, resultArticleIntroduceList.getData().getItems());
                            } else {
                                getMvpView().loadMoreCompleted(false, null);
                            }
                        }
                    }, throwable -> {
                        if (isViewAttached()) {
                            getMvpView().loadMoreCompleted(false, null);
                        }
                    });
        }
    }

    @SuppressLint("CheckResult")
    public Disposable refresh() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        if (isViewAttached()) {
            getMvpView().onStartRefreshData();
        }
        if(mMeFlag){
            mDisposable = refreshPublishIntroduceList();
            return mDisposable;
        }
        mDisposable = refreshArticleIntroduceList();
        return mDisposable;
    }
}
