/*
 * Shows a dialog with a title, a text input prefilled from setContentStr, and cancel and confirm
 * buttons; back press and outside touch do not close it. Each edit stores the text with its spaces
 * removed in mInputStr, and the confirm button is enabled only while that string is non-empty. On
 * confirm, text containing emoji or empty text is reported as a string resource id to the error
 * listener, and the dialog stays open. Otherwise the keyboard is hidden, the dialog is dismissed
 * and the space-free text goes to the confirm listener. The setters must be called before showing,
 * since initView reads the fields once.
 */
package cn.com.broadlink.uiwidget.dialog;

import android.app.Dialog;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.tools.BLKeyboardUtils;
import cn.com.broadlink.tool.libs.common.tools.BLRegexUtils;
import cn.com.broadlink.uiwidget.BLInputTextView;
import cn.com.broadlink.uiwidget.R;

public class TextInputDialog extends BaseDialogFragment {

    public String           mTitle;
    public String           mCancelStr;
    public OnCancelListener mCancelListener;
    public String           mConfirmStr;
    public OnConfirmListener mConfirmListener;
    public String           mContentStr;
    /**
     * Current input with spaces removed; initView overwrites it with mContentStr, so it is null
     * when no content was set.
     */
    public String           mInputStr = "";
    public BLInputTextView mInputView;
    public Button mConfirmView;
    public OnInputErrorListener mErrorListener;

    public interface OnCancelListener {
        void onCancel();
    }

    public interface OnConfirmListener {
        void onConfirm(String content);
    }

    public interface OnInputErrorListener {
        void onError(int msgResId);
    }

    public static TextInputDialog builder() {
        return new TextInputDialog();
    }

    @Override
    public void configDialog(Dialog dialog) {
        super.configDialog(dialog);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public int getInflateResourceId() {
        return R.layout.layout_dialog_text_input;
    }

    @Override
    public void initView(View layoutView) {
        TextView titleView = layoutView.findViewById(R.id.tv_dialog_title);
        titleView.setText(mTitle);
        Button cancelView = layoutView.findViewById(R.id.dialog_no);
        cancelView.setText(mCancelStr);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before dismissing, and the cancel listener runs only
                // after dismiss.
                BLKeyboardUtils.hideSoftInput(mInputView);
                dismiss();
                if (mCancelListener != null) {
                    mCancelListener.onCancel();
                }
            }
        });
        mConfirmView = layoutView.findViewById(R.id.dialog_yes);
        mConfirmView.setText(mConfirmStr);
        mConfirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The emoji check runs first, so text with emoji gets the sticker message, not the
                // empty-name one.
                if (BLRegexUtils.isEmoji(mInputStr)) {
                    if (mErrorListener != null) {
                        mErrorListener.onError(R.string.common_username_sticker_tips);
                    }
                } else if (TextUtils.isEmpty(mInputStr)) {
                    if (mErrorListener != null) {
                        mErrorListener.onError(R.string.common_device_discover_room_name_rule1);
                    }
                } else {
                    BLKeyboardUtils.hideSoftInput(mInputView);
                    dismiss();
                    if (mConfirmListener != null) {
                        // Receives the stripped text; for example, typing "Living Room" delivers
                        // "LivingRoom".
                        mConfirmListener.onConfirm(mInputStr);
                    }
                }
            }
        });
        // The click handlers above read mInputView only when clicked, so assigning it here, after
        // they are registered, is early enough.
        mInputView = layoutView.findViewById(R.id.input_view);
        mInputView.setText(mContentStr);
        // The preset content is taken as is, without the space stripping applied to typed text;
        // null content counts as empty in checkConfirmEnable.
        mInputStr = mContentStr;
        // Needs mConfirmView, which is assigned above; this sets the initial enabled state before
        // any typing.
        checkConfirmEnable();
        mInputView.addTextChangedListener(new BLInputTextView.TextChangedListener() {
            @Override
            public void afterTextChanged(Editable s) {
                // Removes only the ASCII space character: " a b " becomes "ab", while tabs stay.
                mInputStr = s.toString().replaceAll(" ", "");
                checkConfirmEnable();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume schedules the soft keyboard to open on the inner edit text 300 ms later.
        mInputView.postDelayed(() -> BLKeyboardUtils.showSoftInput(mInputView.getEditText()), 300);
    }

    public TextInputDialog setCancelListener(String cancelStr, OnCancelListener cancelListener) {
        mCancelStr = cancelStr;
        mCancelListener = cancelListener;
        return this;
    }

    public TextInputDialog setConfirmListener(String confirmStr, OnConfirmListener confirmListener) {
        mConfirmStr = confirmStr;
        mConfirmListener = confirmListener;
        return this;
    }

    public TextInputDialog setContentStr(String contentStr) {
        mContentStr = contentStr;
        return this;
    }

    public TextInputDialog setErrorListener(OnInputErrorListener errorListener) {
        mErrorListener = errorListener;
        return this;
    }

    public TextInputDialog setTitle(String title) {
        mTitle = title;
        return this;
    }

    /**
     * Enables confirm only for a non-null, non-empty mInputStr.
     */
    private void checkConfirmEnable() {
        if (TextUtils.isEmpty(mInputStr)) {
            mConfirmView.setEnabled(false);
        } else {
            mConfirmView.setEnabled(true);
        }
    }
}
