/*
 * Bottom-sheet dialog that hosts an HMS scan kit RemoteView which recognises QR codes only, inside
 * a sheet that stays expanded, cannot be dragged or dismissed by outside touches, and keeps the
 * screen on. initView builds the RemoteView, places it in the scan body, shifts that body below
 * the title and installs the result callback. A usable first result beeps, pauses scanning and
 * passes the text to onDealQR, which here only logs it; restartPreviewAfterDelay resumes scanning.
 * Each lifecycle override forwards to the RemoteView, so none may run before initView has built
 * it.
 */
package cn.com.broadlink.unify.app.main.activity.scans;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import cn.com.broadlink.tool.libs.common.constants.BLSettings;
import cn.com.broadlink.tool.libs.common.tools.BLLogUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.dialog.BaseBottomSheetDialogFragment;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.main.activity.scans.lib.zxing.client.android.BeepManager;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.huawei.hms.hmsscankit.OnResultCallback;
import com.huawei.hms.hmsscankit.RemoteView;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanBase;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public class BottomQrCodeScanBaseFragment extends BaseBottomSheetDialogFragment {

    public final static String TAG = BottomQrCodeScanBaseFragment.class.getSimpleName();

    /**
     * Built in initView; onViewCreated, onStart, onResume, onPause, onStop and onDestroy all
     * dereference it without a null check.
     */
    public RemoteView mScannerView;
    public FrameLayout mLayoutScanBody;
    public FrameLayout mLayoutBody;
    public TextView    mTitleView;

    public Handler      mHandler;
    public BeepManager mBeepManager;

    @Override
    public int getInflateResourceId() {
        return R.layout.dialog_bottom_scan_bar_code_fragment;
    }

    @Override
    public void configDialog(BottomSheetDialog mAlert) {
        super.configDialog(mAlert);
        // Outside touches do not cancel the sheet, so the close icon is the way out.
        mAlert.setCanceledOnTouchOutside(false);
    }

    @Override
    public void configWindow(Window window) {
        super.configWindow(window);
        // Keeps the display awake while the camera preview is showing.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void configBehavior(BottomSheetBehavior<FrameLayout> behavior) {
        // Together these lock the sheet fully expanded, so it can be neither swiped away nor
        // collapsed.
        behavior.setHideable(false);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        behavior.setDraggable(false);
    }

    @Override
    public void initData() {
        mBeepManager = new BeepManager(getActivity());
        mHandler = new Handler();
    }

    @Override
    public void initView(View view) {

        // Scan area spans the full screen width and the top half of its height; a 1080 by 2340
        // screen gives Rect(0, 0, 1080, 1170).
        Rect mScanBox = new Rect();
        mScanBox.left = 0;
        mScanBox.right = BLSettings.P_WIDTH;
        mScanBox.top = 0;
        mScanBox.bottom = BLSettings.P_HEIGHT / 2;
        // 1.创建RemoteView对象
        mScannerView = new RemoteView.Builder().setContext(getActivity()).setBoundingBox(mScanBox).setContinuouslyScan(false)
                .setFormat(HmsScanBase.QRCODE_SCAN_TYPE).build();// 仅识别二维码

        // 2.设置监听
        mLayoutScanBody = view.findViewById(R.id.layout_scan_body);
        mLayoutBody = view.findViewById(R.id.layout_body);
        ImageView closeView = view.findViewById(R.id.iv_close);
        mTitleView = view.findViewById(R.id.tv_title);
        mTitleView.setText(BLMultiResourceFactory.text(R.string.bottom_window_scan_title));
        closeView.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void doOnClick(View view) {
                dismissAllowingStateLoss();
            }
        });

        // Runs after the first layout pass, when the title's on-screen position is known; the
        // listener removes itself so the offset is applied once.
        mTitleView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                int[] location = new int[2];
                mTitleView.getLocationOnScreen(location);
                mTitleView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // location[1] is the title's Y on screen, so the scan body starts at that height.
                mLayoutScanBody.setTranslationY(location[1]);
            }
        });

        // 3.设置解析回调
        mScannerView.setOnResultCallback(new OnResultCallback() {

            @Override
            public void onResult(HmsScan[] result) {
                // 判断解析结果是否是有效的
                if (result != null && result.length > 0 && result[0] != null && !TextUtils.isEmpty(result[0].getOriginalValue())) {
                    mBeepManager.playBeepSoundAndVibrate();
                    // Pausing stops the same code from being reported again until
                    // restartPreviewAfterDelay resumes scanning.
                    mScannerView.pauseContinuouslyScan();
                    onDealQR(result[0].getOriginalValue());
                }
            }
        });
        // The RemoteView fills the whole scan body.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mLayoutScanBody.addView(mScannerView, params);
    }

    /**
     * Called with the first decoded value; this version only writes it to the error log.
     */
    public void onDealQR(String qrResult) {
        BLLogUtils.e(TAG, "扫描结果 -> " + qrResult);
    }

    /**
     * 恢复扫码
     */
    public void restartPreviewAfterDelay() {
        // Resumes after 300 ms through mHandler, so initData must have created the handler.
        mHandler.postDelayed(() -> {
            mScannerView.resumeContinuouslyScan();
        }, 300);

    }

    /**-----------------Activity监听------------------*/
    @Override
    public void onDestroy() {
        super.onDestroy();
        mScannerView.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        mScannerView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the fragment is detached from its activity, the scanner is not resumed.
        if (getActivity() == null) {
            return;
        }
        mScannerView.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        mScannerView.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();
        mScannerView.onStop();

    }

    /**
     * Inflates the layout straight into mLayoutBody, so it needs initView to have run first.
     */
    public void setScanBottomView(@LayoutRes int layoutId) {
        getLayoutInflater().inflate(layoutId, mLayoutBody, true);
    }

    public void setTitle(String title) {
        // Does nothing if the view has not been created yet.
        if (mTitleView != null) {
            mTitleView.setText(title);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Needs mScannerView to exist here, so initView must already have built it.
        mScannerView.onCreate(savedInstanceState);
    }

}
