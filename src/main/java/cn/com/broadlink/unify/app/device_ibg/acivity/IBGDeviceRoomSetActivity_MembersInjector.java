/*
 * Sets the injected fields of IBGDeviceRoomSetActivity on an existing instance: the room data
 * manager, the endpoint data manager and the presenter, each taken from its own Provider. create
 * and the constructor only keep the three providers; work happens in injectMembers, which
 * AndroidInjection.inject in the activity's onCreate triggers before the presenter is used.
 */
package cn.com.broadlink.unify.app.device_ibg.acivity;

import cn.com.broadlink.unify.app.product.presenter.FindDeviceChooseNamePresenter;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class IBGDeviceRoomSetActivity_MembersInjector implements MembersInjector<IBGDeviceRoomSetActivity> {
  public final Provider<BLRoomDataManager> mRoomDataManagerProvider;

  public final Provider<BLEndpointDataManager> mBLEndpointDataManagerProvider;

  public final Provider<FindDeviceChooseNamePresenter> mFindDeviceChooseNamePresenterProvider;

  public IBGDeviceRoomSetActivity_MembersInjector(
      Provider<BLRoomDataManager> mRoomDataManagerProvider,
      Provider<BLEndpointDataManager> mBLEndpointDataManagerProvider,
      Provider<FindDeviceChooseNamePresenter> mFindDeviceChooseNamePresenterProvider) {
    this.mRoomDataManagerProvider = mRoomDataManagerProvider;
    this.mBLEndpointDataManagerProvider = mBLEndpointDataManagerProvider;
    this.mFindDeviceChooseNamePresenterProvider = mFindDeviceChooseNamePresenterProvider;
  }

  public static MembersInjector<IBGDeviceRoomSetActivity> create(
      Provider<BLRoomDataManager> mRoomDataManagerProvider,
      Provider<BLEndpointDataManager> mBLEndpointDataManagerProvider,
      Provider<FindDeviceChooseNamePresenter> mFindDeviceChooseNamePresenterProvider) {
    return new IBGDeviceRoomSetActivity_MembersInjector(
        mRoomDataManagerProvider, mBLEndpointDataManagerProvider, mFindDeviceChooseNamePresenterProvider);
  }

  @Override
  public void injectMembers(IBGDeviceRoomSetActivity instance) {
    // Each injection calls get() on every provider, so whether a fresh object or a shared one is
    // set depends on the provider's binding.
    injectMRoomDataManager(instance, mRoomDataManagerProvider.get());
    injectMBLEndpointDataManager(instance, mBLEndpointDataManagerProvider.get());
    injectMFindDeviceChooseNamePresenter(instance, mFindDeviceChooseNamePresenterProvider.get());
  }

  /**
   * Writes the field directly, which works because the activity declares these fields public; the
   * static helpers can set one field on its own without the providers.
   */
  public static void injectMRoomDataManager(IBGDeviceRoomSetActivity instance,
      BLRoomDataManager mRoomDataManager) {
    instance.mRoomDataManager = mRoomDataManager;
  }

  public static void injectMBLEndpointDataManager(IBGDeviceRoomSetActivity instance,
      BLEndpointDataManager mBLEndpointDataManager) {
    instance.mBLEndpointDataManager = mBLEndpointDataManager;
  }

  public static void injectMFindDeviceChooseNamePresenter(IBGDeviceRoomSetActivity instance,
      FindDeviceChooseNamePresenter mFindDeviceChooseNamePresenter) {
    instance.mFindDeviceChooseNamePresenter = mFindDeviceChooseNamePresenter;
  }
}
