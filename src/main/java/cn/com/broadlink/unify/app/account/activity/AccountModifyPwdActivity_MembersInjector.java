/*
 * Writes a presenter into AccountModifyPwdActivity for Dagger: injectMembers takes one instance
 * from the stored Provider and assigns it to mAccountModifyPwdPresenter. The activity triggers
 * this through AndroidInjection.inject, after setContentView and before it attaches the presenter.
 */
package cn.com.broadlink.unify.app.account.activity;

import cn.com.broadlink.unify.app.account.presenter.AccountModifyPwdPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AccountModifyPwdActivity_MembersInjector implements MembersInjector<AccountModifyPwdActivity> {

    public final Provider<AccountModifyPwdPresenter> mAccountModifyPwdPresenterProvider;

    public AccountModifyPwdActivity_MembersInjector(Provider<AccountModifyPwdPresenter> mAccountModifyPwdPresenterProvider) {
        this.mAccountModifyPwdPresenterProvider = mAccountModifyPwdPresenterProvider;
    }

    public static MembersInjector<AccountModifyPwdActivity> create(Provider<AccountModifyPwdPresenter> mAccountModifyPwdPresenterProvider) {
        return new AccountModifyPwdActivity_MembersInjector(mAccountModifyPwdPresenterProvider);
    }

    @Override
    public void injectMembers(AccountModifyPwdActivity instance) {
        // get() runs once per activity instance, so a recreated activity receives the provider's
        // instance again rather than keeping an old reference.
        injectMAccountModifyPwdPresenter(instance, mAccountModifyPwdPresenterProvider.get());
    }

    public static void injectMAccountModifyPwdPresenter(AccountModifyPwdActivity instance, AccountModifyPwdPresenter mAccountModifyPwdPresenter) {
        // A plain assignment into the public field, which is why that activity field cannot be
        // private.
        instance.mAccountModifyPwdPresenter = mAccountModifyPwdPresenter;
    }
}
