/*
 * Receives the success flag of a resource download together with the progress dialog that was
 * shown for it.
 */
package cn.com.broadlink.unify.app.main.view;

import cn.com.broadlink.uiwidget.BLProgressDialog;
import cn.com.broadlink.unify.base.mvp.IProgressDialogMvpView;

public interface IDataDownloadMvpView extends IProgressDialogMvpView {

    /**
     * 资源下载
     */
    void downloadResult(BLProgressDialog progressDialog, boolean result);
}
