/*
 * Supplies BindThirdAccountPresenter instances through the javax.inject Provider contract. Each
 * get() call pulls a family data manager and an account service from the two stored providers and
 * passes them to the presenter constructor. create() wraps two providers into a factory, while
 * newBindThirdAccountPresenter() builds a presenter directly from dependencies that are already
 * resolved.
 */
package cn.com.broadlink.unify.app.account.presenter;

import cn.com.broadlink.unify.libs.data_logic.account.BLAccountService;
import cn.com.broadlink.unify.libs.data_logic.family.BLFamilyDataManager;

import javax.inject.Provider;

public final class BindThirdAccountPresenter_Factory implements Provider {

    public final Provider<BLFamilyDataManager> familyDataManagerProvider;

    public final Provider<BLAccountService> accountServiceProvider;

    public BindThirdAccountPresenter_Factory(Provider<BLFamilyDataManager> familyDataManagerProvider,
            Provider<BLAccountService> accountServiceProvider) {
        this.familyDataManagerProvider = familyDataManagerProvider;
        this.accountServiceProvider = accountServiceProvider;
    }

    /**
     * Nothing is cached, so each call builds a new presenter from whatever the two providers
     * return at that moment; two calls give two distinct presenters.
     */
    @Override
    public BindThirdAccountPresenter get() {
        return newBindThirdAccountPresenter(familyDataManagerProvider.get(), accountServiceProvider.get());
    }

    public static BindThirdAccountPresenter_Factory create(Provider<BLFamilyDataManager> familyDataManagerProvider,
            Provider<BLAccountService> accountServiceProvider) {
        return new BindThirdAccountPresenter_Factory(familyDataManagerProvider, accountServiceProvider);
    }

    public static BindThirdAccountPresenter newBindThirdAccountPresenter(BLFamilyDataManager familyDataManager,
            BLAccountService accountService) {
        return new BindThirdAccountPresenter(familyDataManager, accountService);
    }
}
