package cn.com.broadlink.unify.app.device.activity;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.tools.BLKeyboardUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.OnSingleClickListener;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

public class DeviceFirmwareManuallyUpdateAlert {

    /**
     * Receives the text only after it has passed the scheme check, exactly as typed and without
     * trimming.
     */
    public interface OnInputListener {

        void onInput(String url);
    }

    public void show(Context context, final OnInputListener onInputListener) {

        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_fw_url, null);
        TextView tvTitle = dialogView.findViewById(R.id.tv_title);
        TextView tvHint = dialogView.findViewById(R.id.tv_hint);
        EditText etUrl = dialogView.findViewById(R.id.et_url);
        TextView tvError = dialogView.findViewById(R.id.tv_error);
        TextView tvCancel = dialogView.findViewById(R.id.tv_cancel);
        TextView tvConfirm = dialogView.findViewById(R.id.tv_confirm);
        tvTitle.setText(BLMultiResourceFactory.text(R.string.common_device_property_firup_updata_manually_pop_up_title));
        tvHint.setText(BLMultiResourceFactory.text(R.string.common_device_property_firup_updata_manually_pop_up_content));
        tvError.setText(BLMultiResourceFactory.text(R.string.common_error_16101));
        tvCancel.setText(BLMultiResourceFactory.text(R.string.common_general_button_cancel));
        tvConfirm.setText(BLMultiResourceFactory.text(R.string.common_device_configure_done));

        final Dialog dialog = new Dialog(context, R.style.BLTheme_Dialog);
        dialog.setContentView(dialogView);
        dialog.show();

        // Posting delays the keyboard request until the input is attached inside the shown
        // dialog's window, rather than running it while the dialog is still being set up.
        etUrl.post(new Runnable() {

            @Override
            public void run() {

                BLKeyboardUtils.showSoftInput(etUrl);
            }
        });

        etUrl.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Hides the error as soon as the text changes. It uses INVISIBLE rather than GONE,
                // so the dialog keeps its height.
                if (tvError.getVisibility() == View.VISIBLE) {
                    tvError.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        tvCancel.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void doOnClick(View view) {

                BLKeyboardUtils.hideSoftInput(etUrl);
                dialog.dismiss();
            }
        });

        tvConfirm.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void doOnClick(View view) {

                String url = etUrl.getText().toString();
                if (!url.startsWith("https://") && !url.startsWith("http://")) {
                    tvError.setVisibility(View.VISIBLE);
                    return;
                }
                // The listener runs before the dialog is dismissed, and a valid address still
                // closes the dialog when no listener was given.
                if (onInputListener != null) {
                    onInputListener.onInput(url);
                }
                BLKeyboardUtils.hideSoftInput(etUrl);
                dialog.dismiss();
            }
        });
    }
}
