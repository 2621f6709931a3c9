/*
 * Assigns a BLEndpointDataManager to a DeviceListFragment's mEndpointDataManager field. Each
 * injectMembers call takes a value from the stored Provider and passes it to the static setter.
 */
package cn.com.broadlink.unify.app.scene.view.fragment;

import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class DeviceListFragment_MembersInjector implements MembersInjector<DeviceListFragment> {

    public final Provider<BLEndpointDataManager> mEndpointDataManagerProvider;

    public DeviceListFragment_MembersInjector(Provider<BLEndpointDataManager> mEndpointDataManagerProvider) {
        this.mEndpointDataManagerProvider = mEndpointDataManagerProvider;
    }

    public static MembersInjector<DeviceListFragment> create(Provider<BLEndpointDataManager> mEndpointDataManagerProvider) {
        return new DeviceListFragment_MembersInjector(mEndpointDataManagerProvider);
    }

    @Override
    public void injectMembers(DeviceListFragment deviceListFragment) {
        // Calls get() once per injection, so whether fragments share one manager depends on the
        // provider's scoping.
        injectMEndpointDataManager(deviceListFragment, mEndpointDataManagerProvider.get());
    }

    /**
     * Static, so a manager can be assigned without creating an injector.
     */
    public static void injectMEndpointDataManager(DeviceListFragment instance, BLEndpointDataManager mEndpointDataManager) {
        instance.mEndpointDataManager = mEndpointDataManager;
    }


}
