/*
 * MVP view callbacks for file uploads: start, completion with success flag and file info,
 * progress, and the rejection cases of no login, too long, too large and not a family admin.
 */
package cn.com.broadlink.unify.app.file_lib.view;

import android.net.Uri;

import cn.com.broadlink.unify.base.mvp.IBaseMvpView;
import cn.com.broadlink.unify.libs.data_logic.filelibrary.data.FileInfo;

public interface IFileLibraryMvpView extends IBaseMvpView {

    void onStartUploadFile();

    void onUploadFileCompleted(boolean isSuccess, FileInfo fileInfo);

    void appUnLogin();

    void errFileTooLong();

    void errFileTooLarge();

    void notFamilyAdmin();

    void onSharedUploadFile(Uri fileUri);

    /** Upload progress in percent (0-100), called on the upload's thread; ignored by default. */
    default void onUploadFileProgress(int progress) {
    }

}
