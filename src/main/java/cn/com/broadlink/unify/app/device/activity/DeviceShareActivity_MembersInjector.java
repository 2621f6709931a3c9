/*
 * Fills the presenter field of a DeviceShareActivity. The instance keeps a Provider and, on each
 * injectMembers call, takes one presenter from it and assigns it to mDeviceSharePresenter. The
 * static injectMDeviceSharePresenter assigns a presenter supplied directly, and create is a
 * factory for the constructor.
 */
package cn.com.broadlink.unify.app.device.activity;

import cn.com.broadlink.unify.app.device.presenter.DeviceSharePresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class DeviceShareActivity_MembersInjector implements MembersInjector<DeviceShareActivity> {
    public final Provider<DeviceSharePresenter> mDeviceSharePresenterProvider;

    public DeviceShareActivity_MembersInjector(Provider<DeviceSharePresenter> mDeviceSharePresenterProvider) {
        this.mDeviceSharePresenterProvider = mDeviceSharePresenterProvider;
    }

    public static MembersInjector<DeviceShareActivity> create(Provider<DeviceSharePresenter> mDeviceSharePresenterProvider) {
        return new DeviceShareActivity_MembersInjector(mDeviceSharePresenterProvider);
    }

    @Override
    public void injectMembers(DeviceShareActivity instance) {
        injectMDeviceSharePresenter(instance, mDeviceSharePresenterProvider.get());
    }

    public static void injectMDeviceSharePresenter(DeviceShareActivity instance,
            DeviceSharePresenter mDeviceSharePresenter) {
        instance.mDeviceSharePresenter = mDeviceSharePresenter;
    }
}
