/*
 * Retrofit interface for the room endpoints of the cloud sync API. Creater builds each service
 * from a fresh AppServiceRetrofitFactory, with error toasts switched on or off by the caller.
 */
package cn.com.broadlink.unify.libs.data_logic.room.service;

import cn.com.broadlink.tool.libs.common.http.data.BaseDataResult;
import cn.com.broadlink.tool.libs.common.rxjava.AppServiceRetrofitFactory;
import cn.com.broadlink.unify.libs.data_logic.room.service.data.DataEditRoom;
import cn.com.broadlink.unify.libs.data_logic.room.service.data.DataFamilyRoom;
import cn.com.broadlink.unify.libs.data_logic.room.service.data.ParamEditRoom;

import io.reactivex.Observable;

import retrofit2.http.Header;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface RoomService {

    class Creater {

        /**
         * Only the first flag is read; with no arguments, a null array or an explicit false, error
         * toasts stay off.
         */
        public static RoomService newService(Boolean... showErrorToast) {
            AppServiceRetrofitFactory appServiceRetrofitFactory = new AppServiceRetrofitFactory();
            boolean isShowError = false;
            if (showErrorToast != null && showErrorToast.length > 0) {
                isShowError = showErrorToast[0];
            }
            appServiceRetrofitFactory.showToastError(isShowError);
            return appServiceRetrofitFactory.get().create(RoomService.class);
        }
    }

    /**
     * The family id is passed with the @Header annotation. For the edit call, the room data goes in
     * the request body.
     */
    @POST("/appsync/group/room/query")
    Observable<BaseDataResult<DataFamilyRoom>> roomList(@Header("familyId") String familyId);

    /**
     * Posts the edit to the manage endpoint for the family named in the header and returns the
     * server's edit result.
     */
    @POST("/appsync/group/room/manage")
    Observable<BaseDataResult<DataEditRoom>> editRoom(@Header("familyId") String paramFamilyId,
                                                      @Body ParamEditRoom paramEditRoom);
}
