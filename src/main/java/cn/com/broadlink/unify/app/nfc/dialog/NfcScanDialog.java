/*
 * A bottom sheet that asks the user to hold a tag near the device and shows the scanning, writing
 * and result states. initData sets up NfcRegisterHelper for the hosting activity with an
 * ACTION_TECH_DISCOVERED filter. onResume resets to the tip view and enables foreground dispatch,
 * onPause disables it, and onDestroy clears pending timers and the helper's state. Callers drive
 * the result views: showSuccessView and showErrorView switch to the result group and dismiss the
 * sheet one second later. Success also posts ScanNfcSuccessEvent on EventBus after dismissing.
 */
package cn.com.broadlink.unify.app.nfc.dialog;

import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cn.com.broadlink.uiwidget.dialog.BaseBottomSheetDialogFragment;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.app.nfc.common.NfcRegisterHelper;
import cn.com.broadlink.unify.app.nfc.event.ScanNfcSuccessEvent;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.greenrobot.eventbus.EventBus;

public class NfcScanDialog extends BaseBottomSheetDialogFragment {

    public ViewGroup       mGroupTip;

    public TextView        mTvTip1;

    public TextView        mTvTip2;

    public ViewGroup       mGroupResult;

    public ImageView       mIvScanResult;

    public TextView        mTvResult;

    public FragmentActivity mActivity;

    /**
     * Main-looper handler that runs the delayed dismisses; it is emptied in onDestroy.
     */
    public final Handler   mHandler = new Handler(Looper.getMainLooper());

    /**
     * Returns a new dialog on every call; no instance is shared.
     */
    public static NfcScanDialog getInstance() {
        return new NfcScanDialog();
    }

    @Override
    public void initData() {
        super.initData();
        mActivity = getActivity();
        // Foreground dispatch matches this action against the helper's tech list, so only
        // Ndef-capable tags are delivered.
        IntentFilter tagDetected = new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED);
        // The pending intent targets mActivity's class, so scanned tags arrive at the hosting
        // activity, not at this fragment. register in onResume reads the state set here.
        NfcRegisterHelper.init(mActivity, tagDetected);
    }

    @Override
    public int getInflateResourceId() {
        return R.layout.dialog_nfc_scan;
    }

    @Override
    public void configWindow(Window window) {
        super.configWindow(window);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Dims the content behind the sheet to half opacity.
        layoutParams.dimAmount = 0.5f;
        window.setAttributes(layoutParams);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    public void configBehavior(BottomSheetBehavior<FrameLayout> behavior) {
        // The sheet cannot be swiped away. Together with the outside-touch rule below, only the
        // cancel button or a timed dismiss closes it.
        behavior.setHideable(false);
    }

    @Override
    public void configDialog(BottomSheetDialog dialog) {
        super.configDialog(dialog);
        dialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void initView(View view) {
        mGroupTip = view.findViewById(R.id.group_scan_tip);
        mGroupResult = view.findViewById(R.id.group_scan_result);
        mTvTip1 = view.findViewById(R.id.tv_scan_tip1);
        mTvTip1.setText(BLMultiResourceFactory.text(R.string.common_nfc_scan_content));
        mTvTip2 = view.findViewById(R.id.tv_scan_tip2);
        mTvTip2.setText(BLMultiResourceFactory.text(R.string.common_nfc_scan_tip));
        mTvResult = view.findViewById(R.id.tv_scan_result);
        mTvResult.setText(BLMultiResourceFactory.text(R.string.common_nfc_scan_success));
        mIvScanResult = view.findViewById(R.id.iv_scan_result);
        TextView tvCancel = view.findViewById(R.id.tv_cancel_scan);
        tvCancel.setText(BLMultiResourceFactory.text(R.string.common_general_button_cancel));
        // Dismissing leads to onPause and onDestroy, which unregister dispatch and clear the
        // helper.
        tvCancel.setOnClickListener(v -> dismiss());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a timed dismiss still pending, so it cannot run once the sheet is gone.
        mHandler.removeCallbacksAndMessages(null);
        // The helper's state is static, so a later sheet must call init again before register.
        NfcRegisterHelper.onDestroyed();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops foreground dispatch while the screen is no longer in the foreground; it is enabled
        // again in onResume.
        NfcRegisterHelper.unRegister();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets to the tip text on every resume, so a stale result or writing message is not
        // shown.
        showTipView();
        NfcRegisterHelper.register();
    }

    public void showErrorView(String errorMsg){
        mGroupTip.setVisibility(View.INVISIBLE);
        mGroupResult.setVisibility(View.VISIBLE);
        mIvScanResult.setImageResource(R.mipmap.pic_nfc_scan_fail);
        mTvResult.setText(errorMsg);
        // Closes after 1000 ms. dismissAllowingStateLoss avoids a failure if state was saved
        // during the delay.
        mHandler.postDelayed(() -> dismissAllowingStateLoss(),1000);
    }

    public void showSuccessView(String successMsg){
        mGroupTip.setVisibility(View.INVISIBLE);
        mGroupResult.setVisibility(View.VISIBLE);
        mIvScanResult.setImageResource(R.mipmap.pic_nfc_scan_succes);
        mTvResult.setText(successMsg);
        mHandler.postDelayed(()-> {
            // The sheet is dismissed before the event is posted, so subscribers react after it is
            // gone.
            dismissAllowingStateLoss();
            EventBus.getDefault().post(new ScanNfcSuccessEvent());
        }, 1000);
    }

    /**
     * Leaves the result group's visibility unchanged. Only the writing text shows cleanly when
     * that group is already hidden, as after showTipView.
     */
    public void showWritingView() {
        mGroupTip.setVisibility(View.VISIBLE);
        mTvTip1.setText(BLMultiResourceFactory.text(R.string.common_nfc_tag_writing));
        mTvTip2.setText(BLMultiResourceFactory.text(R.string.common_nfc_tag_writing_tip));
    }

    public void showTipView(){
        mGroupTip.setVisibility(View.VISIBLE);
        // Uses GONE here, while the result views use INVISIBLE for the tip group, which keeps its
        // space in the layout.
        mGroupResult.setVisibility(View.GONE);
        mTvTip1.setText(BLMultiResourceFactory.text(R.string.common_nfc_scan_content));
        mTvTip2.setText(BLMultiResourceFactory.text(R.string.common_nfc_scan_tip));
    }
}
