package cn.com.broadlink.unify.app.account.view;

import cn.com.broadlink.unify.base.mvp.IBaseMvpView;

/**
 * The screen that destroys the account step by step.
 */
public interface IDestoryAccountView extends IBaseMvpView {

    /** The step now done. */
    void onDestoryStep(int statue);

    void destorySuccess();

    void destoryFail(int errorCode);
}
