package cn.com.broadlink.unify.app.product.view;

import cn.com.broadlink.unify.base.mvp.IProgressDialogMvpView;

/**
 * A view with an inline progress bar that its presenter turns on while a scan runs and off when it
 * ends. Such a view may answer progressDialog() with null.
 */
public interface IProgressBarMvpView extends IProgressDialogMvpView {

    void showProgressBar();

    void hideProgressBar();
}
