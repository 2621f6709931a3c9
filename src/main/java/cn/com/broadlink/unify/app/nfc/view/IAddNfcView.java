/*
 * A view implements these callbacks: toggle a dialog, open a product page from three strings, or
 * show an error message.
 */
package cn.com.broadlink.unify.app.nfc.view;

import cn.com.broadlink.unify.base.mvp.IBaseMvpView;

public interface IAddNfcView extends IBaseMvpView {

    void showDialog(boolean isShow);

    void go2ProductInfoPage(String productId, String firmwareVersion, String productKey);

    void invalidQrCode(String msg);

    void errorNetwork(String msg);
}
