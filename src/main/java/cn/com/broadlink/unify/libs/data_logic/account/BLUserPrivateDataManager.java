package cn.com.broadlink.unify.libs.data_logic.account;

import java.util.List;

import cn.com.broadlink.tool.libs.common.data_manager.BLAccountCacheHelper;
import cn.com.broadlink.tool.libs.common.http.data.BaseResult;
import cn.com.broadlink.unify.libs.private_data.IUserPrivateDataService;
import cn.com.broadlink.unify.libs.private_data.data.ParamUserPrivateData;
import cn.com.broadlink.unify.libs.private_data.data.ParamUserPrivateDataQuery;
import cn.com.broadlink.unify.libs.private_data.data.ResultQueryUserPrivateData;

import io.reactivex.Observable;

/**
 * The logged-in user's private settings kept in the cloud (e.g. {"weather": true}), one record per user keyed by
 * the user id.
 */
public class BLUserPrivateDataManager {

    /** The records of the given keys (user ids). */
    public Observable<ResultQueryUserPrivateData> queryUserPrivateDataManager(List<String> dataKeys) {
        ParamUserPrivateDataQuery param = new ParamUserPrivateDataQuery();
        param.setDatakeys(dataKeys);
        return IUserPrivateDataService.Creater.newService().userPrivateDataQuery(param);
    }

    /** Creates the logged-in user's record with the JSON text. */
    public Observable<BaseResult> addUserPrivateDataManager(String data) {
        return IUserPrivateDataService.Creater.newService().userPrivateDataAdd(param(data));
    }

    /** Replaces the logged-in user's record with the JSON text. */
    public Observable<BaseResult> updateUserPrivateDataManger(String data) {
        return IUserPrivateDataService.Creater.newService().userPrivateDataUpdate(param(data));
    }

    private ParamUserPrivateData param(String data) {
        ParamUserPrivateData param = new ParamUserPrivateData();
        param.setDatakey(BLAccountCacheHelper.userInfo().getUserId());
        param.setData(data);
        return param;
    }
}
