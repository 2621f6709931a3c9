/*
 * Shows a non-editable upload progress dialog holding a progress bar that starts at 0 and is moved
 * by setProgress. Its only button is labeled as a cancel action, in the error color, and runs the
 * caller's listener. confimBtnDismiss returns false, so the caller closes the dialog with dismiss.
 */
package cn.com.broadlink.unify.app.file_lib.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import cn.com.broadlink.uiwidget.dialog.BLAlertDialog;
import cn.com.broadlink.unify.app.R;
import cn.com.broadlink.unify.libs.multi_language.BLMultiResourceFactory;

/**
 * 上传文件进度弹窗
 */
public class AlertUploadFileProgress {

    public Context                  context;
    public ProgressBar mProgressBar;
    public Dialog                   mDialog;

    public AlertUploadFileProgress(Context context) {
        this.context = context;
    }

    public void buildAlert(final BLAlertDialog.OnBLDialogBtnListener sliderListener) {

        View view = LayoutInflater.from(context).inflate(R.layout.alert_upload_progess, null);

        mProgressBar = view.findViewById(R.id.progressbar);
        mProgressBar.setProgress(0);
        mDialog = BLAlertDialog.Builder(context)
                .setTitle(BLMultiResourceFactory.text(R.string.file_lib_upload_progress_title))
                .setBLDialogDismissListener(new BLAlertDialog.BLDialogDismissListener() {
                    @Override
                    public boolean confimBtnDismiss() {
                           return false;
                    }
                })
                .setConfimButton(BLMultiResourceFactory.text(R.string.file_lib_upload_progress_cancel),
                        context.getResources().getColor(R.color.text_error), sliderListener)
                .setView(view)
                .show();

    }

    /**
     * Ignored until buildAlert has created the progress bar.
     */
    public void setProgress(int progress){
        if (null != mProgressBar) mProgressBar.setProgress(progress);
    }



    public void dismiss(){
        if (null != mDialog) mDialog.dismiss();
    }

}
