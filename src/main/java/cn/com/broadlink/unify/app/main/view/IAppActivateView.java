/*
 * Callbacks telling a view whether a scanned activation QR code was rejected or accepted.
 */
package cn.com.broadlink.unify.app.main.view;

import cn.com.broadlink.unify.base.mvp.IProgressDialogMvpView;

public interface IAppActivateView extends IProgressDialogMvpView {

    void invalidQrCode(String qrCode);

    void activateSuccess(String qrCode);
}
