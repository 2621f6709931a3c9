/*
 * Shows a fixed, full-height bottom sheet with a title and text asking the user to turn on
 * Bluetooth. It takes no arguments, cannot be dragged away or closed by touching outside, and the
 * close icon dismisses it.
 */
package cn.com.broadlink.unify.app.product.view.fragment;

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

public class BluetoothNotOpenDialog extends BaseBottomSheetDialogFragment {

    public static BluetoothNotOpenDialog getInstance() {
        return new BluetoothNotOpenDialog();
    }

    @Override
    public int getInflateResourceId() {
        return R.layout.dialog_bluetooth_not_open_tip;
    }

    @Override
    public void configDialog(BottomSheetDialog dialog) {
        super.configDialog(dialog);
        // Outside touches are ignored; together with the non-hideable behavior, only the close
        // icon dismisses the sheet.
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
        TextView tvTitle = view.findViewById(R.id.tv_title);
        tvTitle.setText(BLMultiResourceFactory.text(R.string.bottom_window_open_bluetooth_title));
        TextView tvDesc = view.findViewById(R.id.tv_desc);
        tvDesc.setText(BLMultiResourceFactory.text(R.string.bottom_window_open_bluetooth_tip));

        ImageView ivClose = view.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(final View view) {
                // Allows state loss so dismissal still works if the host has already saved its
                // state.
                dismissAllowingStateLoss();
            }
        });
    }

}
