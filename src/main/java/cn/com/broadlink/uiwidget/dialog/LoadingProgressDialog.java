/*
 * Shows a bottom-anchored, full-width dialog with a title, a progress bar, a progress text and a
 * cancel button. The dialog cannot be closed by back press or outside touch. The chained setters
 * only store fields, and initView reads them once when the layout is inflated, so they must be
 * called before the dialog is shown. notifyProgress then pushes new values into the bar and the
 * text and records the value so that onResume can restore the bar.
 */
package cn.com.broadlink.uiwidget.dialog;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.tools.BLConvertUtils;
import cn.com.broadlink.uiwidget.R;

public class LoadingProgressDialog extends BaseDialogFragment {

    public TextView       mTvTitle;
    public TextView       mTvNum;
    public ProgressBar    mProgressBar;

    public int            mMaxProgress;
    public String         mTitleStr;
    public String         mProgressStr;
    public OnCancelListener mCancelListener;
    public String         mCancelStr;
    /**
     * Last value passed to notifyProgress; it stays 0 until the first call.
     */
    private int           mProgress;

    public interface OnCancelListener {
        void onCancel();
    }

    public static LoadingProgressDialog builder() {
        return new LoadingProgressDialog();
    }

    @Override
    public void configDialog(Dialog dialog) {
        super.configDialog(dialog);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void configWindow(Window window) {
        super.configWindow(window);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
    }

    @Override
    public int getInflateResourceId() {
        return R.layout.layout_dialog_loading_progress;
    }

    @Override
    public void initView(View layoutView) {
        mTvTitle = layoutView.findViewById(R.id.tv_sync_title);
        mTvTitle.setText(mTitleStr);
        mTvNum = layoutView.findViewById(R.id.tv_sync_num);
        // Makes the same formatString call that notifyProgress makes, here with 0, so the text
        // starts in step with the bar.
        mTvNum.setText(BLConvertUtils.formatString(mProgressStr, 0));
        mProgressBar = layoutView.findViewById(R.id.pb_sync);
        mProgressBar.setProgress(0);
        // A max of zero or less is not applied, so the bar keeps the max defined in the layout.
        if (mMaxProgress > 0) {
            mProgressBar.setMax(mMaxProgress);
        }
        Button button = layoutView.findViewById(R.id.btn_sync_cancel);
        button.setText(mCancelStr);
        // The cancel listener runs before dismiss, and the dialog is dismissed even when no
        // listener is set.
        button.setOnClickListener(v -> {
            if (mCancelListener != null) {
                mCancelListener.onCancel();
            }
            dismiss();
        });
    }

    /**
     * Must run after initView, since mProgressBar and mTvNum are only assigned there; ProgressBar
     * clamps out-of-range values while the text shows the raw number.
     */
    public void notifyProgress(int progress) {
        mProgress = progress;
        mProgressBar.setProgress(progress);
        mTvNum.setText(BLConvertUtils.formatString(mProgressStr, progress));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume restores the bar to the last notified value, matching the text.
        if (mProgressBar != null) {
            mProgressBar.setProgress(mProgress);
        }
    }

    public LoadingProgressDialog setCancelStr(String cancelStr) {
        mCancelStr = cancelStr;
        return this;
    }

    public LoadingProgressDialog setMaxProgress(int maxProgress) {
        mMaxProgress = maxProgress;
        return this;
    }

    public LoadingProgressDialog setOnCancelListener(OnCancelListener cancelListener) {
        mCancelListener = cancelListener;
        return this;
    }

    public LoadingProgressDialog setProgressStr(String progressStr) {
        mProgressStr = progressStr;
        return this;
    }

    public LoadingProgressDialog setTitle(String title) {
        mTitleStr = title;
        return this;
    }
}
