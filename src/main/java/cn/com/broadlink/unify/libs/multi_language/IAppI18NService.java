package cn.com.broadlink.unify.libs.multi_language;

import cn.com.broadlink.tool.libs.common.rxjava.AppServiceRetrofitFactory;
import cn.com.broadlink.tool.libs.common.rxjava.IDownloadProgressListener;
import cn.com.broadlink.unify.libs.multi_language.data.AppResLanguageListResult;
import cn.com.broadlink.unify.libs.multi_language.data.AppResVersionResult;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Streaming;

/**
 * The app's language resources on the server: the languages offered, the version of a language's
 * package, and the package itself (a zip with string.json and images; its version comes in the
 * "version" response header).
 */
public interface IAppI18NService {

    @GET("/appfront/v1/i18n/languagelist")
    Observable<AppResLanguageListResult> i18nSupportLanguageList();

    @GET("/appfront/v1/i18n/version")
    Observable<AppResVersionResult> i18nResVersion(@Query("language") String language);

    @Streaming
    @GET("/appfront/v1/i18n/download")
    Observable<ResponseBody> downloadI18nRes(@Query("language") String language);

    class Creater {

        public static IAppI18NService newService() {
            return new AppServiceRetrofitFactory().get().create(IAppI18NService.class);
        }

        /**
         * The listener hears the download progress and the response headers.
         */
        public static IAppI18NService newService(IDownloadProgressListener downloadProgressListener) {
            AppServiceRetrofitFactory appServiceRetrofitFactory = new AppServiceRetrofitFactory();
            appServiceRetrofitFactory.setDownloadProgressListener(downloadProgressListener);
            return appServiceRetrofitFactory.get().create(IAppI18NService.class);
        }
    }
}
