/*
 * Dagger-style Provider for CommonQrScanPresenter that holds providers for the family and endpoint
 * data managers; get asks each for an instance and builds a new presenter from them on every call.
 */
package cn.com.broadlink.unify.app.main.presenter;

import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.family.BLFamilyDataManager;

import javax.inject.Provider;

public final class CommonQrScanPresenter_Factory implements Provider {
    public final Provider<BLFamilyDataManager>   familyDataManagerProvider;
    public final Provider<BLEndpointDataManager> endpointDataManagerProvider;

    public CommonQrScanPresenter_Factory(Provider<BLFamilyDataManager> familyDataManagerProvider,
                                         Provider<BLEndpointDataManager> endpointDataManagerProvider) {
        this.familyDataManagerProvider = familyDataManagerProvider;
        this.endpointDataManagerProvider = endpointDataManagerProvider;
    }

    /**
     * Wraps the two providers in a new factory, whereas newCommonQrScanPresenter builds a
     * presenter straight from ready-made managers without going through any provider.
     */
    public static CommonQrScanPresenter_Factory create(Provider<BLFamilyDataManager> familyDataManagerProvider,
                                                       Provider<BLEndpointDataManager> endpointDataManagerProvider) {
        return new CommonQrScanPresenter_Factory(familyDataManagerProvider, endpointDataManagerProvider);
    }

    public static CommonQrScanPresenter newCommonQrScanPresenter(BLFamilyDataManager familyDataManager,
                                                                 BLEndpointDataManager blEndpointDataManager) {
        return new CommonQrScanPresenter(familyDataManager, blEndpointDataManager);
    }

    @Override
    public CommonQrScanPresenter get() {
        // The providers are consulted on each call, so whether presenters share managers depends
        // on how those providers are scoped.
        CommonQrScanPresenter instance = new CommonQrScanPresenter(familyDataManagerProvider.get(), endpointDataManagerProvider.get());
        return instance;
    }
}
