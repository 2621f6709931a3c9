/*
 * Fills the presenter field of a DeviceShareInfoActivity. The instance holds a Provider and, each
 * time injectMembers runs, takes one presenter from it and assigns it to
 * mDeviceShareInfoPresenter. The static inject method does the same assignment for a presenter
 * passed in directly, and create is a factory for the constructor.
 */
package cn.com.broadlink.unify.app.device.activity;

import cn.com.broadlink.unify.app.device.presenter.DeviceShareInfoPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class DeviceShareInfoActivity_MembersInjector implements MembersInjector<DeviceShareInfoActivity> {
    public final Provider<DeviceShareInfoPresenter> mDeviceShareInfoPresenterProvider;

    public DeviceShareInfoActivity_MembersInjector(Provider<DeviceShareInfoPresenter> mDeviceShareInfoPresenterProvider) {
        this.mDeviceShareInfoPresenterProvider = mDeviceShareInfoPresenterProvider;
    }

    public static MembersInjector<DeviceShareInfoActivity> create(Provider<DeviceShareInfoPresenter> mDeviceShareInfoPresenterProvider) {
        return new DeviceShareInfoActivity_MembersInjector(mDeviceShareInfoPresenterProvider);
    }

    @Override
    public void injectMembers(DeviceShareInfoActivity instance) {
        // Provider.get() is called on every injection, so each injected activity asks the provider
        // anew.
        injectMDeviceShareInfoPresenter(instance, mDeviceShareInfoPresenterProvider.get());
    }

    public static void injectMDeviceShareInfoPresenter(DeviceShareInfoActivity instance,
            DeviceShareInfoPresenter mDeviceShareInfoPresenter) {
        instance.mDeviceShareInfoPresenter = mDeviceShareInfoPresenter;
    }
}
