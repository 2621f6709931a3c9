/*
 * Acts as a javax.inject Provider for AccountVerifyPwdPresenter: each get() pulls a
 * BLAccountService from the wrapped provider and returns a new presenter. The static create wraps
 * a provider, and newAccountVerifyPwdPresenter builds a presenter directly from a service.
 */
package cn.com.broadlink.unify.app.account.presenter;

import cn.com.broadlink.unify.libs.data_logic.account.BLAccountService;

import javax.inject.Provider;

public final class AccountVerifyPwdPresenter_Factory implements Provider<AccountVerifyPwdPresenter> {
    public final Provider<BLAccountService> iAccountServiceProvider;

    public AccountVerifyPwdPresenter_Factory(Provider<BLAccountService> iAccountServiceProvider) {
        this.iAccountServiceProvider = iAccountServiceProvider;
    }

    @Override
    public AccountVerifyPwdPresenter get() {
        return newAccountVerifyPwdPresenter(iAccountServiceProvider.get());
    }

    public static AccountVerifyPwdPresenter_Factory create(Provider<BLAccountService> iAccountServiceProvider) {
        return new AccountVerifyPwdPresenter_Factory(iAccountServiceProvider);
    }

    public static AccountVerifyPwdPresenter newAccountVerifyPwdPresenter(BLAccountService iAccountService) {
        return new AccountVerifyPwdPresenter(iAccountService);
    }
}
