/*
 * Shows a bottom sheet with a title, three localized hint lines and a close icon;
 * SmartConfigCheckFragment opens it when BLNetworkUtils reports the current Wi-Fi as 5G. initView
 * first looks up the views and sets their text, then attaches the close listener, because that
 * listener needs mIvClose. configBehavior and onStateChanged together hold the sheet fully open.
 */
package cn.com.broadlink.unify.app.product.view.activity.smartconfig;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.uiwidget.dialog.BaseBottomSheetDialogFragment;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.libs.multi_language.BLViewTextInjectUtils;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class AlertSmartConfig5GTip extends BaseBottomSheetDialogFragment {

    /**
     * Set in findView and stays null until initView has run.
     */
    public ImageView mIvClose;

    @Override
    public int getInflateResourceId() {
        return R.layout.alert_smartconfig_5g_tip;
    }

    private void findView(View view) {
        mIvClose = view.findViewById(R.id.iv_close);

        BLViewTextInjectUtils.setViewText(view.findViewById(R.id.tv_title), R.string.common_general_bottom_window_title_wifi_fail);
        BLViewTextInjectUtils.setViewText(view.findViewById(R.id.tv_hint_1), R.string.common_device_congfig_wifi_connect_tips_phone_tip1);
        BLViewTextInjectUtils.setViewText(view.findViewById(R.id.tv_hint_2), R.string.common_device_congfig_wifi_connect_tips_phone_tip2);
        BLViewTextInjectUtils.setViewText(view.findViewById(R.id.tv_hint_3), R.string.common_device_congfig_wifi_connect_tips_phone_tip3);
    }

    private void setListener() {
        mIvClose.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                // Closes the sheet; with hiding and dragging turned off, the close icon is the
                // dismiss path this class provides.
                dismiss();
            }
        });
    }

    @Override
    public void configBehavior(BottomSheetBehavior<FrameLayout> behavior) {
        behavior.setHideable(false);
        // 3 is BottomSheetBehavior.STATE_EXPANDED, so the sheet opens at full height instead of
        // peeking.
        behavior.setState(3);
        behavior.setDraggable(false);
    }

    @Override
    public void initView(View view) {
        findView(view);
        // Order matters: setListener uses mIvClose, which findView assigns.
        setListener();
    }

    @Override
    public void onStateChanged(BottomSheetBehavior<FrameLayout> behavior, View bottomSheet, int newState) {
        // The base handling runs before the collapsed state (4, STATE_COLLAPSED) is pushed back to
        // expanded (3).
        super.onStateChanged(behavior, bottomSheet, newState);
        // Keep the sheet expanded whenever it collapses
        if (4 == newState) {
            behavior.setState(3);
        }
    }
}
