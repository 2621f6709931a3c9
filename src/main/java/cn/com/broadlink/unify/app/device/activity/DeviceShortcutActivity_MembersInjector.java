/*
 * Fills the presenter field of a DeviceShortcutActivity. The instance keeps a Provider and, on
 * each injectMembers call, takes one presenter from it and stores it in mDeviceShortcutPresenter.
 * The static inject method assigns a presenter supplied directly, and create wraps the
 * constructor.
 */
package cn.com.broadlink.unify.app.device.activity;

import cn.com.broadlink.unify.app.device.presenter.DeviceShortcutPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class DeviceShortcutActivity_MembersInjector implements MembersInjector<DeviceShortcutActivity> {
    public final Provider<DeviceShortcutPresenter> mDeviceShortcutPresenterProvider;

    public DeviceShortcutActivity_MembersInjector(Provider<DeviceShortcutPresenter> mDeviceShortcutPresenterProvider) {
        this.mDeviceShortcutPresenterProvider = mDeviceShortcutPresenterProvider;
    }

    public static MembersInjector<DeviceShortcutActivity> create(Provider<DeviceShortcutPresenter> mDeviceShortcutPresenterProvider) {
        return new DeviceShortcutActivity_MembersInjector(mDeviceShortcutPresenterProvider);
    }

    @Override
    public void injectMembers(DeviceShortcutActivity instance) {
        // A presenter is requested from the provider each time this runs.
        injectMDeviceShortcutPresenter(instance, mDeviceShortcutPresenterProvider.get());
    }

    public static void injectMDeviceShortcutPresenter(DeviceShortcutActivity instance,
            DeviceShortcutPresenter mDeviceShortcutPresenter) {
        instance.mDeviceShortcutPresenter = mDeviceShortcutPresenter;
    }
}
