/*
 * Retrofit interface for the file library endpoints: listing, delete, rename, upload, upload
 * status, template query and downloads. A nested factory builds instances against
 * FILE_LIB_HOST_URL. Each method returns an RxJava Observable, and through Retrofit's RxJava
 * adapter the HTTP call runs only when that Observable is subscribed. Every annotated path starts
 * with "/", so it resolves from the host root of the base URL. Creater builds a new
 * Retrofit-backed instance on every call, so nothing is cached between callers.
 */
package cn.com.broadlink.unify.libs.data_logic.filelibrary;

import cn.com.broadlink.tool.libs.common.http.data.BaseResult;
import cn.com.broadlink.tool.libs.common.rxjava.AppServiceFactory;
import cn.com.broadlink.tool.libs.common.rxjava.AppServiceRetrofitFactory;
import cn.com.broadlink.unify.libs.data_logic.filelibrary.data.ParamDeleteFile;
import cn.com.broadlink.unify.libs.data_logic.filelibrary.data.ParamFileRename;
import cn.com.broadlink.unify.libs.data_logic.filelibrary.data.ParamQueryTemplate;
import cn.com.broadlink.unify.libs.data_logic.filelibrary.data.ParamQueryTypeFileList;
import cn.com.broadlink.unify.libs.data_logic.filelibrary.data.ParamQueryUploadFileStatus;
import cn.com.broadlink.unify.libs.data_logic.filelibrary.data.ResultQueryFileList;
import cn.com.broadlink.unify.libs.data_logic.filelibrary.data.ResultTemplateData;
import cn.com.broadlink.unify.libs.data_logic.filelibrary.data.ResultUploadFile;
import cn.com.broadlink.unify.libs.data_logic.filelibrary.data.ResultUploadFileStatus;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface IFileLibraryService {

    /**
     * Used by the downloadFile GET annotation and by both URL builders, so changing it moves all
     * three together.
     */
    String downloadFilePath = "/staticfileplus/v1/download";

    /**
     * 文件库查询分类文件列表
     */
    @POST("/staticfileplus/v1/getfilelist")
    Observable<ResultQueryFileList> fileList(@Body ParamQueryTypeFileList param);

    @POST("/staticfileplus/v1/delete")
    Observable<BaseResult> deleteFile(@Body ParamDeleteFile param);

    @POST("/staticfileplus/v1/rename")
    Observable<BaseResult> fileRename(@Body ParamFileRename param);

    /**
     * Each part in the list is added as built, with its name already set by the caller.
     * FileLibraryUploadFileHelper names each part after its field.
     */
    @Multipart
    @POST("/staticfileplus/v1/upload")
    Observable<ResultUploadFile> uploadFile(
            @Part List<MultipartBody.Part> part);

    @POST("/staticfileplus/v1/queryupstatus")
    Observable<ResultUploadFileStatus> uploadFileStatusQuery(@Body ParamQueryUploadFileStatus param);

    /**
     * Same host as the other calls, but under a different path prefix.
     */
    @POST("/vtproxy/commonquery")
    Observable<ResultTemplateData> templateQuery(@Body ParamQueryTemplate param);

    /**
     * The url argument replaces the path. An absolute URL also replaces the host.
     */
    @GET
    Observable<ResponseBody> downloadTemplate(@Url String url);

    /**
     * Retrofit URL-encodes fileid as a query parameter, whereas the string builders append it as
     * given.
     */
    @GET(downloadFilePath)
    Observable<ResponseBody> downloadFile(@Query("fileid") String fileid);

    class Creater {

        /**
         * Logging is set to BASIC and error toasts are turned off.
         */
        public static IFileLibraryService newService() {
            AppServiceRetrofitFactory appServiceFactory = new AppServiceRetrofitFactory(AppServiceFactory.FILE_LIB_HOST_URL);
            appServiceFactory.setLevel(HttpLoggingInterceptor.Level.BASIC);
            appServiceFactory.showToastError(false);
            return appServiceFactory.get().create(IFileLibraryService.class);
        }

        /**
         * Does not call setLevel, so the logging level is whatever AppServiceRetrofitFactory uses
         * by default.
         */
        public static IFileLibraryService newService(boolean showToastError) {
            AppServiceRetrofitFactory appServiceFactory = new AppServiceRetrofitFactory(AppServiceFactory.FILE_LIB_HOST_URL);
            appServiceFactory.showToastError(showToastError);
            return appServiceFactory.get().create(IFileLibraryService.class);
        }

        public static String getDownloadFileUrl(String fileid) {
            return AppServiceFactory.FILE_LIB_HOST_URL + downloadFilePath + "?fileid=" + fileid;
        }
    }
}
