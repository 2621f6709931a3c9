/*
 * Shows the details of one template received as a parcelable under "INTENT_DATA" and lets the user
 * download its file. downloadFile works out a safe file name and fetches the file on an io thread.
 * saveFile writes it to the public Downloads area, and the result comes back on the main thread.
 * There the file opens in an outside viewer if the app named by PPT_APP_PACKGENAME is installed;
 * otherwise a dialog offers to open that app's store page. A progress dialog covers the whole
 * download.
 */
package cn.com.broadlink.unify.app.file_lib.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import cn.com.broadlink.libs.filepicker.util.MimeTypeConst;
import cn.com.broadlink.tool.libs.common.tools.BLDateUtils;
import cn.com.broadlink.tool.libs.common.tools.BLFileIOUtils;
import cn.com.broadlink.tool.libs.common.tools.BLFileUtils;
import cn.com.broadlink.tool.libs.common.tools.BLImageLoader;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.data_logic.filelibrary.IFileLibraryService;
import cn.com.broadlink.unify.libs.data_logic.filelibrary.data.TemplateInfo;
import cn.com.broadlink.unify.libs.data_privacy.LocalFileManager;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;

import com.alibaba.android.arouter.launcher.ARouter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.OutputStream;

import okhttp3.ResponseBody;
import cn.com.broadlink.unify.libs.online_h5.OnlineH5Ids;

public class TemplateDetailActivity extends TitleActivity {

    /**
     * The one viewer app checked by installedSupportApp and linked from the store prompt.
     */
    public static final String PPT_APP_PACKGENAME = "com.microsoft.office.powerpoint";
    @BLViewInject(id = R.id.tv_number)
    public TextView                         mTvNum;
    @BLViewInject(id = R.id.tv_type)
    public TextView                         mTvType;
    @BLViewInject(id = R.id.tv_time)
    public TextView                         mTvTime;
    @BLViewInject(id = R.id.iv_cover)
    public ImageView                        mTvCover;
    @BLViewInject(id = R.id.btn_download)
    public Button                           mBtnDownload;

    /**
     * Filled in onCreate before initView reads it; every view and the download depend on it.
     */
    public TemplateInfo mTemplateInfo;


    private void downloadFile() {
        String fileName = null;
        try {
            Uri templateUri = Uri.parse(mTemplateInfo.getTemplatefile());
            // The name comes from the "name" query parameter of the template url. Any parsing
            // failure is swallowed and leaves fileName null, so the fallback below applies.
            fileName = baseFileName(templateUri.getQueryParameter("name"));
        } catch (Exception e) {
            //ignored
        }
        // Fallback name is the template did plus ".ppt", used whenever no usable name was found.
        final String finalFileName = TextUtils.isEmpty(fileName) ? mTemplateInfo.getDid() + ".ppt" : fileName;
        IFileLibraryService.Creater.newService(true).downloadTemplate(mTemplateInfo.getTemplatefile()).map(new Function<ResponseBody, Uri>() {
            public Uri apply(ResponseBody responseBody) throws Exception {
                // Reads the whole body into memory before saving.
                byte[] bytes = responseBody.bytes();
                //保存文件
                Uri savedUri = saveFile( finalFileName, bytes);
                BLLogUtils.i("savePathUri:" + savedUri.getPath());
                return savedUri;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Uri>() {
            // Created in onSubscribe, which runs on the thread that called subscribe, here the
            // click handler on the main thread.
            private BLProgressDialog progressDialog;

            @Override
            public void onSubscribe(Disposable d) {
                progressDialog = BLProgressDialog.createDialog(TemplateDetailActivity.this, BLMultiResourceFactory.text(R.string.file_lib_downloading));
                progressDialog.show();
            }

            @Override
            public void onNext(Uri uri) {
                // The progress dialog is still showing here; onComplete dismisses it after this
                // single value.
                if (installedSupportApp()) {
                    openFile(TemplateDetailActivity.this, finalFileName, uri);
                } else {
                    BLAlertDialog gotoMarketDialog = BLAlertDialog.Builder(TemplateDetailActivity.this).setMessage(BLMultiResourceFactory.text(R.string.file_lib_template_noapp_tip)).setConfimButton(BLMultiResourceFactory.text(R.string.common_general_button_confirm), new BLAlertDialog.OnBLDialogBtnListener() {
                        @Override
                        public void onClick(Button v) {
                            try {
                                Uri uri = Uri.parse("market://details?id=" + PPT_APP_PACKGENAME);
                                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(it);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    gotoMarketDialog.setCacelButton(BLMultiResourceFactory.text(R.string.common_general_button_cancel), null);
                    gotoMarketDialog.show();
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed download or save only closes the dialog; the user sees no message.
                progressDialog.dismiss();
            }

            @Override
            public void onComplete() {
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Keeps only the last path segment, so "dir/a.ppt" becomes "a.ppt" and the file cannot be
     * written outside the target folder. "." and ".." return null so the caller falls back to its
     * default name.
     */
    private static String baseFileName(String name) {
        if (name == null) {
            return null;
        }
        String base = new File(name).getName();
        if (".".equals(base) || "..".equals(base)) {
            return null;
        }
        return base;
    }

    private void initView() {
        mTvNum.setText(BLMultiResourceFactory.text(R.string.file_lib_template_detail_number, mTemplateInfo.getDid()));
        mTvType.setText(BLMultiResourceFactory.text(R.string.file_lib_template_detail_category, mTemplateInfo.getTypeName()));
        // updatetime is in seconds and is multiplied by 1000L as a long to get milliseconds:
        // 1700000000 becomes 1700000000000.
        mTvTime.setText(BLMultiResourceFactory.text(R.string.file_lib_template_detail_time, BLDateUtils.getStringByFormat(mTemplateInfo.getUpdatetime() * 1000L, "yyyy-MM-dd")));
        BLImageLoader.load(this, mTemplateInfo.getCover()).into(mTvCover);
    }


    private boolean installedSupportApp() {
        try {
            // A missing package throws NameNotFoundException, and that is mapped to false, as is a
            // null result.
            PackageInfo info = getPackageManager().getPackageInfo(PPT_APP_PACKGENAME, 0);
            if (info == null) {
                return false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    /**
     * Static and adds NEW_TASK, so it works from any Context. The read grant lets the viewer open
     * a content uri, and the MIME type is guessed from the file name. Failures such as no matching
     * viewer are silently ignored.
     */
    public static void openFile(Context context, String fileName, Uri uri) {
        try {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, MimeTypeConst.getMIMETypeByFileName(fileName));
            context.startActivity(intent);
        } catch (Exception e) {
            //ignored
        }
    }


    private Uri saveFile(String fileName, byte[] bytes) {
        // From Android Q onward the file is added as a row in the MediaStore Downloads collection
        // and written through the content resolver. No direct path into shared storage is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
            //内容描述
            values.put("description", fileName);
            values.put(MediaStore.MediaColumns.MIME_TYPE, MimeTypeConst.getMIMETypeByFileName(fileName));
            Uri uri = getContentResolver().insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
            try (OutputStream out = getContentResolver().openOutputStream(uri)) {
                out.write(bytes);
            } catch (Exception e) {
                e.printStackTrace();
                // Rethrown unchecked so that, inside the map step, the error reaches the
                // observer's onError.
                throw new RuntimeException(e);
            }
            return uri;
        } else {
            String downloadFile = Environment.getExternalStorageDirectory().getPath() + File.separator + Environment.DIRECTORY_DOWNLOADS + File.separator + fileName;
            String cacheFile = LocalFileManager.CACHE_PATH + File.separator + fileName;
            // Older versions write to the app cache first and then move the file into the public
            // Downloads folder.
            BLFileIOUtils.writeFileFromBytesByStream(cacheFile, bytes);
            File file = new File(downloadFile);
            BLFileUtils.moveFile(new File(cacheFile), new File(downloadFile));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return FileProvider.getUriForFile(this.getApplicationContext(), getPackageName() + ".provider", file);
            } else {
                return Uri.fromFile(file);
            }
        }
    }


    private void setListener() {
        addRightBtn(getDrawable(R.mipmap.icon_nav_help), new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Help opens the web route with the help-center url.
                ARouter.getInstance().build("/common/web").withString("url", OnlineH5Ids.HELP_CENTER).navigation();
            }
        });
        mBtnDownload.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                downloadFile();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template_detail_info);
        setTitle(R.string.file_lib_template_detail_title);
        setBackBlackVisible();
        // Must be read before initView and any download, both of which dereference it.
        mTemplateInfo = getIntent().getParcelableExtra("INTENT_DATA");
        initView();
        setListener();
    }
}
