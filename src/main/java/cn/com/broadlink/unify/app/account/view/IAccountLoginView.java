package cn.com.broadlink.unify.app.account.view;

import cn.com.broadlink.unify.base.mvp.IProgressDialogMvpView;

/**
 * The login screen; after login it goes to the main screen, or to creating a first family.
 */
public interface IAccountLoginView extends IProgressDialogMvpView {

    void toMainActivity();

    /** The account has no family yet. */
    void toCreateFamilyActivity();

    /** The cloud refuses further attempts for a while. */
    void loginErrorTooManyTimes();
}
