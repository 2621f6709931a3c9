/*
 * Shows a fixed, full-height bottom sheet telling the user to open the device's access point. The
 * SSID passed to getInstance is stored in the arguments, and initView picks one of two description
 * texts depending on whether that SSID is empty. The only way out is the close icon, which
 * dismisses the sheet.
 */
package cn.com.broadlink.unify.app.product.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.dialog.BaseBottomSheetDialogFragment;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class ApNotConnectDialog extends BaseBottomSheetDialogFragment {

    public final static String KEY_SSID = "KEY_SSID";

    /**
     * Stores the SSID in the arguments; a null or empty value later selects the generic
     * description.
     */
    public static ApNotConnectDialog getInstance(String ssid) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_SSID, ssid);
        ApNotConnectDialog dialog = new ApNotConnectDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public int getInflateResourceId() {
        return R.layout.dialog_ap_not_connect_tip;
    }

    @Override
    public void configDialog(BottomSheetDialog dialog) {
        super.configDialog(dialog);
        // Outside touches are ignored; with setHideable(false) the close icon is the only way to
        // dismiss.
        dialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void configBehavior(BottomSheetBehavior<FrameLayout> behavior) {
        behavior.setHideable(false);
        // 3 is BottomSheetBehavior's expanded state, so the sheet opens fully.
        behavior.setState(3);
    }

    @Override
    public void initView(View view) {
        String ssid = "";
        Bundle argument = getArguments();
        if (argument != null) {
            ssid = argument.getString(KEY_SSID);
        }

        TextView tvTitle = view.findViewById(R.id.tv_title);
        tvTitle.setText(BLMultiResourceFactory.text(R.string.bottom_window_open_ap_title));
        TextView tvDesc = view.findViewById(R.id.tv_desc);

        // Covers both a missing argument and an empty or null SSID, which shows a description
        // without the network name.
        if (TextUtils.isEmpty(ssid)) {
            tvDesc.setText(BLMultiResourceFactory.text(R.string.bottom_window_open_ap_tip2));
        } else {
            tvDesc.setText(BLMultiResourceFactory.text(R.string.bottom_window_open_ap_tip, ssid));
        }
        ImageView ivClose = view.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(final View view) {
                // Allows state loss so dismissing does not fail after the host has saved its
                // state.
                dismissAllowingStateLoss();
            }
        });
    }

}
