/*
 * Injection Provider for DeviceFirmwareUpdatePresenter. create returns a shared singleton factory,
 * and each get or newDeviceFirmwareUpdatePresenter call builds a new, separate presenter.
 */
package cn.com.broadlink.unify.app.device.presenter;

import javax.inject.Provider;

public final class DeviceFirmwareUpdatePresenter_Factory implements Provider {
  public static final DeviceFirmwareUpdatePresenter_Factory INSTANCE = new DeviceFirmwareUpdatePresenter_Factory();

  public static DeviceFirmwareUpdatePresenter_Factory create() {
    return INSTANCE;
  }

  public static DeviceFirmwareUpdatePresenter newDeviceFirmwareUpdatePresenter() {
    return new DeviceFirmwareUpdatePresenter();
  }

  @Override
  public DeviceFirmwareUpdatePresenter get() {
    return new DeviceFirmwareUpdatePresenter();
  }
}
