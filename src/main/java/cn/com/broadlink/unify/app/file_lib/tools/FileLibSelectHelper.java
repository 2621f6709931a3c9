/*
 * Offers one add-file menu and turns each choice into a local file path handed to
 * OnFileSelectCallback.onSelected. showAddSelectAlert first makes sure the camera and storage
 * permission groups are granted. toSelectAlert then lists four sources: an mp3 document picker, a
 * FilePicker for png/mp4 media, the camera, and a typed URL saved as a text file. The picker and
 * camera paths start activities on the held Activity, so that Activity must pass its own
 * onActivityResult calls to this helper, which matches the request code and reports the file. The
 * URL path reports straight from its dialog.
 */
package cn.com.broadlink.unify.app.file_lib.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import cn.com.broadlink.libs.filepicker.FilePicker;
import cn.com.broadlink.libs.filepicker.model.EssFile;
import cn.com.broadlink.libs.filepicker.util.MimeTypeConst;
import cn.com.broadlink.tool.libs.common.tools.BLDateUtils;
import cn.com.broadlink.tool.libs.common.tools.BLFileIOUtils;
import cn.com.broadlink.tool.libs.common.tools.BLFileUtils;
import cn.com.broadlink.tool.libs.common.tools.BLIntentSystemUtils;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.tool.libs.common.tools.BLToastUtils;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.uiwidget.dialog.BLListAlert;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.file_lib.view.AlertFileLibInputUrl;
import cn.com.broadlink.unify.common.FileProviderCompat;
import cn.com.broadlink.unify.libs.data_privacy.LocalFileManager;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.permission.BLAppPermissionUtils;

import java.io.File;
import java.util.List;

/**
 * 文件选择
 */
public class FileLibSelectHelper {

    /**
     * Request codes that onActivityResult uses to tell which launch produced a result; they share
     * the host Activity's result stream, so they must differ from any other request codes it uses.
     */
    public static final int REQ_SELECT_PPT   = 10001;
    public static final int REQ_SELECT_MEDIA = 10002;
    public static final int REQ_TAKE_PHOTO = 10003;

    /**
     * Target of the latest camera capture, set by takePhoto and read when the REQ_TAKE_PHOTO
     * result arrives; a second takePhoto before that result replaces it.
     */
    public File                  mPhotoFile;
    public Activity              mContext;
    /**
     * May be null; every reporting path checks it before calling, except uploadFile, whose only
     * caller checks it.
     */
    public OnFileSelectCallback  mOnFileSelectCallback;

    public FileLibSelectHelper(Activity context, OnFileSelectCallback callback) {
        mContext = context;
        mOnFileSelectCallback = callback;
    }

    /**
     * Confirm opens this app's system settings page so the user can grant the denied permission
     * there; cancel only closes the dialog.
     */
    private void permissionDeniedAlert(String title, String msg) {
        BLAlertDialog dialog = BLAlertDialog.Builder(mContext)
                .setTitle(title)
                .setMessage(msg)
                .setConfimButton(BLMultiResourceFactory.text(R.string.common_general_button_goto_set), btn -> {
                    BLIntentSystemUtils.toAppSetting(mContext);
                });
        dialog.setCacelButton(BLMultiResourceFactory.text(R.string.common_general_button_cancel)).show();
    }

    public void showAddSelectAlert() {

        // The request is made only when a group is missing; otherwise the menu opens at once.
        if (!BLAppPermissionUtils.isGranted("android.permission-group.CAMERA", "android.permission-group.STORAGE")) {
            BLAppPermissionUtils.permission("android.permission-group.CAMERA", "android.permission-group.STORAGE").callback(new BLAppPermissionUtils.FullCallback() {
                @Override
                public void onGranted(List<String> permissionsGranted) {
                    toSelectAlert();
                }

                @Override
                public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                    // Only permissionsDenied is scanned, and the title defaults to the camera
                    // label. The loop stops at the first entry that is the camera or a storage
                    // permission, so whichever comes first wins: [WRITE_EXTERNAL_STORAGE, CAMERA]
                    // gives the storage label.
                    String title = BLMultiResourceFactory.text(R.string.common_system_camera);
                    for (String denied : permissionsDenied) {
                        if(android.Manifest.permission.CAMERA.equalsIgnoreCase(denied)) {
                            title = BLMultiResourceFactory.text(R.string.common_system_camera);
                            break;
                        } else if(android.Manifest.permission.READ_EXTERNAL_STORAGE.equalsIgnoreCase(denied)
                                || android.Manifest.permission.WRITE_EXTERNAL_STORAGE.equalsIgnoreCase(denied)) {
                            title = BLMultiResourceFactory.text(R.string.common_system_storage);
                            break;
                        }
                    }
                    String tips = BLMultiResourceFactory.text(R.string.common_notice_open_permis, title);
                    permissionDeniedAlert(BLMultiResourceFactory.text(R.string.common_notice_cannot_use, title), tips);
                }
            }).request();
        } else {
            toSelectAlert();
        }
    }

    private void selectMedia() {
        // Lets the user pick exactly one file, limited to the png and mp4 types, each with its own
        // title; the result comes back under REQ_SELECT_MEDIA.
        FilePicker.from(mContext)
                .chooseForMimeType()
                .setPageTitle(BLMultiResourceFactory.text(R.string.common_select_pic_or_video))
                .setMaxCount(1)
                .setSortType(String.valueOf(3))
                .setFileTypes("png","mp4")
                .setFileTableTitle("png", BLMultiResourceFactory.text(R.string.file_lib_picture))
                .setFileTableTitle("mp4",BLMultiResourceFactory.text(R.string.file_lib_video))
                .requestCode(REQ_SELECT_MEDIA)
                .start();
    }

    private void toSelectAlert() {

        String[] items = { BLMultiResourceFactory.text(R.string.common_select_file),
                BLMultiResourceFactory.text(R.string.common_select_pic_or_video),
                BLMultiResourceFactory.text(R.string.common_general_button_take_photo),
                BLMultiResourceFactory.text(R.string.common_add_url)
        };

        // The click position maps to the order of items above, so reordering the array means
        // reordering the switch cases too.
        BLListAlert.showAlert(mContext, items, BLMultiResourceFactory.text(R.string.common_general_button_cancel), new BLListAlert.OnItemClickLister() {
            @Override
            public void onClick(int position) {
                switch (position) {
                    case 0: //普通文件
                        selectPPT();
                        break;
                    case 1: //选择视频或照片
                        selectMedia();
                        break;
                    case 2: //拍照
                        takePhoto();
                        break;
                    case 3: //URL
                        inputUrl();
                        break;
                }
            }
        });
    }

    private void inputUrl() {
        new AlertFileLibInputUrl(mContext).buildAlert(new AlertFileLibInputUrl.OnInputListener() {
            @Override
            public void onCompleted(String name, String url) {
                // The typed name becomes the file name, e.g. name "menu" gives TEMP_PATH/menu.txt.
                // Any older file with that name is deleted first, so the text holds only this URL.
                String filePath = LocalFileManager.TEMP_PATH + File.separator + name + ".txt";
                BLFileUtils.deleteFile(filePath);
                // Reports type 3 with isCacheDir true and the URL as contentUrl, only if the write
                // succeeded; a failed write drops the choice without notice.
                if(BLFileIOUtils.writeFileFromString(filePath, url) && mOnFileSelectCallback != null) {
                    mOnFileSelectCallback.onSelected(3, filePath, 0, true, url);
                }
            }

        });
    }

    private void selectPPT() {
        // Opens the system document picker limited to the mime type the picker library maps to
        // "mp3", through both setType and EXTRA_MIME_TYPES; copyData still rejects a result whose
        // path does not end in mp3.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(MimeTypeConst.mimeTypeMap.get("mp3"));
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{MimeTypeConst.mimeTypeMap.get("mp3")});
        mContext.startActivityForResult(intent, REQ_SELECT_PPT);
    }

    private void takePhoto() {

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Goes ahead when some app handles ACTION_IMAGE_CAPTURE or the device reports any camera;
        // if neither holds, the tap does nothing.
        if ((intent.resolveActivity(mContext.getPackageManager()) != null)
                || mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            // The file name is the current time to the second, so two captures within the same
            // second share a path.
            mPhotoFile = new File(LocalFileManager.TEMP_PATH + File.separator + BLDateUtils.getCurrentDate("yyyy-MM-dd HH:mm:ss") + ".png");

            Uri fileUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                fileUri = FileProvider.getUriForFile(mContext.getApplicationContext(), mContext.getPackageName() + ".provider", mPhotoFile);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else {
                fileUri = Uri.fromFile(mPhotoFile);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            mContext.startActivityForResult(intent, REQ_TAKE_PHOTO);
        }
    }

    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {

        // Canceled or failed results are dropped for every request code, so a canceled capture
        // leaves mPhotoFile unreported.
        if(resultCode != Activity.RESULT_OK)
            return;

        if(REQ_SELECT_PPT == requestCode) {

            if (data != null) {
                Uri dataUri = data.getData();
                copyData(context, dataUri);
                BLLogUtils.i("onActivityResult dataUri:" + dataUri.getPath());
                BLLogUtils.i("onActivityResult getRealFilePath:" + FileProviderCompat.getRealFilePath(context,dataUri));

            }

        } else if(REQ_SELECT_MEDIA == requestCode) {

            if(data != null) {
                // FilePicker returns its selection in this extra; with setMaxCount(1) only the
                // first entry is used.
                List<EssFile> essFiles = data.getParcelableArrayListExtra("extra_result_selection");
                if (!essFiles.isEmpty()) {

                    EssFile essFile = essFiles.get(0);

                    // Type numbers sent to the callback: 4 for an image, 2 for a video, and 1 if
                    // the picked file is neither.
                    int itemType = 1;
                    if (essFile.isImage()) {
                        itemType = 4;
                    } else if (essFile.isVideo()) {
                        itemType = 2;
                    }
                    BLLogUtils.i("onActivityResult dataUri:" + essFiles.get(0).getAbsolutePath());
                    if (mOnFileSelectCallback != null) {
                        uploadFile(context, itemType, essFile.getUri(), essFile.getDuration());
                    }

                }
            }

        } else if(REQ_TAKE_PHOTO == requestCode) {

            if(mOnFileSelectCallback != null) {
                // The capture is reported only if the camera app actually wrote the file; it goes
                // out as type 4 with its absolute path and isCacheDir true.
                if(mPhotoFile != null && mPhotoFile.exists()) {
                    mOnFileSelectCallback.onSelected(4, mPhotoFile.getAbsolutePath(), 0, true, null);
                }
            }

        }
    }

    /**
     * Resolves the picked URI to a File under CACHE_PATH through FileProviderCompat and reports it
     * with isCacheDir false; nothing is reported if no file comes back. The callback is called
     * without a null check, so callers must have set mOnFileSelectCallback first, as
     * onActivityResult does.
     */
    public void uploadFile(Context context, int itemType, Uri dataUri, long duration) {
        File file = FileProviderCompat.getFile(context, LocalFileManager.CACHE_PATH, dataUri);
        if(file != null) {
            mOnFileSelectCallback.onSelected(itemType, file.getPath(), duration, false, null);
        }
    }

    /**
     * Handles the document picker result. Only a resolved file whose extension is mp3, in any
     * letter case, is reported, as type 1, with isCacheDir true when its path contains CACHE_PATH.
     * A null file or any other extension shows the not-supported toast.
     */
    private void copyData(Context context, Uri dataUri) {

        File file = FileProviderCompat.getFile(context, LocalFileManager.CACHE_PATH, dataUri);
        if(file != null) {
            String path = file.getPath();
            if(!BLFileUtils.getFileExtension(path).equalsIgnoreCase("mp3")) {
                BLToastUtils.show(R.string.file_lib_not_support_file);
                return;
            }
            if(mOnFileSelectCallback != null) {
                mOnFileSelectCallback.onSelected(1, path, 0, path.contains(LocalFileManager.CACHE_PATH), null);
            }
        } else {
            BLToastUtils.show(R.string.file_lib_not_support_file);
        }
    }


    /**
     * type is set by each path: 1 for mp3 or other media, 2 for video, 3 for the URL text file, 4
     * for an image or photo. duration comes from the media picker and is 0 elsewhere. contentUrl
     * is set only on the URL path.
     */
    public interface OnFileSelectCallback {

        void onSelected(int type, String path, long duration, boolean isCacheDir, String contentUrl);
    }

}
