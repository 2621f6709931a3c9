/*
 * Retrofit interface for the linkage rule service: four POST endpoints list, add, update and
 * delete rules, and each returns an RxJava Observable of the parsed response. Add, update and
 * delete send an IFTTTInfo as the request body. Callers get an implementation through
 * Creater.newService, which builds it from AppServiceRetrofitFactory.
 */
package cn.com.broadlink.unify.libs.data_logic.ifttt.service;

import cn.com.broadlink.tool.libs.common.http.data.BaseDataResult;
import cn.com.broadlink.tool.libs.common.http.data.BaseResult;
import cn.com.broadlink.tool.libs.common.rxjava.AppServiceRetrofitFactory;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.IFTTTInfo;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.ResultCreateOrUpdate;
import cn.com.broadlink.unify.libs.data_logic.ifttt.service.data.ResultIFTTTList;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface IIFTTTService {

    /**
     * Takes no body and answers with the whole rule list wrapped in ResultIFTTTList.
     */
    @POST("/appfront/v2/linkage/query")
    Observable<ResultIFTTTList> getIFTTTList();

    @POST("/appfront/v2/linkage/add")
    Observable<BaseDataResult<ResultCreateOrUpdate>> createIFTTT(@Body IFTTTInfo info);

    @POST("/appfront/v2/linkage/update")
    Observable<BaseDataResult<ResultCreateOrUpdate>> updateIFTTT(@Body IFTTTInfo info);

    @POST("/appfront/v2/linkage/delete")
    Observable<BaseResult> deleteIFTTT(@Body IFTTTInfo info);

    class Creater {
        /**
         * Only the first argument is read. It turns error toasts on only when at least one
         * argument is passed and it is true. Calling with no arguments, a null array or false
         * leaves them off, and any further arguments are ignored.
         */
        public static IIFTTTService newService(Boolean ... showToast) {
            AppServiceRetrofitFactory appServiceRetrofitFactory = new AppServiceRetrofitFactory();
            appServiceRetrofitFactory.showToastError(showToast != null && showToast.length > 0 && showToast[0]);
            return appServiceRetrofitFactory.get().create(IIFTTTService.class);
        }
    }
}
