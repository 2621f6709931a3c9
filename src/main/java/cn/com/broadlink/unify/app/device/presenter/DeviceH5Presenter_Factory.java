/*
 * Injection provider for DeviceH5Presenter, which has no dependencies. One shared factory instance
 * serves every request, and each get builds a new presenter, which copies the cordova scripts
 * again if they are missing.
 */
package cn.com.broadlink.unify.app.device.presenter;

import javax.inject.Provider;

public final class DeviceH5Presenter_Factory implements Provider<DeviceH5Presenter> {
  public static final DeviceH5Presenter_Factory INSTANCE = new DeviceH5Presenter_Factory();

  @Override
  public DeviceH5Presenter get() {
    return newDeviceH5Presenter();
  }

  public static DeviceH5Presenter_Factory create() {
    return INSTANCE;
  }

  public static DeviceH5Presenter newDeviceH5Presenter() {
    return new DeviceH5Presenter();
  }
}
