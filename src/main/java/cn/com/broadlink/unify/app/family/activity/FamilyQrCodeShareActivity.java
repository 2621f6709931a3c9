/*
 * Shows an invitation QR code for a family and lets the user share a picture of it. onCreate reads
 * the family and the inviter from the intent, attaches the injected presenter and asks it for a
 * code for the family id. onStartRefreshQrCode and createQrCodeSuccess are the view callbacks that
 * toggle the spinner, the refresh animation, the failure text and the share button. Sharing first
 * checks the storage permission group. CreateQrImageTask then renders the QR panel on the UI
 * thread, writes it to a fixed file in the background and passes that file to a send chooser.
 */
package cn.com.broadlink.unify.app.family.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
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

import cn.com.broadlink.account.result.BLGetUserInfoResult;
import cn.com.broadlink.tool.libs.common.constants.BLSettings;
import cn.com.broadlink.tool.libs.common.data_manager.BLAccountCacheHelper;
import cn.com.broadlink.tool.libs.common.tools.BLToastUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.family.presenter.FamilyQrSharePresenter;
import cn.com.broadlink.unify.app.family.view.IFamilyQrShareMvpView;
import cn.com.broadlink.unify.app.main.activity.scans.encoding.BLQrCodeUtils;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.data_logic.family.BLFamilySwitchHelper;
import cn.com.broadlink.unify.libs.data_logic.family.db.data.BLFamilyInfo;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.multi_language.annotation.BLViewInject;
import cn.com.broadlink.unify.libs.permission.BLAppPermissionUtils;

import com.alibaba.android.arouter.facade.annotation.Route;

import dagger.android.AndroidInjection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

@Route(path = "/family/qrCode")
public class FamilyQrCodeShareActivity extends TitleActivity implements IFamilyQrShareMvpView {

    @BLViewInject(id = R.id.btn_share, textKey = R.string.common_share_button_invite_now)
    public Button mBtnShare;
    @BLViewInject(id = R.id.iv_qrcode)
    public ImageView mIvQrcode;
    @BLViewInject(id = R.id.iv_refresh)
    public ImageView mIvRefresh;
    @BLViewInject(id = R.id.ll_qr_body)
    public LinearLayout mLLQRBody;
    @BLViewInject(id = R.id.tv_refresh, textKey = R.string.common_share_refresh)
    public TextView mTvRefresh;
    @BLViewInject(id = R.id.tv_scan_join, textKey = R.string.common_share_member_scan_join)
    public TextView mTvScanJoin;
    @BLViewInject(id = R.id.tv_valid_time, textKey = R.string.common_share_qrcode_valid_for_15min)
    public TextView mTvValidTime;
    @BLViewInject(id = R.id.tv_invite_hint)
    public TextView mTvInviteHint;
    @BLViewInject(id = R.id.tv_invite_source)
    public TextView mTvInviteSource;
    @BLViewInject(id = R.id.tv_scan_join_hint, textKey = R.string.common_device_share_accept_control_scan_qr_tip)
    public TextView mTvScanJoinHint;
    @BLViewInject(id = R.id.pb_creating_qrcode)
    public ProgressBar mPBCreatingQrcode;
    @BLViewInject(id = R.id.tv_create_qrcode_failed, textKey = R.string.common_share_qrcode_generation_failed_tap_retry)
    public TextView mTvCreateQrcodeFailed;

    /**
     * Set by FamilyQrCodeShareActivity_MembersInjector during AndroidInjection.inject and null
     * before that.
     */
    public FamilyQrSharePresenter mFamilyQrSharePresenter;

    /**
     * Inviter for the source line. It may be null, and initView then uses the nickname from the
     * account cache.
     */
    public BLGetUserInfoResult.UserInfo mUserInfo;
    /**
     * Family being shared. If it is still null after initData, onCreate skips the listeners, the
     * first refresh and initView, because all of them read its id or name.
     */
    public BLFamilyInfo           mFamilyInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills mFamilyQrSharePresenter, so it must run before attachView below, which would
        // otherwise hit a null field.
        AndroidInjection.inject(this);
        setContentView(R.layout.activity_family_qr_code_share);
        setTitle(BLMultiResourceFactory.text(R.string.common_homeset_invite_members));
        setBackBlackVisible();
        // Runs before the null check so that check sees either the intent value or the fallback.
        initData();
        // Attached even when no family is found, so detachView in onDestroy always has a matching
        // attach.
        mFamilyQrSharePresenter.attachView(this);
        if (mFamilyInfo != null) {
            setListener();
            // The first code request happens here; later ones come from the two refresh views.
            mFamilyQrSharePresenter.refreshQrCode(mFamilyInfo.getFamilyId());
            initView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mFamilyQrSharePresenter.detachView();
    }

    private void initView() {
        // Inviter name is the nickname from the intent's user info if one was passed, otherwise
        // the cached account nickname.
        mTvInviteSource.setText(BLMultiResourceFactory.text(R.string.common_share_sharing_from, mUserInfo != null ? mUserInfo.getNickname() : BLAccountCacheHelper.userInfo().getUserNickName()));
        mTvInviteHint.setText(BLMultiResourceFactory.text(R.string.common_share_use_devices_scene_after_accept, mFamilyInfo.getName()));
        mTvScanJoinHint.setText(BLMultiResourceFactory.text(R.string.common_device_share_accept_control_scan_qr_tip, getString(R.string.app_name)));
    }

    private void initData() {
        // Both extras are optional, and a missing one comes back null.
        mUserInfo = getIntent().getParcelableExtra("INTENT_ID");
        mFamilyInfo = getIntent().getParcelableExtra("INTENT_FAMILY");
        if(mFamilyInfo == null) {
            // Fallback when the caller passes no family. It may also be null, which onCreate
            // checks.
            mFamilyInfo = BLFamilySwitchHelper.familyInfo();
        }
    }

    private void setListener() {
        // The refresh text and the refresh icon both request a new code for the same family id.
        mTvRefresh.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                mFamilyQrSharePresenter.refreshQrCode(mFamilyInfo.getFamilyId());
            }
        });

        mIvRefresh.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                mFamilyQrSharePresenter.refreshQrCode(mFamilyInfo.getFamilyId());
            }
        });

        mBtnShare.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                shareFamilyQrCodeImage();
            }
        });
    }

    private void playRefreshAnim() {
        // Repeating rotation on the refresh icon. createQrCodeSuccess stops it with clearAnimation
        // whatever the result.
        Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.anim_rotate_repeat);
        mIvRefresh.startAnimation(operatingAnim);
    }

    @Override
    public void onStartRefreshQrCode() {
        // Start-of-refresh state: the spinner is shown, any old failure text is hidden and the
        // icon spins.
        mPBCreatingQrcode.setVisibility(View.VISIBLE);
        mTvCreateQrcodeFailed.setVisibility(View.GONE);
        playRefreshAnim();
    }

    @Override
    public void createQrCodeSuccess(String data) {
        mPBCreatingQrcode.setVisibility(View.GONE);
        mIvRefresh.clearAnimation();
        // Null or empty data counts as failure. The placeholder image and retry text are shown,
        // and sharing is disabled so no blank code can be sent.
        if(TextUtils.isEmpty(data)) {
            mIvQrcode.setImageResource(R.mipmap.qr_code_bg);
            mTvCreateQrcodeFailed.setVisibility(View.VISIBLE);
            mBtnShare.setEnabled(false);
        }else {
            mBtnShare.setEnabled(true);
            // The code bitmap is sized to the image view's current width and height so it fills
            // that slot.
            mIvQrcode.setImageBitmap(BLQrCodeUtils.qrCodeBitmap(data, mIvQrcode.getWidth(), mIvQrcode.getHeight(), null));
        }
    }

    private void shareFamilyQrCodeImage() {
        // If the storage group is already granted, the task starts at once. Otherwise a request is
        // made, and the task starts only from onGranted.
        if (!BLAppPermissionUtils.isGranted("android.permission-group.STORAGE")) {
            BLAppPermissionUtils.permission("android.permission-group.STORAGE").callback(new BLAppPermissionUtils.FullCallback() {
                @Override
                public void onGranted(List<String> permissionsGranted) {
                    new CreateQrImageTask().execute();
                }

                @Override
                public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                    // On denial, a dialog offers to open this app's details settings page. Its
                    // cancel handler does nothing.
                    BLAlertDialog.Builder(FamilyQrCodeShareActivity.this)
                            .setTitle(BLMultiResourceFactory.text(R.string.common_notice_cannot_use, BLMultiResourceFactory.text(R.string.common_system_storage)))
                            .setMessage(BLMultiResourceFactory.text(R.string.common_notice_open_permis, BLMultiResourceFactory.text(R.string.common_system_storage)))
                            .setConfimButton(BLMultiResourceFactory.text(R.string.common_general_button_goto_set), new BLAlertDialog.OnBLDialogBtnListener() {
                                @Override
                                public void onClick(Button btnView) {
                                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    // The details-settings action needs a package: URI naming this
                                    // app to open the right page.
                                    intent.setData(Uri.parse(new StringBuilder("package:").append(getPackageName()).toString()));
                                    startActivity(intent);
                                }
                            })
                            .setCacelButton(BLMultiResourceFactory.text(R.string.common_general_button_cancel), new BLAlertDialog.OnBLDialogBtnListener() {
                                @Override
                                public void onClick(Button btnView) {

                                }
                            }).show();
                }
            }).request();
        } else {
            new CreateQrImageTask().execute();
        }
    }

    /**
     * Writes bmp to filePath as PNG and returns true only if compress finishes without throwing. A
     * null bmp throws inside the try and yields false. The finally block flushes and closes the
     * stream on both paths, even after the early return. The quality value 90 is ignored because
     * PNG is lossless.
     */
    private boolean saveBitmaptoSDCard(Bitmap bmp, String filePath) {
        FileOutputStream fos = null;
        File file = new File(filePath);
        try {
            fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 90, fos);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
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
        return false;
    }

    /**
     * Inner class so it can reach the activity's views, saveBitmaptoSDCard and startActivity. Each
     * share click creates a new task, and every task writes to the same path, so each share
     * overwrites the previous image.
     */
    public class CreateQrImageTask extends AsyncTask<Void, Void, Boolean> {

        public Bitmap bitmap;
        public String imagePath;
        public String folderPath;

        private CreateQrImageTask() {
            // Target is BLSettings.BASE_PATH/AppVendor/family_qr_code.jpg.
            folderPath = BLSettings.BASE_PATH + File.separator + "AppVendor";
            imagePath = folderPath + File.separator + "family_qr_code.jpg";
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread, where the panel can be drawn. It renders the drawing cache
            // and builds a bitmap from it before the background phase starts.
            mLLQRBody.setDrawingCacheEnabled(true);
            mLLQRBody.buildDrawingCache(true);
            Bitmap drawingCache = mLLQRBody.getDrawingCache();
            // If no cache could be built, bitmap stays null and the save reports false.
            if (drawingCache != null) {
                bitmap = Bitmap.createBitmap(drawingCache);
            }
        }

        @Override
        public Boolean doInBackground(Void... voids) {
            File folderFile = new File(folderPath);
            // The mkdirs result is ignored. It is false when the folder already exists, and a real
            // failure shows up as a failed write.
            folderFile.mkdirs();
            return saveBitmaptoSDCard(bitmap, imagePath);
        }

        @Override
        public void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // The cache is released whether the save worked or not.
            mLLQRBody.destroyDrawingCache();
            // On failure no toast is shown and no chooser opens.
            if(aBoolean) {
                BLToastUtils.show(BLMultiResourceFactory.text(R.string.common_homeset_saved_to_album));
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                File jpgFile = new File(imagePath);
                Uri uri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(getApplicationContext()
                            , getPackageName() + ".provider", jpgFile);
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    uri = Uri.fromFile(jpgFile);
                }
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                shareIntent.setType("image/*");
                // The chooser is shown with an empty title.
                startActivity(Intent.createChooser(shareIntent, ""));
            }
        }
    }
}
