package cn.com.broadlink.unify.libs.data_logic.common;

import cn.com.broadlink.tool.libs.common.http.data.BaseDataResult;
import cn.com.broadlink.tool.libs.common.rxjava.AppServiceRetrofitFactory;
import cn.com.broadlink.unify.libs.data_logic.common.data.DataEmailMarketing;
import cn.com.broadlink.unify.libs.data_logic.common.data.DataSummerTime;
import cn.com.broadlink.unify.libs.data_logic.common.data.DataUploadFile;
import cn.com.broadlink.unify.libs.data_logic.common.data.ParamDeviceAuth;
import cn.com.broadlink.unify.libs.data_logic.common.data.ParamSummerTime;
import cn.com.broadlink.unify.libs.data_logic.common.data.ResultAuthQueryDevInfoList;
import cn.com.broadlink.unify.libs.data_logic.common.data.ResultDeviceAuth;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The app's general cloud calls: any path of the app's server (as raw bytes), the area data,
 * file upload, device authorisation, summer time and the e-mail marketing choice.
 */
public interface AppCommonService {

    /** POSTs the body to url (relative to the server, or absolute) with these headers. */
    @POST
    Observable<ResponseBody> request(@HeaderMap Map<String, String> head, @Url String url, @Body RequestBody body);

    /** GETs url (relative to the server, or absolute) with these headers. */
    @GET
    Observable<ResponseBody> request(@HeaderMap Map<String, String> head, @Url String url);

    /**
     * The country/province/city tree as JSON text: {"status":0,"data":[{country, code,
     * children:[{province, code, subchildren:[{city, code}]}]}]}.
     */
    @GET("/appfront/v1/locate/list")
    Observable<String> getLoacateList(@Query("version") String version);

    /** Uploads a file ("file" part) with its ParamUploadFile JSON; the reply holds its address. */
    @Multipart
    @POST("/appfront/v1/file/upload")
    Observable<BaseDataResult<DataUploadFile>> uploadFile(@Part MultipartBody.Part file, @Part("param") RequestBody param);

    @POST("/appfront/v1/device/auth")
    Observable<ResultDeviceAuth> deviceAuth(@Body ParamDeviceAuth param);

    /** The devices of the user that hold an authorisation ticket. */
    @POST("/appfront/v1/device/auth/query")
    Observable<ResultAuthQueryDevInfoList> deviceAuthCheck();

    /** Whether summer time is in force in the time zone at the time given. */
    @POST("/appfront/v1/summertime/inspect")
    Observable<BaseDataResult<DataSummerTime>> summerTimeInspect(@Body ParamSummerTime param);

    @GET("/appfront/v1/emailmarketing/query")
    Single<BaseDataResult<DataEmailMarketing>> getEmailMarketingInfo();

    /** timestamp: the request time in milliseconds, as text. */
    @POST("/appfront/v1/emailmarketing/update")
    Single<BaseDataResult> updateEmailMarketingInfo(@Header("timestamp") String timestamp, @Body DataEmailMarketing data);

    class Creater {
        /**
         * Only a true first argument shows error toasts. String replies are handed over as the
         * raw text; other replies are parsed from JSON.
         */
        public static AppCommonService newService(Boolean... showErrorToast) {
            AppServiceRetrofitFactory appServiceRetrofitFactory = new AppServiceRetrofitFactory();
            appServiceRetrofitFactory.showToastError(showErrorToast != null && showErrorToast.length > 0
                    && Boolean.TRUE.equals(showErrorToast[0]));
            Retrofit retrofit = appServiceRetrofitFactory.get();
            return new Retrofit.Builder()
                    .baseUrl(retrofit.baseUrl())
                    .callFactory(retrofit.callFactory())
                    .addConverterFactory(new StringConverterFactory())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(AppCommonService.class);
        }
    }

    /** Hands String replies over as their text. */
    class StringConverterFactory extends Converter.Factory {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            if (type != String.class) {
                return null;
            }
            return new Converter<ResponseBody, String>() {
                @Override
                public String convert(ResponseBody value) throws java.io.IOException {
                    return value.string();
                }
            };
        }
    }
}
