/*
 * Dependency-injection provider for AccountSignUpPresenter: get() creates a new presenter on each
 * call with a service taken from the wrapped provider, while create and newAccountSignUpPresenter
 * build the factory or a presenter directly.
 */
package cn.com.broadlink.unify.app.account.presenter;

import cn.com.broadlink.unify.libs.data_logic.account.BLAccountService;

import javax.inject.Provider;

public final class AccountSignUpPresenter_Factory implements Provider<AccountSignUpPresenter> {
    public final Provider<BLAccountService> iAccountServiceProvider;

    public AccountSignUpPresenter_Factory(Provider<BLAccountService> iAccountServiceProvider) {
        this.iAccountServiceProvider = iAccountServiceProvider;
    }

    @Override
    public AccountSignUpPresenter get() {
        return new AccountSignUpPresenter(iAccountServiceProvider.get());
    }

    public static AccountSignUpPresenter_Factory create(Provider<BLAccountService> iAccountServiceProvider) {
        return new AccountSignUpPresenter_Factory(iAccountServiceProvider);
    }

    /**
     * Bypasses the provider for callers that already hold an account service.
     */
    public static AccountSignUpPresenter newAccountSignUpPresenter(BLAccountService iAccountService) {
        return new AccountSignUpPresenter(iAccountService);
    }
}
