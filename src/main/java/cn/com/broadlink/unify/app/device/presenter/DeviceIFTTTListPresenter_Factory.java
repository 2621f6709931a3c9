/*
 * Injection provider that builds a DeviceIFTTTListPresenter from an IFTTT manager provider. Each
 * get pulls a manager from the provider and returns a new presenter, and the static builder
 * constructs one from a manager already in hand.
 */
package cn.com.broadlink.unify.app.device.presenter;

import cn.com.broadlink.unify.libs.data_logic.ifttt.BLIFTTTManager;

import javax.inject.Provider;

public final class DeviceIFTTTListPresenter_Factory implements Provider<DeviceIFTTTListPresenter> {
  public final Provider<BLIFTTTManager> bliftttManagerProvider;

  public DeviceIFTTTListPresenter_Factory(Provider<BLIFTTTManager> bliftttManagerProvider) {
    this.bliftttManagerProvider = bliftttManagerProvider;
  }

  @Override
  public DeviceIFTTTListPresenter get() {
    // The manager is taken from the provider on every call rather than stored once.
    return newDeviceIFTTTListPresenter(bliftttManagerProvider.get());
  }

  public static DeviceIFTTTListPresenter_Factory create(
      Provider<BLIFTTTManager> bliftttManagerProvider) {
    return new DeviceIFTTTListPresenter_Factory(bliftttManagerProvider);
  }

  public static DeviceIFTTTListPresenter newDeviceIFTTTListPresenter(
      BLIFTTTManager bliftttManager) {
    return new DeviceIFTTTListPresenter(bliftttManager);
  }
}
