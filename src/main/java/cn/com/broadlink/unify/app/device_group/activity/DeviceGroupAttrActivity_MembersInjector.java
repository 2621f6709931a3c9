/*
 * Dagger members injector that fills the presenter field of DeviceGroupAttrActivity from a
 * provider. The field must stay non-private, because injectMDevGroupAttrPresenter assigns it
 * directly.
 */
package cn.com.broadlink.unify.app.device_group.activity;

import cn.com.broadlink.unify.app.device_group.presenter.DeviceGroupAttrPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DeviceGroupAttrActivity_MembersInjector implements MembersInjector<DeviceGroupAttrActivity> {
  public final Provider<DeviceGroupAttrPresenter> mDevGroupAttrPresenterProvider;

  public DeviceGroupAttrActivity_MembersInjector(
      Provider<DeviceGroupAttrPresenter> mDevGroupAttrPresenterProvider) {
    this.mDevGroupAttrPresenterProvider = mDevGroupAttrPresenterProvider;
  }

  public static MembersInjector<DeviceGroupAttrActivity> create(
      Provider<DeviceGroupAttrPresenter> mDevGroupAttrPresenterProvider) {
    return new DeviceGroupAttrActivity_MembersInjector(mDevGroupAttrPresenterProvider);
  }

  @Override
  public void injectMembers(DeviceGroupAttrActivity instance) {
    // Asks the provider for a presenter on each injection; whether that instance is shared depends
    // on how it is bound.
    injectMDevGroupAttrPresenter(instance, mDevGroupAttrPresenterProvider.get());
  }

  public static void injectMDevGroupAttrPresenter(DeviceGroupAttrActivity instance,
      DeviceGroupAttrPresenter mDevGroupAttrPresenter) {
    instance.mDevGroupAttrPresenter = mDevGroupAttrPresenter;
  }
}
