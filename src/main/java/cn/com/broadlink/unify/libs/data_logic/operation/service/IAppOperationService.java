/*
 * Retrofit declaration of the ad request: the ParamAdInfo is sent as the POST body and the reply
 * arrives through an RxJava Observable.
 */
package cn.com.broadlink.unify.libs.data_logic.operation.service;

import cn.com.broadlink.tool.libs.common.rxjava.AppServiceRetrofitFactory;
import cn.com.broadlink.unify.libs.data_logic.operation.data.ParamAdInfo;
import cn.com.broadlink.unify.libs.data_logic.operation.data.ResultAppAdInfo;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface IAppOperationService {

    @POST("/appfront/blappproxy/v1/article/ads")
    Observable<ResultAppAdInfo> queryAppOperationInfo(@Body ParamAdInfo param);


    class Creater {

        /**
         * Builds a new service on every call, with error toasts turned off.
         */
        public static IAppOperationService newService() {
            AppServiceRetrofitFactory factory = new AppServiceRetrofitFactory();
            factory.showToastError(false);
            return factory.get().create(IAppOperationService.class);
        }

    }
}
