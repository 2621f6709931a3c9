/*
 * Acts as a javax.inject Provider for AccountThreePartyPresenter: get() takes a BLAccountService
 * from the wrapped provider and builds a new presenter each time, so no instance is shared. The
 * static create wraps a provider, and newAccountThreePartyPresenter builds a presenter directly
 * from a service.
 */
package cn.com.broadlink.unify.app.account.presenter;

import cn.com.broadlink.unify.libs.data_logic.account.BLAccountService;

import javax.inject.Provider;

public final class AccountThreePartyPresenter_Factory implements Provider<AccountThreePartyPresenter> {
    public final Provider<BLAccountService> iAccountServiceProvider;

    public AccountThreePartyPresenter_Factory(Provider<BLAccountService> iAccountServiceProvider) {
        this.iAccountServiceProvider = iAccountServiceProvider;
    }

    @Override
    public AccountThreePartyPresenter get() {
        return newAccountThreePartyPresenter(iAccountServiceProvider.get());
    }

    public static AccountThreePartyPresenter_Factory create(Provider<BLAccountService> iAccountServiceProvider) {
        return new AccountThreePartyPresenter_Factory(iAccountServiceProvider);
    }

    public static AccountThreePartyPresenter newAccountThreePartyPresenter(BLAccountService iAccountService) {
        return new AccountThreePartyPresenter(iAccountService);
    }
}
