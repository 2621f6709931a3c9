/*
 * Retrofit declaration of the article backend, covering category lists, introduction lists, detail
 * pages, read state, comments, user-published articles and file upload. Every call is a POST, and
 * all but the upload send one @Body object. Calls return RxJava Observables, except
 * upsertPubArticle and uploadFile, which return Single. Instances come from Creater.newService,
 * which builds Retrofit through AppServiceRetrofitFactory and binds this interface to it. The
 * Param classes in the data package are the request bodies, and the Result classes extend
 * BaseResult to carry each response payload.
 */
package cn.com.broadlink.unify.libs.data_logic.life.service;

import cn.com.broadlink.tool.libs.common.http.data.BaseResult;
import cn.com.broadlink.tool.libs.common.rxjava.AppServiceRetrofitFactory;
import cn.com.broadlink.unify.libs.data_logic.life.service.data.ArticleCommentInfo;
import cn.com.broadlink.unify.libs.data_logic.life.service.data.ParamArticleDetail;
import cn.com.broadlink.unify.libs.data_logic.life.service.data.ParamPubArticleDetail;
import cn.com.broadlink.unify.libs.data_logic.life.service.data.ParamQueryArticleCategory;
import cn.com.broadlink.unify.libs.data_logic.life.service.data.ParamQueryArticleCommentInfo;
import cn.com.broadlink.unify.libs.data_logic.life.service.data.ParamQueryArticleIntroduceListByType;
import cn.com.broadlink.unify.libs.data_logic.life.service.data.ParamQueryPubArticleList;
import cn.com.broadlink.unify.libs.data_logic.life.service.data.ParamSetArticleReadState;
import cn.com.broadlink.unify.libs.data_logic.life.service.data.ParamUpsertArticle;
import cn.com.broadlink.unify.libs.data_logic.life.service.data.ResultArticleCategoryList;
import cn.com.broadlink.unify.libs.data_logic.life.service.data.ResultArticleCommentList;
import cn.com.broadlink.unify.libs.data_logic.life.service.data.ResultArticleDetailInfo;
import cn.com.broadlink.unify.libs.data_logic.life.service.data.ResultArticleIntroduceList;
import cn.com.broadlink.unify.libs.data_logic.life.service.data.ResultPublishArticleList;
import cn.com.broadlink.unify.libs.data_logic.life.service.data.ResultUploadFile;

import io.reactivex.Observable;
import io.reactivex.Single;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface ISmartLifeService {

    /**
     * View-state codes with fixed values 0 to 3, declared out of numeric order; compare by value,
     * not by where they appear.
     */
    int VIEW_LIKE   = 1;
    int VIEW_READ   = 3;
    int VIEW_UNLIKE = 2;
    int VIEW_UNREAD = 0;

    @POST("/appfront/blappproxy/v1/article/products")
    Observable<ResultArticleCategoryList> queryArticleCategoryList(@Body ParamQueryArticleCategory param);

    /**
     * Two overloads post to the same path. Java picks the more specific one for a
     * ParamQueryArticleIntroduceListByType argument, which adds producttype to the same paging
     * fields.
     */
    @POST("/appfront/blappproxy/v1/article/list")
    Observable<ResultArticleIntroduceList> queryArticleIntroduceList(
        @Body ParamQueryArticleIntroduceList param);

    @POST("/appfront/blappproxy/v1/article/list")
    Observable<ResultArticleIntroduceList> queryArticleIntroduceList(
        @Body ParamQueryArticleIntroduceListByType paramQueryArticleIntroduceList);

    @POST("/appfront/blappproxy/v1/article/detail")
    Observable<ResultArticleDetailInfo> queryArticleDetail(@Body ParamArticleDetail param);

    @POST("/appfront/blappproxy/v1/article/reading")
    Observable<BaseResult> setArticleReadState(@Body ParamSetArticleReadState param);

    @POST("/appfront/blappproxy/v1/article/reviews")
    Observable<ResultArticleCommentList> queryPublishCommentList(@Body ParamQueryArticleCommentInfo param);

    @POST("/appfront/blappproxy/v1/article/upsertreview")
    Observable<BaseResult> publishComment(@Body ArticleCommentInfo param);

    @POST("/appfront/blappproxy/v1/article/pubarticles")
    Observable<ResultPublishArticleList> queryPubArticleList(@Body ParamQueryPubArticleList param);

    @POST("/appfront/blappproxy/v1/article/pubarticledetail")
    Observable<ResultArticleDetailInfo> queryPubArticleDetail(@Body ParamPubArticleDetail param);

    /**
     * Returns a Single, so the outcome arrives once as either success or error rather than as a
     * stream.
     */
    @POST("/appfront/blappproxy/v1/article/upsertpubarticle")
    Single<BaseResult> upsertPubArticle(@Body ParamUpsertArticle param);

    /**
     * Multipart upload made of the file part plus a part named "type", which the caller builds as
     * a RequestBody.
     */
    @Multipart
    @POST("/appfront/blappproxy/v1/upload")
    Single<ResultUploadFile> uploadFile(@Part MultipartBody.Part file, @Part("type") RequestBody type);

    class Creater {

        /**
         * The varargs flag is optional: no argument, a null array or an empty array all turn toast
         * errors off. Only the first element is read, so newService(true) turns them on. Each call
         * builds a new factory and a new service proxy.
         */
        public static ISmartLifeService newService(Boolean... showToastError) {
            AppServiceRetrofitFactory appServiceRetrofitFactory = new AppServiceRetrofitFactory();
            appServiceRetrofitFactory.showToastError(showToastError != null && showToastError.length > 0 && showToastError[0]);
            return appServiceRetrofitFactory.get().create(ISmartLifeService.class);
        }

    }

}
