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

import k.d0;

import n.t.a;
import n.t.e_2;
import n.t.k_2;
import n.t.n_2;
import n.t.p;
import n.t.s;
import n.t.w;

/**
 * File library endpoints, all resolved against AppServiceFactory.FILE_LIB_HOST_URL by Creater.
 */
public interface IFileLibraryService {

    /**
     * Used by downloadFile's annotation and by both URL builders, so it must stay a compile-time
     * constant, and changing it moves all three together.
     */
    String downloadFilePath = "/staticfileplus/v1/download";

    /**
     * 文件库查询分类文件列表
     */
    @n_2("/staticfileplus/v1/getfilelist")
    Observable<ResultQueryFileList> fileList(@a ParamQueryTypeFileList param);

    @n_2("/staticfileplus/v1/delete")
    Observable<BaseResult> deleteFile(@a ParamDeleteFile param);

    @n_2("/staticfileplus/v1/rename")
    Observable<BaseResult> fileRename(@a ParamFileRename param);

    /**
     * The parts come from FileLibraryUploadFileHelper.upLoadFile, one per non-null field of
     * UploadFileInfo.
     */
    @k_2
    @n_2("/staticfileplus/v1/upload")
    Observable<ResultUploadFile> uploadFile(
            @p List<k.w.b_2> part);

    @n_2("/staticfileplus/v1/queryupstatus")
    Observable<ResultUploadFileStatus> uploadFileStatusQuery(@a ParamQueryUploadFileStatus param);

    @n_2("/vtproxy/commonquery")
    Observable<ResultTemplateData> templateQuery(@a ParamQueryTemplate param);

    /**
     * Takes a full URL rather than a path relative to the host.
     */
    @e_2
    Observable<d0> downloadTemplate(@w String url);

    /**
     * fileid is sent as the "fileid" query value, matching the URL built by getDownloadFileUrl.
     */
    @e_2(downloadFilePath)
    Observable<d0> downloadFile(@s("fileid") String fileid);

    class Creater {

        /**
         * Builds a new factory on every call. Error toasts are always off here, and the level is
         * set explicitly.
         */
        public static IFileLibraryService newService() {
            AppServiceRetrofitFactory appServiceFactory = new AppServiceRetrofitFactory(AppServiceFactory.FILE_LIB_HOST_URL);
            appServiceFactory.setLevel(k.h0.a.a_2.BASIC);
            appServiceFactory.showToastError(false);
            return appServiceFactory.get().b(IFileLibraryService.class);
        }

        /**
         * Unlike the no-argument version, this leaves the level at the factory default.
         */
        public static IFileLibraryService newService(boolean showToastError) {
            AppServiceRetrofitFactory appServiceFactory = new AppServiceRetrofitFactory(AppServiceFactory.FILE_LIB_HOST_URL);
            appServiceFactory.showToastError(showToastError);
            return appServiceFactory.get().b(IFileLibraryService.class);
        }

        public static String getDownloadFileUrl(String fileid) {
            return AppServiceFactory.FILE_LIB_HOST_URL + downloadFilePath + "?fileid=" + fileid;
        }
    }
}
