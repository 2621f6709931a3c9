/*
 * Retrofit interface for the BWP cloud: two password logins that carry the request time in a
 * timestamp header, the office merchant query, the bound-device push with a thirdtag header, and a
 * GET of the package version for a pid and create type. Each call returns an RxJava Observable, so
 * a request is made only when it is subscribed. Creater builds instances from
 * AppServiceRetrofitFactory.
 */
package cn.com.broadlink.unify.libs.data_logic.bwp.service;

import cn.com.broadlink.tool.libs.common.http.data.BaseResult;
import cn.com.broadlink.tool.libs.common.rxjava.AppServiceRetrofitFactory;
import cn.com.broadlink.tool.libs.common.rxjava.IDownloadProgressListener;
import cn.com.broadlink.unify.libs.data_logic.bwp.data.ParamBwpLogin;
import cn.com.broadlink.unify.libs.data_logic.bwp.data.ParamPushBwpBoundDevice;
import cn.com.broadlink.unify.libs.data_logic.bwp.data.ParamQueryMerchantList;
import cn.com.broadlink.unify.libs.data_logic.bwp.data.ResultBwpLogin;
import cn.com.broadlink.unify.libs.data_logic.bwp.data.ResultMerchantList;
import cn.com.broadlink.unify.libs.data_logic.bwp.data.ResultQueryIBGPackageVersion;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface BWPService {
    /**
     * 登录
     */
    @POST("/sfsaas/api/user/pwdlogin")
    Observable<ResultBwpLogin> login(@Header("timestamp") String timestamp, @Body ParamBwpLogin param);

    @POST("/sfsaas/api/user/pwdlogin2")
    Observable<ResultBwpLogin> loginTry(@Header("timestamp") String timestamp, @Body ParamBwpLogin param);

    @POST("/officemerchant/business/query")
    Observable<ResultMerchantList> officeMerchantList(@Body ParamQueryMerchantList param);

    @POST("/appfront/blappproxy/v1/proxyfront/v2/appdevpush")
    Observable<BaseResult> pushBoundDevice(@Header("thirdtag") String thirdtag, @Body ParamPushBwpBoundDevice param);

    @GET("/getfwversion")
    Observable<ResultQueryIBGPackageVersion> ibgServerVersion(@Query("pid") String pid, @Query("createtype") String createtype);

    class Creater {

        public static BWPService newService(Boolean... showToastError) {
            AppServiceRetrofitFactory builder = new AppServiceRetrofitFactory();
            // Toasts default to on: a call with no arguments passes an empty array, so only
            // newService(false) turns them off. The connect timeout is set to 15 here and left to
            // the factory in the other overload.
            builder.showToastError((showToastError != null && showToastError.length > 0) ? showToastError[0] : true);
            builder.connectTimeout(15);
            return builder.get().create(BWPService.class);
        }

        public static BWPService newService(String baseUrl, IDownloadProgressListener listener, Boolean... showToastError) {
            AppServiceRetrofitFactory builder = new AppServiceRetrofitFactory(baseUrl);
            // Here toasts are on only for an explicit true: no trailing arguments give an empty
            // array and so false, while a null array leaves the factory's setting untouched.
            if (showToastError != null) {
                builder.showToastError(showToastError.length > 0 && showToastError[0]);
            }
            builder.setDownloadProgressListener(listener);
            return builder.get().create(BWPService.class);
        }
    }
}
