/*
 * Builds AFamilyDataLoadHelper instances through javax.inject Provider objects, one for each
 * injected manager. get() fetches a dependency from each provider and calls the helper's
 * constructor, while the static methods either wrap a set of providers or build a helper directly
 * from ready instances.
 */
package cn.com.broadlink.unify.app.main.presenter.helper;

import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.ifttt.BLIFTTTManager;
import cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager;
import cn.com.broadlink.unify.libs.data_logic.scene.BLSceneDataManager;

import javax.inject.Provider;

public final class AFamilyDataLoadHelper_Factory
    implements Provider<AFamilyDataLoadHelper> {
  /**
   * Each provider is read on every call to get(), so how often its instance is shared depends on
   * that provider.
   */
  public final Provider<BLEndpointDataManager> endpointDataManagerProvider;

  public final Provider<BLRoomDataManager> roomDataManagerProvider;

  public final Provider<BLSceneDataManager> sceneDataManagerProvider;

  public final Provider<BLIFTTTManager> bliftttManagerProvider;

  public AFamilyDataLoadHelper_Factory(
      Provider<BLEndpointDataManager> endpointDataManagerProvider,
      Provider<BLRoomDataManager> roomDataManagerProvider,
      Provider<BLSceneDataManager> sceneDataManagerProvider,
      Provider<BLIFTTTManager> bliftttManagerProvider) {
    this.endpointDataManagerProvider = endpointDataManagerProvider;
    this.roomDataManagerProvider = roomDataManagerProvider;
    this.sceneDataManagerProvider = sceneDataManagerProvider;
    this.bliftttManagerProvider = bliftttManagerProvider;
  }

  @Override
  public AFamilyDataLoadHelper get() {
    return new AFamilyDataLoadHelper(endpointDataManagerProvider.get(), roomDataManagerProvider.get(), sceneDataManagerProvider.get(), bliftttManagerProvider.get());
  }

  /**
   * Only stores the providers; no dependency is fetched until get() is called.
   */
  public static AFamilyDataLoadHelper_Factory create(
      Provider<BLEndpointDataManager> endpointDataManagerProvider,
      Provider<BLRoomDataManager> roomDataManagerProvider,
      Provider<BLSceneDataManager> sceneDataManagerProvider,
      Provider<BLIFTTTManager> bliftttManagerProvider) {
    return new AFamilyDataLoadHelper_Factory(endpointDataManagerProvider, roomDataManagerProvider, sceneDataManagerProvider, bliftttManagerProvider);
  }

  /**
   * Skips the providers and passes the given managers straight to the helper's constructor.
   */
  public static AFamilyDataLoadHelper newAFamilyDataLoadHelper(
      BLEndpointDataManager endpointDataManager, BLRoomDataManager roomDataManager,
      BLSceneDataManager sceneDataManager, BLIFTTTManager bliftttManger) {
    return new AFamilyDataLoadHelper(endpointDataManager, roomDataManager, sceneDataManager, bliftttManger);
  }
}
