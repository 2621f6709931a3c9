/*
 * Asks the user to confirm stopping a scene in a dialog that only its buttons can close, with a
 * checkbox to skip the tip in future. Cancel dismisses and then notifies the optional cancel
 * listener. Confirm first stores true under the "preference_key_stop_tip" preference when the box
 * is checked, then dismisses and notifies the optional confirm listener. Instances come from
 * builder() and are configured through the chainable setters.
 */
package cn.com.broadlink.unify.app.scene.view.widget;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.tool.libs.common.tools.BLPreferencesUtils;
import cn.com.broadlink.uiwidget.dialog.BaseDialogFragment;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

public class StopSceneTipDialog extends BaseDialogFragment {

    public OnCancelListener  mCancelListener;
    public OnConfirmListener mConfirmListener;
    /**
     * Mirrors the checkbox and is read only when confirming, so checking the box and then
     * cancelling saves nothing.
     */
    public boolean           mChecked;

    public static StopSceneTipDialog builder() {
        return new StopSceneTipDialog();
    }

    @Override
    public void configDialog(Dialog dialog) {
        super.configDialog(dialog);
        // Back presses and outside touches cannot close the dialog, so the user has to choose one
        // of the two buttons.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public int getInflateResourceId() {
        return R.layout.layout_dialog_stop_scene_tip;
    }

    @Override
    public void initView(View view) {

        TextView contentTv = view.findViewById(R.id.tv_dialog_content);
        contentTv.setText(BLMultiResourceFactory.text(R.string.common_scene_execute_stop_content));
        TextView tipTv     = view.findViewById(R.id.tv_un_tip);
        tipTv.setText(BLMultiResourceFactory.text(R.string.common_device_discover_button_not_now));

        CheckBox tipCb = view.findViewById(R.id.cb_tip);
        tipCb.setOnCheckedChangeListener((buttonView, isChecked) -> mChecked = isChecked);

        Button noBtn = view.findViewById(R.id.dialog_no);
        noBtn.setText(BLMultiResourceFactory.text(R.string.common_general_button_cancel));
        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then tells the cancel listener if one was set.
                dismiss();
                if (mCancelListener != null) {
                    mCancelListener.onCancel();
                }
            }
        });
        Button yesBtn = view.findViewById(R.id.dialog_yes);
        yesBtn.setText(BLMultiResourceFactory.text(R.string.common_confirm_button));
        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When unchecked nothing is written, so a true value stored earlier stays; the
                // write happens before the dialog closes and before the confirm listener runs.
                if (mChecked) {
                    // remember that the user does not want this tip again
                    BLPreferencesUtils.putBoolean(BLAppUtils.getApp(), "preference_key_stop_tip",
                            true);
                }
                dismiss();
                if (mConfirmListener != null) {
                    mConfirmListener.onConfirm();
                }
            }
        });
    }

    /**
     * Returns this so calls can be chained after builder(); a null listener is allowed because
     * both click handlers check for it.
     */
    public StopSceneTipDialog setCancelListener(OnCancelListener cancelListener) {
        mCancelListener = cancelListener;
        return this;
    }

    public StopSceneTipDialog setConfirmListener(OnConfirmListener confirmListener) {
        mConfirmListener = confirmListener;
        return this;
    }

    public interface OnCancelListener {
        void onCancel();
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}
