/*
 * Dagger member injector for the sign-up account screen. create wraps a presenter provider, and
 * injectMembers pulls one presenter per call and assigns it to the activity's public field.
 */
package cn.com.broadlink.unify.app.account.activity;

import cn.com.broadlink.unify.app.account.presenter.AccountSendVerifyCodePresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class AccountSignUpInputAccountActivity_MembersInjector implements MembersInjector<AccountSignUpInputAccountActivity> {
    public final Provider<AccountSendVerifyCodePresenter> mAccountSendVerifyCodePresenterProvider;
    
    public AccountSignUpInputAccountActivity_MembersInjector(Provider<AccountSendVerifyCodePresenter>  mAccountSendVerifyCodePresenterProvider){

        this.mAccountSendVerifyCodePresenterProvider = mAccountSendVerifyCodePresenterProvider;
    }
    
    public static MembersInjector<AccountSignUpInputAccountActivity> create(
            Provider<AccountSendVerifyCodePresenter>  mAccountSendVerifyCodePresenterProvider){
        return new AccountSignUpInputAccountActivity_MembersInjector(mAccountSendVerifyCodePresenterProvider);
        }

	@Override
    public void injectMembers(AccountSignUpInputAccountActivity instance) {
        // Must run before the activity uses the presenter. The activity triggers it through
        // AndroidInjection in onCreate, before attachView.
        injectMAccountSendVerifyCodePresenter(instance, mAccountSendVerifyCodePresenterProvider.get());
    }
    
    public static void injectMAccountSendVerifyCodePresenter(AccountSignUpInputAccountActivity instance, AccountSendVerifyCodePresenter mAccountSendVerifyCodePresenter) {
        // Plain assignment that overwrites any presenter already in the field if injection runs
        // again.
        instance.mAccountSendVerifyCodePresenter = mAccountSendVerifyCodePresenter;
    }
    
}
