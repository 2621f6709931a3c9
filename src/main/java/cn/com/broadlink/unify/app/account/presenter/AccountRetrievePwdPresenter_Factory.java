/*
 * Builds AccountRetrievePwdPresenter instances for dependency injection from an account service
 * provider and a family data manager provider, passed to the constructor in that order. create
 * wraps the two providers in a factory, while the static proxy constructs a presenter from
 * instances the caller already holds.
 */
package cn.com.broadlink.unify.app.account.presenter;

import cn.com.broadlink.unify.libs.data_logic.account.BLAccountService;
import cn.com.broadlink.unify.libs.data_logic.family.BLFamilyDataManager;

import javax.inject.Provider;

public final class AccountRetrievePwdPresenter_Factory
        implements Provider {
    public final Provider<BLAccountService> iAccountServiceProvider;
    public final Provider<BLFamilyDataManager> familyDataManagerProvider;

    public AccountRetrievePwdPresenter_Factory(
            Provider<BLAccountService> iAccountServiceProvider,
            Provider<BLFamilyDataManager> familyDataManagerProvider) {

        this.iAccountServiceProvider = iAccountServiceProvider;
        this.familyDataManagerProvider = familyDataManagerProvider;
    }

    /**
     * Every call fetches both dependencies again and constructs a separate presenter, so its
     * FamilyListLoadHelper is new as well.
     */
    @Override
    public AccountRetrievePwdPresenter get() {

        return new AccountRetrievePwdPresenter(iAccountServiceProvider.get(),
                familyDataManagerProvider.get());
    }

    /**
     * Keeps both providers without querying them; nothing is built until get().
     */
    public static AccountRetrievePwdPresenter_Factory create(
            Provider<BLAccountService> iAccountServiceProvider,
            Provider<BLFamilyDataManager> familyDataManagerProvider) {

        return new AccountRetrievePwdPresenter_Factory(iAccountServiceProvider,
                familyDataManagerProvider);
    }

    /**
     * Proxies {@link AccountRetrievePwdPresenter#AccountRetrievePwdPresenter(BLAccountService, BLFamilyDataManager)}.
     */
    public static AccountRetrievePwdPresenter newAccountRetrievePwdPresenter(
            BLAccountService iAccountService, BLFamilyDataManager familyDataManager) {

        return new AccountRetrievePwdPresenter(iAccountService, familyDataManager);
    }
}
