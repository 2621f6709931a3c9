/*
 * View callbacks to show or hide progress and to report whether NFC is enabled.
 */
package cn.com.broadlink.unify.app.nfc.view;

import cn.com.broadlink.unify.base.mvp.IBaseMvpView;

public interface INfcActionView extends IBaseMvpView {
    void onProgress(boolean isShow);

    void onNotifyNfcStatus(boolean enable);
}
