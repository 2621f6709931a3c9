/*
 * Wraps calls of the smart-life article service in an RxJava map step that, when the server
 * reports success, writes the returned data into the local database through one shared
 * DBLifeHelper and then passes the same result on unchanged. The map steps run only when the
 * returned Observable emits, on whichever thread emits the response. setArticleReadState also
 * adjusts the like and unlike counts of the given detail object in place before saving it. The
 * country-based category query is the only one that turns an error into a result object.
 */
package cn.com.broadlink.unify.libs.data_logic.life;

import cn.com.broadlink.tool.libs.common.db.AppDBHelper;
import cn.com.broadlink.tool.libs.common.http.data.BaseResult;
import cn.com.broadlink.unify.libs.data_logic.life.data.ArticleDetailInfo;
import cn.com.broadlink.unify.libs.data_logic.life.data.ArticleIntroduce;
import cn.com.broadlink.unify.libs.data_logic.life.db.DBLifeHelper;
import cn.com.broadlink.unify.libs.data_logic.life.service.ISmartLifeService;
import cn.com.broadlink.unify.libs.data_logic.life.service.data.ParamArticleDetail;
import cn.com.broadlink.unify.libs.data_logic.life.service.data.ParamPubArticleDetail;
import cn.com.broadlink.unify.libs.data_logic.life.service.data.ParamQueryArticleCategory;
import cn.com.broadlink.unify.libs.data_logic.life.service.data.ParamQueryArticleIntroduceListByType;
import cn.com.broadlink.unify.libs.data_logic.life.service.data.ParamQueryPubArticleList;
import cn.com.broadlink.unify.libs.data_logic.life.service.data.ParamSetArticleReadState;
import cn.com.broadlink.unify.libs.data_logic.life.service.data.ResultArticleCategoryList;
import cn.com.broadlink.unify.libs.data_logic.life.service.data.ResultArticleDetailInfo;
import cn.com.broadlink.unify.libs.data_logic.life.service.data.ResultArticleIntroduceList;
import cn.com.broadlink.unify.libs.data_logic.life.service.data.ResultPublishArticleList;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SmartLifeServiceManager {

    public static final int ME_CATEGORY_PRODUCT_TYPE = -1;

    public static final int MAX_PAGE_SIZE = 10;

    /**
     * Shared by every map step below and exposed through getDBLifeHelper, so callers read the same
     * cache these queries fill.
     */
    public final DBLifeHelper mDBSceneHelper;

    public SmartLifeServiceManager() {
        mDBSceneHelper = new DBLifeHelper(AppDBHelper.class);
    }

    public DBLifeHelper getDBLifeHelper() {
        return mDBSceneHelper;
    }

    public Observable<ResultArticleIntroduceList> queryArticleIntroduceList(final ParamQueryArticleIntroduceListByType paramArticleIntroduceList, final boolean isClear) {
        return ISmartLifeService.Creater.newService(false).queryArticleIntroduceList(paramArticleIntroduceList).map(new Function<ResultArticleIntroduceList, ResultArticleIntroduceList>() {
            @Override
            public ResultArticleIntroduceList apply(@NonNull ResultArticleIntroduceList resultArticleIntroduceList) throws Exception {
                if (resultArticleIntroduceList.isSuccess() && resultArticleIntroduceList.getData() != null) {
                    // With isClear the cached list for this product type is deleted before the new
                    // items are written, so the cache holds only this response; without it the
                    // items are passed to updateArticleIntroduceList on top of what is stored.
                    if (isClear) {
                        mDBSceneHelper.deleteArticleIntroduceList(paramArticleIntroduceList.getProducttype());
                    }
                    mDBSceneHelper.updateArticleIntroduceList(paramArticleIntroduceList.getProducttype(), resultArticleIntroduceList.getData().getItems());
                }
                // On failure or missing data the cache is left as it is and the result is still
                // passed on.
                return resultArticleIntroduceList;
            }
        });
    }

    public Observable<ResultPublishArticleList> queryPublishArticleIntroduceList(ParamQueryPubArticleList paramArticleIntroduceList, final boolean isClear) {
        return ISmartLifeService.Creater.newService(false).queryPubArticleList(paramArticleIntroduceList).map(new Function<ResultPublishArticleList, ResultPublishArticleList>() {
            @Override
            public ResultPublishArticleList apply(@NonNull ResultPublishArticleList resultPublishArticleList) throws Exception {
                List<ArticleIntroduce> list = resultPublishArticleList.getData();
                if (resultPublishArticleList.isSuccess() && list != null) {
                    if (isClear) {
                        // Unlike the per-type query, clearing here takes no product type and calls
                        // deletePubArticleIntroduceList for the whole published list.
                        mDBSceneHelper.deletePubArticleIntroduceList();
                    }

                    // 按更新时间倒序排列
                    Collections.sort(list, new Comparator<ArticleIntroduce>() {
                        @Override
                        public int compare(ArticleIntroduce t0, ArticleIntroduce t1) {
                            // Arguments are swapped to sort newest first: with t0 at 100 and t1 at
                            // 200, Long.compare(200, 100) is positive, so t1 comes first.
                            // Long.compare avoids the overflow a subtraction could hit. The list
                            // from getData is sorted in place before it is stored.
                            return Long.compare(t1.getUpdatetime(), t0.getUpdatetime());
                        }
                    });

                    mDBSceneHelper.updatePubArticleIntroduceList(list);
                }
                return resultPublishArticleList;
            }
        });
    }

    public Observable<ResultArticleDetailInfo> queryArticleDetail(ParamArticleDetail paramArticleDetail, final ArticleIntroduce articleIntroduce) {
        return ISmartLifeService.Creater.newService(false).queryArticleDetail(paramArticleDetail).map(new Function<ResultArticleDetailInfo, ResultArticleDetailInfo>() {
            @Override
            public ResultArticleDetailInfo apply(@NonNull ResultArticleDetailInfo resultArticleDetailInfo) throws Exception {
                if (resultArticleDetailInfo.isSuccess()) {
                    // articleIntroduce supplies the product type the detail is stored under; if it
                    // is null the map step throws and the Observable ends with that error. Failure
                    // responses are not stored.
                    mDBSceneHelper.updateArticleDetailInfo(resultArticleDetailInfo.getData(), articleIntroduce.getProducttype());
                }
                return resultArticleDetailInfo;
            }
        });
    }

    /**
     * 查询单个文章
     */
    public Observable<ResultArticleDetailInfo> queryPubArticleDetail(ParamPubArticleDetail paramPubArticleDetail, final ArticleIntroduce articleIntroduce) {
        return ISmartLifeService.Creater.newService(false).queryPubArticleDetail(paramPubArticleDetail).map(new Function<ResultArticleDetailInfo, ResultArticleDetailInfo>() {
            @Override
            public ResultArticleDetailInfo apply(@NonNull ResultArticleDetailInfo resultArticleDetailInfo) throws Exception {
                if (resultArticleDetailInfo.isSuccess()) {
                    // Same flow as queryArticleDetail, saved through updatePubArticleDetailInfo.
                    mDBSceneHelper.updatePubArticleDetailInfo(resultArticleDetailInfo.getData(), articleIntroduce.getProducttype());
                }
                return resultArticleDetailInfo;
            }
        });
    }

    public Observable<BaseResult> setArticleReadState(final ParamSetArticleReadState paramSetArticleReadState, final ArticleDetailInfo articleDetailInfo) {
        return ISmartLifeService.Creater.newService(true).setArticleReadState(paramSetArticleReadState).map(new Function<BaseResult, BaseResult>() {
            @Override
            public BaseResult apply(@NonNull BaseResult baseResult) throws Exception {
                if (baseResult.isSuccess()) {
                    // 根据原来的和新的状态调整点赞和点踩数
                    int origView = articleDetailInfo.getView();
                    int newView = paramSetArticleReadState.getView();
                    switch (origView) {
                        case 0:
                        case 3:
                            if (newView == 1) {
                                articleDetailInfo.setLikenumber(articleDetailInfo.getLikenumber() + 1);
                            } else if (newView == 2) {
                                articleDetailInfo.setUnlikenumber(articleDetailInfo.getUnlikenumber() + 1);
                            }
                            break;
                        case 1:
                            if (articleDetailInfo.getLikenumber() > 0) {
                                articleDetailInfo.setLikenumber(articleDetailInfo.getLikenumber() - 1);
                            }

                            if (newView == 2) {
                                articleDetailInfo.setUnlikenumber(articleDetailInfo.getUnlikenumber() + 1);
                            }
                            break;
                        case 2:
                            if (articleDetailInfo.getUnlikenumber() > 0) {
                                articleDetailInfo.setUnlikenumber(articleDetailInfo.getUnlikenumber() - 1);
                            }

                            if (newView == 1) {
                                articleDetailInfo.setLikenumber(articleDetailInfo.getLikenumber() + 1);
                            }
                            break;
                    }
                    articleDetailInfo.setView(newView);
                    // The detail object passed in is changed in place, so the caller sees the new
                    // counts and view; it is stored under its own product type.
                    mDBSceneHelper.updateArticleDetailInfo(articleDetailInfo, articleDetailInfo.getProducttype());
                }
                return baseResult;
            }
        });
    }

    public Observable<ResultArticleCategoryList> queryArticleCategoryList(final ParamQueryArticleCategory paramQueryArticleCategory) {
        return ISmartLifeService.Creater.newService(true).queryArticleCategoryList(paramQueryArticleCategory).map(new Function<ResultArticleCategoryList, ResultArticleCategoryList>() {
            @Override
            public ResultArticleCategoryList apply(@NonNull ResultArticleCategoryList resultArticleCategoryList) throws Exception {
                if (resultArticleCategoryList.isSuccess()) {
                    // Stored per country, taken from the request parameters.
                    mDBSceneHelper.updateArticleCategory(resultArticleCategoryList.getData(), paramQueryArticleCategory.getCountry());
                }
                return resultArticleCategoryList;
            }
        });
    }

    public Observable<ResultArticleCategoryList> queryArticleCategoryList(final String country, boolean isAddMeCategory) {
        final ParamQueryArticleCategory paramQueryArticleCategory = new ParamQueryArticleCategory();
        paramQueryArticleCategory.setCountry(country);
        // The built parameters always ask for filtering.
        paramQueryArticleCategory.setFilter(true);
        // isAddMeCategory is only passed on to newService; nothing else here reads it.
        return ISmartLifeService.Creater.newService(isAddMeCategory).queryArticleCategoryList(paramQueryArticleCategory).map(new Function<ResultArticleCategoryList, ResultArticleCategoryList>() {
            @Override
            public ResultArticleCategoryList apply(@NonNull ResultArticleCategoryList resultArticleCategoryList) throws Exception {
                if (resultArticleCategoryList.isSuccess()) {
                    mDBSceneHelper.updateArticleCategory(resultArticleCategoryList.getData(), paramQueryArticleCategory.getCountry());
                }
                return resultArticleCategoryList;
            }
        }).onErrorReturn(new Function<Throwable, ResultArticleCategoryList>() {
            @Override
            public ResultArticleCategoryList apply(@NonNull Throwable throwable) throws Exception {
                ResultArticleCategoryList resultArticleCategoryList = new ResultArticleCategoryList();
                resultArticleCategoryList.setStatus(-3004);
                return resultArticleCategoryList;
            }
        });
    }
}
