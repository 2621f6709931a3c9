/*
 * Supplies AccountModifyPhoneOrEmailPresenter instances for dependency injection from a single
 * account service provider. create builds the factory, and the static proxy builds a presenter
 * from an account service the caller already has.
 */
package cn.com.broadlink.unify.app.account.presenter;

import cn.com.broadlink.unify.libs.data_logic.account.BLAccountService;

import javax.inject.Provider;

public final class AccountModifyPhoneOrEmailPresenter_Factory
        implements Provider {
    public final Provider<BLAccountService> iAccountServiceProvider;

    public AccountModifyPhoneOrEmailPresenter_Factory(
            Provider<BLAccountService> iAccountServiceProvider) {

        this.iAccountServiceProvider = iAccountServiceProvider;
    }

    /**
     * Each call asks the provider again and returns a new presenter.
     */
    @Override
    public AccountModifyPhoneOrEmailPresenter get() {

        return new AccountModifyPhoneOrEmailPresenter(iAccountServiceProvider.get());
    }

    /**
     * Only wraps the given provider; nothing is fetched from it until get() is called.
     */
    public static AccountModifyPhoneOrEmailPresenter_Factory create(
            Provider<BLAccountService> iAccountServiceProvider) {

        return new AccountModifyPhoneOrEmailPresenter_Factory(iAccountServiceProvider);
    }

    /**
     * Proxies {@link AccountModifyPhoneOrEmailPresenter#AccountModifyPhoneOrEmailPresenter(BLAccountService)}.
     */
    public static AccountModifyPhoneOrEmailPresenter newAccountModifyPhoneOrEmailPresenter(
            BLAccountService iAccountService) {

        return new AccountModifyPhoneOrEmailPresenter(iAccountService);
    }
}
