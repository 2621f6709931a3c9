/*
 * Shows a bottom sheet where the user types a reply of up to 200 characters. initView labels the
 * buttons and installs a watcher that enables Commit only while the input has text other than
 * whitespace. Commit hands the raw text to the listener set through setOnCommitListener, and
 * Cancel dismisses the sheet. The sheet cannot be dragged away or closed by a touch outside it.
 */
package cn.com.broadlink.unify.app.tvguide.alert;

import android.text.Editable;
import android.text.InputFilter;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.tools.BLKeyboardUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.SimpleTextWatcher;
import cn.com.broadlink.uiwidget.dialog.BaseBottomSheetDialogFragment;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class ReplyDialogFragment extends BaseBottomSheetDialogFragment implements View.OnClickListener {

    /**
     * Both views are assigned in initView and stay null until it runs.
     */
    public EditText mEtInput;

    public TextView mTvCommit;

    public OnCommitListener mCommitListener;

    public static ReplyDialogFragment getInstance() {
        return new ReplyDialogFragment();
    }

    @Override
    public void configBehavior(BottomSheetBehavior<FrameLayout> sheetBehavior) {
        // Not hideable, so swiping the sheet down does not close it.
        sheetBehavior.setHideable(false);
    }

    @Override
    public void configDialog(BottomSheetDialog dialog) {
        super.configDialog(dialog);
        dialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void configWindow(Window window) {
        super.configWindow(window);
    }

    /**
     * enableCommit is called last, because it needs mTvCommit to be assigned already.
     */
    @Override
    public void initView(View rootView) {
        TextView tvCancel = (TextView) rootView.findViewById(R.id.tv_cancel);
        tvCancel.setText(BLMultiResourceFactory.text(R.string.common_general_button_cancel));
        tvCancel.setOnClickListener(this);

        TextView tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        tvTitle.setText(BLMultiResourceFactory.text(R.string.common_program_reply));

        mTvCommit = (TextView) rootView.findViewById(R.id.tv_commit);
        mTvCommit.setText(BLMultiResourceFactory.text(R.string.common_program_release));
        mTvCommit.setOnClickListener(this);

        mEtInput = (EditText) rootView.findViewById(R.id.et_input);
        mEtInput.setHint(BLMultiResourceFactory.text(R.string.common_program_list_add_reply));
        addListener();
        // Commit starts disabled, because the input starts empty and no text-change event has
        // fired yet.
        enableCommit(false);
    }

    private void addListener() {
        // Text past 200 characters is cut off as it is typed or pasted, so a reply is never longer
        // than 200.
        mEtInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
        mEtInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Trimming means input made only of spaces or newlines still counts as empty and
                // keeps Commit disabled.
                if (s.toString().trim().length() == 0) {
                    enableCommit(false);
                } else {
                    enableCommit(true);
                }
            }
        });
    }

    private void enableCommit(boolean enable) {
        mTvCommit.setEnabled(enable);
        // The colour follows the enabled state. getResources needs the fragment to be attached,
        // which holds while its views are live.
        mTvCommit.setTextColor(enable ? getResources().getColor(R.color.theme_normal) : getResources().getColor(R.color.text_disable));
    }

    @Override
    public int getInflateResourceId() {
        return R.layout.dialog_input_reply;
    }

    @Override
    public int getCustomTheme() {
        return R.style.CustomTheme_BottomSheetDialogEdit;
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden before either button acts.
        BLKeyboardUtils.hideSoftInput(mEtInput);
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;

            case R.id.tv_commit:
                if (mCommitListener != null) {
                    // The untrimmed text is sent, and the sheet stays open after commit; closing
                    // it is up to the caller. With no listener set, commit only hides the
                    // keyboard.
                    mCommitListener.onCommitSession(mEtInput.getText().toString());
                }
                break;
        }
    }

    /**
     * The listener can be set before or after the sheet is shown, because it is read only when
     * Commit is tapped.
     */
    public void setOnCommitListener(OnCommitListener commitListener) {
        mCommitListener = commitListener;
    }

    public interface OnCommitListener {
        void onCommitSession(String content);
    }
}
