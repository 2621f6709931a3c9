/*
 * Declares the Retrofit endpoints for firmware: a deprecated GET that looks up firmware by
 * devicetype, a POST that asks for upgrade info, and a POST that reports upgrade state. The first
 * two return Retrofit Call objects, which run only when the caller executes or enqueues them. The
 * last returns an RxJava Single, which sends the request when subscribed.
 */
package cn.com.broadlink.unify.libs.data_logic.device.service;

import cn.com.broadlink.tool.libs.common.http.data.BaseResult;
import cn.com.broadlink.tool.libs.common.rxjava.AppServiceRetrofitFactory;
import cn.com.broadlink.unify.libs.data_logic.device.service.data.DataFwUpgrade;
import cn.com.broadlink.unify.libs.data_logic.device.service.data.ParamGetFirmware;
import cn.com.broadlink.unify.libs.data_logic.device.service.data.ParamUploadState;

import com.alibaba.fastjson.JSONObject;

import io.reactivex.Single;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface IEndpointFwVersionService {

    @Deprecated
    @GET("/getfwversion")
    Call<JSONObject> fwversion(@Query("devicetype") int devicetype);

    @POST("/appfront/blappproxy/v1/firmware/upgrade")
    Call<DataFwUpgrade> getFirmWareUpgradeInfo(@Body ParamGetFirmware param);

    @POST("/appfront/blappproxy/v1/firmware/status")
    Single<BaseResult> uploadUpgradeState(@Body ParamUploadState param);

    class Creator {

        public static IEndpointFwVersionService newService(Boolean... showErrorToast) {
            AppServiceRetrofitFactory appServiceRetrofitFactory = new AppServiceRetrofitFactory();
            // The toast flag is true only when the first vararg is true. No argument, a null array
            // or a false first value all turn it off, and any later values are ignored.
            appServiceRetrofitFactory.showToastError(showErrorToast != null && showErrorToast.length > 0 && showErrorToast[0]);
            return appServiceRetrofitFactory.get().create(IEndpointFwVersionService.class);
        }
    }
}
