/*
 * Dependency-injection provider for AccountSendVerifyCodePresenter: each get() builds a new
 * presenter from a service taken from the wrapped provider, while the static helpers create the
 * factory or a presenter directly.
 */
package cn.com.broadlink.unify.app.account.presenter;

import cn.com.broadlink.unify.libs.data_logic.account.BLAccountService;

import javax.inject.Provider;

public final class AccountSendVerifyCodePresenter_Factory implements Provider<AccountSendVerifyCodePresenter> {
    public final Provider<BLAccountService> iAccountServiceProvider;

    public AccountSendVerifyCodePresenter_Factory(Provider<BLAccountService> iAccountServiceProvider) {
        this.iAccountServiceProvider = iAccountServiceProvider;
    }

    @Override
    public AccountSendVerifyCodePresenter get() {
        return new AccountSendVerifyCodePresenter(iAccountServiceProvider.get());
    }

    public static AccountSendVerifyCodePresenter_Factory create(Provider<BLAccountService> iAccountServiceProvider) {
        return new AccountSendVerifyCodePresenter_Factory(iAccountServiceProvider);
    }

    /**
     * Builds a presenter without a Provider, for callers already holding the service.
     */
    public static AccountSendVerifyCodePresenter newAccountSendVerifyCodePresenter(BLAccountService iAccountService) {
        return new AccountSendVerifyCodePresenter(iAccountService);
    }
}
