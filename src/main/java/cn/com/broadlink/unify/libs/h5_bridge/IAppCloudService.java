/*
 * Declares a Retrofit service for cloud calls where the caller supplies the full URL and headers
 * on every request, with results as RxJava observables. Creater builds instances from a new
 * AppServiceRetrofitFactory each time, optionally with a download progress listener set on that
 * factory first.
 */
package cn.com.broadlink.unify.libs.h5_bridge;

import cn.com.broadlink.tool.libs.common.rxjava.AppServiceRetrofitFactory;
import cn.com.broadlink.tool.libs.common.rxjava.IDownloadProgressListener;

import io.reactivex.Observable;

import java.util.HashMap;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

public interface IAppCloudService {

    @POST
    Observable<ResponseBody> request(@HeaderMap HashMap<String, String> httpHeaderMap, @Url String url, @Body RequestBody requestBody);

    /**
     * Multipart POST with one file part and one part named "body"; the result is typed String, so
     * a String converter must be registered.
     */
    @Multipart
    @POST
    Observable<String> multiPartRequest(@HeaderMap HashMap<String, String> httpHeaderMap, @Url String url, @Part MultipartBody.Part file, @Part("body") RequestBody requestBody);

    /**
     * GET overload of request, told apart from the POST form only by having no body parameter.
     */
    @GET
    Observable<ResponseBody> request(@HeaderMap HashMap<String, String> httpHeaderMap, @Url String url);

    class Creater{

        public static IAppCloudService newService(IDownloadProgressListener downloadProgressListener){
            AppServiceRetrofitFactory appServiceRetrofitFactory = new AppServiceRetrofitFactory();
            appServiceRetrofitFactory.setDownloadProgressListener(downloadProgressListener);

            return appServiceRetrofitFactory.get().create(IAppCloudService.class);
        }

        public static IAppCloudService newService(){
            return new AppServiceRetrofitFactory().get().create(IAppCloudService.class);
        }
    }


}
