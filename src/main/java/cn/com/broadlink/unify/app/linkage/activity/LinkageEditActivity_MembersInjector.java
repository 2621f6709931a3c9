/*
 * Fills the four injected fields of LinkageEditActivity (the presenter and the endpoint, room and
 * scene data managers) from Dagger providers held since construction. injectMembers takes one
 * value from each provider in turn, while the static inject methods each set a single field from a
 * value the caller supplies.
 */
package cn.com.broadlink.unify.app.linkage.activity;

import cn.com.broadlink.unify.app.linkage.presenter.LinkageEditPresenter;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager;
import cn.com.broadlink.unify.libs.data_logic.scene.BLSceneDataManager;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class LinkageEditActivity_MembersInjector implements MembersInjector<LinkageEditActivity> {
  public final Provider<LinkageEditPresenter> mPresenterProvider;

  public final Provider<BLEndpointDataManager> mEndpointDataManagerProvider;

  public final Provider<BLRoomDataManager> mRoomDataManagerProvider;

  public final Provider<BLSceneDataManager> mSceneDataManagerProvider;

  /**
   * Providers are stored as given and nothing is fetched until injectMembers runs, so building
   * this object does not create any dependency.
   */
  public LinkageEditActivity_MembersInjector(
      Provider<LinkageEditPresenter> mPresenterProvider,
      Provider<BLEndpointDataManager> mEndpointDataManagerProvider,
      Provider<BLRoomDataManager> mRoomDataManagerProvider,
      Provider<BLSceneDataManager> mSceneDataManagerProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mEndpointDataManagerProvider = mEndpointDataManagerProvider;
    this.mRoomDataManagerProvider = mRoomDataManagerProvider;
    this.mSceneDataManagerProvider = mSceneDataManagerProvider;
  }

  /**
   * Factory that takes the same four providers as the constructor.
   */
  public static MembersInjector<LinkageEditActivity> create(
      Provider<LinkageEditPresenter> mPresenterProvider,
      Provider<BLEndpointDataManager> mEndpointDataManagerProvider,
      Provider<BLRoomDataManager> mRoomDataManagerProvider,
      Provider<BLSceneDataManager> mSceneDataManagerProvider) {
    return new LinkageEditActivity_MembersInjector(
        mPresenterProvider, mEndpointDataManagerProvider, mRoomDataManagerProvider, mSceneDataManagerProvider);
  }

  @Override
  public void injectMembers(LinkageEditActivity instance) {
    instance.mPresenter = mPresenterProvider.get();
    instance.mEndpointDataManager = mEndpointDataManagerProvider.get();
    instance.mRoomDataManager = mRoomDataManagerProvider.get();
    instance.mSceneDataManager = mSceneDataManagerProvider.get();
  }

  /**
   * Sets one field directly, without touching the providers.
   */
  public static void injectMPresenter(LinkageEditActivity instance,
      LinkageEditPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }

  public static void injectMEndpointDataManager(LinkageEditActivity instance,
      BLEndpointDataManager mEndpointDataManager) {
    instance.mEndpointDataManager = mEndpointDataManager;
  }

  public static void injectMRoomDataManager(LinkageEditActivity instance,
      BLRoomDataManager mRoomDataManager) {
    instance.mRoomDataManager = mRoomDataManager;
  }

  public static void injectMSceneDataManager(LinkageEditActivity instance,
      BLSceneDataManager mSceneDataManager) {
    instance.mSceneDataManager = mSceneDataManager;
  }
}
