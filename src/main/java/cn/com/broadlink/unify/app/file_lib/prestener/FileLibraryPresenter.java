package cn.com.broadlink.unify.app.file_lib.prestener;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

import cn.com.broadlink.tool.libs.common.data_manager.BLAccountCacheHelper;
import cn.com.broadlink.tool.libs.common.rxjava.IUploadProgressListener;
import cn.com.broadlink.unify.app.file_lib.data.FileLibraryConst;
import cn.com.broadlink.unify.app.file_lib.view.IFileLibraryMvpView;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.libs.data_logic.account.BLUserPermissions;
import cn.com.broadlink.unify.libs.data_logic.filelibrary.FileLibraryUploadFileHelper;
import cn.com.broadlink.unify.libs.data_logic.filelibrary.data.FileInfo;
import cn.com.broadlink.unify.libs.data_logic.filelibrary.data.ResultUploadFile;
import cn.com.broadlink.unify.libs.data_logic.filelibrary.data.UploadFileInfo;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Uploads files into the current family's file library. Only a signed-in family admin may
 * upload; files above {@link #MAX_FILE_SIZE} or media longer than {@link #MAX_DURATION} are
 * refused before anything is sent.
 */
public class FileLibraryPresenter extends IBasePresenter<IFileLibraryMvpView> {

    /** Largest file accepted, in bytes (100 MB). */
    public static final long MAX_FILE_SIZE = 100L * 1024 * 1024;
    /** Longest media accepted, in ms (10 minutes). */
    public static final long MAX_DURATION  = 10L * 60 * 1000;

    private Disposable mUploadDisposable;

    /**
     * Checks that the user may upload (else tells the view: not signed in, or not a family admin)
     * and hands a file shared from another app (ACTION_SEND with EXTRA_STREAM) to the view.
     */
    public void initData(Activity activity, Intent intent) {
        if (!BLAccountCacheHelper.userInfo().isLogin()) {
            getMvpView().appUnLogin();
            return;
        }
        if (!BLUserPermissions.isAdmin()) {
            getMvpView().notFamilyAdmin();
            return;
        }
        if (intent != null && Intent.ACTION_SEND.equals(intent.getAction())) {
            Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            if (uri != null) {
                getMvpView().onSharedUploadFile(uri);
            }
        }
    }

    /**
     * Uploads the file into the library's root folder. type is the file type (1 music, 2 video,
     * 3 web page, 4 picture, 5 ppt), duration the media length in ms (0 if none), contentUrl the
     * page address of a web file. A file copied into the cache (isCacheDir) is deleted after the
     * upload.
     */
    public void uploadFile(int type, String name, final File file, long duration, final boolean isCacheDir,
                           String contentUrl) {
        if (duration > MAX_DURATION) {
            getMvpView().errFileTooLong();
            return;
        }
        if (file.length() > MAX_FILE_SIZE) {
            getMvpView().errFileTooLarge();
            return;
        }
        final UploadFileInfo info = new UploadFileInfo();
        info.setFilename(name);
        info.setFoldername(FileLibraryConst.RootPath());
        info.setFiletype(type);
        info.setFilesize(file.length());
        info.setOperation(FileLibraryConst.FileOperation.NORMAL);
        info.setFilecontent(file);
        FileInfo.ExtendInfo extendInfo = new FileInfo.ExtendInfo();
        extendInfo.setDuration(duration);
        extendInfo.setDesc(contentUrl);
        info.setExtendInfo(extendInfo);

        getMvpView().onStartUploadFile();
        IUploadProgressListener progressListener = (fileName, runSize, maxSize) -> {
            if (isViewAttached() && maxSize > 0) {
                getMvpView().onUploadFileProgress((int) (runSize * 100 / maxSize));
            }
        };
        new FileLibraryUploadFileHelper().upLoadFile(info, progressListener)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose(() -> {
                    if (isCacheDir) {
                        file.delete();
                    }
                })
                .subscribe(new Observer<ResultUploadFile>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mUploadDisposable = d;
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(ResultUploadFile result) {
                        boolean success = result != null && result.isSuccess();
                        FileInfo fileInfo = null;
                        if (success) {
                            fileInfo = new FileInfo();
                            fileInfo.setFileid(result.getFileid());
                            fileInfo.setFilename(result.getFilename() != null ? result.getFilename() : info.getFilename());
                            fileInfo.setFoldername(info.getFoldername());
                            fileInfo.setFiletype(info.getFiletype());
                            fileInfo.setFilesize(info.getFilesize());
                            fileInfo.setExtend(info.getExtend());
                        }
                        finish(success, fileInfo);
                    }

                    @Override
                    public void onError(Throwable e) {
                        finish(false, null);
                    }

                    @Override
                    public void onComplete() {
                    }

                    private void finish(boolean success, FileInfo fileInfo) {
                        mUploadDisposable = null;
                        if (isCacheDir) {
                            file.delete();
                        }
                        if (isViewAttached()) {
                            getMvpView().onUploadFileCompleted(success, fileInfo);
                        }
                    }
                });
    }

    /** Stops the upload under way; the view hears nothing more of it. */
    public void cancelUpload() {
        if (mUploadDisposable != null) {
            mUploadDisposable.dispose();
            mUploadDisposable = null;
        }
    }
}
