/*
 * Builds AccountLogoutPresenter instances for dependency injection. It holds one javax.inject
 * Provider per constructor argument and, on each get(), pulls a value from every provider and
 * passes them in the order the constructor expects: account service, family, endpoint, scene.
 * create wraps four providers in a factory. newAccountLogoutPresenter builds a presenter straight
 * from ready instances without any provider.
 */
package cn.com.broadlink.unify.app.account.presenter;

import cn.com.broadlink.unify.libs.data_logic.account.BLAccountService;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.family.BLFamilyDataManager;
import cn.com.broadlink.unify.libs.data_logic.scene.BLSceneDataManager;

import javax.inject.Provider;

public final class AccountLogoutPresenter_Factory implements Provider {
    public final Provider<BLAccountService> iAccountServiceProvider;
    public final Provider<BLFamilyDataManager> familyDataManagerProvider;
    public final Provider<BLEndpointDataManager> endpointDataManagerProvider;
    public final Provider<BLSceneDataManager> sceneDataManagerProvider;

    public AccountLogoutPresenter_Factory(Provider<BLAccountService> iAccountServiceProvider, Provider<BLFamilyDataManager> familyDataManagerProvider, Provider<BLEndpointDataManager> endpointDataManagerProvider, Provider<BLSceneDataManager> sceneDataManagerProvider) {

        this.iAccountServiceProvider = iAccountServiceProvider;
        this.familyDataManagerProvider = familyDataManagerProvider;
        this.endpointDataManagerProvider = endpointDataManagerProvider;
        this.sceneDataManagerProvider = sceneDataManagerProvider;
    }

    /**
     * Each call constructs a new presenter and asks every provider again, so whether dependencies
     * are shared depends on the providers, not on this factory.
     */
    @Override
    public AccountLogoutPresenter get() {

        return new AccountLogoutPresenter(iAccountServiceProvider.get(), familyDataManagerProvider.get(), endpointDataManagerProvider.get(), sceneDataManagerProvider.get());
    }

    public static AccountLogoutPresenter_Factory create(Provider<BLAccountService> iAccountServiceProvider, Provider<BLFamilyDataManager> familyDataManagerProvider, Provider<BLEndpointDataManager> endpointDataManagerProvider, Provider<BLSceneDataManager> sceneDataManagerProvider) {

        return new AccountLogoutPresenter_Factory(iAccountServiceProvider, familyDataManagerProvider, endpointDataManagerProvider, sceneDataManagerProvider);
    }

    /**
     * Skips the providers entirely; the caller must supply all four services already built.
     */
    public static AccountLogoutPresenter newAccountLogoutPresenter(BLAccountService iAccountService, BLFamilyDataManager familyDataManager, BLEndpointDataManager endpointDataManger, BLSceneDataManager sceneDataManager) {

        return new AccountLogoutPresenter(iAccountService, familyDataManager, endpointDataManger, sceneDataManager);
    }
}
