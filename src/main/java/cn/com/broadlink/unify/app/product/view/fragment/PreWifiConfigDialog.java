/*
 * Shows a bottom sheet of three localized tips before device Wi‑Fi configuration. The sheet cannot
 * be dragged, swiped away or cancelled by an outside touch, so it closes only through the close
 * icon or the confirm button. Only the confirm button notifies the OnNextStepListener, and it does
 * so after dismissing; the close icon just dismisses. The caller sets the listener through
 * setOnNextStepListener before showing the sheet.
 */
package cn.com.broadlink.unify.app.product.view.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.dialog.BaseBottomSheetDialogFragment;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public class PreWifiConfigDialog extends BaseBottomSheetDialogFragment {

    public OnNextStepListener mNextStepListener;

    public static PreWifiConfigDialog getInstance() {
        return new PreWifiConfigDialog();
    }

    @Override
    public void initView(View view) {
        ImageView ivClose = view.findViewById(R.id.iv_close);

        TextView tvTitle = view.findViewById(R.id.tv_title);
        tvTitle.setText(BLMultiResourceFactory.text(R.string.common_general_bottom_window_title_congfig));

        TextView tvTip1 = view.findViewById(R.id.tv_tip_1);
        tvTip1.setText(BLMultiResourceFactory.text(R.string.common_device_configure_ap_data_close_android_content_1));

        TextView tvContent2 = view.findViewById(R.id.tv_tip_2);
        tvContent2.setText(BLMultiResourceFactory.text(R.string.common_device_configure_ap_data_close_android_content_2));

        TextView tvContent3 = view.findViewById(R.id.tv_tip_3);
        tvContent3.setText(BLMultiResourceFactory.text(R.string.common_device_configure_ap_data_close_android_content_3));

        Button btn = view.findViewById(R.id.btn_ok);
        btn.setText(BLMultiResourceFactory.text(R.string.common_program_congfig_button_done));

        ivClose.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                dismissAllowingStateLoss();
            }
        });

        btn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // The sheet is dismissed before onNext runs, so it is already going away when the
                // next step opens. The state-loss variant avoids an exception if the host state
                // was already saved.
                dismissAllowingStateLoss();
                // With no listener set, the button only closes the sheet.
                if (mNextStepListener != null) {
                    mNextStepListener.onNext();
                }
            }
        });
    }

    public void setOnNextStepListener(OnNextStepListener listener) {
        this.mNextStepListener = listener;
    }

    @Override
    public int getInflateResourceId() {
        return R.layout.dialog_wifi_config_prefix;
    }

    @Override
    public void configBehavior(BottomSheetBehavior<FrameLayout> behavior) {
        behavior.setHideable(false);
        // 3 is BottomSheetBehavior.STATE_EXPANDED, so the sheet opens fully expanded.
        behavior.setState(3);
        behavior.setDraggable(false);
    }

    @Override
    public void configDialog(BottomSheetDialog dialog) {
        super.configDialog(dialog);
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * The callback for the confirm button; ScanApListFragment passes a method reference to
     * DeviceWifiConfigActivity.checkAP2nextPage.
     */
    public interface OnNextStepListener {
        void onNext();
    }
}
