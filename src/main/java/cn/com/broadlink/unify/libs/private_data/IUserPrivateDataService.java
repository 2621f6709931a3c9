/*
 * Declares a Retrofit client for per-user private data, where all three calls POST to one path and
 * the action query parameter selects query, add or update. Add and update send the same body type
 * and return BaseResult, while query returns ResultQueryUserPrivateData. No call sends a header.
 * The nested Creater builds an instance through AppServiceRetrofitFactory.
 */
package cn.com.broadlink.unify.libs.private_data;

import cn.com.broadlink.tool.libs.common.http.data.BaseResult;
import cn.com.broadlink.tool.libs.common.rxjava.AppServiceRetrofitFactory;
import cn.com.broadlink.unify.libs.private_data.data.ParamUserPrivateData;
import cn.com.broadlink.unify.libs.private_data.data.ParamUserPrivateDataQuery;
import cn.com.broadlink.unify.libs.private_data.data.ResultQueryUserPrivateData;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface IUserPrivateDataService {

    /**
     * Query UserPrivateData
     */
    @POST("/appsync/group/userprivatedata?action=query")
    Observable<ResultQueryUserPrivateData> userPrivateDataQuery(@Body ParamUserPrivateDataQuery paramQueryPrivateData);

    /**
     * add UserPrivateData
     */
    @POST("/appsync/group/userprivatedata?action=add")
    Observable<BaseResult> userPrivateDataAdd(@Body ParamUserPrivateData paramAddPrivateData);

    /**
     * update UserPrivateData
     */
    @POST("/appsync/group/userprivatedata?action=update")
    Observable<BaseResult> userPrivateDataUpdate(@Body ParamUserPrivateData paramAddPrivateData);

    class Creater {
        public static IUserPrivateDataService newService(Boolean... showToastError) {
            // A new factory is built on every call, so nothing is shared between the services it
            // returns.
            AppServiceRetrofitFactory appServiceRetrofitFactory = new AppServiceRetrofitFactory();
            // The flag is true only when the first vararg is present and true; a call with no
            // arguments turns toasts off.
            appServiceRetrofitFactory.showToastError(showToastError != null && showToastError.length > 0 && showToastError[0]);
            // The annotations on the interface above define the requests, and Retrofit's create
            // builds the implementation.
            return appServiceRetrofitFactory.get().create(IUserPrivateDataService.class);
        }
    }

}
