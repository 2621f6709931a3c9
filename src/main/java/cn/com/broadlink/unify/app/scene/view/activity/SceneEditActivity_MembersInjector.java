/*
 * Fills the four injectable fields of a SceneEditActivity from Dagger providers: the endpoint data
 * manager, the scene edit presenter, the scene delete presenter and the room data manager. The
 * constructor, or the static create factory, stores one provider per field. injectMembers asks
 * each provider for a value and hands it to the matching static setter, which writes it straight
 * into the activity's field.
 */
package cn.com.broadlink.unify.app.scene.view.activity;

import cn.com.broadlink.unify.app.scene.presenter.SceneDeletePresenter;
import cn.com.broadlink.unify.app.scene.presenter.SceneEditPresenter;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class SceneEditActivity_MembersInjector implements MembersInjector<SceneEditActivity> {
  public final Provider<BLEndpointDataManager> mEndpointDataManagerProvider;

  public final Provider<SceneEditPresenter> mSceneEditPresenterProvider;

  public final Provider<SceneDeletePresenter> mSceneDeletePresenterProvider;

  public final Provider<BLRoomDataManager> mBLRoomDataManagerProvider;

  public SceneEditActivity_MembersInjector(
      Provider<BLEndpointDataManager> mEndpointDataManagerProvider,
      Provider<SceneEditPresenter> mSceneEditPresenterProvider,
      Provider<SceneDeletePresenter> mSceneDeletePresenterProvider,
      Provider<BLRoomDataManager> mBLRoomDataManagerProvider) {
    this.mEndpointDataManagerProvider = mEndpointDataManagerProvider;
    this.mSceneEditPresenterProvider = mSceneEditPresenterProvider;
    this.mSceneDeletePresenterProvider = mSceneDeletePresenterProvider;
    this.mBLRoomDataManagerProvider = mBLRoomDataManagerProvider;
  }

  public static MembersInjector<SceneEditActivity> create(
      Provider<BLEndpointDataManager> mEndpointDataManagerProvider,
      Provider<SceneEditPresenter> mSceneEditPresenterProvider,
      Provider<SceneDeletePresenter> mSceneDeletePresenterProvider,
      Provider<BLRoomDataManager> mBLRoomDataManagerProvider) {
    return new SceneEditActivity_MembersInjector(mEndpointDataManagerProvider, mSceneEditPresenterProvider, mSceneDeletePresenterProvider, mBLRoomDataManagerProvider);
  }

  /**
   * Each call asks every provider again, so whether two activities share an instance depends on
   * how each provider is scoped, not on this class.
   */
  @Override
  public void injectMembers(SceneEditActivity instance) {
    // The four assignments do not depend on one another; the order only decides which provider is
    // asked first, so a provider that throws leaves the later fields unset.
    injectMEndpointDataManager(instance, mEndpointDataManagerProvider.get());
    injectMSceneEditPresenter(instance, mSceneEditPresenterProvider.get());
    injectMSceneDeletePresenter(instance, mSceneDeletePresenterProvider.get());
    injectMBLRoomDataManager(instance, mBLRoomDataManagerProvider.get());
  }

  /**
   * Each static setter writes one field with a value given by the caller, without going through
   * any provider.
   */
  public static void injectMEndpointDataManager(SceneEditActivity instance,
      BLEndpointDataManager mEndpointDataManager) {
    instance.mEndpointDataManager = mEndpointDataManager;
  }

  public static void injectMSceneEditPresenter(SceneEditActivity instance,
      SceneEditPresenter mSceneEditPresenter) {
    instance.mSceneEditPresenter = mSceneEditPresenter;
  }

  public static void injectMSceneDeletePresenter(SceneEditActivity instance,
      SceneDeletePresenter mSceneDeletePresenter) {
    instance.mSceneDeletePresenter = mSceneDeletePresenter;
  }

  public static void injectMBLRoomDataManager(SceneEditActivity instance,
      BLRoomDataManager mBLRoomDataManager) {
    instance.mBLRoomDataManager = mBLRoomDataManager;
  }
}
