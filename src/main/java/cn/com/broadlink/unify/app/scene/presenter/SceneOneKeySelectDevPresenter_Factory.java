/*
 * Supplies SceneOneKeySelectDevPresenter instances for dependency injection. get() pulls an
 * endpoint manager and a room manager from the two providers and builds a new presenter on each
 * call, so nothing is cached here.
 */
package cn.com.broadlink.unify.app.scene.presenter;

import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager;

import javax.inject.Provider;

/**
 * Providers are read lazily, at get() time, not when the factory is built.
 */
public final class SceneOneKeySelectDevPresenter_Factory implements Provider<SceneOneKeySelectDevPresenter> {
  public final Provider<BLEndpointDataManager> blEndpointDataManagerProvider;

  public final Provider<BLRoomDataManager> roomDataManagerProvider;

  public SceneOneKeySelectDevPresenter_Factory(
      Provider<BLEndpointDataManager> blEndpointDataManagerProvider,
      Provider<BLRoomDataManager> roomDataManagerProvider) {
    this.blEndpointDataManagerProvider = blEndpointDataManagerProvider;
    this.roomDataManagerProvider = roomDataManagerProvider;
  }

  @Override
  public SceneOneKeySelectDevPresenter get() {
    return newSceneOneKeySelectDevPresenter(blEndpointDataManagerProvider.get(), roomDataManagerProvider.get());
  }

  /**
   * Static entry point that wraps the two providers in a factory.
   */
  public static SceneOneKeySelectDevPresenter_Factory create(
      Provider<BLEndpointDataManager> blEndpointDataManagerProvider,
      Provider<BLRoomDataManager> roomDataManagerProvider) {
    return new SceneOneKeySelectDevPresenter_Factory(blEndpointDataManagerProvider, roomDataManagerProvider);
  }

  /**
   * Builds a presenter directly from managers that are already available, bypassing the providers.
   */
  public static SceneOneKeySelectDevPresenter newSceneOneKeySelectDevPresenter(BLEndpointDataManager blEndpointDataManager,
      BLRoomDataManager roomDataManager) {
    return new SceneOneKeySelectDevPresenter(blEndpointDataManager, roomDataManager);
  }
}
