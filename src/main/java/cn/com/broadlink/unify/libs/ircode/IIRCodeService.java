package cn.com.broadlink.unify.libs.ircode;

import cn.com.broadlink.tool.libs.common.http.data.BaseDataResult;
import cn.com.broadlink.tool.libs.common.http.data.BaseResult;
import cn.com.broadlink.tool.libs.common.rxjava.AppServiceRetrofitFactory;
import cn.com.broadlink.unify.libs.ircode.data.GetIrVersionResult;
import cn.com.broadlink.unify.libs.ircode.data.GetLocateResult;
import cn.com.broadlink.unify.libs.ircode.data.GetProviderInfoResult;
import cn.com.broadlink.unify.libs.ircode.data.UserBrandInfoResult;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * The IR code service's calls that the IR code SDK (BLIRCode) does not make: library version,
 * locating the phone, provider details, wishes for missing remotes, and the remotes users back up
 * (share). Bodies are JSON objects with the names given at each call.
 */
public interface IIRCodeService {

    /** {countrycode} */
    @POST("/publicircode/v3/version/query")
    Observable<GetIrVersionResult> version(@Body Map<String, Object> body);

    /** {countrycode}: the phone's area as the service locates it. */
    @POST("/publicircode/v3/locate")
    Observable<GetLocateResult> locate(@Body Map<String, Object> body);

    /** {providerid} */
    @POST("/publicircode/v3/stb/provider/info")
    Observable<GetProviderInfoResult> providerInfo(@Body Map<String, Object> body);

    /** {devtype, brand, model} */
    @POST("/publicircode/v3/wish/add")
    Observable<BaseResult> addWish(@Body Map<String, Object> body);

    /** A backup (UserBrandInfo's fields); with an irid it replaces that earlier backup. */
    @POST("/publicircode/v3/usershare/add")
    Observable<BaseResult> shareAdd(@Body Map<String, Object> body);

    /** {userid, devtypeid}: the user's own backups. */
    @POST("/publicircode/v3/usershare/query")
    Observable<UserBrandInfoResult> shareQuery(@Body Map<String, Object> body);

    /** {keyword, devtypeid}: all users' backups whose brand or model holds the keyword. */
    @POST("/publicircode/v3/usershare/search")
    Observable<UserBrandInfoResult> shareSearch(@Body Map<String, Object> body);

    /** Uploads a picture; data.url is where it is kept. */
    @Multipart
    @POST("/appfront/blappproxy/v1/upload")
    Observable<BaseDataResult<Map<String, String>>> uploadFile(@Part MultipartBody.Part file, @Part("type") RequestBody type);

    class Creater {
        public static IIRCodeService newService(Boolean... showToastError) {
            AppServiceRetrofitFactory appServiceRetrofitFactory = new AppServiceRetrofitFactory();
            appServiceRetrofitFactory.showToastError(showToastError != null && showToastError.length > 0 && showToastError[0]);
            return appServiceRetrofitFactory.get().create(IIRCodeService.class);
        }
    }
}
