/*
 * Fills AccountInputPwdVerifyActivity.mAccountVerifyPwdPresenter for Dagger: injectMembers takes
 * one presenter from the stored Provider and writes it straight into the public field. The
 * activity's AndroidInjection.inject call in onCreate triggers this, before attachView uses the
 * field.
 */
package cn.com.broadlink.unify.app.account.activity;

import cn.com.broadlink.unify.app.account.presenter.AccountVerifyPwdPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AccountInputPwdVerifyActivity_MembersInjector
        implements MembersInjector<AccountInputPwdVerifyActivity> {

    public final Provider<AccountVerifyPwdPresenter> mAccountVerifyPwdPresenterProvider;

    public AccountInputPwdVerifyActivity_MembersInjector(
            Provider<AccountVerifyPwdPresenter> mAccountVerifyPwdPresenterProvider) {
        this.mAccountVerifyPwdPresenterProvider = mAccountVerifyPwdPresenterProvider;
    }

    public static MembersInjector<AccountInputPwdVerifyActivity> create(
            Provider<AccountVerifyPwdPresenter> mAccountVerifyPwdPresenterProvider) {
        return new AccountInputPwdVerifyActivity_MembersInjector(mAccountVerifyPwdPresenterProvider);
    }

    @Override
    public void injectMembers(AccountInputPwdVerifyActivity instance) {
        // Provider.get runs once per injected activity, so each instance receives whatever the
        // provider hands out under its scope.
        injectMAccountVerifyPwdPresenter(instance, mAccountVerifyPwdPresenterProvider.get());
    }

    public static void injectMAccountVerifyPwdPresenter(
            AccountInputPwdVerifyActivity instance,
            AccountVerifyPwdPresenter mAccountVerifyPwdPresenter) {
        // A direct field write, which is why the activity field cannot be private.
        instance.mAccountVerifyPwdPresenter = mAccountVerifyPwdPresenter;
    }
}
