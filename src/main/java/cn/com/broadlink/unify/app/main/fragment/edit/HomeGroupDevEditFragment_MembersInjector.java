/*
 * Dagger members injector for HomeGroupDevEditFragment. It keeps one provider per injected field.
 * injectMembers takes a value from each provider and writes it straight into the fragment's public
 * field. The fragment triggers this through AndroidSupportInjection.inject in onAttach, so the
 * presenter and both data managers are set before onViewCreated uses them.
 */
package cn.com.broadlink.unify.app.main.fragment.edit;

import cn.com.broadlink.unify.app.main.presenter.HomeEndpointListEditPresenter;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class HomeGroupDevEditFragment_MembersInjector implements MembersInjector<HomeGroupDevEditFragment> {
  public final Provider<HomeEndpointListEditPresenter> mHomeEndpointListEditPresenterProvider;

  public final Provider<BLEndpointDataManager> mBLEndpointDataManagerProvider;

  public final Provider<BLRoomDataManager> mBLRoomDataManagerProvider;

  /**
   * The providers are only stored here. Each injectMembers call asks them again, so whether
   * instances are shared depends on how each provider is scoped.
   */
  public HomeGroupDevEditFragment_MembersInjector(
      Provider<HomeEndpointListEditPresenter> mHomeEndpointListEditPresenterProvider,
      Provider<BLEndpointDataManager> mBLEndpointDataManagerProvider,
      Provider<BLRoomDataManager> mBLRoomDataManagerProvider) {
    this.mHomeEndpointListEditPresenterProvider = mHomeEndpointListEditPresenterProvider;
    this.mBLEndpointDataManagerProvider = mBLEndpointDataManagerProvider;
    this.mBLRoomDataManagerProvider = mBLRoomDataManagerProvider;
  }

  /**
   * Static factory that does the same as the constructor.
   */
  public static MembersInjector<HomeGroupDevEditFragment> create(
      Provider<HomeEndpointListEditPresenter> mHomeEndpointListEditPresenterProvider,
      Provider<BLEndpointDataManager> mBLEndpointDataManagerProvider,
      Provider<BLRoomDataManager> mBLRoomDataManagerProvider) {
    return new HomeGroupDevEditFragment_MembersInjector(
        mHomeEndpointListEditPresenterProvider,
        mBLEndpointDataManagerProvider,
        mBLRoomDataManagerProvider);
  }

  @Override
  public void injectMembers(HomeGroupDevEditFragment instance) {
    // The order of these calls does not matter. Each static inject method sets exactly one field
    // and can also be called on its own.
    injectMHomeEndpointListEditPresenter(instance, mHomeEndpointListEditPresenterProvider.get());
    injectMBLEndpointDataManager(instance, mBLEndpointDataManagerProvider.get());
    injectMBLRoomDataManager(instance, mBLRoomDataManagerProvider.get());
  }

  public static void injectMHomeEndpointListEditPresenter(HomeGroupDevEditFragment instance,
      HomeEndpointListEditPresenter mHomeEndpointListEditPresenter) {
    instance.mHomeEndpointListEditPresenter = mHomeEndpointListEditPresenter;
  }

  public static void injectMBLEndpointDataManager(HomeGroupDevEditFragment instance,
      BLEndpointDataManager mBLEndpointDataManager) {
    instance.mBLEndpointDataManager = mBLEndpointDataManager;
  }

  public static void injectMBLRoomDataManager(HomeGroupDevEditFragment instance,
      BLRoomDataManager mBLRoomDataManager) {
    instance.mBLRoomDataManager = mBLRoomDataManager;
  }
}
