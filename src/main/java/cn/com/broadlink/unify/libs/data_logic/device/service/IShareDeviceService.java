/*
 * Declares the Retrofit endpoints for device sharing: requesting a share QR code, reading device
 * info from a scanned code, adding, deleting and quitting a share, and listing shares. Every call
 * returns an RxJava Observable and sends its request only when subscribed. None of the calls sends
 * a familyid header, unlike the endpoint service. Creater builds an implementation through
 * AppServiceRetrofitFactory.
 */
package cn.com.broadlink.unify.libs.data_logic.device.service;

import cn.com.broadlink.tool.libs.common.http.data.BaseDataResult;
import cn.com.broadlink.tool.libs.common.http.data.BaseResult;
import cn.com.broadlink.tool.libs.common.rxjava.AppServiceRetrofitFactory;
import cn.com.broadlink.unify.libs.data_logic.device.service.data.DataGetQrCode;
import cn.com.broadlink.unify.libs.data_logic.device.service.data.DataShareDeviceList;
import cn.com.broadlink.unify.libs.data_logic.device.service.data.DataShareUserList;
import cn.com.broadlink.unify.libs.data_logic.device.service.data.ParamAddShare;
import cn.com.broadlink.unify.libs.data_logic.device.service.data.ParamDelShare;
import cn.com.broadlink.unify.libs.data_logic.device.service.data.ParamGetEndpointInfoListByQrCode;
import cn.com.broadlink.unify.libs.data_logic.device.service.data.ParamGetQrCode;
import cn.com.broadlink.unify.libs.data_logic.device.service.data.ParamQuitShare;
import cn.com.broadlink.unify.libs.data_logic.device.service.data.ParamShareUserList;
import cn.com.broadlink.unify.libs.data_logic.device.service.data.ResultGetEndpointInfoListByQrCode;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface IShareDeviceService {

    /**
     * The body is serialized as a JSON array of ParamGetQrCode entries.
     */
    @POST("/appsync/group/sharedev/reqqrcode")
    Observable<BaseDataResult<DataGetQrCode>> getQrCode(@Body List<ParamGetQrCode> param);

    /**
     * The response is read as ResultGetEndpointInfoListByQrCode directly, not wrapped in
     * BaseDataResult.
     */
    @POST("/appsync/group/sharedev/scanqrcode")
    Observable<ResultGetEndpointInfoListByQrCode> getEndpointInfoListByQrCode(@Body ParamGetEndpointInfoListByQrCode param);

    /**
     * The add, delete and quit calls return only a BaseResult, with no payload.
     */
    @POST("/appsync/group/sharedev/addshare")
    Observable<BaseResult> addShare(@Body ParamAddShare param);

    @POST("/appsync/group/sharedev/delshare")
    Observable<BaseResult> delShare(@Body ParamDelShare param);

    @POST("/appsync/group/sharedev/quitshare")
    Observable<BaseResult> quitShare(@Body ParamQuitShare param);

    /**
     * These two calls hit the same querylist path with the same ParamShareUserList body. They
     * differ only in the querytype value, shared or share, and in the data type the response is
     * read into.
     */
    @POST("/appsync/group/sharedev/querylist?querytype=shared")
    Observable<BaseDataResult<DataShareDeviceList>> getShareDeviceList(@Body ParamShareUserList param);

    @POST("/appsync/group/sharedev/querylist?querytype=share")
    Observable<BaseDataResult<DataShareUserList>> shareUserList(@Body ParamShareUserList userCode);

    class Creater {
        public static IShareDeviceService newService(Boolean... showErrorToast) {
            AppServiceRetrofitFactory appServiceRetrofitFactory = new AppServiceRetrofitFactory();
            // The toast flag is true only when the first vararg is true, and false when the
            // varargs are absent or null.
            appServiceRetrofitFactory.showToastError(showErrorToast != null && showErrorToast.length > 0 && showErrorToast[0]);
            return appServiceRetrofitFactory.get().create(IShareDeviceService.class);
        }

    }

}
