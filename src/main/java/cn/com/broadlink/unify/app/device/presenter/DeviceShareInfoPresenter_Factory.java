/*
 * Supplies DeviceShareInfoPresenter instances as a javax.inject Provider. Each get call pulls an
 * account service and an endpoint data manager from their providers and builds a new presenter, so
 * no instance is kept here. create wraps the two providers in a factory, and
 * newDeviceShareInfoPresenter builds a presenter from plain dependencies in the same order as the
 * constructor.
 */
package cn.com.broadlink.unify.app.device.presenter;

import cn.com.broadlink.unify.libs.data_logic.account.BLAccountService;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;

import javax.inject.Provider;

public final class DeviceShareInfoPresenter_Factory implements Provider<DeviceShareInfoPresenter> {
  public final Provider<BLAccountService> blAccountServiceProvider;

  public final Provider<BLEndpointDataManager> blEndpointDataManagerProvider;

  public DeviceShareInfoPresenter_Factory(
      Provider<BLAccountService> blAccountServiceProvider,
      Provider<BLEndpointDataManager> blEndpointDataManagerProvider) {
    this.blAccountServiceProvider = blAccountServiceProvider;
    this.blEndpointDataManagerProvider = blEndpointDataManagerProvider;
  }

  @Override
  public DeviceShareInfoPresenter get() {
    return newDeviceShareInfoPresenter(blAccountServiceProvider.get(), blEndpointDataManagerProvider.get());
  }

  public static DeviceShareInfoPresenter_Factory create(
      Provider<BLAccountService> blAccountServiceProvider,
      Provider<BLEndpointDataManager> blEndpointDataManagerProvider) {
    return new DeviceShareInfoPresenter_Factory(blAccountServiceProvider, blEndpointDataManagerProvider);
  }

  public static DeviceShareInfoPresenter newDeviceShareInfoPresenter(
      BLAccountService accountService, BLEndpointDataManager endpointDataManager) {
    return new DeviceShareInfoPresenter(accountService, endpointDataManager);
  }
}
