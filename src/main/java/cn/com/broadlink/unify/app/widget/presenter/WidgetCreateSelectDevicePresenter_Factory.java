/*
 * A provider that builds WidgetCreateSelectDevicePresenter from five dependency providers. get
 * pulls one value from each provider and constructs a new presenter; create and
 * newWidgetCreateSelectDevicePresenter are static helpers for building the factory or the
 * presenter directly.
 */
package cn.com.broadlink.unify.app.widget.presenter;

import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.family.BLFamilyDataManager;
import cn.com.broadlink.unify.libs.data_logic.ifttt.BLIFTTTManager;
import cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager;
import cn.com.broadlink.unify.libs.data_logic.scene.BLSceneDataManager;

import javax.inject.Provider;

public final class WidgetCreateSelectDevicePresenter_Factory implements Provider<WidgetCreateSelectDevicePresenter> {
  /**
   * All five providers are stored as given and are queried only when get runs.
   */
  public final Provider<BLFamilyDataManager> familyDataManagerProvider;

  public final Provider<BLRoomDataManager> roomDataManagerProvider;

  public final Provider<BLEndpointDataManager> endpointDataManagerProvider;

  public final Provider<BLSceneDataManager> sceneDataManagerProvider;

  public final Provider<BLIFTTTManager> bliftttManagerProvider;

  public WidgetCreateSelectDevicePresenter_Factory(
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

  /**
   * Each call reads every provider again and returns a new presenter, so no instance is shared
   * between calls.
   */
  @Override
  public WidgetCreateSelectDevicePresenter get() {
    return newWidgetCreateSelectDevicePresenter(familyDataManagerProvider.get(), roomDataManagerProvider.get(), endpointDataManagerProvider.get(), sceneDataManagerProvider.get(), bliftttManagerProvider.get());
  }

  /**
   * Static entry point that only wraps the constructor, with the provider order unchanged.
   */
  public static WidgetCreateSelectDevicePresenter_Factory create(
      Provider<BLFamilyDataManager> familyDataManagerProvider,
      Provider<BLRoomDataManager> roomDataManagerProvider,
      Provider<BLEndpointDataManager> endpointDataManagerProvider,
      Provider<BLSceneDataManager> sceneDataManagerProvider,
      Provider<BLIFTTTManager> bliftttManagerProvider) {
    return new WidgetCreateSelectDevicePresenter_Factory(familyDataManagerProvider, roomDataManagerProvider, endpointDataManagerProvider, sceneDataManagerProvider, bliftttManagerProvider);
  }

  /**
   * Builds a presenter from concrete instances without any provider, passing them in constructor
   * order.
   */
  public static WidgetCreateSelectDevicePresenter newWidgetCreateSelectDevicePresenter(
      BLFamilyDataManager familyDataManager, BLRoomDataManager roomDataManager,
      BLEndpointDataManager endpointDataManager, BLSceneDataManager sceneDataManager,
      BLIFTTTManager bliftttManager) {
    return new WidgetCreateSelectDevicePresenter(familyDataManager, roomDataManager, endpointDataManager, sceneDataManager, bliftttManager);
  }
}
