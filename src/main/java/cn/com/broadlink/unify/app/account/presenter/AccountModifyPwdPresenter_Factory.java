/*
 * Supplies AccountModifyPwdPresenter instances for dependency injection from one account service
 * provider. It offers a static create for the factory and a static proxy for direct construction.
 */
package cn.com.broadlink.unify.app.account.presenter;

import cn.com.broadlink.unify.libs.data_logic.account.BLAccountService;

import javax.inject.Provider;

public final class AccountModifyPwdPresenter_Factory implements Provider {
    public final Provider<BLAccountService> iAccountServiceProvider;

    public AccountModifyPwdPresenter_Factory(
            Provider<BLAccountService> iAccountServiceProvider) {

        this.iAccountServiceProvider = iAccountServiceProvider;
    }

    /**
     * Fetches the account service afresh and returns a new presenter on every call.
     */
    @Override
    public AccountModifyPwdPresenter get() {

        return new AccountModifyPwdPresenter(iAccountServiceProvider.get());
    }

    /**
     * Stores the provider only; it is not queried until get().
     */
    public static AccountModifyPwdPresenter_Factory create(
            Provider<BLAccountService> iAccountServiceProvider) {

        return new AccountModifyPwdPresenter_Factory(iAccountServiceProvider);
    }

    /**
     * Proxies {@link AccountModifyPwdPresenter#AccountModifyPwdPresenter(BLAccountService)}.
     */
    public static AccountModifyPwdPresenter newAccountModifyPwdPresenter(
            BLAccountService iAccountService) {

        return new AccountModifyPwdPresenter(iAccountService);
    }
}
