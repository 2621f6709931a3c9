/*
 * Dagger MembersInjector for LinkageSelectDeviceActivity. It holds providers for the room and
 * endpoint data managers, and in injectMembers it takes one instance from each and stores it in
 * the activity's public fields. The static inject methods each perform a single assignment, so
 * either manager can be set on its own.
 */
package cn.com.broadlink.unify.app.linkage.activity;

import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.room.BLRoomDataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LinkageSelectDeviceActivity_MembersInjector
        implements MembersInjector<LinkageSelectDeviceActivity> {

    /**
     * Providers are kept rather than instances, so each injectMembers call asks them afresh; the
     * room manager is always injected before the endpoint manager.
     */
    public final Provider<BLRoomDataManager>     mRoomDataManagerProvider;
    public final Provider<BLEndpointDataManager> mEndpointDataManagerProvider;

    public LinkageSelectDeviceActivity_MembersInjector(
            Provider<BLRoomDataManager> mRoomDataManagerProvider,
            Provider<BLEndpointDataManager> mEndpointDataManagerProvider) {
        this.mRoomDataManagerProvider = mRoomDataManagerProvider;
        this.mEndpointDataManagerProvider = mEndpointDataManagerProvider;
    }

    public static MembersInjector<LinkageSelectDeviceActivity> create(
            Provider<BLRoomDataManager> mRoomDataManagerProvider,
            Provider<BLEndpointDataManager> mEndpointDataManagerProvider) {
        return new LinkageSelectDeviceActivity_MembersInjector(mRoomDataManagerProvider, mEndpointDataManagerProvider);
    }

    @Override
    public void injectMembers(LinkageSelectDeviceActivity instance) {
        injectMRoomDataManager(instance, mRoomDataManagerProvider.get());
        injectMEndpointDataManager(instance, mEndpointDataManagerProvider.get());
    }

    public static void injectMRoomDataManager(
            LinkageSelectDeviceActivity instance, BLRoomDataManager mRoomDataManager) {
        instance.mRoomDataManager = mRoomDataManager;
    }

    public static void injectMEndpointDataManager(
            LinkageSelectDeviceActivity instance, BLEndpointDataManager mEndpointDataManager) {
        instance.mEndpointDataManager = mEndpointDataManager;
    }
}
