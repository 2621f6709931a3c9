/*
 * Lets an activity get one picture from the camera or from a document picker, optionally crop it
 * with UCropActivity, and hand the caller a file path through OnPictureSelectedLister. A public
 * entry point stores the listener and the aspect and output sizes, asks for permissions, then
 * starts the camera, the picker or the cropper with startActivityForResult. The host activity must
 * forward its results to onActivityResult, which picks the crop or compress path. Without
 * cropping, files of 1024 KB or more are re-encoded by TCompress before the path is delivered. The
 * fields carry state between the launch and the result, and a pending background copy is disposed
 * when the activity is destroyed.
 */
package cn.com.broadlink.unify.common;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import cn.com.broadlink.compress.OnCompressListener;
import cn.com.broadlink.compress.TCompress;
import cn.com.broadlink.tool.libs.common.gilde.GlideApp;
import cn.com.broadlink.tool.libs.common.tools.BLFileIOUtils;
import cn.com.broadlink.tool.libs.common.tools.BLFileUtils;
import cn.com.broadlink.tool.libs.common.tools.BLIntentSystemUtils;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.uiwidget.dialog.BLListAlert;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.libs.data_privacy.LocalFileManager;
import cn.com.broadlink.unify.libs.permission.BLAppPermissionUtils;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.yalantis.ucrop.UCropActivity;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiConsumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.Callable;

import static cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory.text;

/**
 * Registered as a lifecycle observer of the activity so that onViewRecycle runs on ON_DESTROY.
 */
public class PictureSelectHelper implements LifecycleObserver {

    /**
     * MIME filter for the document picker, so only images can be chosen.
     */
    public static final String INTENT_IMAGE_TYPE = "image/*";
    /**
     * The three codes double as startActivityForResult request codes; onActivityResult compares
     * requestCode against them, so they must stay distinct from 69, the crop code.
     */
    public static final int PHOTOHRAPH = 1; // 拍照
    public static final int PHOTOZOOM = 2; // 相册
    public static final int PHOTO_CODE = 3; // 结果

    public AppCompatActivity mContext;
    /**
     * Set by initCamera before the camera starts and read back in onActivityResult, so it must
     * survive from launch to result.
     */
    public Uri imageUri;
    /**
     * Shared temp file: the camera writes its photo here, and on API 29+ a chosen gallery image is
     * also copied here, so each new pick overwrites the last.
     */
    public File fileUri;
    public File fileCropResultUri;

    /**
     * Crop aspect ratio and output size in pixels; values of 0 or less fall back to 1:1 in
     * cropImage, and an output size above 0 also turns cropping on in the three-argument
     * onActivityResult.
     */
    public int mXscale;
    public int mYscale;
    public int mXoutPx;
    public int mYoutPx;

    /**
     * Holds only the latest API 29+ gallery copy, so a newer copy replaces the reference to an
     * older one.
     */
    public Disposable     mDisposable;
    public OnPictureSelectedLister mOnPictureSelectedLister;

    public PictureSelectHelper(AppCompatActivity context) {
        mContext = context;
        mContext.getLifecycle().addObserver(this);

        // The crop result goes to createRootPath, which on API 29+ can differ from the camera's
        // temp directory.
        fileUri = new File(LocalFileManager.TEMP_PATH + "/photo.jpg");
        fileCropResultUri = new File(createRootPath(context) + "/crop_photo.jpg");
        setVmPolicy();
    }

    /**
     * When both output sizes are non-zero, Glide decodes the image down to those bounds, with no
     * memory or disk caching, and the bitmap is encoded; otherwise the file is encoded at its own
     * size. editPic zeroes both sizes before its non-crop compression, so on that path the file
     * branch is taken.
     */
    private void changeBitMapSize(String sourcePath, OnCompressListener<File> listener) {
        if (mXoutPx != 0 && mYoutPx != 0) {
            GlideApp.with(mContext).asBitmap().load(new File(sourcePath)).override(mXoutPx, mYoutPx).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    BLLogUtils.i(new StringBuilder("width:").append(resource.getWidth()).append(" width:").append(resource.getHeight()).toString());
                    compress(resource, listener);
                }
            });
        } else {
            compress(new File(sourcePath), listener);
        }
    }

    /**
     * Needs both the camera and storage groups; if either is missing, both are requested, and
     * initCamera runs only after a grant.
     */
    private void checkCameraPermiss() {
        if (!BLAppPermissionUtils.isGranted("android.permission-group.CAMERA", "android.permission-group.STORAGE")) {
            BLAppPermissionUtils.permission("android.permission-group.CAMERA", "android.permission-group.STORAGE").callback(new BLAppPermissionUtils.FullCallback() {
                @Override
                public void onGranted(List<String> granted) {
                    initCamera();
                }

                @Override
                public void onDenied(List<String> granted, List<String> deniedForever) {
                    // The label defaults to camera, and the first permanently denied permission
                    // that is camera or storage picks it. For example, deniedForever =
                    // [WRITE_EXTERNAL_STORAGE] gives the storage label, and an empty list keeps
                    // camera.
                    String typeName;
                    final String type_camera = text(R.string.common_system_camera);
                    typeName = type_camera;
                    for (String perm : deniedForever) {
                        if (Manifest.permission.CAMERA.equalsIgnoreCase(perm)) {
                            typeName = type_camera;
                            break;
                        } else if (Manifest.permission.READ_EXTERNAL_STORAGE.equalsIgnoreCase(perm) || Manifest.permission.WRITE_EXTERNAL_STORAGE.equalsIgnoreCase(perm)) {
                            typeName = text(R.string.common_system_storage);
                            break;
                        }
                    }
                    permissionDeniedAlert(text(R.string.common_notice_cannot_use, typeName), text(R.string.common_notice_open_permis, typeName));
                }
            }).request();
        } else {
            initCamera();
        }
    }

    /**
     * A new compressor is built per call: JPEG at quality 90, decoded as RGB_565, which stores no
     * alpha channel.
     */
    private TCompress compress() {
        return new TCompress.Builder().setQuality(90).setFormat(Bitmap.CompressFormat.JPEG).setConfig(Bitmap.Config.RGB_565).build();
    }

    /**
     * On API 29+ a picked content Uri may have no readable file path, so its bytes are copied into
     * fileUri on the io scheduler and the copy's path is then compressed on the main thread.
     */
    private void compressByAndroidQ(Uri sourceUri) {
        mDisposable = Single.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                try {
                    InputStream is = mContext.getContentResolver().openInputStream(sourceUri);
                    BLFileIOUtils.writeFileFromIS(fileUri.getAbsolutePath(), is);
                    return fileUri.getAbsolutePath();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // An RxJava Single cannot emit null, so failure is signalled with an empty string,
                // which the subscriber skips.
                return "";
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BiConsumer<String, Throwable>() {
            @Override
            public void accept(String path, Throwable throwable) throws Exception {
                if (!TextUtils.isEmpty(path)) {
                    compressSelectPic(path);
                }
            }
        });
    }

    /**
     * Size is compared in whole KB. With maxSize 1024, a file of 800,000 bytes is 781 KB and is
     * returned unchanged with success true; one of 2,000,000 bytes is 1953 KB and is re-encoded.
     */
    private void compressPicture(String sourcePath, int maxSize, OnCompressListener<File> listener) {
        long sourceFileLength = BLFileUtils.getFileLength(sourcePath);
        long sourceFileSize = sourceFileLength / 1024;
        BLLogUtils.i("selectPicture src fileSize:" + sourceFileSize);
        if (sourceFileSize < maxSize) {
            listener.onCompressFinish(true, new File(sourcePath));
        } else {
            changeBitMapSize(sourcePath, listener);
        }
    }

    /**
     * Nothing happens when no listener is set or the path is null, such as when getDataColumn
     * fails.
     */
    private void compressSelectPic(String path) {
        if (mOnPictureSelectedLister != null && path != null) {
            compressPicture(path, 1024, new OnCompressListener<File>() {
                @Override
                public void onCompressFinish(boolean isSuccess, File file) {
                    // onChoose is called whenever a file comes back, whatever isSuccess says.
                    if (file != null) {
                        mOnPictureSelectedLister.onChoose(file.getPath());
                    }
                }
            });
        }
    }

    /**
     * Up to API 28 the shared temp path is used; later, the first external media directory is
     * used, falling back to the temp path, and the directory is created first so the cropper can
     * write into it.
     */
    private String createRootPath(Context context) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            return LocalFileManager.TEMP_PATH;
        } else {
            String cacheRootPath = "";
            File[] externalCacheDirs = context.getExternalMediaDirs();
            if (externalCacheDirs != null && externalCacheDirs.length > 0) {
                cacheRootPath = externalCacheDirs[0].getPath();
            } else {
                cacheRootPath = LocalFileManager.TEMP_PATH;
            }
            new File(cacheRootPath).mkdirs();
            return cacheRootPath;
        }
    }

    private void cropImage(Uri inputUri, Uri destUri) {
        // These logs print the fallbacks used when a value is unset: 300 px for output and 1 for
        // aspect.
        BLLogUtils.i(new StringBuilder("PictureSelectHelper output X-Y:").append(mXoutPx > 0 ? mXoutPx : 300).append("x").append(mYoutPx > 0 ? mYoutPx : 300).toString());
        BLLogUtils.i("PictureSelectHelper aspect X-Y:" + (mXscale > 0 ? mXscale : 1) + "x" + (mYscale > 0 ? mYscale : 1));
        Bundle bundle = new Bundle();
        // Cropper UI settings: fixed-ratio crop with no bottom controls, white toolbar widgets (-1
        // is 0xFFFFFFFF) and an opaque black status bar.
        bundle.putBoolean("com.yalantis.ucrop.sample.HideBottomControls", true);
        bundle.putBoolean("com.yalantis.ucrop.sample.FreeStyleCrop", false);
        bundle.putInt("com.yalantis.ucrop.sample.ImageToCropBoundsAnimDuration", 100);
        bundle.putInt("com.yalantis.ucrop.sample.ToolbarColor", 0);
        bundle.putInt("com.yalantis.ucrop.sample.UcropToolbarCancelDrawable", R.mipmap.icon_nav_return_white_two);
        bundle.putInt("com.yalantis.ucrop.sample.UcropToolbarWidgetColor", -1);
        bundle.putString("com.yalantis.ucrop.sample.UcropToolbarTitleText", "");
        bundle.putString("com.yalantis.ucrop.sample.UcropToolbarCorpText", text(R.string.common_general_button_confirm));
        bundle.putInt("com.yalantis.ucrop.sample.StatusBarColor", 0xff000000);
        Intent intent = new Intent();
        Bundle options = new Bundle();
        options.putParcelable("com.yalantis.ucrop.sample.InputUri", inputUri);
        options.putParcelable("com.yalantis.ucrop.sample.OutputUri", destUri);
        float aspectX = mXscale > 0 ? mXscale : 1;
        float aspectY = mYscale > 0 ? mYscale : 1;
        options.putFloat("com.yalantis.ucrop.sample.AspectRatioX", aspectX);
        options.putFloat("com.yalantis.ucrop.sample.AspectRatioY", aspectY);
        // The maximum output size is sent only when both sides exceed 10 px; for example 300x300
        // gives MaxSizeX and MaxSizeY of 300, while 0x0 leaves the cropper's own limit.
        if (mXoutPx > 10 && mYoutPx > 10) {
            int maxWidth = mXoutPx < 10 ? 10 : mXoutPx;
            int maxHeight = mYoutPx < 10 ? 10 : mYoutPx;
            options.putInt("com.yalantis.ucrop.sample.MaxSizeX", maxWidth);
            options.putInt("com.yalantis.ucrop.sample.MaxSizeY", maxHeight);
        }
        // UI settings are merged into the same extras as the Uris and ratio, so the cropper reads
        // everything from one intent.
        options.putAll(bundle);
        intent.setClass(mContext, UCropActivity.class);
        intent.putExtras(options);
        // 69: 裁剪结果的请求码
        mContext.startActivityForResult(intent, 69);
    }

    /**
     * Without cropping, both output sizes are reset to 0, so the next result through the
     * three-argument onActivityResult is not cropped unless the sizes are set again.
     */
    private void editPic(Uri inputUri, Uri destUri, boolean isCrop, int requestCode) {
        if (isCrop) {
            cropImage(inputUri, destUri);
        } else {
            if (mOnPictureSelectedLister != null) {
                mXoutPx = 0;
                mYoutPx = 0;
                // A camera shot is already in fileUri, so its path is used directly instead of
                // inputUri.
                if (requestCode == PHOTOHRAPH) {
                    compressSelectPic(fileUri.getPath());
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        compressByAndroidQ(inputUri);
                    } else {
                        // Before API 29 a file Uri gives its path directly; anything else is
                        // looked up in the MediaStore DATA column.
                        String path = "file".equals(inputUri.getScheme()) ? inputUri.getPath() : getDataColumn(mContext, inputUri);
                        compressSelectPic(path);
                    }
                }
            }
        }
    }

    /**
     * Any failure, such as a missing row or column or a cast error when context is not an
     * Activity, yields null.
     */
    private String getDataColumn(Context context, Uri uri) {
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor actualimagecursor = ((Activity) context).managedQuery(uri, proj, null, null, null);
            int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            actualimagecursor.moveToFirst();
            return actualimagecursor.getString(actual_image_column_index);
        } catch (Exception e) {
            return null;
        }
    }

    private void initCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The intent is started if some app handles it or the device reports any camera; if
        // neither holds, nothing happens and no callback fires.
        if (intent.resolveActivity(mContext.getPackageManager()) != null || mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            // android 7.0 及以上通过 FileProvider 提供拍照输出地址
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The authority is the package name plus ".provider", which must match a
                // FileProvider declared for fileUri's directory.
                imageUri = FileProvider.getUriForFile(mContext.getApplicationContext(), mContext.getPackageName() + ".provider", fileUri);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else {
                imageUri = Uri.fromFile(fileUri);
            }
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            mContext.startActivityForResult(intent, PHOTOHRAPH);
        }
    }

    private void permissionDeniedAlert(String title, String message) {
        // The confirm button opens this app's system settings page so the user can grant the
        // permission by hand.
        final BLAlertDialog blAlertDialog = BLAlertDialog.Builder(mContext).setTitle(title).setMessage(message).setConfimButton(text(R.string.common_general_button_goto_set), button -> BLIntentSystemUtils.toAppSetting(mContext));
        blAlertDialog.setCacelButton(text(R.string.common_general_button_cancel), null).show();
    }

    private void selectPicFromGallery() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(INTENT_IMAGE_TYPE);
        mContext.startActivityForResult(intent, PHOTOZOOM);
    }

    /**
     * Replaces the process-wide StrictMode VM policy with one built from a fresh builder; only the
     * built policy takes effect.
     */
    private void setVmPolicy() {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }

    /**
     * Needs only the storage group; on denial the dialog always names storage.
     */
    public void checkPicReadPermiss() {
        if (!BLAppPermissionUtils.isGranted("android.permission-group.STORAGE")) {
            BLAppPermissionUtils.permission("android.permission-group.STORAGE").callback(new BLAppPermissionUtils.FullCallback() {
                @Override
                public void onGranted(List<String> granted) {
                    selectPicFromGallery();
                }

                @Override
                public void onDenied(List<String> granted, List<String> deniedForever) {
                    permissionDeniedAlert(text(R.string.common_notice_cannot_use, text(R.string.common_system_storage)), text(R.string.common_notice_open_permis, text(R.string.common_system_storage)));
                }
            }).request();
        } else {
            selectPicFromGallery();
        }
    }

    /**
     * Non-OK results, such as a cancelled camera, picker or crop, are dropped without a callback.
     * The three request-code checks are independent, but the codes differ, so at most one runs.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data, boolean isCrop) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == PHOTOHRAPH) {
            editPic(imageUri, Uri.fromFile(fileCropResultUri), isCrop, requestCode);
        }
        if (requestCode == PHOTOZOOM) {
            Uri inputUri = null;
            if (data == null) {
                return;
            }
            if (null != mOnPictureSelectedLister) {
                // The listener gets the raw picker Uri before any conversion, even if later steps
                // return early.
                mOnPictureSelectedLister.onChooseGallerySrcData(data.getData());
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                inputUri = data.getData();
            } else {
                // Before API 29 the picked Uri is turned into a real file path; if none can be
                // found, the pick is dropped.
                String path = FileProviderCompat.getPath(mContext, data.getData());
                if (TextUtils.isEmpty(path)) {
                    return;
                }
                inputUri = Uri.fromFile(new File(path));
                // On API 24 only, when cropping, the file Uri is swapped for a FileProvider
                // content Uri.
                if (inputUri != null && Build.VERSION.SDK_INT == Build.VERSION_CODES.N && isCrop) {
                    inputUri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".provider", new File(inputUri.getPath()));
                }
            }
            editPic(inputUri, Uri.fromFile(fileCropResultUri), isCrop, requestCode);
        }
        // The crop result is delivered as the crop file's path without the size check or
        // compression.
        if (requestCode == 69) {
            if (null != mOnPictureSelectedLister) {
                mOnPictureSelectedLister.onChoose(fileCropResultUri.getPath());
            }
        }
    }

    /**
     * Stops a pending API 29+ copy so its callback does not run after the activity is destroyed.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onViewRecycle() {
        if (null != mDisposable && !mDisposable.isDisposed()) {
            mDisposable.dispose();
            mDisposable = null;
        }
    }

    /**
     * Goes straight to the picker; output sizes are left as they are, so whether the
     * three-argument onActivityResult crops depends on earlier calls.
     */
    public void selectPicAndCompress(OnPictureSelectedLister listener) {
        setOnPictureSelectedLister(listener);
        checkPicReadPermiss();
    }

    public void setOnPictureSelectedLister(OnPictureSelectedLister onPictureSelectedLister) {
        mOnPictureSelectedLister = onPictureSelectedLister;
    }

    /**
     * Defaults to a 1:1 ratio and 300x300 output, which turns cropping on.
     */
    public void showSelectPictureAlert(OnPictureSelectedLister listener) {
        this.showSelectPictureAlert(1, 1, 300, 300, listener);
    }

    public void showSelectPictureAlert(int dstWidth, int dstHeight, OnPictureSelectedLister listener) {
        this.showSelectPictureAlert(1, 1, dstWidth, dstHeight, listener);
    }

    /**
     * The values set here stay in the fields until another call changes them or a non-crop editPic
     * zeroes the output sizes.
     */
    public void showSelectPictureAlert(int scaleX, int scaleY, int outputX, int outputY, OnPictureSelectedLister listener) {
        setOnPictureSelectedLister(listener);
        mXscale = scaleX;
        mYscale = scaleY;
        mXoutPx = outputX;
        mYoutPx = outputY;
        String[] items = new String[] {
                text(R.string.common_account_info_photo_take_pic), text(R.string.common_account_info_photo_choose_from_album)
        };
        String cancel = text(R.string.common_general_button_cancel);
        BLListAlert.showAlert(mContext, items, cancel, new BLListAlert.OnItemClickLister() {
            @Override
            public void onClick(int position) {
                // Position 0 is the camera item and 1 is the album item, in the order of items.
                switch(position) {
                    case 0:
                        checkCameraPermiss();
                        break;
                    case 1:
                        checkPicReadPermiss();
                        break;
                }
            }
        });
    }

    private void compress(Bitmap bitmap, OnCompressListener<File> listener) {
        compress().compressToFileAsync(bitmap, listener);
    }

    private void compress(File file, OnCompressListener<File> listener) {
        compress().compressToFileAsync(file, listener);
    }

    /**
     * Cropping is on when either output size is above 0; for example after
     * showSelectPictureAlert(listener) the sizes are 300 and 300, so the result is cropped.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        onActivityResult(requestCode, resultCode, data, mXoutPx > 0 || mYoutPx > 0);
    }

    /**
     * Only onChoose must be implemented; onChooseGallerySrcData is an optional hook with an empty
     * default.
     */
    public abstract static class OnPictureSelectedLister {

        public abstract void onChoose(String path);

        public void onChooseGallerySrcData(Uri path) {

        }
    }
}
