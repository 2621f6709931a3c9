/*
 * Dagger member injector that fills the presenter field of the reset-password screen. It holds a
 * provider, and each injectMembers call takes one presenter from it and writes it straight into
 * the activity's field.
 */
package cn.com.broadlink.unify.app.account.activity;

import cn.com.broadlink.unify.app.account.presenter.AccountSendVerifyCodePresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class AccountResetPasswordActivity_MembersInjector implements MembersInjector<AccountResetPasswordActivity> {
    public final Provider<AccountSendVerifyCodePresenter> mAccountSendVerifyCodePresenterProvider;
    
    public AccountResetPasswordActivity_MembersInjector(Provider<AccountSendVerifyCodePresenter>  mAccountSendVerifyCodePresenterProvider){

        this.mAccountSendVerifyCodePresenterProvider = mAccountSendVerifyCodePresenterProvider;
    }
    
    public static MembersInjector<AccountResetPasswordActivity> create(
            Provider<AccountSendVerifyCodePresenter>  mAccountSendVerifyCodePresenterProvider){
        return new AccountResetPasswordActivity_MembersInjector(mAccountSendVerifyCodePresenterProvider);
        }

	@Override
    public void injectMembers(AccountResetPasswordActivity instance) {
        // Asks the provider again on each call, so whether presenter instances are shared depends
        // on the provider's binding.
        injectMAccountSendVerifyCodePresenter(instance, mAccountSendVerifyCodePresenterProvider.get());
    }
    
    public static void injectMAccountSendVerifyCodePresenter(AccountResetPasswordActivity instance, AccountSendVerifyCodePresenter mAccountSendVerifyCodePresenter) {
        // Direct field assignment, which is why the target field is public rather than private.
        instance.mAccountSendVerifyCodePresenter = mAccountSendVerifyCodePresenter;
    }
    
}
