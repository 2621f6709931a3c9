/*
 * Supplies BroadlinkAccountLoginPresenter instances through the javax.inject Provider contract.
 * get() resolves a family data manager and an account service from the two stored providers and
 * constructs the presenter from them. create() packages two providers into a factory, and
 * newBroadlinkAccountLoginPresenter() builds a presenter directly when the dependencies are
 * already in hand.
 */
package cn.com.broadlink.unify.app.account.presenter;

import cn.com.broadlink.unify.libs.data_logic.account.BLAccountService;
import cn.com.broadlink.unify.libs.data_logic.family.BLFamilyDataManager;

import javax.inject.Provider;

public final class BroadlinkAccountLoginPresenter_Factory implements Provider {

    public final Provider<BLFamilyDataManager> familyDataManagerProvider;

    public final Provider<BLAccountService> blAccountServiceProvider;

    public BroadlinkAccountLoginPresenter_Factory(Provider<BLFamilyDataManager> familyDataManagerProvider,
            Provider<BLAccountService> blAccountServiceProvider) {
        this.familyDataManagerProvider = familyDataManagerProvider;
        this.blAccountServiceProvider = blAccountServiceProvider;
    }

    /**
     * A fresh presenter comes from each call, so every caller gets its own presenter, with its own
     * inner family-load helper.
     */
    @Override
    public BroadlinkAccountLoginPresenter get() {
        return newBroadlinkAccountLoginPresenter(familyDataManagerProvider.get(), blAccountServiceProvider.get());
    }

    public static BroadlinkAccountLoginPresenter_Factory create(Provider<BLFamilyDataManager> familyDataManagerProvider,
            Provider<BLAccountService> blAccountServiceProvider) {
        return new BroadlinkAccountLoginPresenter_Factory(familyDataManagerProvider, blAccountServiceProvider);
    }

    public static BroadlinkAccountLoginPresenter newBroadlinkAccountLoginPresenter(
            BLFamilyDataManager familyDataManager, BLAccountService blAccountService) {
        return new BroadlinkAccountLoginPresenter(familyDataManager, blAccountService);
    }
}
