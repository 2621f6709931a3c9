/*
 * Writes a bitmap to a PNG file under a cache folder and uploads that file, then hands the
 * returned server file path to the view. uploadBitmap shows the view's progress dialog and writes
 * the file on an IO thread. On the main thread it passes the file to upLoadFile, which posts it as
 * multipart data and calls iconUrl on success. Either a failed write or the end of the upload
 * dismisses the dialog, so the sequence is uploadBitmap, bitmapToFile, upLoadFile, then iconUrl.
 */
package cn.com.broadlink.unify.app.linkage.presenter;

import android.graphics.Bitmap;
import android.os.Environment;

import cn.com.broadlink.tool.libs.common.http.data.BaseDataResult;
import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.unify.app.linkage.view.ILinkageBackgroundSelectView;
import cn.com.broadlink.unify.base.mvp.IBasePresenter;
import cn.com.broadlink.unify.libs.data_logic.common.AppCommonService;
import cn.com.broadlink.unify.libs.data_logic.common.data.DataUploadFile;
import cn.com.broadlink.unify.libs.data_logic.common.data.ParamUploadFile;

import com.alibaba.fastjson.JSON;


import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class LinkageBackgroundSelectPresenter extends IBasePresenter<ILinkageBackgroundSelectView> {

    /**
     * Bitmap转文件
     */
    private File bitmapToFile(Bitmap bitmap, String iconName){
        // The folder is the external cache dir when storage reports "mounted" and that dir is
        // non-null, else the internal cache dir; both paths end with "linkageIcon" and a separator
        // so iconName can be appended directly.
        String fileDirPath;
        // 是否有SD卡，优先使用SD卡存储，当没有SD卡时使用手机存储
        if ("mounted".equals(Environment.getExternalStorageState())
                && BLAppUtils.getApp().getExternalCacheDir() != null){
            fileDirPath = BLAppUtils.getApp().getExternalCacheDir()+ System.getProperty("file.separator")
                    +"linkageIcon"+ System.getProperty("file.separator");
        } else {
            fileDirPath = BLAppUtils.getApp().getCacheDir()+ System.getProperty("file.separator")
                    +"linkageIcon"+ System.getProperty("file.separator");
        }
        File fileDir = new File(fileDirPath);
        if (!fileDir.exists()) {
            // mkdir's result is not checked; if the folder is missing, opening the stream below
            // fails and the method returns null.
            fileDir.mkdir();
        }

        File fileIcon = new File(fileDirPath + iconName);
        // An existing file with the same name is returned without rewriting, so a second call with
        // the same iconName yields the first image whatever bitmap is passed.
        if (fileIcon.exists()) {
            return fileIcon;
        }
        // Any failure here is logged, the partial file is removed and null is returned.
        BufferedOutputStream bos = null;
        // Set to true only after compress and flush both succeed; a failing close sets it back to
        // false.
        boolean written = false;
        try {
            //生成文件
            bos = new BufferedOutputStream(new FileOutputStream(fileIcon));
            //压缩文件
            if (!bitmap.compress(Bitmap.CompressFormat.PNG,100,bos)) {
                // compress returns false when it cannot encode, and throwing here sends that case
                // through the same catch and cleanup path as stream errors.
                throw new IOException("compress failed");
            }
            bos.flush();
            written = true;
        }catch (Exception e){
            e.printStackTrace();
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    written = false;
                }
            }
        }
        // Deleting the incomplete file matters because the exists check above would otherwise
        // return it on the next call with this name.
        if (!written) {
            fileIcon.delete();
            return null;
        }
        return fileIcon;
    }

    /**
     * 上传文件
     */
    public void upLoadFile(File file){
        // Also shown by uploadBitmap before it chains here; callers that upload an existing file
        // directly rely on this call.
        getMvpView().progressDialog().show();
        // The request has a "file" part holding the raw bytes under the file's own name, and a
        // text part holding ParamUploadFile as JSON with mtag "file_familyicon".
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
        ParamUploadFile paramUploadFile = new ParamUploadFile();
        paramUploadFile.setMtag("file_familyicon");
        RequestBody params = RequestBody.create(MediaType.parse("text/plain"), JSON.toJSONString(paramUploadFile));
        AppCommonService.Creater.newService(Boolean.TRUE).uploadFile(part,params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<BaseDataResult<DataUploadFile>>() {
                    @Override
                    public void onComplete() {
                        // The view may have detached while the request ran, so every view access
                        // is guarded.
                        if (isViewAttached()) {
                            getMvpView().progressDialog().dismiss();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors only dismiss the dialog; the view gets no iconUrl call and no
                        // error callback.
                        onComplete();
                    }

                    @Override
                    public void onNext(BaseDataResult<DataUploadFile> dataUploadFileBaseDataResult) {
                        // A null or unsuccessful result is ignored here, leaving onComplete to
                        // dismiss the dialog.
                        if (isViewAttached() && dataUploadFileBaseDataResult != null && dataUploadFileBaseDataResult.isSuccess()){
                            getMvpView().iconUrl(
                                    dataUploadFileBaseDataResult.dataInfo(DataUploadFile.class).getFilepath());
                        }
                    }
                });
    }

    /**
     * The dialog shown here stays up until upLoadFile's observer ends, or until the write fails in
     * onError below.
     */
    public void uploadBitmap(final Bitmap bitmap, final String iconName){
        getMvpView().progressDialog().show();
        Observable.create(new ObservableOnSubscribe<File>() {
            @Override
            public void subscribe(ObservableEmitter<File> e) throws Exception {
                // bitmapToFile catches its own exceptions and returns null when writing failed.
                File file = bitmapToFile(bitmap,iconName);
                // A null file becomes an error, so onNext and upLoadFile are skipped for a failed
                // write.
                if (file == null) {
                    e.onError(new IOException("write icon file failed"));
                    return;
                }
                e.onNext(file);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<File>() {
                    @Override
                    public void onNext(File file) {
                        if (isViewAttached()) {
                            upLoadFile(file);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only a write failure reaches here; upload failures are handled by
                        // upLoadFile's own observer.
                        if (isViewAttached()) {
                            getMvpView().progressDialog().dismiss();
                        }
                    }

                    // Left empty because the dialog is dismissed by the upload observer, which
                    // finishes after this one.
                    @Override
                    public void onComplete() {

                    }
                });
    }
}
