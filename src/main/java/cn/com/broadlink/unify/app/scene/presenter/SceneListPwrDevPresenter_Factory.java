/*
 * Supplies SceneListPwrDevPresenter instances through javax.inject.Provider, holding one provider
 * for the endpoint data manager and one for the room data manager.
 */
package cn.com.broadlink.unify.app.scene.presenter;

import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager;

import javax.inject.Provider;

public final class SceneListPwrDevPresenter_Factory implements Provider<SceneListPwrDevPresenter> {
  public final Provider<BLEndpointDataManager> dataManagerProvider;

  public final Provider<BLRoomDataManager> roomDataManagerProvider;

  public SceneListPwrDevPresenter_Factory(
      Provider<BLEndpointDataManager> dataManagerProvider,
      Provider<BLRoomDataManager> roomDataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.roomDataManagerProvider = roomDataManagerProvider;
  }

  @Override
  public SceneListPwrDevPresenter get() {
    // Both providers are resolved on every call, the endpoint manager first, and a new presenter
    // is built from the pair.
    return newSceneListPwrDevPresenter(dataManagerProvider.get(), roomDataManagerProvider.get());
  }

  public static SceneListPwrDevPresenter_Factory create(
      Provider<BLEndpointDataManager> dataManagerProvider,
      Provider<BLRoomDataManager> roomDataManagerProvider) {
    return new SceneListPwrDevPresenter_Factory(dataManagerProvider, roomDataManagerProvider);
  }

  /**
   * Builds a presenter from already resolved managers; the argument order matches the constructor,
   * endpoint manager then room manager.
   */
  public static SceneListPwrDevPresenter newSceneListPwrDevPresenter(
      BLEndpointDataManager dataManager, BLRoomDataManager roomDataManager) {
    return new SceneListPwrDevPresenter(dataManager, roomDataManager);
  }
}
