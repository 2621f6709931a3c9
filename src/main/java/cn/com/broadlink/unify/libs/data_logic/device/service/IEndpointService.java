/*
 * Declares the Retrofit endpoints for a family's devices: listing, adding, updating and deleting
 * them, reading and writing device private data, plus feedback, diagnosis, voice and direct
 * control calls. Most calls return an RxJava Observable, and the two feedback calls return a
 * Single. Either way, a request goes out only when the result is subscribed. Family-scoped calls
 * take the family id as the familyid header, and private-data calls take the device id as the did
 * header. Creater builds an implementation through AppServiceRetrofitFactory.
 */
package cn.com.broadlink.unify.libs.data_logic.device.service;

import cn.com.broadlink.tool.libs.common.http.data.BaseDataResult;
import cn.com.broadlink.tool.libs.common.http.data.BaseResult;
import cn.com.broadlink.tool.libs.common.rxjava.AppServiceRetrofitFactory;
import cn.com.broadlink.unify.libs.data_logic.device.data.control.ParamDeviceControlDirective;
import cn.com.broadlink.unify.libs.data_logic.device.service.data.DataEndpointList;
import cn.com.broadlink.unify.libs.data_logic.device.service.data.DataGetVirtualId;
import cn.com.broadlink.unify.libs.data_logic.device.service.data.ParamAddDevicePrivateData;
import cn.com.broadlink.unify.libs.data_logic.device.service.data.ParamAddEndpoint;
import cn.com.broadlink.unify.libs.data_logic.device.service.data.ParamDeleteEndpoint;
import cn.com.broadlink.unify.libs.data_logic.device.service.data.ParamGetVirtualId;
import cn.com.broadlink.unify.libs.data_logic.device.service.data.ParamModifyEndpointAttrs;
import cn.com.broadlink.unify.libs.data_logic.device.service.data.ParamQueryDevicePrivateData;
import cn.com.broadlink.unify.libs.data_logic.device.service.data.ParamQueryEndpointList;
import cn.com.broadlink.unify.libs.data_logic.device.service.data.ParamReport;
import cn.com.broadlink.unify.libs.data_logic.device.service.data.ParamUpdateEndpoint;
import cn.com.broadlink.unify.libs.data_logic.device.service.data.ParamVoiceControl;
import cn.com.broadlink.unify.libs.data_logic.device.service.data.QueryDevicePrivateDataResult;
import cn.com.broadlink.unify.libs.data_logic.device.service.data.ResultAddDevicePrivateData;
import cn.com.broadlink.unify.libs.data_logic.device.service.data.ResultAddEndpoint;
import cn.com.broadlink.unify.libs.data_logic.device.service.data.ResultIssueType;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface IEndpointService {
    //Endpoint
    @POST("/appsync/group/dev/query?action=select")
    Observable<BaseDataResult<DataEndpointList>> endpointList(@Header("familyid") String familyId, @Body ParamQueryEndpointList param);

    /**
     * The two modifyEndpointInfo overloads go to different paths. Java chooses between them by the
     * static type of the body argument: ParamUpdateEndpoint sends to manage?operation=update, and
     * ParamModifyEndpointAttrs sends to updateattribute.
     */
    @POST("/appsync/group/dev/manage?operation=update")
    Observable<BaseDataResult> modifyEndpointInfo(@Header("familyid") String familyId, @Body ParamUpdateEndpoint param);

    /**
     * The add, update and delete calls share one manage path. Only the operation query value tells
     * them apart, so a wrong path string would silently run a different operation.
     */
    @POST("/appsync/group/dev/manage?operation=add")
    Observable<ResultAddEndpoint> addEndpointList(@Header("familyid") String familyId, @Body ParamAddEndpoint param);

    @POST("/appsync/group/dev/manage?operation=del")
    Observable<BaseDataResult> deleteEndpoint(@Header("familyid") String familyId, @Body ParamDeleteEndpoint param);

    @POST("/appsync/group/dev/updateattribute")
    Observable<BaseDataResult> modifyEndpointInfo(@Header("familyid") String familyId, @Body ParamModifyEndpointAttrs param);

    /**
     * Unlike the other group/dev calls, this one sends no familyid header.
     */
    @POST("/appsync/group/dev/getvirtualid")
    Observable<BaseDataResult<DataGetVirtualId>> getVirtualid(@Body ParamGetVirtualId param);

    /**
     * The feedback-type, diagnose-report and voice calls go through the appfront proxy rather than
     * appsync. Two of them return a Single, so they emit one result or one error.
     */
    @GET("/appfront/blappproxy/v1/issuetypequery")
    Single<ResultIssueType> getDeviceFeedbackType();

    @POST("/appfront/blappproxy/v1/diagnosereport")
    Single<BaseResult> uploadDiagnoseReport(@Body ParamReport param);

    @POST("/appfront/blappproxy/v1/relay?service=openproxy")
    Observable<BaseResult> voiceControl(@Body ParamVoiceControl param);

    /**
     * The add body is a JSON array of ParamAddDevicePrivateData. The query body is a single
     * ParamQueryDevicePrivateData. Both use the same did header.
     */
    @POST("/appsync/group/devprivatedata/privatedata?dataver=v1&action=add")
    Observable<ResultAddDevicePrivateData> addDevicePrivateData(@Header("did") String did, @Body List<ParamAddDevicePrivateData> param);

    @POST("/appsync/group/devprivatedata/privatedata?dataver=v1&action=query")
    Observable<QueryDevicePrivateDataResult> queryDevicePrivateData(@Header("did") String did, @Body ParamQueryDevicePrivateData param);

    /**
     * The license value is passed as a URL query parameter, not as a header, so it shows up in the
     * request URL.
     */
    @POST("/device/control/v2/sdkcontrol")
    Observable<BaseDataResult> dnaControl(@Query("license") String license, @Body ParamDeviceControlDirective param);

    class Creater {
        public static IEndpointService newService(Boolean... showErrorToast) {
            AppServiceRetrofitFactory appServiceRetrofitFactory = new AppServiceRetrofitFactory();
            // The same vararg rule applies: the toast flag is true only when the first value is
            // true.
            appServiceRetrofitFactory.showToastError(showErrorToast != null && showErrorToast.length > 0 && showErrorToast[0]);
            return appServiceRetrofitFactory.get().create(IEndpointService.class);
        }

    }
}
