/*
 * Supplies ConfigDeviceListPresenter through javax.inject Provider: get() and
 * newConfigDeviceListPresenter() each build a fresh presenter, while create() returns one shared
 * factory instance.
 */
package cn.com.broadlink.unify.app.product.presenter;

import javax.inject.Provider;

public final class ConfigDeviceListPresenter_Factory implements Provider {
  public static final ConfigDeviceListPresenter_Factory INSTANCE = new ConfigDeviceListPresenter_Factory();

  @Override
  public ConfigDeviceListPresenter get() {
    return new ConfigDeviceListPresenter();
  }

  public static ConfigDeviceListPresenter_Factory create() {
    return INSTANCE;
  }

  public static ConfigDeviceListPresenter newConfigDeviceListPresenter() {
    return new ConfigDeviceListPresenter();
  }
}
