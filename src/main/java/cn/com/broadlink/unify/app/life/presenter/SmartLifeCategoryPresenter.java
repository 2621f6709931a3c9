/*
 * Loads the list of article categories for the current family country and passes it to the view.
 * The category list and the first page of the user's published articles are requested together and
 * combined. When that page is not empty, a "mine" entry with product type -1 is put at the front.
 * If either request errors, the same list is built from the local database instead. The country
 * used is remembered so countryChanged can report when the family country differs.
 */
package cn.com.broadlink.unify.app.life.presenter;

import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.life.view.ISmartLifeCategoryMvpView;
import cn.com.broadlink.unify.app.main.fragment.HomeFamilyDataModel;
import cn.com.broadlink.unify.app.main.presenter.ILifeNewArticleReminder;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.common.AppFlavor;
import cn.com.broadlink.unify.libs.data_logic.common.data.Zip2Result;
import cn.com.broadlink.unify.libs.data_logic.family.db.data.BLFamilyInfo;
import cn.com.broadlink.unify.libs.data_logic.life.SmartLifeServiceManager;
import cn.com.broadlink.unify.libs.data_logic.life.data.ArticleCategory;
import cn.com.broadlink.unify.libs.data_logic.life.data.ArticleIntroduce;
import cn.com.broadlink.unify.libs.data_logic.life.service.data.ParamQueryPubArticleList;
import cn.com.broadlink.unify.libs.data_logic.life.service.data.ResultArticleCategoryList;
import cn.com.broadlink.unify.libs.data_logic.life.service.data.ResultPublishArticleList;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.Callable;

public class SmartLifeCategoryPresenter extends IBasePresenter<ISmartLifeCategoryMvpView> {

    public SmartLifeServiceManager mSmartLifeServiceManager;
    /**
     * Country code used by the last queryPublishAndCategory that had family info; null before
     * that.
     */
    public String                  mLastCountryCode;

    public SmartLifeCategoryPresenter() {
        mSmartLifeServiceManager = new SmartLifeServiceManager();
    }

    /**
     * Database fallback run on an io thread; a null result, whether from no stored categories or
     * from an exception, reaches the view as failure.
     */
    private void intiDataFromDB(String countryCode) {
        addDisposable(Single.fromCallable(new Callable<List<ArticleCategory>>() {
            @Override
            public List<ArticleCategory> call() throws Exception {
                List<ArticleCategory> articleTypes = mSmartLifeServiceManager.getDBLifeHelper().queryArticleCategory(countryCode);
                if (articleTypes.isEmpty()) {
                    return null;
                }
                // Asks for at most one stored published article in state 0, only to decide whether
                // the "mine" entry is shown.
                List<ArticleIntroduce> articleIntroduces = mSmartLifeServiceManager.getDBLifeHelper().queryPublishIntroduceListByState(0, 1);
                if(articleIntroduces != null && !articleIntroduces.isEmpty()) {
                    ArticleCategory category = new ArticleCategory();
                    category.setProducttype(-1);
                    category.setName(BLMultiResourceFactory.text(R.string.ilife_menu_mine));
                    articleTypes.add(0, category);
                }
                return articleTypes;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BiConsumer<List<ArticleCategory>, Throwable>() {
            @Override
            public void accept(List<ArticleCategory> articleCategories, Throwable throwable) throws Exception {
                // The BiConsumer gets either a list or a throwable; a thrown error leaves
                // articleCategories null, so this reports false.
                getMvpView().onLoadingCompleted(articleCategories != null, articleCategories);
            }
        }));
    }

    public boolean countryChanged(){
        BLFamilyInfo familyInfo = HomeFamilyDataModel.getInstance().getFamilyInfo();
        return mLastCountryCode != null && familyInfo != null && !mLastCountryCode.equals(familyInfo.getCountryCode());
    }

    /**
     * Calls onStartLoading, then needs family info; without it the method returns before any
     * request or completion callback.
     */
    public void queryPublishAndCategory() {
        getMvpView().onStartLoading();
        BLFamilyInfo familyInfo = HomeFamilyDataModel.getInstance().getFamilyInfo();
        if(familyInfo == null){
            return;
        }
        final String countryCode = familyInfo.getCountryCode();
        mLastCountryCode = countryCode;
        // Marks new articles as read for this country as soon as the category screen loads.
        ILifeNewArticleReminder.getInstance().newArticleIsRead(mLastCountryCode);
        Observable<ResultArticleCategoryList> categoryObservable = mSmartLifeServiceManager.queryArticleCategoryList(countryCode, false)
                .subscribeOn(Schedulers.io());

        Observable<ResultPublishArticleList> articleObservable;
        // Only the global flavor queries published articles (state 0, page 0, 10 items). Other
        // flavors zip a locally built result with status and error set to 0, so no "mine" entry
        // can appear because its data is null.
        if(AppFlavor.isGlobal()){
            ParamQueryPubArticleList param = new ParamQueryPubArticleList();
            param.setState(0);
            param.setPageid(0);
            param.setPagesize(10);
            articleObservable = mSmartLifeServiceManager.queryPublishArticleIntroduceList(param, false)
                    .subscribeOn(Schedulers.io());
        }else {
            ResultPublishArticleList result = new ResultPublishArticleList();
            result.setStatus(0);
            result.setError(0);
            articleObservable = Observable.just(result);
        }
        // zip emits only once both sources have emitted, and an error from either goes to the
        // error consumer below.
        addDisposable(Observable.zip(categoryObservable, articleObservable, new BiFunction<ResultArticleCategoryList, ResultPublishArticleList, Zip2Result<ResultArticleCategoryList, ResultPublishArticleList>>(){
            @Override
            public Zip2Result<ResultArticleCategoryList, ResultPublishArticleList> apply(@NonNull ResultArticleCategoryList categoryResult, @NonNull ResultPublishArticleList articleResult) throws Exception {
                return new Zip2Result<>(categoryResult, articleResult);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Zip2Result<ResultArticleCategoryList, ResultPublishArticleList>>() {
                    @Override
                    public void accept(@NonNull Zip2Result<ResultArticleCategoryList, ResultPublishArticleList> result) throws Exception {
                        ResultArticleCategoryList categoryResult = result.getResultA();
                        ResultPublishArticleList articleResult = result.getResultB();
                        // Both results must succeed; otherwise the view gets failure with a null
                        // list and the database is not consulted.
                        if(categoryResult.isSuccess() && articleResult.isSuccess()){
                            List<ArticleCategory> articleTypes = categoryResult.getData();
                            List<ArticleIntroduce> articleIntroduces = articleResult.getData();
                            if(articleIntroduces != null && !articleIntroduces.isEmpty()) {
                                ArticleCategory category = new ArticleCategory();
                                category.setProducttype(-1);
                                category.setName(BLMultiResourceFactory.text(R.string.ilife_menu_mine));
                                // Inserting at index 0 makes "mine" the first category, and
                                // SmartLifeArticleListPresenter treats product type -1 as the
                                // published-articles list.
                                articleTypes.add(0, category);
                            }
                            getMvpView().onLoadingCompleted(true, articleTypes);
                        }else {
                            getMvpView().onLoadingCompleted(false, null);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // Network errors fall back to stored categories for the same country
                        // captured before the request.
                        intiDataFromDB(countryCode);
                    }
                }));
    }
}
