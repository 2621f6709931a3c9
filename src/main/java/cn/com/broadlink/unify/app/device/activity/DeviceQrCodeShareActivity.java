/*
 * Shows a QR code for sharing one device, and lets the user send an image of it to other apps. The
 * device arrives in the intent as a BLEndpointInfo under "INTENT_DEVICE". onCreate attaches the
 * activity to DeviceQrSharePresenter and then asks it for a code for the endpoint id, and both
 * refresh controls repeat that request. The presenter reports back through onStartRefreshQrCode
 * and createQrCodeSuccess. Share checks the storage permission, then runs a CreateQrImageTask that
 * snapshots the QR body layout, writes it to external storage and opens a share chooser on the
 * saved file.
 */
package cn.com.broadlink.unify.app.device.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import cn.com.broadlink.tool.libs.common.data_manager.BLAccountCacheHelper;
import cn.com.broadlink.tool.libs.common.tools.BLToastUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.device.presenter.DeviceQrSharePresenter;
import cn.com.broadlink.unify.app.device.view.IDeviceQrCodeView;
import cn.com.broadlink.unify.app.main.activity.scans.encoding.BLQrCodeUtils;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;
import cn.com.broadlink.unify.libs.permission.BLAppPermissionUtils;

import dagger.android.AndroidInjection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import javax.inject.Inject;

public class DeviceQrCodeShareActivity extends TitleActivity implements IDeviceQrCodeView {

    @BLViewInject(id = R.id.tv_invite_source)
    public TextView    mTvInviteSource;

    @BLViewInject(id = R.id.tv_invite_hint)
    public TextView    mTvInviteHint;

    @BLViewInject(id = R.id.iv_qrcode)
    public ImageView   mIvQrcode;

    @BLViewInject(id = R.id.ll_qr_body)
    public LinearLayout mLLQRBody;

    @BLViewInject(id = R.id.pb_creating_qrcode)
    public ProgressBar mPBCreatingQrcode;

    @BLViewInject(id = R.id.iv_refresh)
    public ImageView   mIvRefresh;

    @BLViewInject(id = R.id.tv_create_qrcode_failed, textKey = R.string.common_share_qrcode_generation_failed_tap_retry)
    public TextView    mTvCreateQrcodeFailed;

    @BLViewInject(id = R.id.tv_refresh, textKey = R.string.common_homeset_refresh)
    public TextView    mTvRefresh;

    @BLViewInject(id = R.id.tv_scan_join, textKey = R.string.common_device_share_accept_control_scan_qr)
    public TextView    mTvScanJoin;

    @BLViewInject(id = R.id.tv_scan_join_hint, textKey = R.string.common_device_share_accept_control_scan_qr_tip)
    public TextView    mTvScanJoinHint;

    @BLViewInject(id = R.id.tv_valid_time, textKey = R.string.common_share_qrcode_valid_for_15min)
    public TextView    mTvValidTime;

    @BLViewInject(id = R.id.btn_share, textKey = R.string.common_device_share_now)
    public Button      mBtnShare;

    @Inject
    public DeviceQrSharePresenter mDeviceQrSharePresenter;

    /**
     * The device being shared, set by initData. Its endpoint id goes into every refresh request
     * and its friendly name into the invite hint.
     */
    public BLEndpointInfo mEndpointInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AndroidInjection.inject(this);

        setContentView(R.layout.activity_device_qr_code_share);

        setTitle(BLMultiResourceFactory.text(R.string.common_device_share1));
        setBackBlackVisible();

        initData();
        setListener();
        // The view is attached before the first refresh so the presenter has somewhere to report
        // progress and the result. detachView in onDestroy ends that link.
        mDeviceQrSharePresenter.attachView(this);
        mDeviceQrSharePresenter.refreshQrCode(mEndpointInfo.getEndpointId());

        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mDeviceQrSharePresenter.detachView();
    }

    private void initData() {
        // The caller must put the device under this key, because every later use reads
        // mEndpointInfo without a null check.
        mEndpointInfo = getIntent().getParcelableExtra("INTENT_DEVICE");
    }

    private void setListener() {

        // The refresh text and the refresh icon send the same request for the same endpoint id.
        mTvRefresh.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                mDeviceQrSharePresenter.refreshQrCode(mEndpointInfo.getEndpointId());
            }
        });

        mIvRefresh.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                mDeviceQrSharePresenter.refreshQrCode(mEndpointInfo.getEndpointId());
            }
        });

        mBtnShare.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                shareFamilyQrCodeImage();
            }
        });
    }

    private void initView() {
        // The invite texts are templates filled with the signed-in user's nickname and the
        // device's friendly name.
        mTvInviteSource.setText(BLMultiResourceFactory.text(R.string.common_device_share_from, BLAccountCacheHelper.userInfo().getUserNickName()));
        mTvInviteHint.setText(BLMultiResourceFactory.text(R.string.common_device_share_accept_control, mEndpointInfo.getFriendlyName()));

        String appName = getString(R.string.app_name);
        // This replaces the text injected from the view's textKey with the same template, now
        // filled with this app's label.
        mTvScanJoinHint.setText(BLMultiResourceFactory.text(R.string.common_device_share_accept_control_scan_qr_tip, appName));
    }

    @Override
    public void onStartRefreshQrCode() {
        mPBCreatingQrcode.setVisibility(View.VISIBLE);
        // The failure text is hidden while a new attempt runs, so an old failure message does not
        // stay on screen during the retry.
        mTvCreateQrcodeFailed.setVisibility(View.GONE);

        // play refresh animation
        playRefreshAnim();
    }

    private void playRefreshAnim() {
        // The rotation runs on the refresh icon until createQrCodeSuccess clears it.
        Animation shake = AnimationUtils.loadAnimation(this, R.anim.anim_rotate_repeat);
        mIvRefresh.startAnimation(shake);
    }

    @Override
    public void createQrCodeSuccess(String qrContent) {
        // hide progress bar
        mPBCreatingQrcode.setVisibility(View.GONE);
        // The animation is cleared on both outcomes, empty and non-empty content alike.
        mIvRefresh.clearAnimation();
        // Empty content counts as a failure: show the placeholder image and the tap-to-retry text,
        // and turn sharing off until a code is made again.
        if (TextUtils.isEmpty(qrContent)) {
            mIvQrcode.setImageResource(R.mipmap.qr_code_bg);
            mTvCreateQrcodeFailed.setVisibility(View.VISIBLE);
            mBtnShare.setEnabled(false);
        } else {
            // This is the only place the share button is enabled, so sharing needs a successful
            // generation.
            mBtnShare.setEnabled(true);
            // The code is drawn at the image view's width and height as they are when the result
            // arrives.
            mIvQrcode.setImageBitmap(BLQrCodeUtils.qrCodeBitmap(qrContent, mIvQrcode.getWidth(), mIvQrcode.getHeight(), null));
        }
    }

    /**
     * Turns the on-screen QR body into an image file and shares it. The bitmap is captured on the
     * UI thread, the file is written in the background, and the chooser is opened back on the UI
     * thread.
     */
    public class CreateQrImageTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * Fixed folder under the external storage root. Each share writes to the same
         * device_qr_code.jpg path, and FileOutputStream replaces the previous file.
         */
        public String  folderPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "BroadLink";
        public String  imagePath  = folderPath + File.separator + "device_qr_code.jpg";
        public Bitmap  bitmap;

        private CreateQrImageTask() {}

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Runs in onPreExecute because building a view's drawing cache must happen on the UI
            // thread.
            mLLQRBody.setDrawingCacheEnabled(true);
            mLLQRBody.buildDrawingCache(true);
            Bitmap cacheBitmap = mLLQRBody.getDrawingCache();
            if (cacheBitmap != null) {
                // A separate bitmap is kept because onPostExecute destroys the cache. If the cache
                // is null, bitmap stays null and the save in doInBackground returns false.
                bitmap = Bitmap.createBitmap(cacheBitmap);
            }
        }

        @Override
        public Boolean doInBackground(Void... params) {
            File folder = new File(folderPath);
            // The mkdirs result is not checked. If the folder cannot be made, opening the file
            // throws and the save returns false.
            folder.mkdirs();
            return saveBitmaptoSDCard(bitmap, imagePath);
        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            mLLQRBody.destroyDrawingCache();
            // On failure nothing is shown, so the toast and the chooser appear only after a
            // successful write.
            if (result) {
                BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_homeset_saved_to_album));

                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                File file = new File(imagePath);
                Uri fileUri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    fileUri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file);
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    fileUri = Uri.fromFile(file);
                }

                share.putExtra(Intent.EXTRA_STREAM, fileUri);
                share.setType("image/*");
                // Wrapping the intent in a chooser lets the user pick the target app each time;
                // the chooser title is empty.
                startActivity(Intent.createChooser(share, ""));
            }
        }
    }

    /**
     * Writes b as PNG to strFileName. Returns false if opening the file or compressing throws,
     * which includes a null b. The finally block flushes and closes the stream either way. An
     * exception while closing is only logged, so the method can still return true.
     */
    private boolean saveBitmaptoSDCard(Bitmap b, String strFileName) {
        File file = new File(strFileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            b.compress(Bitmap.CompressFormat.PNG, 90, fos);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    private void shareFamilyQrCodeImage() {
        // With the storage permission already granted, the task starts at once. Otherwise it
        // starts only from the grant callback.
        if (!BLAppPermissionUtils.isGranted(Manifest.permission_group.STORAGE)) {
            BLAppPermissionUtils.permission(Manifest.permission_group.STORAGE).callback(new BLAppPermissionUtils.FullCallback() {
                @Override
                public void onGranted(List<String> permissionsGranted) {
                    new CreateQrImageTask().execute();
                }

                @Override
                public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                    // On denial, a dialog offers to open this app's system settings page so the
                    // user can grant storage access there.
                    BLAlertDialog.Builder(DeviceQrCodeShareActivity.this)
                            .setTitle(BLMultiResourceFactory.text(R.string.common_notice_cannot_use, BLMultiResourceFactory.text(R.string.common_system_storage)))
                            .setMessage(BLMultiResourceFactory.text(R.string.common_notice_open_permis, BLMultiResourceFactory.text(R.string.common_system_storage)))
                            .setConfimButton(BLMultiResourceFactory.text(R.string.common_general_button_goto_set), new BLAlertDialog.OnBLDialogBtnListener() {
                                @Override
                                public void onClick(Button button) {
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    // The "package:" URI selects this app's own details page in
                                    // system settings.
                                    Uri uri = Uri.parse("package:" + getPackageName());
                                    intent.setData(uri);
                                    startActivity(intent);
                                }
                            })
                            .setCacelButton(BLMultiResourceFactory.text(R.string.common_general_button_cancel), new BLAlertDialog.OnBLDialogBtnListener() {
                                // Cancel does nothing extra, so no task is started.
                                @Override
                                public void onClick(Button button) {

                                }
                            })
                            .show();
                }
            }).request();
        } else {
            new CreateQrImageTask().execute();
        }
    }
}
