/*
 * Base screen for camera scanning that places a RemoteView over a centred square frame. On the
 * first non-empty decoded value it beeps, pauses scanning and passes the raw text to the
 * subclass's onDealQR. Every activity lifecycle callback is forwarded to the RemoteView, so it
 * must be built in initView before onCreate ends. Camera and storage permission is requested at
 * creation; on denial a dialog offers settings or cancel, and both leave the screen. The overlay's
 * draw callback positions and reveals the hint text and bottom button, and subclasses can resume
 * scanning with restartPreviewAfterDelay.
 */
package cn.com.broadlink.unify.app.main.activity.scans.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.constants.BLSettings;
import cn.com.broadlink.tool.libs.common.tools.BLConvertUtils;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.main.activity.scans.lib.SimpleViewfinderView;
import cn.com.broadlink.unify.app.main.activity.scans.lib.barcodescanner.Size;
import cn.com.broadlink.unify.app.main.activity.scans.lib.barcodescanner.ViewfinderView;
import cn.com.broadlink.unify.app.main.activity.scans.lib.zxing.client.android.BeepManager;
import cn.com.broadlink.unify.base.activity.TitleActivity;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;
import cn.com.broadlink.unify.libs.permission.BLAppPermissionUtils;

import com.huawei.hms.hmsscankit.OnResultCallback;
import com.huawei.hms.hmsscankit.RemoteView;
import com.huawei.hms.ml.scan.HmsScan;

import java.util.List;

public abstract class CaptureBaseActivity extends TitleActivity {

    /**
     * Created in initView and used for delayed scan resumes; its queue is cleared in onDestroy so
     * a pending resume never reaches a destroyed view.
     */
    public Handler mHandler;

    public RemoteView mRemoteView;
    public BeepManager mBeepManager;
    public TextView mTvScanHint;
    public SimpleViewfinderView mBarcodeScannerView;
    /**
     * Set only when the denial dialog is built; while non-null, checkCameraPermiss returns early.
     */
    public BLAlertDialog mTipDialog;
    public Button mBtnBottomHint;

    /**
     * Called with scanning already paused; a subclass must call restartPreviewAfterDelay to scan
     * again.
     */
    public abstract void onDealQR(String url);

    /**
     * The default of null keeps the layout's own hint, since initHintView ignores empty text.
     */
    public String scanHintText() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen awake for as long as this activity's window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_capture);
        setBodyFullScreen();

        initView();
        setListener();

        checkCameraPermiss();

        // Must come after initView, which builds mRemoteView; the permission request is issued
        // before this point.
        mRemoteView.onCreate(savedInstanceState);
    }

    private void initView() {
        mHandler = new Handler();

        mBeepManager = new BeepManager(this);
        mBarcodeScannerView = findViewById(R.id.viewfinder_view);
        mTvScanHint = findViewById(R.id.tv_scan_hint);
        mBtnBottomHint = findViewById(R.id.btn_input);

        // With screen values of 1080 by 1920 and a density of 3, scanSize is 720, so the frame is
        // left 180, right 900, top 600, bottom 1320. An odd size loses a pixel to integer halving.
        int scanSize = BLConvertUtils.dip2px(this, 240);
        Rect scanFrameRect = new Rect();
        scanFrameRect.left = BLSettings.P_WIDTH / 2 - scanSize / 2;
        scanFrameRect.right = BLSettings.P_WIDTH / 2 + scanSize / 2;
        scanFrameRect.top = BLSettings.P_HEIGHT / 2 - scanSize / 2;
        scanFrameRect.bottom = BLSettings.P_HEIGHT / 2 + scanSize / 2;

        Size mSize = new Size(scanSize, scanSize);
        // The same rect drives the drawn overlay and the RemoteView's bounding box, so the visible
        // frame matches the decode area.
        mBarcodeScannerView.setSize(scanFrameRect, mSize);

        /**
         * Create RemoteView and set view callback listener.
         */
        // 初始化RemoteView的构造器
        RemoteView.Builder builder = new RemoteView.Builder().setContext(this).setBoundingBox(scanFrameRect).setContinuouslyScan(false);
        // 设置识别的模式，例如默认常用识别模式、自定义扫码格式，当前以常用模式为例
        builder.setFormat(HmsScan.ALL_SCAN_TYPE);
        // 根据用户输入的构造器配置创建RemoteView实例
        mRemoteView = builder.build();
        // 设置返回分析结果的监听回调
        mRemoteView.setOnResultCallback(new OnResultCallback() {
            @Override
            public void onResult(HmsScan[] result) {
                //判断是否有识别的结果
                if (result != null && result.length > 0 && result[0] != null && !TextUtils.isEmpty(result[0].getOriginalValue())) {
                    mBeepManager.playBeepSoundAndVibrate();
                    // Paused before the hand-off so the same code does not trigger again while the
                    // subclass handles it.
                    mRemoteView.pauseContinuouslyScan();
                    onDealQR(result[0].getOriginalValue());
                }
            }
        });

        // 将页面布局中预留的FrameLayout与RemoteView相关联
        FrameLayout layoutBody = findViewById(R.id.layout_scan_body);
        // 将对应的视图添加至FrameLayout
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        layoutBody.addView(mRemoteView, params);
    }

    private void setListener() {
        mBarcodeScannerView.setOnDrawListener(new ViewfinderView.OnViewfinderDrawListener() {
            @Override
            public void onDrawComplete(int topMarginSit) {
                BLLogUtils.i("onDrawComplete:");
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTvScanHint.getLayoutParams();
                layoutParams.topMargin = topMarginSit;
                mTvScanHint.setLayoutParams(layoutParams);

                mTvScanHint.setVisibility(View.VISIBLE);
                mBtnBottomHint.setVisibility(View.VISIBLE);
            }
        });
    }

    private void checkCameraPermiss() {
        // Returns at once only when both groups are granted; onGranted does nothing because the
        // view is already built and driven by the lifecycle.
        if (BLAppPermissionUtils.isGranted("android.permission-group.CAMERA", "android.permission-group.STORAGE")) {
            return;
        }

        if (mTipDialog != null) {
            return;
        }

        BLAppPermissionUtils.permission("android.permission-group.CAMERA", "android.permission-group.STORAGE").callback(new BLAppPermissionUtils.FullCallback() {
            @Override
            public void onGranted(List<String> permissionsGranted) {

            }

            @Override
            public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                // The text always names both camera and storage, joined by a space, whichever
                // permission was actually denied.
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(BLMultiResourceFactory.text(R.string.common_system_camera)).append(" ");
                final String permisString = stringBuilder.append(BLMultiResourceFactory.text(R.string.common_system_storage)).toString();

                mTipDialog = BLAlertDialog.Builder(CaptureBaseActivity.this)
                        .setTitle(BLMultiResourceFactory.text(R.string.common_notice_cannot_use, permisString))
                        .setMessage(BLMultiResourceFactory.text(R.string.common_notice_open_permis, permisString))
                        .setConfimButton(BLMultiResourceFactory.text(R.string.common_general_button_goto_set), new BLAlertDialog.OnBLDialogBtnListener() {
                            @Override
                            public void onClick(Button view) {
                                // 跳转到系统应用程序详情页面
                                BLAppPermissionUtils.launchAppDetailsSettings();
                                // Leaves the scan screen after opening settings, so the permission
                                // check runs again only when the screen is opened anew.
                                back();
                            }
                        }).setCacelButton(BLMultiResourceFactory.text(R.string.common_general_button_cancel), new BLAlertDialog.OnBLDialogBtnListener() {
                            @Override
                            public void onClick(Button view) {
                                back();
                            }
                        });

                mTipDialog.show();
            }
        }).request();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending resumes are dropped before the RemoteView is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        mRemoteView.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        mRemoteView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Locks the orientation to the current rotation on every resume; any exception is
        // swallowed so the scan view still resumes.
        try {
            setRequestedOrientation(getCurrentOrientation());
        } catch (Exception e) {
        }

        mRemoteView.onResume();
        // Re-applies the subclass hint on each resume, so the text can change between visits.
        initHintView();
    }

    @Override
    public void onStart() {
        super.onStart();
        mRemoteView.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        mRemoteView.onStop();
    }

    /**
     * Resumes scanning after the given delay.
     */
    public void restartPreviewAfterDelay(long delayMS) {
        // Each call posts its own runnable, so several calls within the delay each resume
        // scanning; a delay of 0 runs on the next pass of the main loop.
        mHandler.postDelayed(() -> mRemoteView.resumeContinuouslyScan(), delayMS);
    }

    /**
     * Maps the display rotation to a fixed orientation. For example, a landscape configuration at
     * ROTATION_270 gives reverse landscape, and a portrait configuration at ROTATION_180 gives
     * reverse portrait.
     */
    private int getCurrentOrientation() {
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            switch (rotation) {
                case Surface.ROTATION_0:
                case Surface.ROTATION_90:
                    return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                default:
                    return ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
            }
        } else {
            switch (rotation) {
                case Surface.ROTATION_0:
                case Surface.ROTATION_270:
                    return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                default:
                    return ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
            }
        }
    }

    private void initHintView() {
        String ScanHint = scanHintText();
        if (TextUtils.isEmpty(ScanHint)) {
            return;
        }
        mTvScanHint.setText(ScanHint);
    }

    /**
     * Sets the bottom button's label only; getBottomHintView lets subclasses attach their own
     * behaviour to the same button.
     */
    public void setScanHint2(String ScanHint2) {
        mBtnBottomHint.setText(ScanHint2);
    }

    public Button getBottomHintView() {
        return mBtnBottomHint;
    }
}
