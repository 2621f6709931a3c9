/*
 * Shows a dialog asking for a name and a URL and passes both to OnInputListener only once they
 * pass validation. buildAlert wires the views, shows the dialog and then hooks a text watcher. The
 * watcher and the confirm handler share mTvError: confirm reveals it on a bad URL and any edit to
 * the URL hides it again. Because confimBtnDismiss returns false, the dialog stays open until the
 * handler calls dismiss.
 */
package cn.com.broadlink.unify.app.file_lib.view;

import android.app.Activity;
import android.app.Dialog;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.broadlink.tool.libs.common.tools.BLRegexUtils;
import cn.com.broadlink.tool.libs.common.ui.listener.SimpleTextWatcher;
import cn.com.broadlink.uiwidget.BLInputTextView;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

public class AlertFileLibInputUrl {

    public Activity context;
    public Dialog   mDialog;
    public EditText mIPTUrl;
    public BLInputTextView mIPTName;
    public TextView mTvError;
    public TextView mTvTip;

    public AlertFileLibInputUrl(Activity context) {
        this.context = context;
    }

    public void buildAlert(final OnInputListener onInputListener) {

        View view = LayoutInflater.from(context).inflate(R.layout.alert_file_lib_input_url, null);
        mIPTUrl = view.findViewById(R.id.input_url);
        mIPTName = view.findViewById(R.id.input_name);
        mTvTip = view.findViewById(R.id.tv_url_tip);
        mTvError = view.findViewById(R.id.tv_error_url);
        mTvTip.setText(BLMultiResourceFactory.text(R.string.file_lib_add_url_example));
        mTvError.setText(BLMultiResourceFactory.text(R.string.common_error_url_format));
        mIPTUrl.setHint(BLMultiResourceFactory.text(R.string.common_hint_input_url));
        mIPTName.setHint(BLMultiResourceFactory.text(R.string.common_hint_input_name));

        mDialog = BLAlertDialog.Builder(context)
                .setTitle(BLMultiResourceFactory.text(R.string.common_add_url))
                .setView(view)
                .setCacelButton(BLMultiResourceFactory.text(R.string.common_general_button_cancel))
                .setConfimButton(BLMultiResourceFactory.text(R.string.common_general_button_confirm),
                        new BLAlertDialog.OnBLDialogBtnListener() {
                            @Override
                            public void onClick(Button btn) {
                                String url = mIPTUrl.getText().toString();
                                String name = mIPTName.getText();
                                // An empty URL or name makes confirm do nothing, with no error
                                // shown; only a non-empty URL that fails BLRegexUtils.isURL
                                // reveals the error text.
                                if (TextUtils.isEmpty(url) || TextUtils.isEmpty(name)) return;
                                if (BLRegexUtils.isURL(url)) {
                                    if (onInputListener != null) {
                                        // Dismisses before calling back so the listener's work
                                        // runs with the dialog closed; with a null listener the
                                        // dialog stays open even for a valid URL.
                                        dismiss();
                                        onInputListener.onCompleted(name, url);
                                    }
                                } else {
                                    mTvError.setVisibility(View.VISIBLE);
                                }
                            }
                        })
                .setBLDialogDismissListener(new BLAlertDialog.BLDialogDismissListener() {
                    @Override
                    public boolean confimBtnDismiss() {
                        // Returning false keeps the dialog open after confirm, which lets the
                        // handler above show the URL error in place.
                        return false;
                    }
                })
                .show();

        // Added after show so it only reacts to user edits: any change to the URL hides a
        // previously shown format error.
        mIPTUrl.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                mTvError.setVisibility(View.GONE);
            }
        });
    }

    public void dismiss() {
        if (null != mDialog) mDialog.dismiss();
    }


    public interface OnInputListener {
        void onCompleted(String name, String url);
    }

}
