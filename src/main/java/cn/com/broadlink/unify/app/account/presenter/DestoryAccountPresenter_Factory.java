/*
 * Supplies DestoryAccountPresenter instances through the javax.inject Provider contract. Each
 * get() resolves a family data manager and an account service from the stored providers and builds
 * the presenter from them. create() wraps two providers into a factory, and
 * newDestoryAccountPresenter() constructs a presenter directly from resolved dependencies.
 */
package cn.com.broadlink.unify.app.account.presenter;

import cn.com.broadlink.unify.libs.data_logic.account.BLAccountService;
import cn.com.broadlink.unify.libs.data_logic.family.BLFamilyDataManager;

import javax.inject.Provider;

public final class DestoryAccountPresenter_Factory implements Provider {

    public final Provider<BLFamilyDataManager> dataManagerProvider;

    public final Provider<BLAccountService> accountServiceProvider;

    public DestoryAccountPresenter_Factory(Provider<BLFamilyDataManager> dataManagerProvider,
            Provider<BLAccountService> accountServiceProvider) {
        this.dataManagerProvider = dataManagerProvider;
        this.accountServiceProvider = accountServiceProvider;
    }

    /**
     * Not cached: every call returns a new presenter holding whatever the providers return at that
     * moment.
     */
    @Override
    public DestoryAccountPresenter get() {
        return newDestoryAccountPresenter(dataManagerProvider.get(), accountServiceProvider.get());
    }

    public static DestoryAccountPresenter_Factory create(Provider<BLFamilyDataManager> dataManagerProvider,
            Provider<BLAccountService> accountServiceProvider) {
        return new DestoryAccountPresenter_Factory(dataManagerProvider, accountServiceProvider);
    }

    public static DestoryAccountPresenter newDestoryAccountPresenter(BLFamilyDataManager dataManager,
            BLAccountService accountService) {
        return new DestoryAccountPresenter(dataManager, accountService);
    }
}
