package cn.com.broadlink.unify.libs.private_data;

import cn.com.broadlink.tool.libs.common.http.data.BaseResult;
import cn.com.broadlink.tool.libs.common.rxjava.AppServiceRetrofitFactory;
import cn.com.broadlink.unify.libs.private_data.data.ParamUserPrivateData;
import cn.com.broadlink.unify.libs.private_data.data.ParamUserPrivateDataQuery;
import cn.com.broadlink.unify.libs.private_data.data.ResultQueryUserPrivateData;

import io.reactivex.Observable;

import n.t.a;
import n.t.n_2;

/**
 * All three calls share one path and differ only by the action query value, which must stay in
 * each path string. Add and update also send the same body type.
 */
public interface IUserPrivateDataService {

    /**
     * Query UserPrivateData
     */
    @n_2("/appsync/group/userprivatedata?action=query")
    Observable<ResultQueryUserPrivateData> userPrivateDataQuery(@a ParamUserPrivateDataQuery paramQueryPrivateData);

    /**
     * add UserPrivateData
     */
    @n_2("/appsync/group/userprivatedata?action=add")
    Observable<BaseResult> userPrivateDataAdd(@a ParamUserPrivateData paramAddPrivateData);

    /**
     * update UserPrivateData
     */
    @n_2("/appsync/group/userprivatedata?action=update")
    Observable<BaseResult> userPrivateDataUpdate(@a ParamUserPrivateData paramAddPrivateData);

    class Creater {
        public static IUserPrivateDataService newService(Boolean... showToastError) {
            AppServiceRetrofitFactory appServiceRetrofitFactory = new AppServiceRetrofitFactory();
            // Only the first argument counts: no argument, a null array or false leaves error
            // toasts off.
            appServiceRetrofitFactory.showToastError(showToastError != null && showToastError.length > 0 && showToastError[0]);
            return appServiceRetrofitFactory.get().b(IUserPrivateDataService.class);
        }
    }

}
