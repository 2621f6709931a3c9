/*
 * Builds and sends file library requests. An UploadFileInfo becomes one multipart upload, a stored
 * file can be fetched as text, and a direct download URL can be formed. Each call gets a new
 * service from IFileLibraryService.Creater.newService(), which logs at BASIC level with error
 * toasts off. The helper keeps no fields, so calls share no state. A failure while building parts
 * is logged and returned as an error Observable, not thrown, so subscribers see a single failure
 * path.
 */
package cn.com.broadlink.unify.libs.data_logic.filelibrary;

import android.webkit.MimeTypeMap;

import cn.com.broadlink.tool.libs.common.rxjava.AppServiceFactory;
import cn.com.broadlink.tool.libs.common.rxjava.IUploadProgressListener;
import cn.com.broadlink.tool.libs.common.rxjava.MultipartBodyHelper;
import cn.com.broadlink.tool.libs.common.tools.BLFileUtils;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.tool.libs.common.tools.DataParseUtils;
import cn.com.broadlink.unify.libs.data_logic.filelibrary.data.ResultUploadFile;
import cn.com.broadlink.unify.libs.data_logic.filelibrary.data.UploadFileInfo;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;

import okhttp3.ResponseBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;

public class FileLibraryUploadFileHelper {

    /**
     * Part names are the Java field names of the passed object, so renaming a field changes the
     * form key that is sent. Primitive fields box to non-null values and are always sent. For
     * example, operation goes out as "0" even if it was never set, and uploadtype goes out as
     * "async" by default.
     */
    public Observable<ResultUploadFile> upLoadFile(UploadFileInfo uploadFileInfo,
            final IUploadProgressListener uploadProgressListener) {

        ArrayList<MultipartBody.Part> partList = new ArrayList<>();

        try {

            // Every non-null field becomes a part: files as file parts, everything else as text
            for (Field field : DataParseUtils.getFields(uploadFileInfo.getClass(), Object.class)) {
                // Needed for any non-public field. Without it, field.get throws
                // IllegalAccessException and the whole upload ends as an error.
                field.setAccessible(true);
                Object value = field.get(uploadFileInfo);
                // Unset references are left out entirely. Otherwise String.valueOf would send them
                // as the text "null".
                if (null == value) {
                    continue;
                }
                String fieldName = field.getName();
                if (value instanceof File) {
                    File file = (File) value;

                    // The MIME type comes only from the file extension; an extension that
                    // MimeTypeMap does not know is sent as application/octet-stream.
                    String mimeType = MimeTypeMap.getSingleton()
                            .getMimeTypeFromExtension(BLFileUtils.getFileExtension(file));
                    MediaType mediaType = MediaType.parse(null != mimeType ? mimeType : "application/octet-stream");

                    // The same progress listener is passed to every file part, so an object with
                    // several File fields reports progress for each of them.
                    MultipartBody.Part part = MultipartBodyHelper
                            .files2Part(fieldName, file.getPath(), mediaType, uploadProgressListener);

                    partList.add(part);
                } else {
                    // Numbers are sent as decimal text, e.g. a filesize of 2048 becomes the part
                    // value "2048".
                    MultipartBodyHelper.addTextPart(partList, fieldName, String.valueOf(value));
                }
            }

        } catch (Exception e) {
            // Any failure here ends the call before a request is made, so no parts are sent.
            BLLogUtils.e("FileLibraryUploadFileHelper", e.getMessage(), e);
            return Observable.error(e);
        }

        // All collected parts go in one request to the multipart upload endpoint.
        return IFileLibraryService.Creater.newService().uploadFile(partList);
    }

    /**
     * Reads the whole response body into memory. It decodes the bytes with the platform default
     * charset, and an empty body gives "".
     */
    public Observable<String> downloadWebFile(String fileId) {
        return IFileLibraryService.Creater.newService().downloadFile(fileId)
                .map(new Function<ResponseBody, String>() {
                    @Override
                    public String apply(ResponseBody responseBody) throws Exception {

                        byte[] bytes = responseBody.bytes();
                        if (null != bytes && bytes.length > 0) {
                            return new String(bytes);
                        }
                        return "";
                    }
                });
    }

    /**
     * fileId is appended as given, e.g. "abc" gives FILE_LIB_HOST_URL +
     * "/staticfileplus/v1/download?fileid=abc". The result is the same as
     * Creater.getDownloadFileUrl.
     */
    public String getDownloadFileUrl(String fileId) {
        return AppServiceFactory.FILE_LIB_HOST_URL
                + IFileLibraryService.downloadFilePath + "?fileid=" + fileId;
    }

}
