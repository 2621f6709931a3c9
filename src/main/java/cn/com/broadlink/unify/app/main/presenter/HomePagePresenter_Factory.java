/*
 * Supplies HomePagePresenter instances by pulling the five data manager dependencies from their
 * providers, with create() wrapping the providers and newHomePagePresenter building one directly
 * from ready instances.
 */
package cn.com.broadlink.unify.app.main.presenter;

import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.family.BLFamilyDataManager;
import cn.com.broadlink.unify.libs.data_logic.ifttt.BLIFTTTManager;
import cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager;
import cn.com.broadlink.unify.libs.data_logic.scene.BLSceneDataManager;

import javax.inject.Provider;

public final class HomePagePresenter_Factory implements Provider<HomePagePresenter> {
  public final Provider<BLFamilyDataManager> familyDataManagerProvider;

  public final Provider<BLRoomDataManager> roomDataManagerProvider;

  public final Provider<BLEndpointDataManager> endpointDataManagerProvider;

  public final Provider<BLSceneDataManager> sceneDataManagerProvider;

  public final Provider<BLIFTTTManager> bliftttManagerProvider;

  public HomePagePresenter_Factory(
      Provider<BLFamilyDataManager> familyDataManagerProvider,
      Provider<BLRoomDataManager> roomDataManagerProvider,
      Provider<BLEndpointDataManager> endpointDataManagerProvider,
      Provider<BLSceneDataManager> sceneDataManagerProvider,
      Provider<BLIFTTTManager> bliftttManagerProvider) {
    this.familyDataManagerProvider = familyDataManagerProvider;
    this.roomDataManagerProvider = roomDataManagerProvider;
    this.endpointDataManagerProvider = endpointDataManagerProvider;
    this.sceneDataManagerProvider = sceneDataManagerProvider;
    this.bliftttManagerProvider = bliftttManagerProvider;
  }

  @Override
  public HomePagePresenter get() {
    // Each get() builds a new presenter and calls every provider's get() again, so separate
    // callers never share presenter state such as its network listeners.
    return new HomePagePresenter(
        familyDataManagerProvider.get(),
        roomDataManagerProvider.get(),
        endpointDataManagerProvider.get(),
        sceneDataManagerProvider.get(),
        bliftttManagerProvider.get());
  }

  public static HomePagePresenter_Factory create(
      Provider<BLFamilyDataManager> familyDataManagerProvider,
      Provider<BLRoomDataManager> roomDataManagerProvider,
      Provider<BLEndpointDataManager> endpointDataManagerProvider,
      Provider<BLSceneDataManager> sceneDataManagerProvider,
      Provider<BLIFTTTManager> bliftttManagerProvider) {
    return new HomePagePresenter_Factory(
        familyDataManagerProvider,
        roomDataManagerProvider,
        endpointDataManagerProvider,
        sceneDataManagerProvider,
        bliftttManagerProvider);
  }

  /**
   * Bypasses the providers and passes the given instances straight to the constructor, in the same
   * order get() uses.
   */
  public static HomePagePresenter newHomePagePresenter(
      BLFamilyDataManager familyDataManager,
      BLRoomDataManager roomDataManager,
      BLEndpointDataManager endpointDataManager,
      BLSceneDataManager sceneDataManager,
      BLIFTTTManager bliftttManager) {
    return new HomePagePresenter(
        familyDataManager,
        roomDataManager,
        endpointDataManager,
        sceneDataManager,
        bliftttManager);
  }
}
