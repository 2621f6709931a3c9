/*
 * Sets the presenter field of DeviceGroupListSetActivity from a Provider. injectMembers asks the
 * provider for a presenter on each call and passes it to the static setter, which can also be
 * called directly with a presenter already in hand. The field must be set before the activity's
 * onCreate reads it.
 */
package cn.com.broadlink.unify.app.device.activity;

import cn.com.broadlink.unify.app.device.presenter.DeviceGroupListSetPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DeviceGroupListSetActivity_MembersInjector implements MembersInjector<DeviceGroupListSetActivity> {

    public final Provider<DeviceGroupListSetPresenter> mDeviceGroupListSetPresenterProvider;

    public DeviceGroupListSetActivity_MembersInjector(Provider<DeviceGroupListSetPresenter> mDeviceGroupListSetPresenterProvider) {

        this.mDeviceGroupListSetPresenterProvider = mDeviceGroupListSetPresenterProvider;
    }

    public static MembersInjector<DeviceGroupListSetActivity> create(Provider<DeviceGroupListSetPresenter> mDeviceGroupListSetPresenterProvider) {

        return new DeviceGroupListSetActivity_MembersInjector(mDeviceGroupListSetPresenterProvider);
    }

    @Override
    public void injectMembers(DeviceGroupListSetActivity instance) {

        // Each call fetches from the provider, so whether activities share one presenter depends
        // on how the provider is bound.
        injectMDeviceGroupListSetPresenter(instance, mDeviceGroupListSetPresenterProvider.get());
    }

    public static void injectMDeviceGroupListSetPresenter(DeviceGroupListSetActivity instance, DeviceGroupListSetPresenter mDeviceGroupListSetPresenter) {

        instance.mDeviceGroupListSetPresenter = mDeviceGroupListSetPresenter;
    }
}
