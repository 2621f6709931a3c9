/*
 * Supplies a HomeIrDevEditFragment with its BLEndpointDataManager and HomepageIrDevEditPresenter
 * through Dagger's MembersInjector contract. Both Providers are kept from create or the
 * constructor. On every call, injectMembers asks each Provider for an instance, data manager first
 * and presenter second, and stores them directly in the fragment's public fields. Each static
 * inject method sets one field and can be used alone. The fragment triggers injection from
 * onAttach, so both fields are set before its views are created.
 */
package cn.com.broadlink.unify.app.main.fragment.edit;

import cn.com.broadlink.unify.app.main.presenter.HomepageIrDevEditPresenter;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeIrDevEditFragment_MembersInjector implements MembersInjector<HomeIrDevEditFragment> {
    public final Provider<BLEndpointDataManager> mBLEndpointDataManagerProvider;
    public final Provider<HomepageIrDevEditPresenter> mHomepageIrDevPresenterProvider;

    public HomeIrDevEditFragment_MembersInjector(Provider<BLEndpointDataManager> mBLEndpointDataManagerProvider, Provider<HomepageIrDevEditPresenter> mHomepageIrDevPresenterProvider) {
        this.mBLEndpointDataManagerProvider = mBLEndpointDataManagerProvider;
        this.mHomepageIrDevPresenterProvider = mHomepageIrDevPresenterProvider;
    }

    public static MembersInjector<HomeIrDevEditFragment> create(Provider<BLEndpointDataManager> mBLEndpointDataManagerProvider, Provider<HomepageIrDevEditPresenter> mHomepageIrDevPresenterProvider) {
        return new HomeIrDevEditFragment_MembersInjector(mBLEndpointDataManagerProvider, mHomepageIrDevPresenterProvider);
    }

    @Override
    public void injectMembers(HomeIrDevEditFragment instance) {
        injectMBLEndpointDataManager(instance, mBLEndpointDataManagerProvider.get());
        injectMHomepageIrDevPresenter(instance, mHomepageIrDevPresenterProvider.get());
    }

    public static void injectMBLEndpointDataManager(HomeIrDevEditFragment instance, BLEndpointDataManager mBLEndpointDataManager) {
        instance.mBLEndpointDataManager = mBLEndpointDataManager;
    }

    public static void injectMHomepageIrDevPresenter(HomeIrDevEditFragment instance, HomepageIrDevEditPresenter mHomepageIrDevPresenter) {
        instance.mHomepageIrDevPresenter = mHomepageIrDevPresenter;
    }
}
