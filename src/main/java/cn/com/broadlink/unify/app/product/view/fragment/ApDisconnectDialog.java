/*
 * Shows a bottom sheet that asks the user to join a device's access-point Wi-Fi, naming the
 * expected SSID from its arguments. initView fills the texts and stores the error label and OK
 * button in fields. onResume then reads the current Wi-Fi SSID again and checks it against a
 * resource list of AP name prefixes. A match gives the label normal styling and enables OK; no
 * match gives error styling and disables it. Cancel dismisses the sheet and tells the optional
 * listener; OK only dismisses. onResume depends on initView having assigned both fields first.
 */
package cn.com.broadlink.unify.app.product.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.tool.libs.common.tools.BLNetworkUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.dialog.BaseBottomSheetDialogFragment;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class ApDisconnectDialog extends BaseBottomSheetDialogFragment {
    /**
     * Argument key for the SSID the user is expected to join; getInstance writes it and initView
     * reads it back.
     */
    public static final String               KEY_SSID                 = "KEY_SSID";
    public Button                            mBtnOk;
    /**
     * Optional callback; while it is null, the cancel button only dismisses the sheet.
     */
    public OnCancelConfigListener            mCancelConfigListener;
    public TextView                          mTvError;

    /**
     * Puts the SSID into the fragment arguments rather than a field, so initView can read it from
     * getArguments.
     */
    public static ApDisconnectDialog getInstance(String ssid) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_SSID, ssid);
        ApDisconnectDialog dialog = new ApDisconnectDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public int getInflateResourceId() {
        return R.layout.dialog_ap_disconnect;
    }

    @Override
    public void configDialog(BottomSheetDialog dialog) {
        super.configDialog(dialog);
        // Touching outside does not close the sheet, and configBehavior makes it impossible to
        // drag away, so only the two buttons close it.
        dialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void configBehavior(BottomSheetBehavior<FrameLayout> behavior) {
        behavior.setHideable(false);
        // 3 is BottomSheetBehavior's expanded state, so the sheet opens at full height.
        behavior.setState(3);
    }

    @Override
    public void initView(View view) {
        // Starts as an empty string for when there are no arguments; getString can still give null
        // if the key is absent.
        String ssid = "";
        Bundle argument = getArguments();
        if (argument != null) {
            ssid = argument.getString(KEY_SSID);
        }

        TextView tvTitle = view.findViewById(R.id.tv_title);
        tvTitle.setText(BLMultiResourceFactory.text(R.string.common_general_bottom_window_title_error));
        TextView tvDesc = view.findViewById(R.id.tv_desc);
        tvDesc.setText(BLMultiResourceFactory.text(R.string.common_general_configure_guide_des, ssid));
        mTvError = view.findViewById(R.id.tv_error);
        // Initial text with the Wi-Fi name joined at creation time; onResume rewrites it and sets
        // its colour and background.
        mTvError.setText(BLMultiResourceFactory.text(R.string.common_general_configure_guide_des2, BLNetworkUtils.wifiSSID(BLAppUtils.getApp())));
        Button btnCancel = view.findViewById(R.id.btn_cancel);
        btnCancel.setText(BLMultiResourceFactory.text(R.string.common_general_button_cancel_config));
        mBtnOk = view.findViewById(R.id.btn_ok);
        mBtnOk.setText(BLMultiResourceFactory.text(R.string.common_general_button_already_connection));

        btnCancel.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(final View view) {
                // Dismisses first, allowing state loss so the call does not fail after state is
                // saved, then notifies the listener if one is set.
                dismissAllowingStateLoss();
                if (mCancelConfigListener != null) {
                    mCancelConfigListener.onCancel();
                }
            }
        });

        mBtnOk.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(final View view) {
                // Only dismisses; the button is enabled only after onResume found that the phone
                // is on an AP network.
                dismissAllowingStateLoss();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Read again on every resume, so returning from system Wi-Fi settings updates the label
        // and button.
        String ssid = BLNetworkUtils.wifiSSID(BLAppUtils.getApp());
        mTvError.setText(BLMultiResourceFactory.text(R.string.common_general_configure_guide_des2, ssid));

        if (isApWifi(ssid)) {
            mTvError.setTextColor(getResources().getColor(R.color.theme_normal));
            mTvError.setBackground(getResources().getDrawable(R.drawable.shape_normal_tip_bg));
            mBtnOk.setEnabled(true);
        } else {
            mTvError.setTextColor(getResources().getColor(R.color.text_error));
            mTvError.setBackground(getResources().getDrawable(R.drawable.shape_error_tip_bg));
            mBtnOk.setEnabled(false);
        }
    }

    /**
     * Returns false for a null or empty SSID; otherwise true on the first prefix that matches,
     * e.g. prefix "Dev_" accepts "Dev_01" but not "MyHome".
     */
    private boolean isApWifi(String ssid) {
        if (!TextUtils.isEmpty(ssid)) {
            String[] apPrefixes = BLAppUtils.getApp().getResources().getStringArray(R.array.device_ap_prefixes);
            for (String prefix : apPrefixes) {
                if (ssid.equals(prefix) || ssid.startsWith(prefix)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void setCancelConfigListener(final OnCancelConfigListener cancelConfigListener) {
        mCancelConfigListener = cancelConfigListener;
    }

    public interface OnCancelConfigListener {
        void onCancel();
    }

}
