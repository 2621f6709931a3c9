/*
 * Dagger members injector for DeviceInfoActivity. It holds one provider per injected field, and
 * injectMembers asks each provider for a value and assigns it straight into the activity, data
 * manager first and then presenter. The static inject methods make the same assignment for a
 * single field, so those fields must stay reachable from this class.
 */
package cn.com.broadlink.unify.app.device.activity;

import cn.com.broadlink.unify.app.device.presenter.DeviceInfoPresenter;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class DeviceInfoActivity_MembersInjector implements MembersInjector<DeviceInfoActivity> {

    public final Provider<BLEndpointDataManager> mDataManagerProvider;
    public final Provider<DeviceInfoPresenter>   mDeviceInfoPresenterProvider;

    public DeviceInfoActivity_MembersInjector(Provider<BLEndpointDataManager> mDataManagerProvider,
                                              Provider<DeviceInfoPresenter> mDeviceInfoPresenterProvider
    ) {
        this.mDataManagerProvider = mDataManagerProvider;
        this.mDeviceInfoPresenterProvider = mDeviceInfoPresenterProvider;
    }

    public static MembersInjector<DeviceInfoActivity> create(Provider<BLEndpointDataManager> mDataManagerProvider,
                                                             Provider<DeviceInfoPresenter> mDeviceInfoPresenterProvider
    ) {
        return new DeviceInfoActivity_MembersInjector(mDataManagerProvider,
                mDeviceInfoPresenterProvider
        );
    }

    /**
     * Each call asks both providers again; whether that yields a new object depends on how each
     * provider is scoped.
     */
    @Override
    public void injectMembers(DeviceInfoActivity instance) {
        injectMDataManager(instance, mDataManagerProvider.get());
        injectMDeviceInfoPresenter(instance, mDeviceInfoPresenterProvider.get());
    }

    public static void injectMDataManager(DeviceInfoActivity instance, BLEndpointDataManager mDataManager) {
        instance.mDataManager = mDataManager;
    }

    public static void injectMDeviceInfoPresenter(DeviceInfoActivity instance, DeviceInfoPresenter mDeviceInfoPresenter
    ) {
        instance.mDeviceInfoPresenter = mDeviceInfoPresenter;
    }

}
