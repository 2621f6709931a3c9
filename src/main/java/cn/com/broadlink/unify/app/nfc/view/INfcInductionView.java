/*
 * View callbacks for a failed tag read and for a general notification.
 */
package cn.com.broadlink.unify.app.nfc.view;

import cn.com.broadlink.unify.base.mvp.IBaseMvpView;

public interface INfcInductionView extends IBaseMvpView {
    void onReadTagFailed();

    void onNotify();
}
