/*
 * Supplies DeviceSmartConfigWifiInfoPresenter, which needs no dependencies. A single shared
 * INSTANCE serves every create() call, while each get() still builds a new presenter.
 */
package cn.com.broadlink.unify.app.product.presenter;

import javax.inject.Provider;

public final class DeviceSmartConfigWifiInfoPresenter_Factory implements Provider<DeviceSmartConfigWifiInfoPresenter> {
  public static final DeviceSmartConfigWifiInfoPresenter_Factory INSTANCE = new DeviceSmartConfigWifiInfoPresenter_Factory();

  @Override
  public DeviceSmartConfigWifiInfoPresenter get() {
    return newDeviceSmartConfigWifiInfoPresenter();
  }

  public static DeviceSmartConfigWifiInfoPresenter_Factory create() {
    return INSTANCE;
  }

  public static DeviceSmartConfigWifiInfoPresenter newDeviceSmartConfigWifiInfoPresenter() {
    return new DeviceSmartConfigWifiInfoPresenter();
  }
}
