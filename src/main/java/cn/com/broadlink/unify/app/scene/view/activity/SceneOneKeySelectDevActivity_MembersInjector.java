/*
 * Sets the activity's room manager, endpoint manager and presenter fields, each taken from its own
 * Provider. injectMembers calls get on all three providers once per call and assigns the results
 * directly to the public fields. The static inject methods each set one field, so a single field
 * can be assigned on its own. The activity triggers this through AndroidInjection.inject at the
 * start of onCreate, before any of the fields are used.
 */
package cn.com.broadlink.unify.app.scene.view.activity;

import cn.com.broadlink.unify.app.scene.presenter.SceneOneKeySelectDevPresenter;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class SceneOneKeySelectDevActivity_MembersInjector implements MembersInjector<SceneOneKeySelectDevActivity> {
  public final Provider<BLRoomDataManager> mBLRoomMangaerProvider;

  public final Provider<BLEndpointDataManager> mEndpointDataManagerProvider;

  public final Provider<SceneOneKeySelectDevPresenter> mSceneOneKeySelectDevPresenterProvider;

  /**
   * The providers are kept as given; values are requested only when members are injected.
   */
  public SceneOneKeySelectDevActivity_MembersInjector(
      Provider<BLRoomDataManager> mBLRoomMangaerProvider,
      Provider<BLEndpointDataManager> mEndpointDataManagerProvider,
      Provider<SceneOneKeySelectDevPresenter> mSceneOneKeySelectDevPresenterProvider) {
    this.mBLRoomMangaerProvider = mBLRoomMangaerProvider;
    this.mEndpointDataManagerProvider = mEndpointDataManagerProvider;
    this.mSceneOneKeySelectDevPresenterProvider = mSceneOneKeySelectDevPresenterProvider;
  }

  public static MembersInjector<SceneOneKeySelectDevActivity> create(
      Provider<BLRoomDataManager> mBLRoomMangaerProvider,
      Provider<BLEndpointDataManager> mEndpointDataManagerProvider,
      Provider<SceneOneKeySelectDevPresenter> mSceneOneKeySelectDevPresenterProvider) {
    return new SceneOneKeySelectDevActivity_MembersInjector(mBLRoomMangaerProvider, mEndpointDataManagerProvider, mSceneOneKeySelectDevPresenterProvider);
  }

  /**
   * Every call requests fresh values from the providers, so whether the same instances come back
   * depends on each provider's scope.
   */
  @Override
  public void injectMembers(SceneOneKeySelectDevActivity instance) {
    injectMBLRoomMangaer(instance, mBLRoomMangaerProvider.get());
    injectMEndpointDataManager(instance, mEndpointDataManagerProvider.get());
    injectMSceneOneKeySelectDevPresenter(instance, mSceneOneKeySelectDevPresenterProvider.get());
  }

  public static void injectMBLRoomMangaer(SceneOneKeySelectDevActivity instance,
      BLRoomDataManager mBLRoomMangaer) {
    instance.mBLRoomMangaer = mBLRoomMangaer;
  }

  public static void injectMEndpointDataManager(SceneOneKeySelectDevActivity instance,
      BLEndpointDataManager mEndpointDataManager) {
    instance.mEndpointDataManager = mEndpointDataManager;
  }

  public static void injectMSceneOneKeySelectDevPresenter(SceneOneKeySelectDevActivity instance,
      SceneOneKeySelectDevPresenter mSceneOneKeySelectDevPresenter) {
    instance.mSceneOneKeySelectDevPresenter = mSceneOneKeySelectDevPresenter;
  }
}
