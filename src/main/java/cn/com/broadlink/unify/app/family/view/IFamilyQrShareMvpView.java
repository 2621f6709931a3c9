/*
 * QR share view: receives the QR code as base64 text and a signal that a refresh is starting.
 */
package cn.com.broadlink.unify.app.family.view;

import cn.com.broadlink.unify.base.mvp.IBaseMvpView;

/**
 * Description : IFamilyQrShareMvpView
 */
public interface IFamilyQrShareMvpView extends IBaseMvpView {

    void createQrCodeSuccess(String base64);

    void onStartRefreshQrCode();
}
