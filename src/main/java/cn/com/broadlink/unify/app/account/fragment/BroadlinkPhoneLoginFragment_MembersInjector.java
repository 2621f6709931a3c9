/*
 * Dagger members injector: it holds a provider of the send-code presenter and, on injectMembers,
 * takes one instance from the provider and assigns it to the fragment's public presenter field.
 * The static inject method performs the same assignment without needing an injector instance.
 */
package cn.com.broadlink.unify.app.account.fragment;

import cn.com.broadlink.unify.app.account.presenter.AccountSendVerifyCodePresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class BroadlinkPhoneLoginFragment_MembersInjector implements MembersInjector<BroadlinkPhoneLoginFragment> {
    public final Provider<AccountSendVerifyCodePresenter> mAccountSendVerifyCodePresenterProvider;

    public BroadlinkPhoneLoginFragment_MembersInjector(
            Provider<AccountSendVerifyCodePresenter> mAccountSendVerifyCodePresenterProvider) {
        this.mAccountSendVerifyCodePresenterProvider = mAccountSendVerifyCodePresenterProvider;
    }

    public static MembersInjector<BroadlinkPhoneLoginFragment> create(
            Provider<AccountSendVerifyCodePresenter> mAccountSendVerifyCodePresenterProvider) {
        return new BroadlinkPhoneLoginFragment_MembersInjector(mAccountSendVerifyCodePresenterProvider);
    }

    @Override
    public void injectMembers(BroadlinkPhoneLoginFragment instance) {
        // Calls get() once per injection; whether that yields a new presenter or a shared one
        // depends on the provider's binding.
        injectMAccountSendVerifyCodePresenter(instance, mAccountSendVerifyCodePresenterProvider.get());
    }

    public static void injectMAccountSendVerifyCodePresenter(
            BroadlinkPhoneLoginFragment instance,
            AccountSendVerifyCodePresenter mAccountSendVerifyCodePresenter) {
        instance.mAccountSendVerifyCodePresenter = mAccountSendVerifyCodePresenter;
    }
}
