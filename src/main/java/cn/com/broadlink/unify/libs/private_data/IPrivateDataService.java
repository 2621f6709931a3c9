/*
 * Declares a Retrofit client for group private data, with three POST calls (query, update and
 * delete), each returning an RxJava Observable. Only the query sends a familyid header next to its
 * body, while update and delete share the same body type. The nested Creater builds a working
 * instance through AppServiceRetrofitFactory.
 */
package cn.com.broadlink.unify.libs.private_data;

import cn.com.broadlink.tool.libs.common.http.data.BaseResult;
import cn.com.broadlink.tool.libs.common.rxjava.AppServiceRetrofitFactory;
import cn.com.broadlink.unify.libs.private_data.data.ParamQueryPrivateData;
import cn.com.broadlink.unify.libs.private_data.data.ParamUpdatePrivateData;
import cn.com.broadlink.unify.libs.private_data.data.ResultPrivateDataInfo;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface IPrivateDataService {

    /**
     * 查询私有化数据
     */
    @POST("/appsync/group/privatedata/query")
    Observable<ResultPrivateDataInfo> privateDataQuery(@Header("familyid") String familyid, @Body ParamQueryPrivateData body);

    /**
     * 更新私有化数据
     */
    @POST("/appsync/group/privatedata/update")
    Observable<BaseResult> privateDataUpdate(@Body ParamUpdatePrivateData body);

    /**
     * 设置私有化删除数据
     */
    @POST("/appsync/group/privatedata/del")
    Observable<BaseResult> privateDataDelete(@Body ParamUpdatePrivateData body);

    class Creater {
        public static IPrivateDataService newService(Boolean... showToastError) {
            // Each call makes a new factory rather than sharing one.
            AppServiceRetrofitFactory appServiceRetrofitFactory = new AppServiceRetrofitFactory();
            // The toast flag is on only when a first element is given and is true; no argument or
            // a null array leaves it off.
            appServiceRetrofitFactory.showToastError(showToastError != null && showToastError.length > 0 && showToastError[0]);
            // Retrofit's create turns the annotated interface into a client built from the
            // instance that get() returns.
            return appServiceRetrofitFactory.get().create(IPrivateDataService.class);
        }
    }

}
