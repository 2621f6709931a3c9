package cn.com.broadlink.unify.app.device.presenter;

import cn.com.broadlink.unify.libs.data_logic.ifttt.BLIFTTTManager;

import i.a.a;

/**
 * Each get() builds a new presenter around the value returned by bliftttManagerProvider.get().
 */
public final class DeviceIFTTTListPresenter_Factory implements a<DeviceIFTTTListPresenter> {
  public final a<BLIFTTTManager> bliftttManagerProvider;

  public DeviceIFTTTListPresenter_Factory(a<BLIFTTTManager> bliftttManagerProvider) {
    this.bliftttManagerProvider = bliftttManagerProvider;
  }

  @Override
  public DeviceIFTTTListPresenter get() {
    return newDeviceIFTTTListPresenter(bliftttManagerProvider.get());
  }

  public static DeviceIFTTTListPresenter_Factory create(
      a<BLIFTTTManager> bliftttManagerProvider) {
    return new DeviceIFTTTListPresenter_Factory(bliftttManagerProvider);
  }

  /**
   * Builds a presenter directly from an existing IFTTT manager, without going through the provider
   * field.
   */
  public static DeviceIFTTTListPresenter newDeviceIFTTTListPresenter(
      BLIFTTTManager bliftttManager) {
    return new DeviceIFTTTListPresenter(bliftttManager);
  }
}
