/*
 * Sets the two injected fields of HomepageDevFragment, the presenter and the endpoint data
 * manager, from Dagger providers. injectMembers fetches one value from each provider on every call
 * and assigns the fields directly. The fragment requests this injection from onAttach, before its
 * views are created.
 */
package cn.com.broadlink.unify.app.main.fragment.main;

import cn.com.broadlink.unify.app.main.presenter.HomeEndpointListPresenter;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class HomepageDevFragment_MembersInjector implements MembersInjector<HomepageDevFragment> {
  public final Provider<HomeEndpointListPresenter> mHomeEndpointListEditPresenterProvider;

  public final Provider<BLEndpointDataManager> mBLEndpointDataManagerProvider;

  public HomepageDevFragment_MembersInjector(
      Provider<HomeEndpointListPresenter> mHomeEndpointListEditPresenterProvider,
      Provider<BLEndpointDataManager> mBLEndpointDataManagerProvider) {
    this.mHomeEndpointListEditPresenterProvider = mHomeEndpointListEditPresenterProvider;
    this.mBLEndpointDataManagerProvider = mBLEndpointDataManagerProvider;
  }

  /**
   * Static factory that only wraps the constructor.
   */
  public static MembersInjector<HomepageDevFragment> create(
      Provider<HomeEndpointListPresenter> mHomeEndpointListEditPresenterProvider,
      Provider<BLEndpointDataManager> mBLEndpointDataManagerProvider) {
    return new HomepageDevFragment_MembersInjector(mHomeEndpointListEditPresenterProvider, mBLEndpointDataManagerProvider);
  }

  @Override
  public void injectMembers(HomepageDevFragment instance) {
    // Presenter first, then data manager. Whether each get() returns a new or a shared instance
    // depends on how its provider is scoped.
    injectMHomeEndpointListEditPresenter(instance, mHomeEndpointListEditPresenterProvider.get());
    injectMBLEndpointDataManager(instance, mBLEndpointDataManagerProvider.get());
  }

  /**
   * Static, so a field can be set without an injector instance. It assigns whatever value it is
   * passed.
   */
  public static void injectMHomeEndpointListEditPresenter(HomepageDevFragment instance,
      HomeEndpointListPresenter mHomeEndpointListEditPresenter) {
    instance.mHomeEndpointListEditPresenter = mHomeEndpointListEditPresenter;
  }

  public static void injectMBLEndpointDataManager(HomepageDevFragment instance,
      BLEndpointDataManager mBLEndpointDataManager) {
    instance.mBLEndpointDataManager = mBLEndpointDataManager;
  }
}
