/*
 * Shows a rename dialog whose input is prefilled with the current name and whose confirm button
 * runs the caller's listener. confimBtnDismiss returns false, so closing is left to the caller.
 * The caller reads getInputString or getEditText and calls dismiss when the new name is accepted.
 */
package cn.com.broadlink.unify.app.file_lib.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import cn.com.broadlink.uiwidget.BLInputTextView;
import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

/**
 * 修改文件Name
 */
public class AlertEditFileName {

    public Context          context;
    public BLInputTextView mBLInputTextView;
    public Dialog           mDialog;

    public AlertEditFileName(Context context) {
        this.context = context;
    }

    public void buildAlert (String name, final BLAlertDialog.OnBLDialogBtnListener onMergeInputListener) {

        View view = LayoutInflater.from(context).inflate(R.layout.alert_edit_file_name, null);
        mBLInputTextView = view.findViewById(R.id.input_name);
        mBLInputTextView.setText(name);
        mDialog = BLAlertDialog.Builder(context)
                .setTitle(BLMultiResourceFactory.text(R.string.file_lib_modify_name_alert_title))
                .setView(view)
                .setCacelButton(BLMultiResourceFactory.text(R.string.common_general_button_cancel))
                .setConfimButton(BLMultiResourceFactory.text(R.string.common_general_button_confirm), onMergeInputListener)
                .setBLDialogDismissListener(new BLAlertDialog.BLDialogDismissListener() {
                    @Override
                    public boolean confimBtnDismiss () {
                           return false;
                    }
                })
                .show();

    }

    /**
     * Both getters return null until buildAlert has created the input view.
     */
    public EditText getEditText(){
        return mBLInputTextView != null ? mBLInputTextView.getEditText() : null;
    }



    public String getInputString(){
        return mBLInputTextView != null ? mBLInputTextView.getText() : null;
    }

    /**
     * Does nothing if buildAlert never ran.
     */
    public void dismiss () {
        if (null != mDialog) mDialog.dismiss();
    }

}
