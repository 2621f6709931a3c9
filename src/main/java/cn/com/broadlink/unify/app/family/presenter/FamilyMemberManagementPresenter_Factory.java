/*
 * Supplies FamilyMemberManagementPresenter instances. get() takes a BLFamilyDataManager and a
 * BLAccountService from its providers and builds a new presenter on each call.
 */
package cn.com.broadlink.unify.app.family.presenter;

import cn.com.broadlink.unify.libs.data_logic.account.BLAccountService;
import cn.com.broadlink.unify.libs.data_logic.family.BLFamilyDataManager;

import javax.inject.Provider;

public final class FamilyMemberManagementPresenter_Factory implements Provider {
    public final Provider<BLFamilyDataManager> familyDataManagerProvider;
    public final Provider<BLAccountService> serviceProvider;

    public FamilyMemberManagementPresenter_Factory(Provider<BLFamilyDataManager> familyDataManagerProvider,
                                                   Provider<BLAccountService> serviceProvider) {
        this.familyDataManagerProvider = familyDataManagerProvider;
        this.serviceProvider = serviceProvider;
    }

    @Override
    public FamilyMemberManagementPresenter get() {
        // The data manager comes first and the account service second, matching this presenter's
        // constructor and the reverse of FamilyJoinInfoPresenter's.
        return newFamilyMemberManagementPresenter(familyDataManagerProvider.get(), serviceProvider.get());
    }

    /**
     * Stores the providers without calling them, so no dependency is created until get() runs.
     */
    public static FamilyMemberManagementPresenter_Factory create(Provider<BLFamilyDataManager> familyDataManagerProvider,
                                                                 Provider<BLAccountService> serviceProvider) {
        return new FamilyMemberManagementPresenter_Factory(familyDataManagerProvider, serviceProvider);
    }

    /**
     * Builds a presenter directly from dependencies that already exist.
     */
    public static FamilyMemberManagementPresenter newFamilyMemberManagementPresenter(
            BLFamilyDataManager familyDataManager, BLAccountService accountService) {
        return new FamilyMemberManagementPresenter(familyDataManager, accountService);
    }
}
