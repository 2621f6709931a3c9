/*
 * Supplies a HomeShareDevEditFragment with its HomepageShareDevPresenter and BLEndpointDataManager
 * through Dagger's MembersInjector contract. It stores both Providers passed to create or to the
 * constructor. Each injectMembers call calls get() on each Provider, presenter first and data
 * manager second, and assigns the results straight to the fragment's public fields. Each static
 * helper sets a single field and may be called on its own. The fragment requests injection in
 * onAttach, so these fields are filled before onViewCreated attaches the presenter.
 */
package cn.com.broadlink.unify.app.main.fragment.edit;

import cn.com.broadlink.unify.app.main.presenter.HomepageShareDevPresenter;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeShareDevEditFragment_MembersInjector implements MembersInjector<HomeShareDevEditFragment> {
    public final Provider<HomepageShareDevPresenter> mHomeEndpointListEditPresenterProvider;
    public final Provider<BLEndpointDataManager> mBLEndpointDataManagerProvider;

    public HomeShareDevEditFragment_MembersInjector(Provider<HomepageShareDevPresenter> mHomeEndpointListEditPresenterProvider, Provider<BLEndpointDataManager> mBLEndpointDataManagerProvider) {
        this.mHomeEndpointListEditPresenterProvider = mHomeEndpointListEditPresenterProvider;
        this.mBLEndpointDataManagerProvider = mBLEndpointDataManagerProvider;
    }

    public static MembersInjector<HomeShareDevEditFragment> create(Provider<HomepageShareDevPresenter> mHomeEndpointListEditPresenterProvider, Provider<BLEndpointDataManager> mBLEndpointDataManagerProvider) {
        return new HomeShareDevEditFragment_MembersInjector(mHomeEndpointListEditPresenterProvider, mBLEndpointDataManagerProvider);
    }

    @Override
    public void injectMembers(HomeShareDevEditFragment instance) {
        injectMHomeEndpointListEditPresenter(instance, mHomeEndpointListEditPresenterProvider.get());
        injectMBLEndpointDataManager(instance, mBLEndpointDataManagerProvider.get());
    }

    public static void injectMHomeEndpointListEditPresenter(HomeShareDevEditFragment instance, HomepageShareDevPresenter mHomeEndpointListEditPresenter) {
        instance.mHomeEndpointListEditPresenter = mHomeEndpointListEditPresenter;
    }

    public static void injectMBLEndpointDataManager(HomeShareDevEditFragment instance, BLEndpointDataManager mBLEndpointDataManager) {
        instance.mBLEndpointDataManager = mBLEndpointDataManager;
    }
}
